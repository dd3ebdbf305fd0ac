/*
 * Each test launches with a sensor and sends one far reading, so the app starts from the far side.
 * It then taps the painted button rectangles, which MainActivity exposes as btnNLeft, Top, Width
 * and Height fields. Results are read from the activity's fields, from sounds the shadow SoundPool
 * recorded, and from pixels of a freshly drawn frame. Holds and slides are timed with
 * AppHost.idle, so the repeat and long-press delays show up as bounds on the step counts.
 */
package com.ralvalor.proximitysensorcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The buttons on the main screen, used as a finger would. */
@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
    private Sensor sensor;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        sensor = AppHost.addProximitySensor();
        controller = AppHost.launch();
        activity = controller.get();
        AppHost.sense(sensor, AppHost.MAX_RANGE);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * The smash2 sound marks a refused step; wasResourcePlayed tells whether it was played at any
     * point during this test.
     */
    private boolean errorPlayed() {
        return shadowOf(activity.soundPool).wasResourcePlayed(R.raw.smash2);
    }

    @Test
    public void zeroResetsTheCounterTheElapsedTimeAndTheHistory() {
        AppHost.noReFeed(activity);
        AppHost.sense(sensor, 0f);
        assertEquals(1, activity.counterCount);
        // Letting 300 ms pass first means the under-200 ms check after the reset can only pass if
        // the start time was moved.
        AppHost.idle(300);
        AppHost.tap(activity, activity.btn3Left, activity.btn3Top, activity.btn3Width, activity.btn3Height);
        assertEquals(0, activity.counterCount);
        assertTrue(System.currentTimeMillis() - activity.elapsedStartTime < 200);
        assertEquals(0, activity.historyIndex);
        assertEquals(-1, activity.segmentTypes[0]);
        assertFalse(activity.historyCounted[1]);
        assertFalse(activity.baselineSet);
    }

    @Test
    public void pauseIgnoresReadingsAndFreezesTheElapsedTime() {
        ScreenSurfaceShadow.freshFrame(activity);
        AppHost.tap(activity, activity.btn4Left, activity.btn4Top, activity.btn4Width, activity.btn4Height);
        assertTrue(activity.timerPaused);
        AppHost.sense(sensor, 0f);
        ScreenSurfaceShadow.freshFrame(activity);
        float frozen = activity.elapsedSeconds;
        // Launch alone takes at least 800 ms behind the splash, so more than half a second has run
        // by now.
        assertTrue(frozen > 0.5f);
        AppHost.idle(500);
        assertEquals(frozen, activity.elapsedSeconds, 0f);
        assertEquals(0, activity.counterCount);
        AppHost.tap(activity, activity.btn4Left, activity.btn4Top, activity.btn4Width, activity.btn4Height);
        assertFalse(activity.timerPaused);
        // At least the 500 ms idled while paused is booked into elapsedBase, so after resuming the
        // shown time stays within 0.3 s of the frozen value.
        assertTrue(activity.elapsedBase >= 500);
        ScreenSurfaceShadow.freshFrame(activity);
        assertEquals(frozen, activity.elapsedSeconds, 0.3f);
    }

    @Test
    public void theLevelStepsByTheUnitsStepAndStopsAtItsLimit() {
        float level = activity.triggerValue;
        AppHost.tap(activity, activity.btn5Left, activity.btn5Top, activity.btn5Width, activity.btn5Height);
        // In the starting unit mode a step is 0.1, and in unit mode 2 it is 1.0: level - 0.1 + 1.0
        // = level + 0.9.
        assertEquals(level - 0.1f, activity.triggerValue, 1e-4f);
        activity.unitMode = 2;
        AppHost.tap(activity, activity.btn6Left, activity.btn6Top, activity.btn6Width, activity.btn6Height);
        assertEquals(level + 0.9f, activity.triggerValue, 1e-4f);
        assertFalse(errorPlayed());
        activity.unitMode = 0;
        // 500 acts as the upper limit here. The tap leaves the value there, plays the refusal
        // sound, and draws the button in a colour with more red than the plain one.
        activity.triggerValue = 500f;
        AppHost.tap(activity, activity.btn6Left, activity.btn6Top, activity.btn6Width, activity.btn6Height);
        assertEquals(500f, activity.triggerValue, 0f);
        assertTrue(errorPlayed());
        int plain = Color.rgb(45, 85, 160);
        int shown = ScreenSurfaceShadow.freshFrame(activity).getPixel((int) (activity.btn6Left + 5), (int) (activity.btn6Top + activity.btn6Height / 2));
        assertNotEquals(plain, shown);
        assertTrue(Color.red(shown) > 45);
    }

    @Test
    public void holdingALevelButtonRepeatsUntilLiftedOrSlidOff() {
        float level = activity.triggerValue;
        AppHost.press(activity, activity.btn5Left, activity.btn5Top, activity.btn5Width, activity.btn5Height);
        AppHost.idle(480);
        // The press itself gives one step at once, and no repeat has come by 480 ms. The next 240
        // ms add three more steps, so the level ends at level - 0.4.
        assertEquals(level - 0.1f, activity.triggerValue, 1e-4f);
        AppHost.idle(240);
        assertEquals(level - 0.4f, activity.triggerValue, 1e-4f);
        // Lifting inside the button still stops the repeats, so 300 more ms change nothing.
        AppHost.touch(activity, MotionEvent.ACTION_UP, activity.btn5Left + 1, activity.btn5Top + 1);
        AppHost.idle(300);
        assertEquals(level - 0.4f, activity.triggerValue, 1e-4f);

        AppHost.press(activity, activity.btn6Left, activity.btn6Top, activity.btn6Width, activity.btn6Height);
        AppHost.idle(620);
        AppHost.touch(activity, MotionEvent.ACTION_MOVE, activity.btn6Left - 10, activity.btn6Top - 10);
        AppHost.idle(300);
        // Starting from level - 0.4, the press and two repeats within 620 ms give level - 0.1;
        // sliding off stops any further steps.
        assertEquals(level - 0.1f, activity.triggerValue, 1e-4f);
    }

    @Test
    public void theRecountTimeStepsByHalfASecondWithinItsLimits() {
        AppHost.tap(activity, activity.btn8Left, activity.btn8Top, activity.btn8Width, activity.btn8Height);
        // The recount time starts at 0 here and moves in 500 ms steps, and it refuses to go below
        // 0.
        assertEquals(500, activity.deTriggerTime);
        AppHost.tap(activity, activity.btn7Left, activity.btn7Top, activity.btn7Width, activity.btn7Height);
        assertEquals(0, activity.deTriggerTime);
        assertFalse(errorPlayed());
        AppHost.tap(activity, activity.btn7Left, activity.btn7Top, activity.btn7Width, activity.btn7Height);
        assertEquals(0, activity.deTriggerTime);
        assertTrue(errorPlayed());
        activity.deTriggerTime = activity.maxDeTriggerTime - 200;
        AppHost.press(activity, activity.btn8Left, activity.btn8Top, activity.btn8Width, activity.btn8Height);
        AppHost.idle(700);
        // Starting 200 under the maximum, a 700 ms hold would step past it, yet the value stops
        // exactly at maxDeTriggerTime.
        assertEquals(activity.maxDeTriggerTime, activity.deTriggerTime);
        AppHost.touch(activity, MotionEvent.ACTION_CANCEL, 0, 0);
    }

    @Test
    public void riseAndFallSetTheDirectionAndLightTheChosenButton() {
        AppHost.noReFeed(activity);
        AppHost.tap(activity, activity.btn9Left, activity.btn9Top, activity.btn9Width, activity.btn9Height);
        assertTrue(activity.countOnRise);
        int lit = Color.rgb(245, 175, 40);
        assertEquals(lit, ScreenSurfaceShadow.freshFrame(activity).getPixel((int) (activity.btn9Left + 5), (int) (activity.btn9Top + activity.btn9Height / 2)));
        AppHost.sense(sensor, 0f);
        // With countOnRise set, the near reading does not count and the return to far does.
        AppHost.sense(sensor, AppHost.MAX_RANGE);
        assertEquals(1, activity.counterCount);
        AppHost.tap(activity, activity.btn10Left, activity.btn10Top, activity.btn10Width, activity.btn10Height);
        assertFalse(activity.countOnRise);
    }

    @Test
    public void holdingTheDigitsCopiesTheCountAndMovingFirstCancels() {
        activity.counterCount = 42;
        // One digit spacing left of digitsRight lands inside the last digit, halfway down the
        // digit row.
        float x = activity.digitsRight - activity.digitSpacing;
        float y = activity.digitsTop + activity.digitHeight / 2;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        AppHost.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // A 2 px move before the long-press delay cancels the press, so even 1100 ms later nothing
        // is copied.
        AppHost.touch(activity, MotionEvent.ACTION_MOVE, x + 2, y);
        AppHost.idle(1100);
        assertNull(clipboard.getPrimaryClip());
        AppHost.touch(activity, MotionEvent.ACTION_UP, x + 2, y);
        // A still press held for 1100 ms copies the count text and shows a toast quoting it.
        AppHost.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        AppHost.idle(1100);
        assertEquals("Count = 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\"Count = 42\" copied to clipboard", ShadowToast.getTextOfLatestToast());
    }
}
