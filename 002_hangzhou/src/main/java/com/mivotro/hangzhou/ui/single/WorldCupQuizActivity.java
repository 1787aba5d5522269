/*
 * Shows how many hours and minutes are left until 23:59:59 today, refreshed by a Timer task that
 * does its work on the UI thread. onCreate inflates the layout and initView binds the views, then
 * calls initTime. initTime swaps the visible panel and starts the timer only when the current time
 * is later than 08:30 today. Each tick formats the current time and the end of day as text, parses
 * both back with the same formatter and splits their difference into the hour and min fields. It
 * then writes those fields to the two TextViews, and the timer stops either when one minute
 * remains or in onDestroy.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WorldCupQuizActivity extends Activity implements View.OnClickListener {

	private LinearLayout Layout_Surplustime;
	private LinearLayout Layout_Notime;

	private TextView quiz_time_hour;
	private TextView quiz_time_min;

	private long hour = 0;
	private long min = 0;

	Timer timer = new Timer();
	/**
	 * The Timer runs this on its own background thread, so the view updates are posted through
	 * runOnUiThread, since views may only be touched on the main thread.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// 更新ui操作

					// 获取当前系统时间
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// Formatting and later re-parsing nowtime drops the milliseconds, so both ends
					// of the subtraction are whole seconds.
					String nowtime = dfs.format(new Date());
					System.out.println("当前时间：" + nowtime);

					// 当天 23:59:59
					Calendar tempCalendar = Calendar.getInstance();
					tempCalendar.setTimeInMillis(System.currentTimeMillis());
					tempCalendar.set(Calendar.HOUR_OF_DAY, 23);
					tempCalendar.set(Calendar.MINUTE, 59);
					tempCalendar.set(Calendar.SECOND, 59);
					tempCalendar.set(Calendar.MILLISECOND, 0);
					String testtime = "";
					// The four branches only differ in zero-padding month and day below 10; for
					// example, month 3 and day 5 become 03 and 05. Hour, minute and second are
					// fixed at 23, 59 and 59, which never need padding.
					if (((tempCalendar.get(Calendar.MONTH) + 1) < 10)
							&& (tempCalendar.get(Calendar.DAY_OF_MONTH) < 10)) {
						testtime = tempCalendar.get(Calendar.YEAR) + "-" + "0"
								+ (tempCalendar.get(Calendar.MONTH) + 1) + "-"
								+ "0" + tempCalendar.get(Calendar.DAY_OF_MONTH)
								+ " " + tempCalendar.get(Calendar.HOUR_OF_DAY)
								+ ":" + tempCalendar.get(Calendar.MINUTE) + ":"
								+ tempCalendar.get(Calendar.SECOND);
					} else if (((tempCalendar.get(Calendar.MONTH) + 1) >= 10)
							&& (tempCalendar.get(Calendar.DAY_OF_MONTH) < 10)) {
						testtime = tempCalendar.get(Calendar.YEAR) + "-"
								+ (tempCalendar.get(Calendar.MONTH) + 1) + "-"
								+ "0" + tempCalendar.get(Calendar.DAY_OF_MONTH)
								+ " " + tempCalendar.get(Calendar.HOUR_OF_DAY)
								+ ":" + tempCalendar.get(Calendar.MINUTE) + ":"
								+ tempCalendar.get(Calendar.SECOND);
					} else if (((tempCalendar.get(Calendar.MONTH) + 1) < 10)
							&& (tempCalendar.get(Calendar.DAY_OF_MONTH) >= 10)) {
						testtime = tempCalendar.get(Calendar.YEAR) + "-" + "0"
								+ (tempCalendar.get(Calendar.MONTH) + 1) + "-"
								+ tempCalendar.get(Calendar.DAY_OF_MONTH) + " "
								+ tempCalendar.get(Calendar.HOUR_OF_DAY) + ":"
								+ tempCalendar.get(Calendar.MINUTE) + ":"
								+ tempCalendar.get(Calendar.SECOND);
					} else {
						testtime = tempCalendar.get(Calendar.YEAR) + "-"
								+ (tempCalendar.get(Calendar.MONTH) + 1) + "-"
								+ tempCalendar.get(Calendar.DAY_OF_MONTH) + " "
								+ tempCalendar.get(Calendar.HOUR_OF_DAY) + ":"
								+ tempCalendar.get(Calendar.MINUTE) + ":"
								+ tempCalendar.get(Calendar.SECOND);
					}
					System.out.println("测试时间：" + testtime);

					try {
						// Integer division truncates. For example, at 21:15:30 the gap is
						// 9,869,000 ms, so hour = 2; subtracting 7,200,000 leaves 2,669,000 ms, so
						// min = 44.
						hour = ((dfs.parse(testtime).getTime() - dfs.parse(
								nowtime).getTime()) / 3600000);
						min = ((dfs.parse(testtime).getTime()
								- dfs.parse(nowtime).getTime() - hour * 3600000) / 60000);
					} catch (ParseException e) {
						// If parsing fails, hour and min keep their previous values, which start
						// at 0.
						e.printStackTrace();
					}

					System.out.println("时：" + hour);
					System.out.println("时：" + min);

					quiz_time_hour.setText(Long.toString(hour));
					quiz_time_min.setText(Long.toString(min));

					// min is 1 for a 60-second span of remaining time, and the 30-second period
					// normally lands a tick inside it. After cancel the display stays at 0 and 1.
					if ((hour == 0) && (min == 1)) {
						timer.cancel();
					}

				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_worldcupquiz);

		initView();
	}

	private void initView() {
		Layout_Surplustime = (LinearLayout) findViewById(R.id.worldcup_surplustime);
		Layout_Notime = (LinearLayout) findViewById(R.id.worldcup_notime);

		quiz_time_hour = (TextView) findViewById(R.id.quiz_time_hour);
		quiz_time_min = (TextView) findViewById(R.id.quiz_time_min);

		initTime();
	}

	private void initTime() {
		// 获取当前系统时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// 当天 8:30
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTimeInMillis(System.currentTimeMillis());
		tempCalendar.set(Calendar.HOUR_OF_DAY, 8);
		tempCalendar.set(Calendar.MINUTE, 30);
		tempCalendar.set(Calendar.SECOND, 0);
		tempCalendar.set(Calendar.MILLISECOND, 0);

		if (calendar.getTimeInMillis() > tempCalendar.getTimeInMillis()) {
			Layout_Surplustime.setVisibility(View.VISIBLE);
			Layout_Notime.setVisibility(View.GONE);
			// The first tick comes after 1 second and later ticks come every 30 seconds. A
			// cancelled Timer cannot be scheduled again, and this is only reached once per
			// onCreate.
			timer.schedule(task, 1000, 30000);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer thread so that no tick writes to views of a destroyed
		// activity.
		timer.cancel();
		super.onDestroy();
	}

	public void onClick(View view) {

	}
}
