package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    boolean settingsFlashActive;
    boolean infoFlashActive;
    boolean downCounterFlashActive;
    boolean dialogOpen = false;
    boolean settingsOpen = false;
    boolean blocked = false;
    float counterValue;
    long flashStartTime;
    long flash2StartTime ;
    /**
     * Kept between 0 and maxCount by the fall and rise buttons, in scoreStep units.
     */
    int deTriggerTime = 0;
    int maxCount  = 100000000;
    int scoreStep = 500;
    float beepVolume = 1.0f; // Volume level (0.0 to 1.0)
    float errorVolume = 0.15f;
    Sensor proximitySensor;
    Vibrator vibrator;
    boolean vibrateEnabled = true;
    boolean canVibrate = false;
    int vibrateDuration = 50; // Vibration duration in milliseconds


    SoundPool soundPool;
    int clickDownSoundId = 0;
    int beepSoundId = 0;
    int errorSoundId = 0;
    boolean soundEnabled = true;
    float scale;
    float clickVolume =1;
    boolean buttonFlashActive;
    long buttonStartTime;
    boolean upCounterFlashActive;
    boolean fallFlashActive ;
    boolean riseFlashActive;
    long upCounterPressTime;
    long downCounterPressTime;
    long fallPressTime;
    long fourthStartTime;

    static FrameLayout adContainer;
    RelativeLayout rootLayout;


    static boolean adLayoutBuilt, adAttached ;
    boolean fifthFlashActive;
    long fifthStartTime;

    float multiplier = 1.0f;

    float rangeLow = 0;
    float rangeHigh = 0;
    float threshold  = 2;
    boolean calibrated   = false;
    float unitWidth;
    float unitHeight;
    float coordX;
    float coordY;
    float coordZ;
    long sampleCount = 0;
    Paint labelPaint;
    Paint dimPaint;
    Bitmap bitmap;
    Boolean touchReady;
    /**
     * The display values change while a graph gesture is live; the shown values below take them
     * only when the gesture ends.
     */
    float displayMin = 0f;
    float displayMax = 0f;
    float displayFrom =  0;
    float displayTo =  0;
    float shownMin =  0;
    float baseline =  0;
    float shownFrom =  0;
    float shownTo =  0;
    int historyOffset =  0;
    int shownOffset =  0;
    int baseSampleCount = 200;
    int distance = 200;
    boolean countingEnabled = true;
    boolean altIconsActive = false;
    boolean copyHeld = false;
    float arcCenterY;
    float arcCenterX;
    float digitSpacing;
    float digitHeight;
    float btn1Left;
    float btn1Top;
    float btn1Width;
    float btn1Height;
    float btn2Left;
    float btn2Top;
    float btn2Width;
    float btn2Height;
    float btn3Left;
    float btn3Top;
    float btn3Width;
    float btn3Height;
    float btn4Left;
    float btn4Top;
    float btn4Width;
    float btn4Height;
    float btn5Left;
    float btn5Top;
    float btn5Width;
    float btn5Height;
    float btn6Left;
    float btn6Top;
    float btn6Width;
    float btn6Height;
    float btn7Left;
    float btn7Top;
    float btn7Width;
    float btn7Height;
    float btn8Left;
    float btn8Top;
    float btn8Width;
    float btn8Height;
    float btn9Left;
    float btn9Top;
    float btn9Width;
    float btn9Height;
    float btn10Left;
    float btn10Top;
    float btn10Width;
    float btn10Height;
    float btn11Left;
    float btn11Top;
    float btn11Width;
    float btn11Height;
    float graphLeft;
    float graphTop;
    float graphWidth;
    float graphHeight;
    boolean upCounterHeld = false;
    boolean downCounterHeld = false;
    boolean fallHeld = false;
    boolean riseHeld = false;
    float touch1StartX;
    float touch1StartY;
    float touch2StartX;
    float touch2StartY;
    float touch1X;
    float touch1Y;
    float touch2X;
    float touch2Y;
    /**
     * All four arrays are indexed by pointer id. A pointer marked active was also marked as in the
     * graph.
     */
    boolean pointerInGraph[] = new boolean[20];
    boolean pointerActive[] = new boolean[20];
    int pointerIndex[] = new int[20];
    /**
     * Holds 1 or 2, in the order the graph pointers arrived.
     */
    int pointerSlot[] = new int[20];
    int activePointers = 0;
    /**
     * Both values are in milliseconds from System.currentTimeMillis.
     */
    long lastPauseTime = 0;
    long elapsedBase = 0;
    boolean dirtyFlag = false;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity.
     * Posted hold and copy actions run there and are cancelled through removeCallbacks.
     */
    final Handler dialogHandler = new Handler();

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // touchReady is a boxed Boolean, so it must be assigned before the first touch event
        // arrives; unboxing a null here throws NullPointerException.
        if (touchReady) {

            // Check for multi-touch and handle it
            int pointCount = event.getPointerCount();
            int actionStage = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            int actionPointer = event.getPointerId(actionIndex);
            int maxPointerCount = 0;
            // The tracking arrays hold 20 slots, so at most 20 pointers are scanned however many
            // the event reports.
            if (pointCount > 20) {
                maxPointerCount = 20;
            } else {
                maxPointerCount = pointCount;
            }
            for (int i = 0; i < maxPointerCount; i++) {
                if (pointerActive[i]) {
                    // Positions are read at the pointer index recorded when this pointer went
                    // down; that index is not refreshed on later events.
                    float pointerX = event.getX(pointerIndex[i]);
                    float pointerY = event.getY(pointerIndex[i]);
                    if (pointerInGraph[i]) {
                        // Strict comparisons, so a touch exactly on the graph edge counts as
                        // outside it.
                        if ((pointerY > graphTop) && (pointerY < (graphTop + graphHeight)) && (pointerX > graphLeft) && (pointerX < (graphLeft + graphWidth))) {
                            // Slot 1 feeds the first-touch coordinates; any other slot feeds the
                            // second.
                            if (pointerSlot[i] == 1) {
                                touch1X = pointerX;
                                touch1Y = pointerY;
                            } else {
                                touch2X = pointerX;
                                touch2Y = pointerY;
                            }
                        } else {
                            // A graph pointer that leaves the graph ends the whole graph gesture,
                            // just as lifting it would.
                            pointerActive[i] = false;
                            // Safely Pause Thread
                            while (this.calibrated) {  // Wait for acknowledgment
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Counting is switched off while the live display values are copied
                            // into the shown values, and switched back on after the graph pointers
                            // are released.
                            this.countingEnabled = false;
                            // The display values follow the gesture; the shown values take them
                            // only once the gesture ends.
                            this.shownMin = this.displayMin;
                            this.baseline = this.displayMax;
                            this.shownFrom = this.displayFrom;
                            this.shownTo = this.displayTo;
                            this.baseSampleCount = this.distance;
                            this.shownOffset = this.historyOffset;
                            this.activePointers = 0;
                            // Both graph pointers are released together, so a new gesture must
                            // start from a fresh touch.
                            for (int j = 0; j < 20; j++) {
                                if (pointerActive[j] && pointerInGraph[j]) {
                                    pointerActive[j] = false;
                                }
                            }

                            this.countingEnabled = true;
                        }
                    } else {
                        // Only pointers that started inside the graph stay tracked.
                        pointerActive[i] = false;
                    }
                }
            }

            switch (actionStage) {
                case MotionEvent.ACTION_MOVE:
                    // For ACTION_MOVE the action index is 0, so the hold checks below follow the
                    // first pointer only.
                    float moveX = event.getX(actionIndex);
                    float moveY = event.getY(actionIndex);
                    // Any movement cancels a pending copy, even one that stays inside the digit
                    // area.
                    if (this.copyHeld) {
                        this.copyHeld = false;
                        this.dialogHandler.removeCallbacks(this.copyRunnable);
                    }

                    // A held repeat button keeps repeating while the finger stays inside it and
                    // stops as soon as the finger slides out.
                    if (upCounterHeld) {
                        if ((moveX > btn5Left) && (moveX < (btn5Left + btn5Width)) && (moveY > btn5Top) && (moveY < (btn5Top + btn5Height))) {
                        } else {
                            upCounterHeld = false;
                            this.dialogHandler.removeCallbacks(this.upCounterRunnable);
                        }

                    }
                    if (downCounterHeld) {
                        if ((moveX > btn6Left) && (moveX < (btn6Left + btn6Width)) && (moveY > btn6Top) && (moveY < (btn6Top + btn6Height))) {
                        } else {
                            downCounterHeld = false;
                            this.dialogHandler.removeCallbacks(this.downCounterRunnable);
                        }

                    }
                    if (fallHeld) {
                        if ((moveX > btn7Left) && (moveX < (btn7Left + btn7Width)) && (moveY > btn7Top) && (moveY < (btn7Top + btn7Height))) {
                        } else {
                            fallHeld = false;
                            this.dialogHandler.removeCallbacks(this.fallRunnable);
                        }

                    }
                    if (riseHeld) {
                        if ((moveX > btn8Left) && (moveX < (btn8Left + btn8Width)) && (moveY > btn8Top) && (moveY < (btn8Top + btn8Height))) {
                            break;
                        } else {
                            riseHeld = false;
                            this.dialogHandler.removeCallbacks(this.riseRunnable);
                        }

                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pointer ids index the 20-slot arrays directly, so ids must stay below 20.
                    pointerActive[actionPointer] = false;
                    pointerInGraph[actionPointer] = false;
                    pointerIndex[actionPointer] = actionIndex;
                    float pointerDownX = event.getX(actionIndex);
                    float pointerDownY = event.getY(actionIndex);
                    // At most two pointers can drive the graph; a third finger inside it is
                    // ignored.
                    if ((pointerDownY > graphTop) && (pointerDownY < (graphTop + graphHeight)) && (pointerDownX > graphLeft) && (pointerDownX < (graphLeft + graphWidth)) && (this.activePointers < 2)) {
                        pointerActive[actionPointer] = true;
                        pointerInGraph[actionPointer] = true;
                        this.activePointers = this.activePointers + 1;
                        // Slots are numbered by arrival: the first graph pointer gets 1, the
                        // second gets 2.
                        pointerSlot[actionPointer] = this.activePointers;
                        if (activePointers == 1) {
                            touch1StartX = pointerDownX;
                            touch1X = pointerDownX;
                            touch1StartY = pointerDownY;
                            touch1Y = pointerDownY;
                        } else {
                            touch2StartX = pointerDownX;
                            touch2X = pointerDownX;
                            touch2StartY = pointerDownY;
                            touch2Y = pointerDownY;
                        }
                    } else {
                        pointerActive[actionPointer] = false;
                    }
                    break;

                // Buttons react only to the first finger down; a second finger landing on a button
                // does nothing.
                case MotionEvent.ACTION_DOWN:
                    pointerActive[actionPointer] = false;
                    pointerInGraph[actionPointer] = false;
                    pointerIndex[actionPointer] = actionIndex;
                    float downX = event.getX(actionIndex);
                    float downY = event.getY(actionIndex);
                    if ((downY > graphTop) && (downY < (graphTop + graphHeight)) && (downX > graphLeft) && (downX < (graphLeft + graphWidth))) {
                        pointerActive[actionPointer] = true;
                        pointerInGraph[actionPointer] = true;
                        // activePointers is reset only when the first finger lands in the graph;
                        // otherwise it keeps its previous value.
                        this.activePointers = 1;
                        pointerSlot[actionPointer] = 1;
                        touch1StartX = downX;
                        touch1X = downX;
                        touch1StartY = downY;
                        touch1Y = downY;
                    }

                    // Each button is tested separately, so overlapping rectangles would fire every
                    // button they share.
                    if ((downX > btn1Left) && (downX < (btn1Left + btn1Width)) && (downY > btn1Top) && (downY < (btn1Top + btn1Height))) {
                        if (!settingsOpen) {
                            // Remove ad view only when entering settings
                            if (adLayoutBuilt && adAttached) {
                                adContainer.removeView(rootLayout);
                                adAttached = false;
                            }
                            flashStartTime = System.currentTimeMillis();  // Start flash
                            settingsFlashActive = true;
                            // A sound id of 0 means the sound is not loaded, so it is skipped.
                            if (clickDownSoundId != 0 && soundEnabled)
                                soundPool.play(clickDownSoundId, clickVolume, clickVolume, 0, 0, 1);
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            showSettingsDialog();
                        }
                    }
                    if ((downX > btn2Left) && (downX < (btn2Left + btn2Width)) && (downY > btn2Top) && (downY < (btn2Top + btn2Height))) {
                        if (!dialogOpen) {
                            flash2StartTime = System.currentTimeMillis();  // Start flash
                            infoFlashActive = true;
                            if (beepSoundId != 0 && soundEnabled)
                                soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            // Remove ad view only when entering info
                            if (adLayoutBuilt && adAttached) {
                                adContainer.removeView(rootLayout);
                                adAttached = false;
                            }
                            showInfoDialog();
                        }
                    }
                    if ((downX > btn3Left) && (downX < (btn3Left + btn3Width)) && (downY > btn3Top) && (downY < (btn3Top + btn3Height))) {
                        buttonStartTime = System.currentTimeMillis();  // start flash when reset button pressed
                        buttonFlashActive = true;
                        if (beepSoundId != 0 && soundEnabled)
                            soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                        if (canVibrate && vibrateEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        resetCounts();
                    }
                    if ((downX > btn4Left) && (downX < (btn4Left + btn4Width)) && (downY > btn4Top) && (downY < (btn4Top + btn4Height))) {
                        // dirtyFlag toggles pause: true starts a pause, false ends it.
                        this.dirtyFlag = !(this.dirtyFlag);
                        if (beepSoundId != 0 && soundEnabled)
                            soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                        if (canVibrate && vibrateEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        if (this.dirtyFlag) {
                            lastPauseTime = System.currentTimeMillis();  // record when pause started
                        } else {

                            // Add the paused interval before resuming

                            elapsedBase += System.currentTimeMillis() - lastPauseTime;


                        }
                    }
                    if ((downX > btn5Left) && (downX < (btn5Left + btn5Width)) && (downY > btn5Top) && (downY < (btn5Top + btn5Height))) {
                        // The limit is checked before the step so the sound reflects whether there
                        // was room. The step always runs and clampForMode pulls the value back
                        // into range.
                        boolean within = withinLowerLimit(); // true if still has room to decrease
                        decreaseThreshold();
                        threshold = clampForMode(threshold);
                        if (within) {
                            upCounterHeld = true;
                            // Auto-repeat starts only after the button has been held for 500 ms.
                            dialogHandler.postDelayed(this.upCounterRunnable, 500);
                            upCounterPressTime = System.currentTimeMillis();
                            upCounterFlashActive = true;
                            if (beepSoundId != 0 && soundEnabled)
                                soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // normal beep
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                        } else {
                            if (errorSoundId != 0 && soundEnabled)
                                // lower pitch squirt for "can't go lower"
                                soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0f);
                        }

                    }
                    if ((downX > btn6Left) && (downX < (btn6Left + btn6Width)) && (downY > btn6Top) && (downY < (btn6Top + btn6Height))) {
                        // Same order as the decrease button: check room, step, then clamp.
                        boolean within = withinUpperLimit(); // true if still has room to increase
                        stepUp();
                        threshold = clampForMode(threshold);
                        if (within) {
                            downCounterHeld = true;
                            dialogHandler.postDelayed(this.downCounterRunnable, 500);
                            downCounterPressTime = System.currentTimeMillis();
                            downCounterFlashActive = true;
                            if (beepSoundId != 0 && soundEnabled)
                                soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // normal beep
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                        } else {
                            if (errorSoundId != 0 && soundEnabled)
                                // lower pitch squirt for "can't go higher"
                                soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0f);
                            }
                    }
                    // Ignored while blocked is set.
                    if ((downX > btn11Left) && (downX < (btn11Left + btn11Width)) && (downY > btn11Top) && (downY < (btn11Top + btn11Height)) && !blocked) {
                        fifthStartTime = System.currentTimeMillis();
                        fifthFlashActive = true;
                        if (beepSoundId != 0 && soundEnabled)
                            soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);
                        if (adLayoutBuilt && adAttached) {
                            adContainer.removeView(rootLayout);
                            adAttached = false;
                        }
                        startFifthAction();

                    }
                    if ((downX > btn7Left) && (downX < (btn7Left + btn7Width)) && (downY > btn7Top) && (downY < (btn7Top + btn7Height))) {
                        // Steps down by scoreStep with a floor of 0; for example 300 - 500 gives
                        // -200, which is clamped to 0. At 0 only the error sound plays and no
                        // repeat starts.
                        if (deTriggerTime > 0) {
                            deTriggerTime -= scoreStep;
                            if (deTriggerTime < 0) deTriggerTime = 0;
                            fallHeld = true;
                            dialogHandler.postDelayed(this.fallRunnable, 500);
                            fallPressTime = System.currentTimeMillis();
                            fallFlashActive = true;
                            if (beepSoundId != 0  && soundEnabled)
                                soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);

                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                        } else {
                        if (errorSoundId != 0  && soundEnabled)
                            soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0f);
                    }
                    }
                    if ((downX > btn8Left) && (downX < (btn8Left + btn8Width)) && (downY > btn8Top) && (downY < (btn8Top + btn8Height))) {
                        // Increase the score only if it's below the max value
                        if (deTriggerTime < maxCount) {
                            deTriggerTime += scoreStep;
                            if (deTriggerTime > maxCount) deTriggerTime = maxCount; // Cap the score at maxCount
                            riseHeld = true;
                            dialogHandler.postDelayed(this.riseRunnable, 500);
                            fourthStartTime = System.currentTimeMillis();
                            riseFlashActive = true;
                            if (beepSoundId != 0  && soundEnabled)
                                soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                        } else {
                            if (errorSoundId != 0  && soundEnabled)
                                soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0f);
                        }
                    }
                    if ((downX > btn9Left) && (downX < (btn9Left + btn9Width)) && (downY > btn9Top) && (downY < (btn9Top + btn9Height))) {
                        altIconsActive = true;
                        if (beepSoundId != 0  && soundEnabled) soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);
                        if (canVibrate && vibrateEnabled) vibrator.vibrate(vibrateDuration);
                    }
                    if ((downX > btn10Left) && (downX < (btn10Left + btn10Width))
                            && (downY > btn10Top) && (downY < (btn10Top + btn10Height))) {
                        altIconsActive = false;
                        if (beepSoundId != 0  && soundEnabled) soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);
                        if (canVibrate && vibrateEnabled) vibrator.vibrate(vibrateDuration);
                    }
                    // The copy area spans eight digit widths left of arcCenterX and one digit
                    // high. Its left and top edges are inclusive, unlike the button tests.
                    if ((downY >= arcCenterY)
                            && (downY < (arcCenterY + digitHeight))
                            && (downX >= (arcCenterX - (digitSpacing * 8)))
                            && (downX < arcCenterX)) {
                        copyHeld = true;
                        if (canVibrate && vibrateEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // Copy fires only after a 1000 ms hold with no movement and no lift.
                        dialogHandler.postDelayed(this.copyRunnable, 1000);
                    }

                    break;

                // Lifting any finger cancels every pending hold, even one held by a different
                // finger.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (this.copyHeld) {
                        this.copyHeld = false;
                        this.dialogHandler.removeCallbacks(this.copyRunnable);
                    }

                    if (upCounterHeld) {
                        upCounterHeld = false;
                        this.dialogHandler.removeCallbacks(this.upCounterRunnable);
                    }
                    if (downCounterHeld) {
                        downCounterHeld = false;
                        this.dialogHandler.removeCallbacks(this.downCounterRunnable);
                    }
                    if (fallHeld) {
                        fallHeld = false;
                        this.dialogHandler.removeCallbacks(this.fallRunnable);
                    }
                    if (riseHeld) {
                        riseHeld = false;
                        this.dialogHandler.removeCallbacks(this.riseRunnable);
                    }
                    // Lifting a graph pointer commits the gesture the same way as leaving the
                    // graph does.
                    if (pointerActive[actionPointer]) {
                        if (pointerInGraph[actionPointer]) {
                            // Safely Pause Thread
                            while (this.calibrated) {  // Wait for acknowledgment
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            this.countingEnabled = false;
                            this.shownMin = this.displayMin;
                            this.baseline = this.displayMax;
                            this.shownFrom = this.displayFrom;
                            this.shownTo = this.displayTo;
                            this.baseSampleCount = this.distance;
                            this.shownOffset = this.historyOffset;
                            this.activePointers = 0;
                            for (int j = 0; j < 20; j++) {
                                if (pointerActive[j] && pointerInGraph[j]) {
                                    pointerActive[j] = false;
                                }
                            }

                            this.countingEnabled = true;
                        }
                        pointerActive[actionPointer] = false;
                    }

                    break;
                // A cancelled gesture releases the graph pointers without waiting and without
                // committing the display values, so the shown values stay unchanged.
                case MotionEvent.ACTION_CANCEL:
                    if (this.copyHeld) {
                        this.copyHeld = false;
                        this.dialogHandler.removeCallbacks(this.copyRunnable);
                    }
                    if (upCounterHeld) {
                        upCounterHeld = false;
                        this.dialogHandler.removeCallbacks(this.upCounterRunnable);
                    }
                    if (downCounterHeld) {
                        downCounterHeld = false;
                        this.dialogHandler.removeCallbacks(this.downCounterRunnable);
                    }
                    if (fallHeld) {
                        fallHeld = false;
                        this.dialogHandler.removeCallbacks(this.fallRunnable);
                    }
                    if (riseHeld) {
                        riseHeld = false;
                        this.dialogHandler.removeCallbacks(this.riseRunnable);
                    }
                    if (pointerActive[actionPointer]) {
                        if (pointerInGraph[actionPointer]) {
                            this.activePointers = 0;
                            for (int j = 0; j < 20; j++) {
                                if (pointerActive[j] && pointerInGraph[j]) {
                                    pointerActive[j] = false;
                                }
                            }
                        }
                        pointerActive[actionPointer] = false;
                    }

                    break;
            }
        }
        // Always consumes the event so the view keeps receiving the rest of each gesture.
        return true;
    }


    @Override

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The surface holder is taken once, at construction.
     */
    public class GameView extends SurfaceView implements Runnable {
        Thread thread = null;
        boolean running = false;
        SurfaceHolder holder;


        public GameView(Context context) {
            super(context);
            holder = getHolder();
        }

    }
}
