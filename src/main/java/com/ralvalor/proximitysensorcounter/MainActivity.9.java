package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Locale;

/**
 * Activity that listens for touches and sensor events, while the inner GameView draws every frame
 * on its own thread from the fields below.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    float arcCenterX;
    float btn1Left;
    float btn9Left;
    float arcCenterY;
    float btn1Top;
    float btn9Top;
    float elapsedTextX;
    float elapsedTextY;
    float btn2Left;
    float btn10Left;
    float btn2Top;
    float btn10Top;
    float distanceTextX;
    float distanceTextY;
    float deTriggerTextX;
    float btn3Left;
    float btn5Left;
    float deTriggerTextY;
    float btn3Top;
    float btn5Top;
    float btn4Left;
    float btn6Left;
    float btn4Top;
    float btn6Top;
    Paint proximityLabelPaint;
    Vibrator vibrator;
    Paint proximityValuePaint;
    Paint centeredTextPaint;
    float btn7Left;
    float btn7Top;
    long lastSampleTime;
    float btn8Left;
    float proximityTextX;
    float btn8Top;
    float proximityTextY;
    float sensorReading;
    Paint bgPaint;
    Bitmap background;
    float scaleHeight;
    Bitmap btn1Bitmap;
    SoundPool soundPool;
    Paint buttonPaint;
    float layoutMargin;
    float scaleLeft;
    Paint dimPaint;
    Bitmap btn1LitBitmap;
    boolean btn1FlashActive;
    float scaleRight;
    Paint elapsedLabelPaint;
    Bitmap btn2Bitmap;
    long flashStartTime;
    float scaleStep;
    Paint elapsedValuePaint;
    Bitmap btn2LitBitmap;
    boolean btn2FlashActive;
    float tickHeight;
    Bitmap btn3Bitmap;
    long flash2StartTime;
    float scaleY;
    Paint darkStrokePaint;
    Bitmap btn3LitBitmap;
    boolean buttonFlashActive;
    Bitmap btn4Bitmap;
    long buttonStartTime;
    Bitmap btn4LitBitmap;
    boolean btn5FlashActive;
    Paint matchLinePaint;
    Bitmap minusBitmap;
    long pressTimeD;
    Bitmap minusLitBitmap;
    Canvas canvas;
    boolean btn6FlashActive;
    Bitmap plusBitmap;
    long pressTimeE;
    Paint brightGreenPaint;
    Bitmap plusLitBitmap;
    boolean btn7FlashActive;
    Bitmap btn11Bitmap;
    long pressTimeF;
    Bitmap btn11LitBitmap;
    float splashX;
    boolean btn8FlashActive;
    Bitmap btn9Bitmap;
    long now;
    float splashY;
    long fourthStartTime;
    Bitmap btn9LitBitmap;
    long lastFrameTime;
    boolean fifthFlashActive;
    Bitmap btn10LitBitmap;
    long fifthStartTime;
    Bitmap btn10Bitmap;
    float backgroundY;
    float canvasWidth;
    long lastFrameTime2;
    float backgroundX;
    float canvasHeight;
    float btn11Left;
    Bitmap splashBitmap;
    float btn11Top;
    boolean active = true;
    boolean isPaused = false;
    boolean adsWanted = true;
    /**
     * Starts at -1, so no lower-row scale tick lights up, not even the zero tick, until a value of
     * at least 0 is stored here.
     */
    float lastFilteredValue = -1;
    int unitMode = 0;
    int deTriggerTime = 0;
    /**
     * Upper bound for deTriggerTime; once deTriggerTime reaches it, the plus button at btn8 is
     * drawn dimmed.
     */
    int maxCount = 100000000;
    float maxRange = 1;
    int defaultInterval = 50;
    boolean altIconsActive = false;
    float triggerDistance = 2f;
    float displayDistance = 0;
    boolean calibrated = false;
    int loopCount = 0;
    Boolean boxedFalseB = boxedFalseA = Boolean.FALSE;
    int loadProgress = 0;
    /**
     * Number of progress steps for a full loading circle; with 34, a loadProgress of 17 gives a
     * 180 degree arc.
     */
    int loadSteps = 34;
    long counterCount = 0;
    boolean splashBitmapShown = false;
    /**
     * Milliseconds the splash arc takes to sweep a full circle, and the shortest time the splash
     * stays up.
     */
    int splashDuration = 800;
    boolean showSplash = true;
    float elapsedSeconds = 0;
    long elapsedBase = 0;
    boolean holdEnabled = false;
    boolean timerPaused = false;

    /**
     * SurfaceView drawn from a separate thread; run() repeats frames while running is true, and
     * pause()/resume() stop and start that thread.
     */
    public class GameView extends SurfaceView implements Runnable {

        Thread gameThread = null;
        boolean running = false;
        SurfaceHolder ourHolder = getHolder();

        public GameView(Context context) {
            super(context);
        }

        // Main loop, which runs continuously until running is false
        @Override
        public void run() {

            while (running) {
                // Make sure the drawing surface is valid before drawing
                if (!ourHolder.getSurface().isValid()) {
                    continue;
                }
                now = System.currentTimeMillis();
                if (lastFrameTime - now < 10) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                    // Re-reads the clock after the sleep, so this frame's timings use the time
                    // after the wait.
                    now = System.currentTimeMillis();
                }

                // Splash screen shown while loading
                if (showSplash) {
                    // Set up the paint brush for the "Loading" text
                    Paint loadingPaint = new Paint();
                    loadingPaint.setColor(Color.argb(255, 250, 250, 250));
                    // Sizes are based on the shorter canvas side, so text and arc fit in both
                    // portrait and landscape.
                    float fontSize = (canvasWidth < canvasHeight) ? canvasWidth : canvasHeight;
                    loadingPaint.setTextSize(0.07f * fontSize);
                    loadingPaint.setStrokeWidth(2);
                    new Paint();

                    // Set up the purple paint brush for the arc
                    Paint arcPaint = new Paint();
                    arcPaint.setColor(Color.argb(255, 130, 89, 168));
                    arcPaint.setStrokeWidth(5);

                    // Set up a paint style for the title
                    Paint titlePaint = new Paint();
                    titlePaint.setColor(Color.argb(255, 220, 220, 220));
                    titlePaint.setTextSize(0.055f * fontSize);
                    titlePaint.setStrokeWidth(1);
                    titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

                    // Lock the canvas
                    canvas = ourHolder.lockCanvas();
                    // lockCanvas can return null, for example while the surface is being torn
                    // down; the frame is then skipped.
                    if (canvas != null) {
                        // 1. Clear to a black screen
                        canvas.drawRGB(0, 0, 0);
                        if (splashBitmapShown) {
                            canvas.drawBitmap(splashBitmap, splashX, splashY, null);
                        }
                        // 2. The arc grows with the loading progress, limited by the elapsed splash time.
                        float t = now - lastFrameTime2;
                        float maxAngle = 360;
                        float currentAngle = (loadProgress * maxAngle) / loadSteps;

                        // At 400 ms with an 800 ms duration this is 180 degrees; the arc shows the
                        // smaller of this and the progress angle, capped at 360.
                        float flashAngle = (float) t * maxAngle / splashDuration;
                        if (flashAngle < currentAngle) currentAngle = flashAngle;
                        if (currentAngle > maxAngle) currentAngle = maxAngle;

                        // 3. The line brightens per degree, then brightens further along the trail.
                        for (float angle = 0; angle < currentAngle; angle++) {
                            // Alpha rises with the angle, from 50 at 0 degrees to about 200 at
                            // 359.
                            float progress = (angle * 150) / 360;
                            int localAlpha = (int) (50 + progress);

                            // The threshold is 360 / 2 / 1.5 = 120 degrees. Once the arc is past
                            // it, angles below (currentAngle - 120) * 1.5 get 54 more alpha; at
                            // 200 degrees that covers 0 to 119. The highest value, 104 + 149.6,
                            // stays under 255.
                            if (currentAngle > (360 / 2 / 1.5f) && angle < (currentAngle - 360 / 2 / 1.5f) * 1.5f) {
                                localAlpha = (int) (104 + progress);
                            }
                            arcPaint.setAlpha(localAlpha);
                            float arcRadius = 0.2f * fontSize;
                            // Degrees to radians. Angle 0 is at the right of the centre, and
                            // because canvas y grows downward, the arc sweeps clockwise.
                            double radian = angle / 180.0f;
                            float radians = (float) (radian * Math.PI);
                            float dx = (float) (arcRadius * Math.cos(radians));
                            float dy = (float) (arcRadius * Math.sin(radians));
                            // Each degree is a short radial line from the full radius in to 0.7 of
                            // it, centred at (0.5 width, 0.7 height), so the arc reads as a ring.
                            canvas.drawLine(dx + canvasWidth * 0.5f, dy + canvasHeight * 0.7f, dx * 0.7f + canvasWidth * 0.5f, dy * 0.7f + canvasHeight * 0.7f, arcPaint);
                        }

                        // 4. Draw the Loading text
                        float textWidth = loadingPaint.measureText("Loading");
                        float startX = canvasWidth * 0.5f - textWidth * 0.5f;
                        float startY = canvasHeight * 0.685f;
                        canvas.drawText("Loading", startX, startY + (0.04f * fontSize), loadingPaint);

                        // Draw the title
                        float titleWidth = titlePaint.measureText("Proximity Sensor Counter");
                        float titleX = canvasWidth * 0.5f - titleWidth * 0.5f;

                        canvas.drawText("Proximity Sensor Counter", titleX, (canvasHeight * 0.1f) + (0.04f * fontSize), titlePaint);

                        // 5. Leave the splash screen once its time is up and loading has finished
                        if (now - lastFrameTime2 > splashDuration && boxedFalseB) {
                            showSplash = false;
                        }
                        // 6. Draw the frame
                        ourHolder.unlockCanvasAndPost(canvas);
                    }
                } else // main screen
                {
                    canvas = ourHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawRGB(0, 0, 0);
                        // Draw the background
                        canvas.drawBitmap(background, backgroundX, backgroundY, null);
                        // While the timer is paused, elapsedSeconds keeps its last value, so the
                        // shown time freezes.
                        if (!timerPaused) {
                            // Elapsed time is only updated while the timer is not paused.
                            long timeNow = System.currentTimeMillis();
                            // Milliseconds to seconds; the sample start time and elapsedBase are
                            // both subtracted from the current time.
                            elapsedSeconds = ((timeNow - lastSampleTime - elapsedBase) * 0.001f);
                        }
                        // Build the elapsed-time string with two leading spaces.
                        String elapsedDisplay;
                        // Under 20 s it shows one decimal (7.34 gives "7.3"); from 20 s it shows
                        // whole seconds rounded down (45.9 gives "45").
                        if (elapsedSeconds < 20) {
                            float tVal = elapsedSeconds;
                            // Locale.getDefault() makes the decimal separator follow the device
                            // language, unlike the proximity readout and scale labels, which
                            // always use Locale.US.
                            elapsedDisplay = "  " + String.format(Locale.getDefault(), "%.1f", tVal) + " s";
                        } else {
                            int tVal = (int) Math.floor(elapsedSeconds);
                            elapsedDisplay = "  " + String.valueOf(tVal) + " s";
                        }

                        // Centre the complete phrase horizontally.
                        float prefixWidth = elapsedLabelPaint.measureText("Elapsed time = ");
                        float valueWidth = elapsedValuePaint.measureText(elapsedDisplay);
                        float totalElapsedWidth = prefixWidth + valueWidth;
                        // The label and value use different paints, so their widths are added and
                        // the pair is centred as one phrase on elapsedTextX.
                        float startElapsedX = elapsedTextX - totalElapsedWidth * 0.5f;

                        canvas.drawText("Elapsed time = ", startElapsedX, elapsedTextY, elapsedLabelPaint);
                        canvas.drawText(elapsedDisplay, startElapsedX + prefixWidth, elapsedTextY, elapsedValuePaint);

                        drawGraph();

                        drawProximityReadout();

                        drawScaleTicks();

                        // Draw the counter digits.
                        drawDigits(counterCount, arcCenterX, arcCenterY, 8);

                        // === Flash gating ===
                        if (btn1FlashActive) {

                            canvas.drawBitmap(btn1LitBitmap, btn1Left, btn1Top, null);

                            // The lit bitmap is drawn before this check, so it shows for at least
                            // one frame and for about 1250 ms after flashStartTime.
                            if ((System.currentTimeMillis() - flashStartTime) > 1250) {
                                btn1FlashActive = false;
                            }

                        } else {
                            canvas.drawBitmap(btn1Bitmap, btn1Left, btn1Top, null);
                        }

                        if (btn2FlashActive) {
                            canvas.drawBitmap(btn2LitBitmap, btn2Left, btn2Top, null);
                            if ((System.currentTimeMillis() - flash2StartTime) > 1250) {
                                btn2FlashActive = false;
                            }
                        }
                        else {
                            canvas.drawBitmap(btn2Bitmap, btn2Left, btn2Top, null);
                        }

                        if (buttonFlashActive) {
                            canvas.drawBitmap(btn3LitBitmap, btn3Left, btn3Top, null);
                            // This flash lasts only 250 ms, much shorter than the 1250 ms of the
                            // first two buttons.
                            if ((System.currentTimeMillis() - buttonStartTime) > 250) {
                                buttonFlashActive = false;
                            }
                        }
                        else
                        {
                            canvas.drawBitmap(btn3Bitmap, btn3Left, btn3Top, null);
                        }

                        // This button shows a state, not a timed flash: it stays lit for as long
                        // as the timer is paused.
                        if (timerPaused)
                        {
                            canvas.drawBitmap(btn4LitBitmap, btn4Left, btn4Top, null);
                        }
                        else
                        {
                            canvas.drawBitmap(btn4Bitmap, btn4Left, btn4Top, null);
                        }

                        // If btn5FlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (btn5FlashActive) {
                            canvas.drawBitmap(minusLitBitmap, btn5Left, btn5Top, null);
                            long curTime = System.currentTimeMillis();
                            if (curTime - pressTimeD > 250) {
                                btn5FlashActive = false;
                            }
                        }
                        else {
                            // When withinLowerLimit() returns false, the minus button is drawn
                            // with dimPaint instead of being hidden.
                            boolean bool_WithinCutOff = withinLowerLimit();
                            if (bool_WithinCutOff) {
                                canvas.drawBitmap(minusBitmap, btn5Left, btn5Top, null);
                            }
                            else {
                                canvas.drawBitmap(minusBitmap, btn5Left, btn5Top, dimPaint);
                            }
                        }

                        // If btn6FlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (btn6FlashActive) {
                            canvas.drawBitmap(plusLitBitmap, btn6Left, btn6Top, null);
                            long curTime4 = System.currentTimeMillis();
                            if (curTime4 - pressTimeE > 250) {
                                btn6FlashActive = false;
                            }
                        }
                        else {
                            boolean bool_WithinCounterLimit4 = withinUpperLimit();
                            if (bool_WithinCounterLimit4) {
                                canvas.drawBitmap(plusBitmap, btn6Left, btn6Top, null);
                            } else {
                                canvas.drawBitmap(plusBitmap, btn6Left, btn6Top, dimPaint);
                            }
                        }

                        // If fifthFlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (fifthFlashActive) {
                            canvas.drawBitmap(btn11LitBitmap, btn11Left, btn11Top, null);
                            long curTime5 = System.currentTimeMillis();
                            // This flash lasts 450 ms; the other plus and minus buttons use 250
                            // ms.
                            if (curTime5 - fifthStartTime > 450) {
                                fifthFlashActive = false;
                            }
                        }
                        else {
                            canvas.drawBitmap(btn11Bitmap, btn11Left, btn11Top, null);
                        }

                        // If btn7FlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (btn7FlashActive) {
                            // The de-trigger minus button reuses the same minus bitmaps as the
                            // button at btn5.
                            canvas.drawBitmap(minusLitBitmap, btn7Left, btn7Top, null);
                            long curTime1 = System.currentTimeMillis();
                            if (curTime1 - pressTimeF > 250) {
                                btn7FlashActive = false;
                            }
                        }
                        else {
                            // Dim the button when the de-trigger time cannot be lowered further
                            if (deTriggerTime <= 0) {
                                canvas.drawBitmap(minusBitmap, btn7Left, btn7Top, dimPaint);
                            } else {
                                canvas.drawBitmap(minusBitmap, btn7Left, btn7Top, null);
                            }
                        }

                        // If btn8FlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (btn8FlashActive) {
                            canvas.drawBitmap(plusLitBitmap, btn8Left, btn8Top, null);
                            long curTime3 = System.currentTimeMillis();
                            if (curTime3 - fourthStartTime > 250) {
                                btn8FlashActive = false;
                            }
                        }
                        else {
                            // Dim the button when the de-trigger time cannot be raised further
                            if (deTriggerTime >= maxCount) {
                                canvas.drawBitmap(plusBitmap, btn8Left, btn8Top, dimPaint);
                            } else {
                                canvas.drawBitmap(plusBitmap, btn8Left, btn8Top, null);
                            }
                        }

                        if (altIconsActive) {
                            canvas.drawBitmap(btn9LitBitmap, btn9Left, btn9Top, null);
                            canvas.drawBitmap(btn10LitBitmap, btn10Left, btn10Top, null);
                        } else {
                            canvas.drawBitmap(btn9Bitmap, btn9Left, btn9Top, null);
                            canvas.drawBitmap(btn10Bitmap, btn10Left, btn10Top, null);
                        }

                        // Display the trigger distance
                        String distanceDisplay;
                        // Only unitMode 0 to 4 produce text; any other value draws an empty
                        // string. Mode 4 adds no unit name, only a trailing space.
                        if (unitMode == 0) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.2f", triggerDistance);
                            distanceDisplay = distanceDisplay + " cm";
                        } else if (unitMode == 1) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.2f", triggerDistance);
                            distanceDisplay = distanceDisplay + " inches";
                        } else if (unitMode == 2) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.1f", triggerDistance);
                            distanceDisplay = distanceDisplay + " mm";
                        } else if (unitMode == 3) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.3f", triggerDistance);
                            distanceDisplay = distanceDisplay + " m";
                        } else if (unitMode == 4) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.2f", triggerDistance);
                            distanceDisplay = distanceDisplay + " ";
                        } else {
                            distanceDisplay = "";
                        }

                        // Measure length of a string and compute position for centering
                        float distanceWidth = darkStrokePaint.measureText(distanceDisplay);
                        float halfDistanceText = distanceWidth * 0.5f;
                        canvas.drawText(distanceDisplay, distanceTextX - halfDistanceText, distanceTextY, darkStrokePaint);

                        String deTriggerDisplay;
                        // deTriggerTime is in milliseconds: 1500 shows "1.50 s", and from 100 s
                        // upward one decimal is used, so 250000 shows "250.0 s".
                        if (deTriggerTime >= 100_000) {
                            // Tenths of a second
                            deTriggerDisplay = String.format(Locale.getDefault(), "%.1f", (deTriggerTime / 1000f)) + " s";
                        } else {
                            // Hundredths of a second
                            deTriggerDisplay = String.format(Locale.getDefault(), "%.2f", (deTriggerTime / 1000f)) + " s";
                        }

                        // --- Center-align formatting ---

                        float deTriggerWidth = darkStrokePaint.measureText(deTriggerDisplay);
                        float deTriggerHalfWidth = deTriggerWidth * 0.5f;
                        canvas.drawText(deTriggerDisplay, deTriggerTextX - deTriggerHalfWidth, deTriggerTextY, darkStrokePaint);
                        // Only the main screen records the frame time; splash frames leave
                        // lastFrameTime unchanged.
                        lastFrameTime = now;

                        // Draw everything to the screen
                        ourHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        /**
         * Draws the scale: 11 major ticks spaced scaleStep apart from scaleLeft, then 51 minor
         * ticks over the same span, lit up to the current reading, then the end labels.
         */
        private void drawScaleTicks() {

            float topX = scaleLeft;
            float topY = tickHeight;
            // Major ticks reach 0.4 of tickHeight above and below scaleY; minor ticks reach 0.2.
            float topY0 = topY * 0.4f;

            // Upper row: 11 tick marks (0–10)
            for (float i = 0; i <= 10; i++) {
                canvas.drawLine(
                        topX, scaleY - topY0,
                        topX, scaleY + topY0,
                        matchLinePaint
                );
                topX += scaleStep;
            }

            // ===== Lower row tick marks, lit up to the current value =====
            float midX = scaleLeft;
            float qhalf = topY * 0.2f;

            float tickValueStep;
            // Each of the 51 minor ticks (one every scaleStep / 5) stands for 2% of maxRange, so
            // the 50th tick sits at maxRange.
            tickValueStep = maxRange * 0.02f;

            float tickValue = 0f;
            for (float i = 0; i <= 50; i++) {

                // A tick is lit green when the filtered value has reached that tick's share of the
                // range; with maxRange 5, a value of 1.0 lights ticks 0 to 10.
                if (lastFilteredValue >= tickValue) {
                    canvas.drawLine(
                            midX, scaleY - qhalf,
                            midX, scaleY + qhalf,
                            brightGreenPaint
                    );
                } else {
                    canvas.drawLine(
                            midX, scaleY - qhalf,
                            midX, scaleY + qhalf,
                            matchLinePaint
                    );
                }
                midX += scaleStep * 0.2f;
                tickValue += tickValueStep;
            }

            // ----- Scale Value Label -----
            String labelA = "0";
            String labelB = "";
            // maxRange is scaled from centimetres to the chosen unit; with maxRange 5, mode 1
            // shows "1.97" and mode 2 shows "50.0". Modes 0 and 4 keep a factor of 1.
            float convScale = 1f;

            if (unitMode == 1) {
                // cm → inch
                convScale = 0.39370078f;
            } else if (unitMode == 2) {
                // cm → mm
                convScale = 10f;
            } else if (unitMode == 3) {
                // cm → m
                convScale = 0.01f;
            }

            if (unitMode == 0 || unitMode == 4) {
                float fullScale = maxRange * convScale;

                // Locale.US always gives a dot as the decimal separator, whatever the device
                // language.
                labelB = String.format(Locale.US, "%.2f", fullScale);
            } else if (unitMode == 1) {
                float fullScale = maxRange * convScale;

                labelB = String.format(Locale.US, "%.2f", fullScale);
            } else if (unitMode == 2) {
                float fullScale = maxRange * convScale;

                labelB = String.format(Locale.US, "%.1f", fullScale);
            } else if (unitMode == 3) {
                float fullScale4 = maxRange * convScale;

                labelA = String.format(Locale.US, "%.3f", fullScale4);

            } else {
                labelA = "";
            }

            float labelOffset;

            labelOffset = scaleHeight * 0.32f;

            canvas.drawText(labelA, scaleLeft, scaleY + labelOffset, centeredTextPaint);
            canvas.drawText(labelB, scaleRight, scaleY + labelOffset, centeredTextPaint);
        }

        /**
         * Draws "Proximity = ", the value and the unit as one line centred on proximityTextX,
         * using the same decimals per unit as the trigger distance.
         */
        private void drawProximityReadout() {
            String saviorName;
            String unitName;
            if (unitMode == 0) {
                saviorName = String.format(Locale.US, "%.2f", displayDistance);
                unitName = " cm";
            } else if (unitMode == 1) {
                saviorName = String.format(Locale.US, "%.2f", displayDistance);
                unitName = " inches";
            } else if (unitMode == 2) {
                saviorName = String.format(Locale.US, "%.1f", displayDistance);
                unitName = " mm";
            } else if (unitMode == 3) {
                saviorName = String.format(Locale.US, "%.3f", displayDistance);
                unitName = " m";
            } else if (unitMode == 4) {
                saviorName = String.format(Locale.US, "%.2f", displayDistance);
                unitName = "";
            } else {
                saviorName = "";
                unitName = "";
            }

            float labelWidth = proximityLabelPaint.measureText("Proximity = ");
            float valueWidth = proximityValuePaint.measureText(saviorName);
            // The unit is measured with the label paint because it is drawn with that paint; all
            // three widths are added to find the centre.
            float halfWidth = (proximityLabelPaint.measureText(unitName) + labelWidth + valueWidth) * 0.5f;
            canvas.drawText("Proximity = ", proximityTextX - halfWidth, proximityTextY, proximityLabelPaint);
            canvas.drawText(saviorName, proximityTextX - halfWidth + labelWidth, proximityTextY, proximityValuePaint);
            canvas.drawText(unitName, proximityTextX - halfWidth + labelWidth + valueWidth, proximityTextY, proximityLabelPaint);
        }

        public void pause() {
            // Clearing running lets the loop end after its current frame; join() then waits for
            // that, so no drawing happens after pause() returns.
            running = false;
            try {
                gameThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        public void resume() {
            running = true;
            // A new Thread is needed on every resume, because a Java Thread cannot be started
            // twice.
            gameThread = new Thread(this);
            gameThread.start();
        }
    } // end gameview
}// end mainactivity
