package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.view.SurfaceView;
import android.view.View;

import java.util.Locale;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    // Gui
    Paint borderPaint;
    /**
     * touchStart* hold where each pointer went down, and touch* hold where it is now.
     */
    float touchStartX1;
    float graphLeft;
    float touchStartY1;
    float graphTop;
    float touchStartX2;
    float graphWidth;
    float touchStartY2;
    float graphHeight;
    float touchX1;
    float graphTopBase;
    float touchY1;
    float touchX2;
    Bitmap blankDigitBitmap;
    float bottomInset;
    float touchY2;
    Bitmap digit0Bitmap;
    Bitmap digit1Bitmap;
    Paint graphPaint;
    Bitmap digit2Bitmap;
    Bitmap digit3Bitmap;
    Bitmap digit4Bitmap;
    Bitmap digit5Bitmap;
    Bitmap digit6Bitmap;
    Bitmap digit7Bitmap;
    Paint grayPaint;
    Bitmap digit8Bitmap;
    Paint lightGrayPaint;
    Bitmap digit9Bitmap;
    Paint bgPaint;
    Paint linePaint;
    Paint borderPaint2;

    // Audio
    SoundPool soundPool;

    Paint textPaint;
    float areaLeft;
    float areaTop;
    Paint fillPaint;
    Bitmap extraBitmap;
    float textHeight;
    float labelRight;
    boolean enabledFlag;
    float areaRight;
    float areaBottom;
    Paint outlinePaint;
    Bitmap overlayBitmap;
    Paint alarmRedPaint;
    Paint matchLinePaint;
    Paint mismatchLinePaint;
    Canvas canvas;
    float graphShift;
    float areaScale;
    Bitmap canvasBitmap;
    float digitSpacing;

    // Units: 0 cm, 1 inches, 2 mm, 3 m
    int unitMode = 0;
    float maxRange = 1.0F;
    long sampleCount = 0L;
    boolean countingEnabled = true;
    /**
     * Drawn as a horizontal line, and only when it falls inside the graph.
     */
    float referenceLevel = 2.0F;

    // Ring buffer of readings
    float[] readings = new float[10000];
    /**
     * Next slot to write; the newest reading is at writeIndex - 1, wrapping at 10000.
     */
    int writeIndex = 0;
    boolean calibrated = false;
    Boolean currentFlag = defaultFlag = Boolean.FALSE;

    // Scale variables
    float displayMin = 0.0F;
    float displayMax = 0.0F;
    float secondaryMin = 0.0F;
    float secondaryMax = 0.0F;
    float dataMin = 0.0F;
    float dataMax = 0.0F;
    int historyOffset = 0;
    int historyOffsetBase = 0;
    int baseSampleCount = 200;
    int distance = 200; // samples shown across the graph width
    /**
     * One pointer pans the graph, two zoom it, and any other count does neither.
     */
    int activePointers = 0;
    boolean autoRange = true;

    // Secondary graph buffers
    float[] distanceHistory = new float[10000];
    /**
     * These are indexed in step with distanceHistory, using the same ring position as readings.
     */
    boolean[] alarmFlags = new boolean[10000];
    boolean[] matchFlags = new boolean[10000];
    int[] segmentTypes = new int[10000];
    boolean dirtyFlag = false;

    public class GameView extends SurfaceView implements Runnable {

        /**
         * Draws one frame only while countingEnabled is set. calibrated stays true while the frame
         * is being drawn.
         */
        private void drawGraph() {
            // Snapshots the write position and count so the whole frame uses one consistent view,
            // even if they change meanwhile.
            int writePos = writeIndex;
            long sampleCount = MainActivity.this.sampleCount;

            if (countingEnabled) {

                calibrated = true;

                graphTop = graphTopBase;
                graphHeight = bottomInset;

                graphShift = 0.0F;

                float graphBottom = graphTop + graphHeight;

                float sX;
                float sY;
                float sU;
                float sV;

                if (sampleCount > 1L) {

                    // Pinch Zoom
                    if (activePointers == 2) {
                        float spanY = Math.abs(touchY2 - touchY1);
                        if (spanY < 20.0F) {
                            spanY = 20.0F;
                        }
                        float startSpanY = Math.abs(touchStartY2 - touchStartY1);
                        if (startSpanY < 20.0F) {
                            startSpanY = 20.0F;
                        }
                        // Spans are floored at 20 px (30 px horizontally) so a near-zero start
                        // span cannot blow up the ratio or divide by zero. For example, a start
                        // span of 10 counts as 20, and a current span of 100 then gives 5. The
                        // vertical span drives sX, which scales the value axis; the horizontal
                        // span drives sY, which scales the sample count.
                        sX = spanY / startSpanY;

                        float spanX = Math.abs(touchX2 - touchX1);
                        if (spanX < 30.0F) {
                            spanX = 30.0F;
                        }
                        float startSpanX = Math.abs(touchStartX2 - touchStartX1);
                        if (startSpanX < 30.0F) {
                            startSpanX = 30.0F;
                        }
                        sY = spanX / startSpanX;
                    } else {
                        sX = 1.0F;
                        sY = 1.0F;
                    }

                    // Drag
                    if (activePointers == 1) {
                        // Drag is a fraction of the graph size. Moving up gives a positive sU,
                        // which raises the window centre. Moving left gives a positive sV, which
                        // raises historyOffset and shows older samples.
                        sU = (touchStartY1 - touchY1) / graphHeight;
                        sV = (touchStartX1 - touchX1) / graphWidth;
                    } else {
                        sU = 0.0F;
                        sV = 0.0F;
                    }
                } else {
                    sX = 1.0F;
                    sY = 1.0F;
                    sU = 0.0F;
                    sV = 0.0F;
                }

                // For example, base 200 with sY 1.5 gives 300 samples, kept within 10..2000.
                distance = (int) (baseSampleCount * sY);
                if (distance > 2000) {
                    distance = 2000;
                }
                if (distance < 10) {
                    distance = 10;
                }

                // When dirtyFlag is clear, the view is pinned to the newest samples and the pan
                // base is reset.
                boolean zoomed = dirtyFlag;
                if (zoomed) {
                    historyOffset = historyOffsetBase + (int) (sV * distance);
                    // The clamps run in this order so the zero floor wins last. For example, 50
                    // samples with distance 200 gives -150, which becomes 0.
                    if (historyOffset + distance > sampleCount) {
                        historyOffset = (int) (sampleCount - distance);
                    }
                    if (historyOffset + distance > 10000) {
                        historyOffset = 10000 - distance;
                    }
                    if (historyOffset < 0) {
                        historyOffset = 0;
                    }
                } else {
                    historyOffset = 0;
                    historyOffsetBase = 0;
                }

                // Samples actually drawn: the smallest of distance, the buffer size and the
                // samples recorded so far.
                int limit = distance;
                if (limit > 10000) {
                    limit = 10000;
                }
                if (sampleCount < limit) {
                    limit = (int) sampleCount;
                }

                // xStep divides by distance, not limit, so with fewer samples than distance the
                // trace fills only the right part of the graph. For example, with distance 200 and
                // 50 samples it covers the rightmost quarter.
                float xStep = graphWidth / distance;

                // This is the bottom edge; values grow upward from it.
                float centerY = graphTop + graphHeight;

                float scalePowGrid = 0.1F;

                if (sampleCount > 0L) {

                    // Auto range over the visible samples
                    if (autoRange && !zoomed) {
                        // maxRange is converted from cm into the display unit. The range starts at
                        // 0 and at 110% of maxRange, so it always includes zero and the full
                        // sensor range. For example, maxRange 5 in mm mode gives a dataMax of 55.
                        float range = maxRange;
                        if (unitMode == 1) range = range / 2.54f;       // inches
                        if (unitMode == 2) range = range * 10.0f;      // mm
                        if (unitMode == 3) range = range * 0.01f;       // m
                        dataMin = 0.0F;
                        dataMax = range * 1.1f;

                        // Walks back from the newest visible sample, skipping the historyOffset
                        // newest ones.
                        int index = writePos - 1 - historyOffset;
                        if (index < 0) {
                            index += 10000; // Wrap around
                        }
                        for (int i = 0; i < limit; i++) {
                            float value = readings[index];
                            if (value < dataMin) {
                                dataMin = value;
                            }
                            if (value > dataMax) {
                                dataMax = value;
                            }
                            index--;
                            if (index < 0) {
                                index += 10000; // Wrap around
                            }
                        }
                    }

                    float mx = dataMax;
                    float mn = dataMin;
                    // The window keeps its centre mL, is shifted by sU times the data range, and
                    // each half is scaled by sX. For example, with mn 0, mx 10, sU 0 and sX 2, the
                    // display runs from -5 to 15.
                    float mL = (mx - mn) * 0.5f + mn;
                    float mC = (mx - mn) * sU + mL; // Drag
                    float mMn = mC - (mL - mn) * sX; // Zoom
                    float sh;

                    displayMin = mMn;
                    displayMax = mC + (mx - mL) * sX;

                    // Keep the displayed window inside the unit's limits
                    if (unitMode == 0) {
                        if (mMn < -1000.0f) {
                            displayMin = -1000.0f;
                            displayMax = (mx - mn) * sX + -1000.0f;
                        }
                        if (displayMax > 1000.0f) {
                            displayMax = 1000.0f;
                            displayMin = 1000.0f - (mx - mn) * sX;
                        }
                    } else if (unitMode == 1) {
                        if (mMn < -400.0f) {
                            displayMin = -400.0f;
                            displayMax = (mx - mn) * sX + -400.0f;
                        }
                        if (displayMax > 400.0f) {
                            displayMax = 400.0f;
                            displayMin = 400.0f - (mx - mn) * sX;
                        }
                    } else if (unitMode == 2) {
                        if (mMn < -10000.0f) {
                            displayMin = -10000.0f;
                            displayMax = (mx - mn) * sX + -10000.0f;
                        }
                        if (displayMax > 10000.0f) {
                            displayMax = 10000.0f;
                            displayMin = 10000.0f - (mx - mn) * sX;
                        }
                    } else if (unitMode == 3) {
                        if (mMn < -10.0f) {
                            displayMin = -10.0f;
                            displayMax = (mx - mn) * sX + -10.0f;
                        }
                        if (displayMax > 10.0f) {
                            displayMax = 10.0f;
                            displayMin = 10.0f - (mx - mn) * sX;
                        }
                    } else if (unitMode == 4) {
                        if (mMn < -1000.0f) {
                            displayMin = -1000.0f;
                            displayMax = (mx - mn) * sX + -1000.0f;
                        }
                        if (displayMax > 1000.0f) {
                            displayMax = 1000.0f;
                            displayMin = 1000.0f - (mx - mn) * sX;
                        }
                    }

                    // Enforce a minimum data range and clamp it to the unit's limits
                    if (unitMode == 0) {
                        if ((mx - mn) < 0.1) {
                            sh = (0.1f - (mx - mn)) * 0.5f;
                            dataMin = mn - sh;
                            dataMax = mx + sh;
                        }
                        if (dataMin < -1000) {
                            dataMin = -1000;
                        }
                        if (dataMax > 1000) {
                            dataMax = 1000;
                        }
                    } else if (unitMode == 1) {
                        if ((mx - mn) < 0.1) {
                            sh = (0.1f - (mx - mn)) * 0.5f;
                            dataMin = mn - sh;
                            dataMax = mx + sh;
                        }
                        if (dataMin < -400) {
                            dataMin = -400;
                        }
                        if (dataMax > 400) {
                            dataMax = 400;
                        }
                    } else if (unitMode == 2) {
                        if ((mx - mn) < 1.0f) {
                            sh = (1.0f - (mx - mn)) * 0.5f;
                            dataMin = mn - sh;
                            dataMax = mx + sh;
                        }
                        if (dataMin < -10000) {
                            dataMin = -10000;
                        }
                        if (dataMax > 10000) {
                            dataMax = 10000;
                        }
                    } else if (unitMode == 3) {
                        if ((mx - mn) < 0.01) {
                            sh = (0.01f - (mx - mn)) * 0.5f;
                            dataMin = mn - sh;
                            dataMax = mx + sh;
                        }
                        if (dataMin < -10) {
                            dataMin = -10;
                        }
                        if (dataMax > 10) {
                            dataMax = 10;
                        }
                    } else if (unitMode == 4) {
                        if ((mx - mn) < 0.1) {
                            sh = (0.1f - (mx - mn)) * 0.5f;
                            dataMin = mn - sh;
                            dataMax = mx + sh;
                        }
                        if (dataMin < -1000) {
                            dataMin = -1000;
                        }
                        if (dataMax > 1000) {
                            dataMax = 1000;
                        }
                    }
                }

                float yScale = graphHeight / (displayMax - displayMin);

                // First grid value, rounded to the unit's resolution
                float currentXScale;
                // This is the first grid value at or above displayMin, rounded up to 0.1 for cm
                // and inches, 1 for mm and 0.001 for m. For example, -0.23 cm gives -0.2.
                if (unitMode == 0) {
                    currentXScale = (float) Math.ceil(displayMin * 10.0F) / 10.0F;
                } else if (unitMode == 1) {
                    currentXScale = (float) Math.ceil(displayMin * 10.0F) / 10.0F;
                } else if (unitMode == 2) {
                    currentXScale = (float) Math.ceil(displayMin);
                    scalePowGrid = 1.0F;
                } else if (unitMode == 3) {
                    currentXScale = (float) Math.ceil(displayMin * 1000.0F) / 1000.0F;
                    scalePowGrid = 0.001F;
                } else {
                    currentXScale = (float) Math.ceil(displayMin * 10.0F) / 10.0F;
                }

                // Grid spacing chosen from the number of steps in the range
                float gridRange = displayMax - displayMin;
                if (gridRange / scalePowGrid > 1000000.0F) {
                    scalePowGrid = scalePowGrid * 200000.0F;
                } else if (gridRange / scalePowGrid > 500000.0F) {
                    scalePowGrid = scalePowGrid * 100000.0F;
                } else if (gridRange / scalePowGrid > 250000.0F) {
                    scalePowGrid = scalePowGrid * 50000.0F;
                } else if (gridRange / scalePowGrid > 100000.0F) {
                    scalePowGrid = scalePowGrid * 20000.0F;
                } else if (gridRange / scalePowGrid > 50000.0F) {
                    scalePowGrid = scalePowGrid * 10000.0F;
                } else if (gridRange / scalePowGrid > 25000.0F) {
                    scalePowGrid = scalePowGrid * 5000.0F;
                } else if (gridRange / scalePowGrid > 10000.0F) {
                    scalePowGrid = scalePowGrid * 2000.0F;
                } else if (gridRange / scalePowGrid > 5000.0F) {
                    scalePowGrid = scalePowGrid * 1000.0F;
                } else if (gridRange / scalePowGrid > 2500.0F) {
                    scalePowGrid = scalePowGrid * 500.0F;
                } else if (gridRange / scalePowGrid > 1000.0F) {
                    scalePowGrid = scalePowGrid * 200.0F;
                } else if (gridRange / scalePowGrid > 500.0F) {
                    scalePowGrid = scalePowGrid * 100.0F;
                } else if (gridRange / scalePowGrid > 250.0F) {
                    scalePowGrid = scalePowGrid * 50.0F;
                } else if (gridRange / scalePowGrid > 100.0F) {
                    scalePowGrid = scalePowGrid * 20.0F;
                } else if (gridRange / scalePowGrid > 50.0F) {
                    scalePowGrid = scalePowGrid * 10.0F;
                } else if (gridRange / scalePowGrid > 25.0F) {
                    scalePowGrid = scalePowGrid * 5.0F;
                } else if (gridRange / scalePowGrid > 10.0F) {
                    scalePowGrid = scalePowGrid * 2.0F;
                }

                float startX = graphLeft;
                float endX = graphWidth + startX - 1.0F;

                // No labels in the top part of the graph, where the unit is drawn
                float xMaxDimGrid = displayMax - (displayMax - displayMin) * 0.065F;

                // Horizontal grid lines with labels
                String builder;
                float yP1;
                while (currentXScale < displayMax) {
                    yP1 = centerY - (currentXScale - displayMin) * yScale;
                    canvas.drawLine(startX, yP1, endX, yP1, grayPaint);

                    // Precision drops as magnitude grows. Values of 100 and above are truncated to
                    // whole numbers.
                    if (Math.abs(currentXScale) >= 100.0f) {
                        builder = String.valueOf((int) currentXScale);
                    } else if (Math.abs(currentXScale) >= 10.0f) {
                        builder = String.format(Locale.US, "%.1f", currentXScale);
                    } else if (Math.abs(currentXScale) >= 1.0f) {
                        builder = String.format(Locale.US, "%.2f", currentXScale);
                    } else {
                        builder = String.format(Locale.US, "%.3f", currentXScale);
                    }
                    // Right-aligned so the label ends at labelRight.
                    float xDim = labelRight - bgPaint.measureText(builder);
                    if (currentXScale < xMaxDimGrid) {
                        canvas.drawText(builder, xDim, yP1 + textHeight * 0.2f, bgPaint);
                    }

                    currentXScale = currentXScale + scalePowGrid;
                }

                // Units
                if (unitMode == 0) {
                    builder = "cm";
                } else if (unitMode == 1) {
                    builder = "inches";
                } else if (unitMode == 2) {
                    builder = "mm";
                } else if (unitMode == 3) {
                    builder = "m";
                } else {
                    builder = "";
                }

                float xDim = labelRight - linePaint.measureText(builder);
                canvas.drawText(builder, xDim, graphTop + textHeight * 0.3f, linePaint);

                // Zero line
                if ((displayMin < 0.0F) && (displayMax > 0.0F)) {
                    yP1 = centerY - (0.0f - displayMin) * yScale;
                    canvas.drawLine(startX, yP1, endX, yP1, lightGrayPaint);
                }

                // Border
                canvas.drawRect(graphLeft - 1.0F, graphTop - 1.0F, graphLeft + graphWidth + 1.0F, graphTop + graphHeight + 2.0F, borderPaint);

                // Primary graph
                if (sampleCount > 0L) {

                    yScale = graphHeight / (displayMax - displayMin);

                    // The newest sample sits at the right end of the drawn span, and each step
                    // moves one sample older and xStep to the left. Readings outside the window
                    // are pinned to the graph edge rather than drawn outside it.
                    float currentXPos = graphLeft + limit * xStep;
                    int iterI = writePos - 1 - historyOffset;
                    if (iterI < 0) {
                        iterI = iterI + 10000; // Wrap around
                    }

                    float currentYPos = centerY - (readings[iterI] - 0 - displayMin) * yScale;
                    if (currentYPos < graphTop) {
                        currentYPos = graphTop;
                    }
                    if (currentYPos > graphBottom) {
                        currentYPos = graphBottom;
                    }

                    // Starts at 1 because the first point is already computed; this draws limit -
                    // 1 segments.
                    for (int ab = 1; ab < limit; ab++) {

                        float oldX = currentXPos;
                        float oldY = currentYPos;

                        currentXPos = currentXPos - xStep;
                        iterI--;
                        if (iterI < 0) {
                            iterI = iterI + 10000; // Wrap around
                        }

                        currentYPos = centerY - (readings[iterI] - 0 - displayMin) * yScale;
                        if (currentYPos < graphTop) {
                            currentYPos = graphTop;
                        }
                        if (currentYPos > graphBottom) {
                            currentYPos = graphBottom;
                        }

                        canvas.drawLine(oldX, oldY, currentXPos, currentYPos, graphPaint);
                    }
                }

                // Reference line
                float drawRef = centerY - ((referenceLevel - displayMin) * (graphHeight / (displayMax - displayMin)));
                if ((drawRef >= graphTop) && (drawRef <= graphBottom)) {
                    canvas.drawLine(startX, drawRef, endX, drawRef, borderPaint2);
                }

                // Secondary graph; segment types of 4 and above use their own scale
                if (sampleCount > 0L) {
                    float yScaleLoop = graphHeight / (displayMax - displayMin);

                    // Segment types 4 and above are plotted on the secondaryMin..secondaryMax
                    // scale instead of the display window.
                    float yScale2 = graphHeight / (secondaryMax - secondaryMin);

                    float currentXPos = graphLeft + limit * xStep;
                    int iterI = writePos - 1 - historyOffset;
                    if (iterI < 0) {
                        iterI = iterI + 10000; // Wrap around
                    }

                    int barType = segmentTypes[iterI];
                    float currentYPos;
                    if (barType < 4) {
                        currentYPos = centerY - (distanceHistory[iterI] - displayMin) * yScaleLoop;
                    } else {
                        currentYPos = centerY - (distanceHistory[iterI] - secondaryMin) * yScale2;
                    }

                    boolean prevMatched = matchFlags[iterI];

                    if (currentYPos < graphTop) {
                        currentYPos = graphTop;
                    }
                    if (currentYPos > graphBottom) {
                        currentYPos = graphBottom;
                    }

                    for (int i = 1; i < limit; i++) {

                        float oldX = currentXPos;
                        float oldY = currentYPos;

                        currentXPos = currentXPos - xStep;
                        iterI--;
                        if (iterI < 0) {
                            iterI = iterI + 10000; // Wrap around
                        }

                        int nextType = segmentTypes[iterI];
                        if (nextType < 4) {
                            currentYPos = centerY - (distanceHistory[iterI] - displayMin) * yScaleLoop;
                        } else {
                            currentYPos = centerY - (distanceHistory[iterI] - secondaryMin) * yScale2;
                        }

                        if (currentYPos < graphTop) {
                            currentYPos = graphTop;
                        }
                        if (currentYPos > graphBottom) {
                            currentYPos = graphBottom;
                        }

                        boolean matched = matchFlags[iterI];

                        // Segments are only joined within the same type
                        if (barType == nextType) {
                            if (prevMatched && matched) {
                                canvas.drawLine(oldX, oldY, currentXPos, currentYPos, matchLinePaint);
                            } else {
                                canvas.drawLine(oldX, oldY, currentXPos, currentYPos, mismatchLinePaint);
                            }
                        }

                        // The alarm is checked at the older end of each segment, so the newest
                        // visible sample never gets a circle.
                        if (alarmFlags[iterI]) {
                            canvas.drawCircle(currentXPos, currentYPos, 5f, alarmRedPaint);
                        }

                        barType = nextType;
                        prevMatched = matched;
                    }
                }
            }

            // Runs even when counting is off, so calibrated is false outside drawing.
            calibrated = false;

        }

        // NUMBERS -------------------------------------------

        // Draws the number right to left from locX; leading positions are blank
        private void drawDigits(long inputInt, float locX, float locY, int fontSize) {

            float currentXPos = digitSpacing;
            long currentHistoryIndex = inputInt;

            for (int pos = 0; pos < fontSize; pos++) {
                locX = locX - currentXPos;
                int arrayIndex;
                if (currentHistoryIndex == 0L) {
                    if (pos == 0) {
                        arrayIndex = 0;
                    } else {
                        arrayIndex = -1;
                    }
                } else {
                    arrayIndex = (int) (currentHistoryIndex % 10L);
                    currentHistoryIndex = currentHistoryIndex - arrayIndex;
                    if (currentHistoryIndex != 0L) {
                        currentHistoryIndex = currentHistoryIndex / 10L;
                    }
                }

                if (arrayIndex == -1) {
                    canvas.drawBitmap(blankDigitBitmap, locX, locY, null);
                } else if (arrayIndex == 0) {
                    canvas.drawBitmap(digit0Bitmap, locX, locY, null);
                } else if (arrayIndex == 1) {
                    canvas.drawBitmap(digit1Bitmap, locX, locY, null);
                } else if (arrayIndex == 2) {
                    canvas.drawBitmap(digit2Bitmap, locX, locY, null);
                } else if (arrayIndex == 3) {
                    canvas.drawBitmap(digit3Bitmap, locX, locY, null);
                } else if (arrayIndex == 4) {
                    canvas.drawBitmap(digit4Bitmap, locX, locY, null);
                } else if (arrayIndex == 5) {
                    canvas.drawBitmap(digit5Bitmap, locX, locY, null);
                } else if (arrayIndex == 6) {
                    canvas.drawBitmap(digit6Bitmap, locX, locY, null);
                } else if (arrayIndex == 7) {
                    canvas.drawBitmap(digit7Bitmap, locX, locY, null);
                } else if (arrayIndex == 8) {
                    canvas.drawBitmap(digit8Bitmap, locX, locY, null);
                } else if (arrayIndex == 9) {
                    canvas.drawBitmap(digit9Bitmap, locX, locY, null);
                }
            }
        }
    }
}
