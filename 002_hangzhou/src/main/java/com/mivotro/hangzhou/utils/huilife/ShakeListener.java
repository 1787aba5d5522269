/*
 * Detects shakes from accelerometer readings, notifies one registered OnShakeListener and vibrates
 * each time. The constructor registers at once through start. A reading that arrives within 70 ms
 * of the last accepted one is dropped; otherwise the change in x, y, z since that reading is
 * scaled into a speed and compared with 3500. setPause only makes onSensorChanged ignore events
 * while staying registered, and stop unregisters.
 */
package com.mivotro.hangzhou.utils.huilife;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 摇一摇监听器
 **/
public class ShakeListener implements SensorEventListener {

	private static final int UPDATE_INTERVAL_TIME = 70; // 时间间隔

	private SensorManager sensorManager;
	private Sensor sensor;

	private Vibrator mVibrator;

	private long lastUpdateTime; // 最后更新时间

	private float lastX;
	private float lastY;
	private float lastZ;

	/**
	 * Compared with the change vector's length divided by the elapsed milliseconds, times 10000.
	 */
	private static final int SPEED_SHRESHOLD = 3500; // 速度阀值，当摇晃速度达到这值后产生作用
	private OnShakeListener onShakeListener; // 摇晃监听
	private Context mContext;
	private static final String TAG = "ShakeListener";
	private boolean isPause = false;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	public void setPause() {
		isPause = true;
	}
	
	public void setStart() {
		isPause = false;
	}

	@SuppressWarnings("static-access")
	public void start() {
		// 获得传感器管理器
		sensorManager = (SensorManager) mContext
				.getSystemService(mContext.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速度感应器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// 注册
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}

		mVibrator = (Vibrator) mContext
				.getSystemService(mContext.VIBRATOR_SERVICE);

	}

	// 停止检测
	public void stop() {
		// Assumes start found a SensorManager; a null manager would throw here.
		sensorManager.unregisterListener(this);
	}

	/**
	 * 摇晃监听接口
	 * */
	public interface OnShakeListener {
		public void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (isPause) {
			return;
		}
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();

		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		// 现在的时间变成last时间
		lastUpdateTime = currentUpdateTime;
		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// 获得x,y,z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		// 将现在的坐标变成last坐标
		lastX = x;
		lastY = y;
		lastZ = z;
		// For example, a change of length 25 over 70 ms gives 25 / 70 * 10000 ≈ 3571, which
		// reaches the threshold.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		// 达到速度阀值，发出提示
		if (speed >= SPEED_SHRESHOLD) {
			// setOnShakeListener must be called before the first strong shake, or this throws a
			// NullPointerException.
			onShakeListener.onShake();
			// The pattern alternates off and on: wait 100 ms, vibrate 10 ms, wait 100 ms, vibrate
			// 1000 ms; -1 plays it once.
			mVibrator.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
		}
	}
}
