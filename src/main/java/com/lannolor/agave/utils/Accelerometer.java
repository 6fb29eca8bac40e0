/*
 * Connects the Android accelerometer to MainLogic. Construction picks the first accelerometer the
 * SensorManager reports and a sampling delay. init registers this object as the listener, and
 * every reading is rounded to whole numbers and passed to MainLogic.sensorEvent. Call init after
 * construction and deinit when done, since only unregistering stops the callbacks.
 */
package com.lannolor.agave.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lannolor.agave.MainLogic;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Wrapper for accelerometer
 */
public class Accelerometer implements SensorEventListener {

    private MainLogic _logic;
    private SensorManager _sm;
    private Sensor _sensor;
    private int _sample;

    public Accelerometer(MainLogic ml, SensorManager sm) {
        _logic = ml;
        _sm = sm;
        // With no rate given, SENSOR_DELAY_GAME is used. findSensor throws NoSuchElementException
        // on devices without an accelerometer, so construction itself fails there.
        _sample = SensorManager.SENSOR_DELAY_GAME;
        _sensor = findSensor();
    }

    public Accelerometer(MainLogic ml, SensorManager sm, int sample) {
        _logic = ml;
        _sm = sm;
        // Only the four SensorManager delay constants are accepted; any other value throws before
        // the sensor lookup.
        switch (sample) {
            case SensorManager.SENSOR_DELAY_FASTEST:
            case SensorManager.SENSOR_DELAY_GAME:
            case SensorManager.SENSOR_DELAY_NORMAL:
            case SensorManager.SENSOR_DELAY_UI:
                _sample = sample;
                _sensor = findSensor();
                break;
            default:
                throw new IllegalArgumentException("Accelerometer's sample rate is beyond allowed range");
        }
    }

    public void init() throws NoSuchElementException {
        _sm.registerListener(this, _sensor, _sample);
    }

    public void deinit() {
        _sm.unregisterListener(this);
    }

    private Sensor findSensor() throws NoSuchElementException {
        //Accelerometer
        List<Sensor> list = _sm.getSensorList(Sensor.TYPE_ACCELEROMETER);

        // A null or empty list means the device reports no accelerometer.
        if (list == null || list.size() == 0) {
            throw new NoSuchElementException("accelerometer not found");
        } else {
            //assuming that there is only one accelerometer
            //taking first on the list
            return list.get(0);
        }

    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        // event.values[0] - ulozenie v osi X
        // event.values[1] - ulozenie v osi Y
        // event.values[2] - ulozenie v osi Z

        int x = Math.round(event.values[0]);
        // Rounding makes small tilts vanish; for example, 9.81 becomes 10 and -0.4 becomes 0.
        int y = Math.round(event.values[1]);
        int z = Math.round(event.values[2]);

        // This runs once per reading, at the rate set by _sample.
        _logic.sensorEvent(x, y, z);
    }

}
