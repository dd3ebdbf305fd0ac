/*
 * Shared helpers that put a proximity sensor on the device, launch MainActivity as the launcher
 * would, and then drive it. Readings go in through the shadow SensorManager, and touches go
 * through the game view's dispatchTouchEvent. Time passes by running the main looper and sleeping
 * together. addProximitySensor must run before launch; the tests that want no sensor remove it
 * before launching.
 */
package com.ralvalor.proximitysensorcounter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The launcher's part for the tests: a proximity sensor on the phone, the app started from its icon. */
final class AppHost {
    /**
     * The far reading the tests send. Under the app's five-percent skip rule, 0.25 is the smallest
     * change from here that is kept, and unit mode 2 shows this value as 50.0 mm.
     */
    static final float MAX_RANGE = 5f;

    private AppHost() {
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static Sensor addProximitySensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensor).setMaximumRange(MAX_RANGE);
        shadowOf(sensor).setName("Test proximity");
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /** Starts the app from the launcher and runs the main looper until loading is done and the main screen shows. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent());
        controller.create().start().resume().visible();
        MainActivity activity = controller.get();
        // The fields are polled in a loop because loading is not finished when the lifecycle calls
        // above return.
        runUntil(() -> activity.initFinished && !activity.showSplash);
        return controller;
    }

    /** Runs the main looper, with the clock moving on, until the condition holds or 10 s passed. */
    static void runUntil(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time in nanoseconds, so it bounds the real run and not the
        // looper's clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not reached");
            }
            idle(20);
        }
    }

    static void idle(long millis) {
        // idleFor moves the looper clock on and runs posted work that is due by then; the sleep
        // lets the same span of real time pass for threads that do not run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching the exception clears.
            Thread.currentThread().interrupt();
        }
    }

    /** Stops the update thread's re-feeds, so that only the readings sent count. */
    static void noReFeed(MainActivity activity) {
        // A next due time of Long.MAX_VALUE is never reached, and the huge interval keeps any
        // rescheduled time far off as well.
        activity.readingInterval = 1000000;
        activity.nextUpdateTime = Long.MAX_VALUE;
    }

    /** One finger on the game view, through its own touch listener. */
    static void touch(MainActivity activity, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        activity.gameView.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so a listener must not keep it.
        event.recycle();
    }

    /** Puts a finger down at the centre of a button's rectangle. */
    static void press(MainActivity activity, float left, float top, float width, float height) {
        // For example, a button at left 100 with width 60 is pressed at x = 130.
        touch(activity, android.view.MotionEvent.ACTION_DOWN, left + width / 2, top + height / 2);
    }

    static void tap(MainActivity activity, float left, float top, float width, float height) {
        press(activity, left, top, width, height);
        touch(activity, android.view.MotionEvent.ACTION_UP, left + width / 2, top + height / 2);
        // The 20 ms idle lets the work that the release posts run before the caller checks
        // results.
        idle(20);
    }

    static void sense(Sensor sensor, float value) {
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {value})
                        .setTimestamp(System.nanoTime()).build());
    }
}
