/*
 * Detects shakes from accelerometer events. Construction registers the listener at game rate. Each
 * event that passes a 70 ms throttle is compared with the previous reading, and a large enough
 * change calls the OnShakeListener and vibrates. setPause and setStart only gate event handling
 * while the sensor stays registered; stop unregisters it.
 */
package com.mivotro.huilife.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeListener implements SensorEventListener{

    private static final String TAG="ShakeListener";
    private static final int UPDATE_INTERVAL_TIME =70;

    private Context mContext;
    private SensorManager sensorManager; 
    private Sensor sensor;  
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private Vibrator mVibrator;
    private OnShakeListener onShakeListener;
    private static final int SPEED_SHRESHOLD = 3500;
    private boolean isPause = false;
    
    public ShakeListener(Context c) {
         mContext = c;
         start();
    }
    public void setPause(){ isPause = true; }
    public void setStart(){ isPause = false; }
    public void start() {
         sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
         if (sensorManager != null) {
              sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
         }
         if (sensor != null) {
        	 sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
         }
         mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }
    public void stop() { sensorManager.unregisterListener(this); }
    public void setOnShakeListener(OnShakeListener listener) { onShakeListener = listener; }
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    public void onSensorChanged(SensorEvent event) {
    	if(isPause) return ;
    	
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Events closer than 70 ms apart are dropped without updating the stored time or reading.
        if (timeInterval < UPDATE_INTERVAL_TIME)
			return;
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;
		// change in acceleration per interval, scaled for comparison with the threshold
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		// A change of magnitude 30 over 80 ms gives 30 / 80 * 10000 = 3750, which fires; 25 over
		// 80 ms gives 3125, which does not.
		if (speed >= SPEED_SHRESHOLD) {
			// A listener must be set before the first event that crosses the threshold.
			onShakeListener.onShake();
			// Repeat index -1 plays the pattern once: 100 ms off, 10 ms on, 100 ms off, then 1000
			// ms on.
			mVibrator.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
		}
    }
    public interface OnShakeListener {
         public void onShake();
    }
}
