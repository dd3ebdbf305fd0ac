/*
 * Covers how sensor readings turn into counts and what the main screen draws from them. Each test
 * adds the sensor in setUp but launches itself, so a test can remove the sensor first; start()
 * then sends a far reading to set the side that counting starts from. Readings go through sense(),
 * which idles 10 ms after each one so the app can react. Most tests call AppHost.noReFeed so that
 * only these readings count. Drawn output is checked by counting exact-colour pixels in rectangles
 * taken from the activity's layout fields.
 */
package com.ralvalor.proximitysensorcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start and load, count, main screen, graph; and the rules a count rests on. */
@RunWith(RobolectricTestRunner.class)
public class CountingTest {
    private Sensor sensor;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Marks the shadow Vibrator as present before any launch, so the app sees a vibrator from
        // its first start.
        shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(true);
        sensor = AppHost.addProximitySensor();
    }

    @After
    public void tearDown() {
        // withoutASensorItSaysSo never stores its controller, so this guard skips teardown for
        // that test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        controller = AppHost.launch();
        activity = controller.get();
        AppHost.sense(sensor, AppHost.MAX_RANGE);
    }

    private void sense(float... values) {
        for (float value : values) {
            AppHost.sense(sensor, value);
            AppHost.idle(10);
        }
    }

    /**
     * Counts pixels that match the colour exactly. The rectangle's bounds are cut to int, with the
     * right and bottom edges excluded. An empty or inverted rectangle gives 0, and a rectangle
     * past the bitmap's edge makes getPixel throw.
     */
    private static int count(Bitmap frame, int color, float left, float top, float right, float bottom) {
        int n = 0;
        for (int x = (int) left; x < (int) right; x++) {
            for (int y = (int) top; y < (int) bottom; y++) {
                if (frame.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void loadsBehindTheSplashThenShowsTheMainScreen() {
        long started = System.currentTimeMillis();
        controller = AppHost.launch();
        activity = controller.get();
        // At least 800 ms pass before loading is done and the splash is gone.
        assertTrue(System.currentTimeMillis() - started >= 800);
        assertEquals(34, activity.bitmapLoadCount);
        assertNotNull(activity.splashBitmap);
        assertNotNull(activity.fallHlBitmap);
        Bitmap frame = ScreenSurfaceShadow.freshFrame(activity);
        assertEquals(Color.rgb(45, 85, 160), frame.getPixel((int) (activity.btn1Left + 5), (int) (activity.btn1Top + activity.btn1Height / 2)));
    }

    @Test
    public void withoutASensorItSaysSo() {
        shadowOf(AppHost.sensorManager()).removeSensor(sensor);
        activity = AppHost.launch().get();
        assertEquals("No Proximity Sensor Detected!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.sensorPresent);
    }

    @Test
    public void aFallingReadingCountsOnceUntilAReadingIsBackAcross() {
        start();
        sense(0f);
        AppHost.idle(300);   // the update thread re-feeds the near reading meanwhile
        // Repeated near readings keep the count at 1; only a reading back across the level arms
        // the next count.
        assertEquals(1, activity.counterCount);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.clcik));
        sense(AppHost.MAX_RANGE, 0f);
        assertEquals(2, activity.counterCount);
    }

    @Test
    public void directionDecidesWhichCrossingCounts() {
        start();
        AppHost.noReFeed(activity);
        activity.countOnRise = true;
        sense(0f);
        assertEquals(0, activity.counterCount);
        sense(AppHost.MAX_RANGE);
        assertEquals(1, activity.counterCount);
    }

    @Test
    public void aSecondCrossingInsideTheRecountTimeDoesNotCount() {
        start();
        AppHost.noReFeed(activity);
        // A 100 s recount time covers the whole sequence, so the second fall in near, far, near is
        // ignored.
        activity.deTriggerTime = 100000;
        sense(0f, AppHost.MAX_RANGE, 0f);
        assertEquals(1, activity.counterCount);
    }

    @Test
    public void readingsCloserThanFivePercentOfTheRangeAreSkipped() {
        start();
        AppHost.noReFeed(activity);
        // Five percent of the 5 range is 0.25. So 0.2, measured from the last kept 0, is skipped,
        // and 0.3 is kept.
        sense(0f, 0.2f);
        assertEquals(0f, activity.lastFilteredValue, 0f);
        sense(0.3f);
        assertEquals(0.3f, activity.lastFilteredValue, 0f);
    }

    @Test
    public void theUpdateThreadReFeedsTheLastReading() {
        start();
        long before = activity.sampleCount;
        AppHost.idle(500);
        // More than two extra samples in 500 ms shows the last reading being fed again with no new
        // sensor event.
        assertTrue(activity.sampleCount > before + 2);
        assertEquals(AppHost.MAX_RANGE, activity.displayDistance, 0f);
    }

    @Test
    public void beepAndVibrationFollowTheirSettings() {
        start();
        AppHost.noReFeed(activity);
        activity.soundEnabled = false;
        activity.vibrateEnabled = true;
        activity.vibrateOnCount = true;
        sense(0f);
        assertEquals(1, activity.counterCount);
        // With sound off the click is not played, while vibration is on and gives a 50 ms pulse.
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.clcik));
        Vibrator vibrator = activity.vibrator;
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void readingsAreShownInTheChosenUnit() {
        start();
        AppHost.noReFeed(activity);
        float[] expected = {1f, 0.39370078f, 10f, 0.01f, 1f};
        for (int unit = 0; unit < 5; unit++) {
            activity.unitMode = unit;
            // The 1 before each far reading puts the far one more than 5 percent away from the
            // last kept value. It is therefore not skipped and is shown in the new unit; unit 2,
            // for example, expects 5 × 10 = 50.
            sense(1f, AppHost.MAX_RANGE);
            assertEquals(AppHost.MAX_RANGE * expected[unit], activity.displayDistance, 1e-4f);
        }
    }

    @Test
    public void theHistoryRingWrapsAtTenThousand() {
        start();
        AppHost.noReFeed(activity);
        // The 0 that follows is written at slot 9999 and marked as counted, and the index then
        // wraps from 10000 to 0.
        sense(4f);
        activity.historyIndex = 9999;
        sense(0f);
        assertEquals(0, activity.historyIndex);
        assertTrue(activity.historyCounted[9999]);
    }

    @Test
    public void theMainScreenShowsTextsAndButtons() {
        start();
        // Setting timerPaused lights the pause button in the next drawn frame.
        activity.timerPaused = true;
        Bitmap frame = ScreenSurfaceShadow.freshFrame(activity);
        // the lit pause button, the lit fall button and a plain rise button
        assertEquals(Color.rgb(245, 175, 40), frame.getPixel((int) (activity.btn4Left + 5), (int) (activity.btn4Top + activity.btn4Height / 2)));
        assertEquals(Color.rgb(245, 175, 40), frame.getPixel((int) (activity.btn10Left + 5), (int) (activity.btn10Top + activity.btn10Height / 2)));
        assertEquals(Color.rgb(45, 85, 160), frame.getPixel((int) (activity.btn9Left + 5), (int) (activity.btn9Top + activity.btn9Height / 2)));
        // the counter's last digit, and the dark level and re-count texts left of their buttons
        assertTrue(count(frame, Color.rgb(110, 255, 110), activity.digitsRight - activity.digitSpacing, activity.digitsTop,
                activity.digitsRight, activity.digitsTop + activity.digitHeight) > 0);
        assertTrue(count(frame, Color.rgb(26, 19, 37), activity.btn5Left - activity.btn5Width * 2, activity.btn5Top,
                activity.btn5Left, activity.btn5Top + activity.btn5Height) > 20);
        assertTrue(count(frame, Color.rgb(26, 19, 37), activity.btn7Left - activity.btn7Width * 2, activity.btn7Top,
                activity.btn7Left, activity.btn7Top + activity.btn7Height) > 20);
        // every lit scale tick for the far reading
        assertTrue(count(frame, Color.rgb(90, 255, 90), activity.scaleLeft - 2, activity.scaleY - activity.tickHeight,
                activity.scaleRight + 2, activity.scaleY + activity.tickHeight) > 50);
    }

    @Test
    public void theScaleIsLabelledAtItsRightEndInMetresToo() {
        start();
        activity.unitMode = 3;
        Bitmap frame = ScreenSurfaceShadow.freshFrame(activity);
        // The band runs from half a tick below the scale line down to the label baseline, and one
        // scale step to either side of the right end.
        float below = activity.scaleY + activity.tickHeight * 0.5f;
        float baseline = activity.scaleY + activity.scaleHeight * 0.32f + 2;
        int grey = Color.rgb(161, 160, 160);
        assertTrue(count(frame, grey, activity.scaleRight - activity.scaleStep, below, activity.scaleRight + activity.scaleStep, baseline) > 10);
        // the left end stays "0", as narrow as one digit
        assertEquals(0, count(frame, grey, activity.scaleLeft + activity.scaleStep * 0.3f, below, activity.scaleLeft + activity.scaleStep, baseline));
    }

    @Test
    public void theGraphTracesReadingsTheLevelAndTheCounts() {
        start();
        sense(0f);
        // A second of idling after the near reading fills the graph with readings, the level line
        // and the count's mark.
        AppHost.idle(1000);
        Bitmap frame = ScreenSurfaceShadow.freshFrame(activity);
        float left = activity.graphLeft;
        float right = left + activity.graphWidth;
        float top = activity.graphTop;
        float bottom = top + activity.graphHeight;
        // levelY maps the level into graph pixels. With displayMin 0, displayMax 5, a height of
        // 200 and a level of 2.5, it lies 100 px above the bottom.
        float levelY = bottom - (activity.triggerValue - activity.displayMin) * activity.graphHeight
                / (activity.displayMax - activity.displayMin);
        assertTrue(count(frame, Color.rgb(205, 185, 105), left, levelY - 2, right, levelY + 2) > activity.graphWidth / 2);
        // The count marks are looked for in a box that reaches 6 px past the graph's left and
        // bottom edges.
        assertTrue(count(frame, Color.rgb(255, 50, 55), left - 6, top, right, bottom + 6) > 20);
        assertTrue(count(frame, Color.rgb(160, 155, 165), left, top, right, bottom + 2) > 10);
        // the unit label over the grid labels
        assertTrue(count(frame, Color.rgb(161, 127, 189), activity.graphLeft - activity.graphWidth * 0.2f, top - activity.textHeight,
                activity.graphLeft, top + activity.textHeight) > 5);
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomTheGraphUntilLifted() {
        start();
        // Autoscale is turned off so that the range set by the drag is not replaced.
        activity.autoscale = false;
        ScreenSurfaceShadow.freshFrame(activity);
        float x = activity.graphLeft + activity.graphWidth / 2;
        float y = activity.graphTop + activity.graphHeight / 2;
        float span = activity.dataMax - activity.dataMin;
        AppHost.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        AppHost.touch(activity, MotionEvent.ACTION_MOVE, x, y - activity.graphHeight / 4);
        ScreenSurfaceShadow.freshFrame(activity);
        AppHost.touch(activity, MotionEvent.ACTION_UP, x, y - activity.graphHeight / 4);
        // Dragging up by a quarter of the height moves the range up by a quarter of its span: with
        // a span of 5, 0..5 becomes about 1.25..6.25.
        assertEquals(span / 4, activity.dataMin, span / 100);
        assertEquals(span * 1.25f, activity.dataMax, span / 100);

        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = b.x = x;
        a.y = y - 50;
        b.y = y + 50;
        // Events built with the long obtain form carry pointer ids and coordinates. For
        // POINTER_DOWN and POINTER_UP, the second finger's index 1 is shifted into the action.
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, ids, new MotionEvent.PointerCoords[] {a}, 0, 0, 1, 1, 0, 0, 0, 0));
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        a.y = y - 100;
        b.y = y + 100;
        // Spreading the fingers from 100 to 200 px apart doubles the shown span, while the data
        // range stays as it was until the gesture ends.
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        ScreenSurfaceShadow.freshFrame(activity);
        assertEquals(span * 2, activity.displayMax - activity.displayMin, span / 50);
        assertEquals(span, activity.dataMax - activity.dataMin, span / 50);
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        AppHost.idle(100);
        // After the second finger lifts, the doubled span has been moved into dataMin and dataMax.
        assertEquals(span * 2, activity.dataMax - activity.dataMin, span / 50);
    }
}
