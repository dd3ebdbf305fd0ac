package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import o2.e_2;

/**
 * Counts each time the converted sensor value crosses triggerValue in the chosen direction. After
 * a count it stays latched until re-armed, and it records each reading in fixed-size ring buffers.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

    static boolean suppressed;
    Paint yellowTextPaint;
    Paint redLargeTextPaint;
    Paint greenLargeTextPaint;
    long lastCountTime;
    Paint blueLargeTextPaint;
    Paint yellowLargeTextPaint;
    Paint borderPaint;
    float labelTextSize;
    Paint faintGridPaint;
    Paint blackFillPaint;
    Paint greenStrokePaint;
    float screenWidth;
    Paint faintGreenStrokePaint;
    Paint blackStrokePaint;
    float darkLabelTextSize;
    Paint tealStrokePaint;
    float screenHeight;
    Paint whiteLinePaint;
    String statusMessage;
    Paint valueTextPaint;
    Paint valueHighlightTextPaint;
    Paint titlePaint;
    Vibrator vibrator;
    Paint titleHighlightPaint;
    Paint subtitlePaint;
    Paint darkRedPaint;
    float valueTextSize;
    Paint darkGreenPaint;
    Paint darkBluePaint;
    Paint darkYellowPaint;
    float titleTextSize;
    Paint darkMagentaPaint;
    Paint redAxisLabelPaint;
    Paint darkCyanPaint;
    float darkTextSize;
    Paint greenAxisLabelPaint;
    Paint darkGreyPaint;
    Paint blueAxisLabelPaint;
    float valueR;
    Paint lightGreyPaint;
    Paint yellowAxisLabelPaint;
    float valueAlt;
    float axisTextSize;
    Paint smallInfoTextPaint;
    Paint axisLabelPaint;
    float valueAux;
    Paint infoTextPaint;
    Paint goldStrokePaint;
    long eventTimestamp;
    SoundPool soundPool;
    Paint infoHighlightTextPaint;
    Paint translucentWhitePaint;
    long startTimestamp;
    Paint plumPaint;
    Paint lightTextPaint;
    float infoTextSize;
    Paint lavenderTextPaint;
    float lineSpacing;
    Paint darkTextPaint;
    Paint darkLabelPaint;
    Paint cyanLinePaint;
    Paint redFillPaint;
    Paint greyLinePaint;
    SharedPreferences prefs;
    Paint purpleLinePaint;
    Paint darkGreenLinePaint;
    Paint greenLinePaint;
    Thread initThread;
    Paint darkBlueLinePaint;
    long lastReadingTime;
    Paint blueLinePaint;
    long readingDeadline;
    Paint darkYellowLinePaint;
    int readingInterval;
    Paint yellowLinePaint;
    Paint greyFillPaint;
    float colorTextSize;
    Paint darkGreyTextPaint;
    Paint darkGreyLargeTextPaint;
    Paint redTextPaint;
    Paint greenTextPaint;
    float density;
    Paint blueTextPaint;
    /**
     * −1 until the first reading arrives.
     */
    float lastReading = -1.0f;
    int measurementSpeed = 1;
    boolean stayAwake = true;
    int units = 0;
    int deTriggerTime = 0;
    boolean vibrateOn = true;
    boolean hasVibrator = false;
    int vibrateDuration = 50;
    boolean vibrateOnCount = false;
    boolean beepOnCount = true;
    boolean smoothing = false;
    boolean acCoupling = false;
    long readingCount = 0;
    boolean displayEnabled = true;
    boolean triggerOnRise = false;
    float valueX = 0.0f;
    float valueY = 0.0f;
    float valueZ = 0.0f;
    boolean timestampsValid = false;
    /**
     * Held in the currently selected units, because processReading compares it after conversion.
     */
    float triggerValue = 2.0f;
    float minValue = 0.0f;
    float maxValue = 0.0f;
    float shownX = 0.0f;
    float shownY = 0.0f;
    float shownZ = 0.0f;
    float shownR = 0.0f;
    float shownAlt = 0.0f;
    float shownAux = 0.0f;
    /**
     * This is a ring of 10000 readings shared by the history arrays below; the oldest entries are
     * overwritten.
     */
    float[] historyValues = new float[10000];
    float[] historyTimes = new float[10000];
    int historyIndex = 0;
    /**
     * This is a ring of 100 entries that the smoothing step reads backwards from recentIndex.
     */
    float[] recentReadings = new float[100];
    int recentIndex = 0;
    int soundId = 0;
    int streamId = 0;
    float soundVolume = 1.0f;
    boolean soundOn = true;
    Boolean initFinished = initialised = Boolean.FALSE;
    int initProgress = 0;
    int speed = 6;
    long counterCount = 0;
    boolean triggered = false;
    long lastCountReading = 0;
    int deTriggerReadings = 0;
    boolean deTriggerTimeElapsed = true;
    boolean deTriggered = false;
    boolean autoscale = true;
    float[] historyTriggerValues = new float[10000];
    boolean[] historyCounted = new boolean[10000];
    boolean[] historyTriggered = new boolean[10000];
    int[] historyFlags = new int[10000];
    boolean historyProcessed = false;
    boolean historyLocked = false;

    /**
     * Builds every Paint from the current size fields. Text sizes set here do not follow later
     * changes to those fields unless this runs again.
     */
    private void initPaints() {
        this.lightTextPaint = new Paint();
        this.lightTextPaint.setColor(Color.argb(180, 200, 200, 200));
        this.lightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.lightTextPaint.setTextSize(this.labelTextSize);
        this.lightTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(100, 100, 100));
        this.lavenderTextPaint = new Paint();
        this.lavenderTextPaint.setColor(Color.rgb(190, 180, 205));
        this.lavenderTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.lavenderTextPaint.setTextSize(this.labelTextSize);
        this.lavenderTextPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(50, 50, 50));
        this.titlePaint = new Paint();
        this.titlePaint.setColor(Color.rgb(161, 127, 189));
        this.titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.titlePaint.setTextSize(this.titleTextSize);
        this.titlePaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(70, 70, 70));
        this.titleHighlightPaint = new Paint();
        this.titleHighlightPaint.setColor(Color.rgb(230, 190, 250));
        this.titleHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.titleHighlightPaint.setTextSize(this.titleTextSize);
        this.titleHighlightPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.rgb(70, 70, 70));
        this.subtitlePaint = new Paint();
        this.subtitlePaint.setColor(Color.rgb(161, 160, 160));
        this.subtitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.subtitlePaint.setTextSize(this.titleTextSize * 0.7f);
        this.subtitlePaint.setTextAlign(Paint.Align.CENTER);
        this.goldStrokePaint = new Paint();
        this.goldStrokePaint.setColor(Color.rgb(205, 185, 105));
        this.goldStrokePaint.setStyle(Paint.Style.STROKE);
        this.goldStrokePaint.setStrokeWidth(2.0f);
        this.translucentWhitePaint = new Paint();
        this.translucentWhitePaint.setColor(Color.argb(110, 255, 255, 255));
        this.darkTextPaint = new Paint();
        this.darkTextPaint.setColor(Color.rgb(26, 19, 37));
        this.darkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.darkTextPaint.setTextSize(this.darkTextSize);
        this.darkTextPaint.setStrokeWidth(1.0f);
        this.darkLabelPaint = new Paint();
        this.darkLabelPaint.setColor(Color.rgb(26, 19, 37));
        this.darkLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.darkLabelPaint.setTextSize(this.darkLabelTextSize);
        this.darkLabelPaint.setStrokeWidth(1.0f);
        this.whiteLinePaint = new Paint();
        this.whiteLinePaint.setColor(Color.rgb(255, 255, 255));
        this.whiteLinePaint.setStyle(Paint.Style.STROKE);
        this.whiteLinePaint.setStrokeWidth(3.0f);
        this.cyanLinePaint = new Paint();
        this.cyanLinePaint.setColor(Color.rgb(55, 170, 200));
        this.cyanLinePaint.setStyle(Paint.Style.STROKE);
        this.cyanLinePaint.setStrokeWidth(3.0f);
        this.purpleLinePaint = new Paint();
        this.purpleLinePaint.setColor(Color.rgb(200, 145, 255));
        this.purpleLinePaint.setStyle(Paint.Style.STROKE);
        this.purpleLinePaint.setStrokeWidth(3.0f);
        this.greyLinePaint = new Paint();
        this.greyLinePaint.setColor(Color.rgb(160, 155, 165));
        this.greyLinePaint.setStyle(Paint.Style.STROKE);
        this.greyLinePaint.setStrokeWidth(3.0f);
        this.greenLinePaint = new Paint();
        this.greenLinePaint.setColor(Color.rgb(90, 255, 90));
        this.greenLinePaint.setStyle(Paint.Style.STROKE);
        this.greenLinePaint.setStrokeWidth(3.0f);
        this.darkGreenLinePaint = new Paint();
        this.darkGreenLinePaint.setColor(Color.rgb(90, 155, 90));
        this.darkGreenLinePaint.setStyle(Paint.Style.STROKE);
        this.darkGreenLinePaint.setStrokeWidth(3.0f);
        this.blueLinePaint = new Paint();
        this.blueLinePaint.setColor(Color.rgb(90, 90, 255));
        this.blueLinePaint.setStyle(Paint.Style.STROKE);
        this.blueLinePaint.setStrokeWidth(3.0f);
        this.darkBlueLinePaint = new Paint();
        this.darkBlueLinePaint.setColor(Color.rgb(90, 90, 155));
        this.darkBlueLinePaint.setStyle(Paint.Style.STROKE);
        this.darkBlueLinePaint.setStrokeWidth(3.0f);
        this.yellowLinePaint = new Paint();
        this.yellowLinePaint.setColor(Color.rgb(255, 255, 90));
        this.yellowLinePaint.setStyle(Paint.Style.STROKE);
        this.yellowLinePaint.setStrokeWidth(3.0f);
        this.darkYellowLinePaint = new Paint();
        this.darkYellowLinePaint.setColor(Color.rgb(155, 155, 90));
        this.darkYellowLinePaint.setStyle(Paint.Style.STROKE);
        this.darkYellowLinePaint.setStrokeWidth(3.0f);
        this.redFillPaint = new Paint();
        this.redFillPaint.setColor(Color.rgb(255, 50, 55));
        this.redFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.redFillPaint.setStrokeWidth(2.0f);
        this.greyFillPaint = new Paint();
        this.greyFillPaint.setColor(Color.rgb(90, 90, 90));
        this.greyFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greyFillPaint.setStrokeWidth(1.0f);
        this.blackFillPaint = new Paint();
        this.blackFillPaint.setColor(Color.argb(255, 0, 0, 0));
        this.blackFillPaint.setStrokeWidth(1.0f);
        this.blackFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.rgb(140, 140, 140));
        this.borderPaint.setStrokeWidth(1.0f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.faintGridPaint = new Paint();
        this.faintGridPaint.setColor(Color.argb(120, 120, 140, 120));
        this.faintGridPaint.setStrokeWidth(3.0f);
        this.faintGridPaint.setStyle(Paint.Style.STROKE);
        this.blackStrokePaint = new Paint();
        this.blackStrokePaint.setColor(Color.rgb(0, 0, 0));
        this.blackStrokePaint.setStrokeWidth(1.0f);
        this.blackStrokePaint.setStyle(Paint.Style.STROKE);
        this.tealStrokePaint = new Paint();
        this.tealStrokePaint.setColor(Color.rgb(0, 250, 200));
        this.tealStrokePaint.setStrokeWidth(1.0f);
        this.tealStrokePaint.setStyle(Paint.Style.STROKE);
        this.faintGreenStrokePaint = new Paint();
        this.faintGreenStrokePaint.setColor(Color.argb(120, 120, 180, 140));
        this.faintGreenStrokePaint.setStrokeWidth(1.0f);
        this.faintGreenStrokePaint.setStyle(Paint.Style.STROKE);
        this.greenStrokePaint = new Paint();
        this.greenStrokePaint.setColor(Color.rgb(120, 180, 140));
        this.greenStrokePaint.setStrokeWidth(1.0f);
        this.greenStrokePaint.setStyle(Paint.Style.STROKE);
        this.valueTextPaint = new Paint();
        this.valueTextPaint.setColor(Color.rgb(120, 165, 155));
        this.valueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.valueTextPaint.setTextSize(this.valueTextSize);
        this.valueHighlightTextPaint = new Paint();
        this.valueHighlightTextPaint.setColor(Color.rgb(0, 210, 170));
        this.valueHighlightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.valueHighlightTextPaint.setTextSize(this.valueTextSize);
        this.axisLabelPaint = new Paint();
        this.axisLabelPaint.setStrokeWidth(1.0f);
        this.axisLabelPaint.setColor(Color.rgb(100, 100, 100));
        // The size is truncated to whole pixels: 14.8 becomes 14.
        this.axisLabelPaint.setTextSize((int) this.axisTextSize);
        this.axisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.redAxisLabelPaint = new Paint();
        this.redAxisLabelPaint.setStrokeWidth(1.0f);
        this.redAxisLabelPaint.setColor(Color.rgb(255, 100, 100));
        this.redAxisLabelPaint.setTextSize((int) this.axisTextSize);
        this.redAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.greenAxisLabelPaint = new Paint();
        this.greenAxisLabelPaint.setStrokeWidth(1.0f);
        this.greenAxisLabelPaint.setColor(Color.rgb(100, 255, 100));
        this.greenAxisLabelPaint.setTextSize((int) this.axisTextSize);
        this.greenAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.blueAxisLabelPaint = new Paint();
        this.blueAxisLabelPaint.setStrokeWidth(1.0f);
        this.blueAxisLabelPaint.setColor(Color.rgb(100, 100, 255));
        this.blueAxisLabelPaint.setTextSize((int) this.axisTextSize);
        this.blueAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.yellowAxisLabelPaint = new Paint();
        this.yellowAxisLabelPaint.setStrokeWidth(1.0f);
        this.yellowAxisLabelPaint.setColor(Color.rgb(255, 255, 100));
        this.yellowAxisLabelPaint.setTextSize((int) this.axisTextSize);
        this.yellowAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.redTextPaint = new Paint();
        this.redTextPaint.setStrokeWidth(1.0f);
        this.redTextPaint.setColor(Color.rgb(255, 100, 100));
        this.redTextPaint.setTextSize((int) this.colorTextSize);
        this.greenTextPaint = new Paint();
        this.greenTextPaint.setStrokeWidth(1.0f);
        this.greenTextPaint.setColor(Color.rgb(100, 255, 100));
        this.greenTextPaint.setTextSize((int) this.colorTextSize);
        this.blueTextPaint = new Paint();
        this.blueTextPaint.setStrokeWidth(1.0f);
        this.blueTextPaint.setColor(Color.rgb(100, 100, 255));
        this.blueTextPaint.setTextSize((int) this.colorTextSize);
        this.yellowTextPaint = new Paint();
        this.yellowTextPaint.setStrokeWidth(1.0f);
        this.yellowTextPaint.setColor(Color.rgb(255, 255, 100));
        this.yellowTextPaint.setTextSize((int) this.colorTextSize);
        this.redLargeTextPaint = new Paint();
        this.redLargeTextPaint.setStrokeWidth(1.0f);
        this.redLargeTextPaint.setColor(Color.rgb(255, 100, 100));
        // The cast applies before the multiply, so colorTextSize 25.7 gives 25 × 1.2 = 30, not
        // 30.84.
        this.redLargeTextPaint.setTextSize((int) this.colorTextSize * 1.2f);
        this.greenLargeTextPaint = new Paint();
        this.greenLargeTextPaint.setStrokeWidth(1.0f);
        this.greenLargeTextPaint.setColor(Color.rgb(100, 255, 100));
        this.greenLargeTextPaint.setTextSize((int) this.colorTextSize * 1.2f);
        this.blueLargeTextPaint = new Paint();
        this.blueLargeTextPaint.setStrokeWidth(1.0f);
        this.blueLargeTextPaint.setColor(Color.rgb(100, 100, 255));
        this.blueLargeTextPaint.setTextSize((int) this.colorTextSize * 1.2f);
        this.yellowLargeTextPaint = new Paint();
        this.yellowLargeTextPaint.setStrokeWidth(1.0f);
        this.yellowLargeTextPaint.setColor(Color.rgb(255, 255, 100));
        this.yellowLargeTextPaint.setTextSize((int) this.colorTextSize * 1.2f);
        this.yellowLargeTextPaint.setTextAlign(Paint.Align.CENTER);
        this.darkGreyTextPaint = new Paint();
        this.darkGreyTextPaint.setStrokeWidth(1.0f);
        this.darkGreyTextPaint.setColor(Color.rgb(20, 20, 20));
        this.darkGreyTextPaint.setTextSize((int) this.colorTextSize);
        this.darkGreyLargeTextPaint = new Paint();
        this.darkGreyLargeTextPaint.setStrokeWidth(1.0f);
        this.darkGreyLargeTextPaint.setColor(Color.rgb(20, 20, 20));
        this.darkGreyLargeTextPaint.setTextSize((int) this.colorTextSize * 1.2f);
        // borderPaint is assigned a second time here. This later setting, width 2 and grey 100, is
        // the one in effect after initPaints.
        this.borderPaint = new Paint();
        this.borderPaint.setStrokeWidth(2.0f);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.rgb(100, 100, 100));
        this.darkRedPaint = new Paint();
        this.darkRedPaint.setStrokeWidth(2.0f);
        this.darkRedPaint.setColor(Color.rgb(150, 50, 50));
        this.darkGreenPaint = new Paint();
        this.darkGreenPaint.setStrokeWidth(2.0f);
        this.darkGreenPaint.setColor(Color.rgb(50, 150, 50));
        this.darkBluePaint = new Paint();
        this.darkBluePaint.setStrokeWidth(2.0f);
        this.darkBluePaint.setColor(Color.rgb(50, 50, 150));
        this.darkYellowPaint = new Paint();
        this.darkYellowPaint.setStrokeWidth(2.0f);
        this.darkYellowPaint.setColor(Color.rgb(150, 150, 50));
        this.darkMagentaPaint = new Paint();
        this.darkMagentaPaint.setStrokeWidth(2.0f);
        this.darkMagentaPaint.setColor(Color.rgb(150, 50, 150));
        this.darkCyanPaint = new Paint();
        this.darkCyanPaint.setStrokeWidth(2.0f);
        this.darkCyanPaint.setColor(Color.rgb(50, 150, 150));
        this.darkGreyPaint = new Paint();
        this.darkGreyPaint.setStrokeWidth(1.0f);
        this.darkGreyPaint.setColor(Color.rgb(80, 80, 80));
        this.plumPaint = new Paint();
        this.plumPaint.setStrokeWidth(1.0f);
        this.plumPaint.setColor(Color.rgb(100, 30, 70));
        this.lightGreyPaint = new Paint();
        this.lightGreyPaint.setStrokeWidth(1.0f);
        this.lightGreyPaint.setColor(Color.rgb(235, 235, 235));
        this.smallInfoTextPaint = new Paint();
        this.smallInfoTextPaint.setStrokeWidth(1.0f);
        this.smallInfoTextPaint.setColor(Color.rgb(225, 225, 225));
        this.smallInfoTextPaint.setTextSize((int) this.infoTextSize * 0.8f);
        this.infoTextPaint = new Paint();
        this.infoTextPaint.setStrokeWidth(1.0f);
        this.infoTextPaint.setColor(Color.rgb(161, 127, 189));
        this.infoTextPaint.setTextSize((int) this.infoTextSize * 0.9f);
        this.infoHighlightTextPaint = new Paint();
        this.infoHighlightTextPaint.setStrokeWidth(1.0f);
        this.infoHighlightTextPaint.setColor(Color.rgb(255, 140, 190));
        this.infoHighlightTextPaint.setTextSize((int) this.infoTextSize);
    }

    /**
     * Missing keys are first written with the field initialisers and then read back. After the
     * first run every key exists, and the stored values win over the defaults. Mode 0 is private
     * storage, and commit() writes synchronously before the reads.
     */
    private void loadPreferences() {
        this.prefs = getSharedPreferences("prefs", 0);
        SharedPreferences.Editor editor = this.prefs.edit();
        // Key strings must match savePreferences exactly. Renaming a key here alone silently drops
        // the stored value back to its default.
        if (!this.prefs.contains("ACcoupling")) {
            editor.putBoolean("ACcoupling", this.acCoupling);
        }
        if (!this.prefs.contains("VibrateOnCount")) {
            editor.putBoolean("VibrateOnCount", this.vibrateOnCount);
        }
        if (!this.prefs.contains("stayAwake")) {
            editor.putBoolean("stayAwake", this.stayAwake);
        }
        if (!this.prefs.contains("soundOn")) {
            editor.putBoolean("soundOn", this.soundOn);
        }
        if (!this.prefs.contains("vibrateOn")) {
            editor.putBoolean("vibrateOn", this.vibrateOn);
        }
        if (!this.prefs.contains("Rise")) {
            editor.putBoolean("Rise", this.triggerOnRise);
        }
        if (!this.prefs.contains("CounterCount")) {
            editor.putLong("CounterCount", this.counterCount);
        }
        if (!this.prefs.contains("deTriggerTime")) {
            editor.putInt("deTriggerTime", this.deTriggerTime);
        }
        if (!this.prefs.contains("MeasurementSpeed")) {
            editor.putInt("MeasurementSpeed", this.measurementSpeed);
        }
        if (!this.prefs.contains("Speed")) {
            editor.putInt("Speed", this.speed);
        }
        if (!this.prefs.contains("deTriggerReadings")) {
            editor.putInt("deTriggerReadings", this.deTriggerReadings);
        }
        if (!this.prefs.contains("TriggerXYZR_Value")) {
            editor.putFloat("TriggerXYZR_Value", this.triggerValue);
        }
        if (!this.prefs.contains("Smoothing")) {
            editor.putBoolean("Smoothing", this.smoothing);
        }
        if (!this.prefs.contains("BeepOnCount")) {
            editor.putBoolean("BeepOnCount", this.beepOnCount);
        }
        if (!this.prefs.contains("autoscale")) {
            editor.putBoolean("autoscale", this.autoscale);
        }
        if (!this.prefs.contains("Units")) {
            editor.putInt("Units", this.units);
        }
        editor.commit();
        this.acCoupling = this.prefs.getBoolean("ACcoupling", this.acCoupling);
        this.vibrateOnCount = this.prefs.getBoolean("VibrateOnCount", this.vibrateOnCount);
        this.stayAwake = this.prefs.getBoolean("stayAwake", this.stayAwake);
        this.soundOn = this.prefs.getBoolean("soundOn", this.soundOn);
        this.vibrateOn = this.prefs.getBoolean("vibrateOn", this.vibrateOn);
        this.triggerOnRise = this.prefs.getBoolean("Rise", this.triggerOnRise);
        this.counterCount = this.prefs.getLong("CounterCount", this.counterCount);
        this.deTriggerTime = this.prefs.getInt("deTriggerTime", this.deTriggerTime);
        this.measurementSpeed = this.prefs.getInt("MeasurementSpeed", this.measurementSpeed);
        this.speed = this.prefs.getInt("Speed", this.speed);
        this.deTriggerReadings = this.prefs.getInt("deTriggerReadings", this.deTriggerReadings);
        this.triggerValue = this.prefs.getFloat("TriggerXYZR_Value", this.triggerValue);
        this.smoothing = this.prefs.getBoolean("Smoothing", this.smoothing);
        this.beepOnCount = this.prefs.getBoolean("BeepOnCount", this.beepOnCount);
        this.autoscale = this.prefs.getBoolean("autoscale", this.autoscale);
        this.units = this.prefs.getInt("Units", this.units);
    }

    /**
     * Returns false once triggerValue is at or below the floor for the current units: −500, −200,
     * −5000, −5 or −500 for units 0 to 4. Any other units value returns true.
     */
    private boolean withinLowerLimit() {
        boolean z = true;
        if (this.units == 0 && this.triggerValue <= -500.0f) {
            return false;
        }
        if (this.units == 1 && this.triggerValue <= -200.0f) {
            return false;
        }
        if (this.units == 2 && this.triggerValue <= -5000.0f) {
            return false;
        }
        if (this.units == 3 && this.triggerValue <= -5.0f) {
            return false;
        }
        if (this.units != 4 || this.triggerValue > -500.0f) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Returns false once triggerValue is at or above the ceiling for the current units: 500, 200,
     * 5000, 5 or 500 for units 0 to 4. Any other units value returns true.
     */
    private boolean withinUpperLimit() {
        boolean z = true;
        if (this.units == 0 && this.triggerValue >= 500.0f) {
            return false;
        }
        if (this.units == 1 && this.triggerValue >= 200.0f) {
            return false;
        }
        if (this.units == 2 && this.triggerValue >= 5000.0f) {
            return false;
        }
        if (this.units == 3 && this.triggerValue >= 5.0f) {
            return false;
        }
        if (this.units != 4 || this.triggerValue < 500.0f) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    private static void resetSuppressed(e_2 result) {
        suppressed = false;
    }

    private void registerListener() {
        o2.f_2.b(this, result -> resetSuppressed(result));
    }

    private static void setSuppressed(e_2 result) {
        suppressed = true;
    }

    /**
     * initProgress steps to 1, 2 and 3 before each stage. initFinished becomes TRUE only after
     * loadBitmaps returns, so paints and bitmaps must not be used until it is set. These fields
     * are written from this worker thread, not the UI thread.
     */
    private void startWorker() {
        this.initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.initProgress++;
                MainActivity.this.prepareResources();
                MainActivity.this.initProgress++;
                // initPaints reads the text-size fields, so they must hold their final values
                // before this call.
                MainActivity.this.initPaints();
                MainActivity.this.initProgress++;
                MainActivity.this.loadBitmaps();
                MainActivity.this.initFinished = Boolean.TRUE;
            }
        });
        this.initThread.start();
    }

    private void processReading(float val) {
        // The deadline is built from the previous reading's time, before lastReadingTime is
        // overwritten two lines down, so it allows two intervals after the last reading. With
        // readingInterval 100 and a previous reading at t, the deadline is t + 200. Moving this
        // below the timestamp update would push it forward by one reading.
        this.readingDeadline = this.lastReadingTime + this.readingInterval * 2;
        this.lastReading = val;
        this.lastReadingTime = System.currentTimeMillis();
        this.valueX = val;
        // Smoothing starts only once readingCount exceeds 4, so the first five readings are used
        // unsmoothed. valueY and valueZ are zeroed here and are not refilled by this method.
        if (this.smoothing && this.readingCount > 4L) {
            this.valueX = 0.0f;
            this.valueY = 0.0f;
            this.valueZ = 0.0f;
            // Weighted average of the last five readings in the ring buffer, newest weighted most
            int smoothIdx = this.recentIndex;
            for (int i = 0; i < 5; i++) {
                smoothIdx--;
                // Wrap to 99 because the ring holds 100 entries. Starting from recentIndex 2, the
                // walk visits 1, 0, 99, 98, 97.
                if (smoothIdx < 0) {
                    smoothIdx = 99;
                }
                this.valueX += this.recentReadings[smoothIdx] * (5 - i);
            }
            // The weights 5, 4, 3, 2 and 1 sum to 15. Newest-first readings of 10, 10, 10, 0, 0
            // give (50 + 40 + 30) / 15 = 8.
            this.valueX /= 15.0f;
        }
        // The threshold is compared after conversion, so triggerValue is held in the current
        // units. A raw 5.0 becomes 1.9685 for units 1, 50 for units 2 and 0.05 for units 3. Units
        // 0 and 4 leave it unscaled. The limits in withinLowerLimit and withinUpperLimit use the
        // same ratios (500, 200, 5000, 5), so change them together with these factors.
        float convertFactor = 1.0f;
        if (this.units == 1) {
            convertFactor = 0.39370078f;
        } else if (this.units == 2) {
            convertFactor = 10.0f;
        } else if (this.units == 3) {
            convertFactor = 0.01f;
        }
        if (this.units > 0) {
            this.valueX *= convertFactor;
        }
        float value = this.valueX;
        // Re-arming needs two things: more than deTriggerTime ms since the last count, and a value
        // back across the threshold the other way. In falling mode with threshold 2, a reading of
        // 1 counts. The counter stays latched until the delay passes and a reading above 2
        // arrives.
        if (this.triggered) {
            if (System.currentTimeMillis() - this.lastCountTime > this.deTriggerTime) {
                this.deTriggerTimeElapsed = true;
            }
            // The comparisons are strict, so a value exactly equal to triggerValue neither re-arms
            // nor counts. deTriggerTimeElapsed is latched true here and is cleared only when a new
            // count happens.
            if (this.deTriggerTimeElapsed && ((!this.triggerOnRise && value > this.triggerValue) || (this.triggerOnRise && value < this.triggerValue))) {
                this.deTriggered = true;
            }
            if (this.deTriggered) {
                // Once re-armed, the detection block below runs in the same call. The re-arm
                // condition and the count condition sit on opposite sides of the threshold, so the
                // same reading can never both re-arm and count.
                this.triggered = false;
            } else {
                this.historyTriggered[this.historyIndex] = true;
            }
        }
        if (!this.triggered) {
            // In falling mode (triggerOnRise false) a count is a value below triggerValue. In
            // rising mode it is a value above it.
            boolean detected = (!this.triggerOnRise && value < this.triggerValue) || (this.triggerOnRise && value > this.triggerValue);
            if (detected) {
                this.counterCount++;
                this.triggered = true;
                this.lastCountTime = System.currentTimeMillis();
                this.deTriggerTimeElapsed = false;
                this.deTriggered = false;
                this.historyCounted[this.historyIndex] = true;
                this.historyTriggered[this.historyIndex] = true;
                this.lastCountReading = this.readingCount;
                // soundId 0 means no sound is available, so nothing plays. The arguments are
                // priority 0 and loop 0, which plays once, at rate 2.0, the highest rate SoundPool
                // accepts.
                if (this.beepOnCount && this.soundId != 0 && this.soundOn) {
                    this.soundPool.play(this.soundId, this.soundVolume, this.soundVolume, 0, 0, 2.0f);
                }
                if (this.vibrateOnCount && this.hasVibrator && this.vibrateOn) {
                    // Vibrates for vibrateDuration milliseconds, 50 by default. This only happens
                    // when all three flags allow it.
                    this.vibrator.vibrate(this.vibrateDuration);
                }
            } else {
                this.historyCounted[this.historyIndex] = false;
                this.historyTriggered[this.historyIndex] = false;
            }
        } else {
            this.historyCounted[this.historyIndex] = false;
        }
        // The history arrays run in parallel and are all indexed by historyIndex. Every slot must
        // be written for each reading, or stale values from the previous lap of the ring would
        // show through. Clearing historyProcessed marks the new entry as not yet handled.
        this.historyFlags[this.historyIndex] = 0;
        this.historyTriggerValues[this.historyIndex] = value;
        this.historyProcessed = false;
        this.historyValues[this.historyIndex] = this.valueX;
        if (this.timestampsValid) {
            // Sensor event timestamps are in nanoseconds
            this.historyTimes[this.historyIndex] = (this.eventTimestamp - this.startTimestamp) * 1e-09f;
        } else {
            this.historyTimes[this.historyIndex] = 0.0f;
        }
        this.historyIndex++;
        // The wrap value must equal the length of all five history arrays (10000). Resizing one
        // without the others would overrun or leave slots unused.
        if (this.historyIndex >= 10000) {
            this.historyIndex = 0;
        }
        this.shownX = this.valueX;
        this.shownY = this.valueY;
        this.shownZ = this.valueZ;
        this.shownR = this.valueR;
        this.shownAlt = this.valueAlt;
        this.shownAux = this.valueAux;
        // readingCount is incremented only at the end, so 0 here means this is the first reading.
        // It seeds both extremes so that the initial 0.0 values never count as a minimum or
        // maximum.
        if (this.readingCount == 0L) {
            this.maxValue = this.valueX;
            this.minValue = this.valueX;
        } else {
            if (this.valueX < this.minValue) {
                this.minValue = this.valueX;
            }
            if (this.valueX > this.maxValue) {
                this.maxValue = this.valueX;
            }
        }
        this.readingCount++;
    }

    /**
     * Writes the same sixteen keys that loadPreferences reads. CounterCount is included, so the
     * count survives a restart.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("ACcoupling", this.acCoupling);
        editor.putBoolean("VibrateOnCount", this.vibrateOnCount);
        editor.putBoolean("stayAwake", this.stayAwake);
        editor.putBoolean("soundOn", this.soundOn);
        editor.putBoolean("vibrateOn", this.vibrateOn);
        editor.putBoolean("Rise", this.triggerOnRise);
        editor.putLong("CounterCount", this.counterCount);
        editor.putInt("deTriggerTime", this.deTriggerTime);
        editor.putInt("MeasurementSpeed", this.measurementSpeed);
        editor.putInt("Speed", this.speed);
        editor.putInt("deTriggerReadings", this.deTriggerReadings);
        editor.putFloat("TriggerXYZR_Value", this.triggerValue);
        editor.putBoolean("Smoothing", this.smoothing);
        editor.putBoolean("BeepOnCount", this.beepOnCount);
        editor.putBoolean("autoscale", this.autoscale);
        editor.putInt("Units", this.units);
        editor.commit();
    }

    /**
     * The step size follows the units: 0.1 for units 0, 1 and 4, 1 for units 2, and 0.01 for units
     * 3. Any other units value leaves the threshold unchanged. No limit is checked here.
     */
    private void decreaseThreshold() {
        if (this.units == 0) {
            this.triggerValue -= 0.1f;
        } else if (this.units == 1) {
            this.triggerValue -= 0.1f;
        } else if (this.units == 2) {
            this.triggerValue -= 1.0f;
        } else if (this.units == 3) {
            this.triggerValue -= 0.01f;
        } else if (this.units == 4) {
            this.triggerValue -= 0.1f;
        }
    }
}
