/*
 * A dialog for picking hours and minutes, built on JLDialog with the layout_time_set_dialog
 * layout. initSetting copies the stored title and time into the layout's views and wires the two
 * buttons. OK reads the picker, closes the dialog and passes the stored type, the PendingIntent
 * and the chosen time to CallBackDialog, while cancel only closes.
 */
package com.mivotro.hangzhou.weiget;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.view.JLDialog;

import java.util.Calendar;

/**
 * 提醒时间选择框(时-分，24小时制)。
 * 打开前设置提醒类型、到时触发的 PendingIntent 和初始时间；
 * 点“确定”后把类型、PendingIntent 和选中的时、分交给回调，点“取消”直接关闭。
 */
public class DateTimePicker extends JLDialog {

	/**
	 * 选好时间后的回调
	 */
	public interface CallBackDialog {
		/**
		 * @param type 提醒类型(setNotifiType(int) 设置的值)
		 * @param pi 提醒用的 PendingIntent(setNotifiType(PendingIntent) 设置的值)
		 * @param hour 选中的小时(0-23)
		 * @param minute 选中的分钟(0-59)
		 */
		void calBackDialog(int type, PendingIntent pi, int hour, int minute);
	}

	private CallBackDialog callBack;
	private CharSequence title;
	/**
	 * Stays 0 until setNotifiType(int) is called.
	 */
	private int notifiType;
	/**
	 * Stays null unless setNotifiType(PendingIntent) is called, and the callback receives it as
	 * is.
	 */
	private PendingIntent notifiPi;
	private int hour;
	private int minute;

	public DateTimePicker(Context context, CallBackDialog callBack) {
		super(context, R.layout.layout_time_set_dialog);
		this.callBack = callBack;
		// 没有设置过时间时显示当前时间
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY gives 0–23, which matches the 24-hour picker.
		this.hour = c.get(Calendar.HOUR_OF_DAY);
		this.minute = c.get(Calendar.MINUTE);
	}

	/**
	 * 标题显示在布局自带的标题栏里(open 时替换了对话框的内容)
	 */
	@Override
	public void setTitle(CharSequence title) {
		// The title is also kept in a field because initSetting writes it into the layout's own
		// title view.
		super.setTitle(title);
		this.title = title;
	}

	public void setNotifiType(int type) {
		this.notifiType = type;
	}

	public void setNotifiType(PendingIntent pi) {
		this.notifiPi = pi;
	}

	public void setHourAndMinute(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public void initSetting(Window window) {
		TextView titleTxt = (TextView) window.findViewById(android.R.id.title);
		// If setTitle was never called, the title field is null.
		titleTxt.setText(title);

		final TimePicker timePicker = (TimePicker) window.findViewById(R.id.timePicker);
		// 24-hour mode is set before the hour, so values from 13 to 23 show as they are instead of
		// as AM/PM.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

		Button okBtn = (Button) window.findViewById(R.id.time_set_btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 让正在输入的数字生效
				timePicker.clearFocus();
				// The choice is written back to the fields, so a later initSetting starts from the
				// last chosen time.
				hour = timePicker.getCurrentHour();
				minute = timePicker.getCurrentMinute();
				close();
				callBack.calBackDialog(notifiType, notifiPi, hour, minute);
			}
		});
		Button cancelBtn = (Button) window.findViewById(R.id.time_set_btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
}
