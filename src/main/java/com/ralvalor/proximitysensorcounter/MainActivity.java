package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;

import o2.c_2;

import u0.f_2;
import u0.g_2;
import u0.h_2;
import u0.j_2;
import u0.l_2;

public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener
{
    /**
     * These flags are static, so they outlive a single activity instance and are shared by all
     * instances.
     */
    static boolean consentRequestPending;
    static boolean consentFormAvailable;
    static int consentStatus;
    static boolean adsInitialized;
    static boolean optionFlag01;
    static boolean adLayoutBuilt;
    static boolean adLayoutAttached;
    static FrameLayout rootFrame;
    float layoutMetric001;
    float layoutMetric002;
    float layoutMetric003;
    Paint drawPaint01;
    float layoutMetric004;
    float layoutMetric005;
    float layoutMetric006;
    Paint drawPaint02;
    float layoutMetric007;
    float layoutMetric008;
    float layoutMetric009;
    Paint drawPaint03;
    long timeValue01;
    float layoutMetric010;
    float layoutMetric011;
    float layoutMetric012;
    Paint drawPaint04;
    double accumulator01;
    float layoutMetric013;
    float layoutMetric014;
    float layoutMetric015;
    Paint drawPaint05;
    double accumulator02;
    float layoutMetric016;
    float layoutMetric017;
    float layoutMetric018;
    Paint drawPaint06;
    @SuppressWarnings("FieldCanBeLocal")
    Sensor proximitySensor;
    double accumulator03;
    float layoutMetric019;
    float layoutMetric020;
    float layoutMetric021;
    Paint drawPaint07;
    SensorManager sensorManager;
    long timeValue02;
    float layoutMetric022;
    float layoutMetric023;
    float layoutMetric024;
    Paint drawPaint08;
    float adTop;
    float layoutMetric025;
    float layoutMetric026;
    float layoutMetric027;
    Paint drawPaint09;
    float adHeight;
    float layoutMetric028;
    float layoutMetric029;
    float layoutMetric030;
    float layoutMetric031;
    Paint drawPaint10;
    float layoutMetric032;
    int intSetting01;
    float layoutMetric033;
    float layoutMetric034;
    float layoutMetric035;
    Paint drawPaint11;
    float layoutMetric036;
    String labelText01;
    float layoutMetric037;
    float layoutMetric038;
    float layoutMetric039;
    Paint drawPaint12;
    float layoutMetric040;
    float layoutMetric041;
    float layoutMetric042;
    float layoutMetric043;
    float layoutMetric044;
    Paint drawPaint13;
    String labelText02;
    float layoutMetric045;
    float layoutMetric046;
    float layoutMetric047;
    float layoutMetric048;
    float layoutMetric049;
    Paint drawPaint14;
    float layoutMetric050;
    float layoutMetric051;
    float layoutMetric052;
    float layoutMetric053;
    float layoutMetric054;
    Paint drawPaint15;
    float layoutMetric055;
    float layoutMetric056;
    float layoutMetric057;
    float layoutMetric058;
    float layoutMetric059;
    Paint drawPaint16;
    Vibrator vibrator;
    float layoutMetric060;
    float layoutMetric061;
    float layoutMetric062;
    float layoutMetric063;
    float layoutMetric064;
    Paint drawPaint17;
    float layoutMetric065;
    float layoutMetric066;
    float layoutMetric067;
    float layoutMetric068;
    float layoutMetric069;
    float layoutMetric070;
    Paint drawPaint18;
    long timeValue03;
    float layoutMetric071;
    float layoutMetric072;
    float layoutMetric073;
    float layoutMetric074;
    float layoutMetric075;
    Bitmap imageBitmap01;
    float layoutMetric076;
    float layoutMetric077;
    float layoutMetric078;
    float layoutMetric079;
    float layoutMetric080;
    float layoutMetric081;
    Bitmap imageBitmap02;
    long timeValue04;
    float layoutMetric082;
    float layoutMetric083;
    float layoutMetric084;
    float layoutMetric085;
    Bitmap imageBitmap03;
    float layoutMetric086;
    Paint drawPaint19;
    long startTime;
    float layoutMetric087;
    float layoutMetric088;
    float layoutMetric089;
    Bitmap imageBitmap04;
    float layoutMetric090;
    Paint drawPaint20;
    float layoutMetric091;
    float layoutMetric092;
    float layoutMetric093;
    Bitmap imageBitmap05;
    float layoutMetric094;
    Paint drawPaint21;
    float layoutMetric095;
    float layoutMetric096;
    float layoutMetric097;
    Bitmap imageBitmap06;
    float layoutMetric098;
    Paint drawPaint22;
    float layoutMetric099;
    float layoutMetric100;
    float layoutMetric101;
    Bitmap imageBitmap07;
    float layoutMetric102;
    Paint drawPaint23;
    float layoutMetric103;
    float layoutMetric104;
    Paint drawPaint24;
    Bitmap imageBitmap08;
    float layoutMetric105;
    Paint drawPaint25;
    float layoutMetric106;
    float layoutMetric107;
    Paint drawPaint26;
    Bitmap imageBitmap09;
    float layoutMetric108;
    Paint drawPaint27;
    float layoutMetric109;
    float layoutMetric110;
    Paint drawPaint28;
    Bitmap imageBitmap10;
    float layoutMetric111;
    float layoutMetric112;
    Paint drawPaint29;
    float layoutMetric113;
    float layoutMetric114;
    Paint drawPaint30;
    Bitmap imageBitmap11;
    float layoutMetric115;
    float layoutMetric116;
    Paint drawPaint31;
    float layoutMetric117;
    float layoutMetric118;
    Paint drawPaint32;
    Bitmap imageBitmap12;
    float layoutMetric119;
    Paint drawPaint33;
    float layoutMetric120;
    float layoutMetric121;
    Paint drawPaint34;
    Bitmap imageBitmap13;
    long timeValue05;
    SoundPool soundPool;
    Paint drawPaint35;
    float layoutMetric122;
    float layoutMetric123;
    Paint drawPaint36;
    Bitmap imageBitmap14;
    long timeValue06;
    Paint drawPaint37;
    boolean buttonPressed1;
    float layoutMetric124;
    float layoutMetric125;
    Paint drawPaint38;
    Bitmap imageBitmap15;
    float layoutMetric126;
    long buttonPressTime1;
    float layoutMetric127;
    float layoutMetric128;
    Paint drawPaint39;
    Bitmap imageBitmap16;
    private c_2 proximityCounter;
    long timeValue07;
    float layoutMetric129;
    boolean buttonPressed2;
    float layoutMetric130;
    float layoutMetric131;
    Paint drawPaint40;
    Bitmap imageBitmap17;
    int intSetting02;
    float layoutMetric132;
    long buttonPressTime2;
    float layoutMetric133;
    float layoutMetric134;
    Paint drawPaint41;
    Bitmap imageBitmap18;
    RelativeLayout rootLayout;
    long timeValue08;
    boolean buttonPressed3;
    float layoutMetric135;
    float layoutMetric136;
    Paint drawPaint42;
    Bitmap imageBitmap19;
    long timeValue09;
    long buttonPressTime3;
    float layoutMetric137;
    float layoutMetric138;
    Paint drawPaint43;
    Bitmap imageBitmap20;
    boolean decreasePressed;
    float layoutMetric139;
    float layoutMetric140;
    Paint drawPaint44;
    Bitmap imageBitmap21;
    SharedPreferences prefs;
    long decreasePressTime;
    float layoutMetric141;
    float layoutMetric142;
    Paint drawPaint45;
    Bitmap imageBitmap22;
    Canvas canvas;
    boolean increasePressed;
    float layoutMetric143;
    float layoutMetric144;
    Paint drawPaint46;
    Bitmap imageBitmap23;
    GameSurfaceView gameView;
    long increasePressTime;
    float layoutMetric145;
    float layoutMetric146;
    Paint drawPaint47;
    Bitmap imageBitmap24;
    Thread renderThread;
    boolean targetDecreasePressed;
    float layoutMetric147;
    float layoutMetric148;
    Paint drawPaint48;
    Bitmap imageBitmap25;
    long timeValue10;
    long targetDecreasePressTime;
    float layoutMetric149;
    float layoutMetric150;
    Paint drawPaint49;
    Bitmap imageBitmap26;
    long timeValue11;
    float layoutMetric151;
    boolean targetIncreasePressed;
    float layoutMetric152;
    float layoutMetric153;
    Paint drawPaint50;
    Bitmap imageBitmap27;
    int intSetting03;
    long timeValue12;
    float layoutMetric154;
    long targetIncreasePressTime;
    float layoutMetric155;
    float layoutMetric156;
    Paint drawPaint51;
    Bitmap imageBitmap28;
    Thread countThread;
    long timeValue13;
    float layoutMetric157;
    boolean buttonPressed4;
    float layoutMetric158;
    float layoutMetric159;
    Paint drawPaint52;
    Bitmap imageBitmap29;
    float layoutMetric160;
    long buttonPressTime4;
    float layoutMetric161;
    float layoutMetric162;
    Paint drawPaint53;
    Bitmap imageBitmap30;
    float layoutMetric163;
    float layoutMetric164;
    float layoutMetric165;
    Paint drawPaint54;
    float screenWidth;
    long timeValue14;
    float layoutMetric166;
    float layoutMetric167;
    float layoutMetric168;
    Paint drawPaint55;
    float layoutMetric169;
    float layoutMetric170;
    float layoutMetric171;
    float layoutMetric172;
    Paint drawPaint56;
    float layoutMetric173;
    Bitmap imageBitmap31;
    float layoutMetric174;
    float layoutMetric175;
    float layoutMetric176;
    Paint drawPaint57;
    boolean usePrimaryAdUnit = true;
    boolean useBlankAdUnit = false;
    boolean adsWanted = true;
    boolean useTestAdUnit = false;
    boolean optionFlag02 = false;
    boolean optionFlag03 = false;
    boolean menuOpen = false;
    boolean settingsOpen = false;
    boolean helpOpen = false;
    float layoutMetric177 = -1.0F;
    boolean optionFlag04 = false;
    boolean optionFlag05 = false;
    boolean optionFlag06 = false;
    int intSetting04 = 1;
    boolean optionFlag07 = true;
    int unitMode = 0;
    int targetCount = 0;
    /**
     * With targetStep at 500, a step above this cap stays within int range before being clamped.
     */
    int maxTargetCount = 100000000;
    int targetStep = 500;
    boolean optionFlag08 = false;
    float layoutMetric178 = 1.0F;
    boolean optionFlag09 = true;
    boolean optionFlag10 = false;
    int intSetting05 = 50;
    boolean optionFlag11 = false;
    boolean optionFlag12 = true;
    boolean optionFlag13 = false;
    boolean optionFlag14 = false;
    long sampleCount = 0L;
    boolean optionFlag15 = true;
    boolean optionFlag16 = false;
    float layoutMetric179 = 0.0F;
    float layoutMetric180 = 0.0F;
    float layoutMetric181 = 0.0F;
    boolean historyWrapped = false;
    float layoutMetric182 = 0.0F;
    float layoutMetric183 = 0.0F;
    float layoutMetric184 = 0.0F;
    long timeValue15 = 0L;
    boolean optionFlag17 = false;
    float thresholdDistance = 2.0F;
    float layoutMetric185 = 0.0F;
    float layoutMetric186 = 0.0F;
    float layoutMetric187 = 0.0F;
    float layoutMetric188 = 0.0F;
    float layoutMetric189 = 0.0F;
    float layoutMetric190 = 0.0F;
    float displayDistance = 0.0F;
    float layoutMetric191 = 0.0F;
    float layoutMetric192 = 0.0F;
    float layoutMetric193 = 0.0F;
    float layoutMetric194 = 0.0F;
    float layoutMetric195 = 0.0F;
    /**
     * These arrays have 10000 entries, matching the fixed bounds used in convertUnits and
     * resetCounter.
     */
    float[] distanceHistory = new float[10000];
    float[] sampleBuffer01 = new float[10000];
    int historyIndex = 0;
    float[] sampleBuffer02 = new float[100];
    float[] sampleBuffer03 = new float[100];
    float[] sampleBuffer04 = new float[100];
    long[] timeBuffer01 = new long[100];
    long[] timeBuffer02 = new long[100];
    int intSetting06 = 0;
    boolean optionFlag18 = false;
    int intSetting07 = 0;
    int clickSoundId = 0;
    int errorSoundId = 0;
    float layoutMetric196 = 1.0F;
    float clickVolume = 1.0F;
    float errorVolume = 0.15F;
    boolean soundEnabled = true;
    Boolean boxedFalseA;
    Boolean boxedFalseB = boxedFalseA = Boolean.FALSE;
    int intSetting08 = 0;
    int intSetting09 = 34;
    int timeScaleIndex = 6;
    /**
     * There are 12 choices, so valid indices run from 0 to 11.
     */
    int[] timeScaleOptions = {2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000, 20000000, 10000000, 5000000, 2000000,
            1000000, 500000};
    /**
     * This starts equal to timeScaleOptions[6], which is 20000000, matching timeScaleIndex.
     */
    int timeScale = 20000000;
    float rangeMin = 0.0F;
    float rangeMax = 0.0F;
    float layoutMetric197 = 0.0F;
    float layoutMetric198 = 0.0F;
    float shownRangeMin = 0.0F;
    float shownRangeMax = 0.0F;
    float layoutMetric199 = 0.0F;
    float layoutMetric200 = 0.0F;
    int intSetting10 = 0;
    int intSetting11 = 0;
    int intSetting12 = 200;
    int intSetting13 = 200;
    long counterCount = 0L;
    boolean optionFlag19 = false;
    long timeValue16 = 0L;
    int targetIncreaseCount = 0;
    boolean optionFlag20 = true;
    boolean optionFlag21 = false;
    boolean optionFlag22 = false;
    int intSetting14 = 800;
    boolean optionFlag23 = true;
    boolean optionFlag24 = false;
    String copyText = "";
    boolean optionFlag25 = false;
    boolean optionFlag26 = false;
    boolean optionFlag27 = false;
    boolean optionFlag28 = false;
    boolean[] flagBuffer01 = new boolean[20];
    int[] intBuffer01 = new int[20];
    boolean[] flagBuffer02 = new boolean[20];
    int[] intBuffer02 = new int[20];
    int intSetting15 = 0;
    float markerValue = 0.0F;
    long lastCountTime = 0L;
    long timeValue17 = 0L;
    boolean autoRange = true;
    float[] eventDistances = new float[10000];
    boolean[] eventNearFlags = new boolean[10000];
    boolean[] eventFarFlags = new boolean[10000];
    int[] eventIndices = new int[10000];
    boolean optionFlag29 = false;
    boolean optionFlag30 = false;
    boolean optionFlag31 = false;
    boolean optionFlag32 = false;
    boolean optionFlag33 = false;
    final Handler mainHandler = new Handler();
    // Polls the consent information until a consent form is available
    Runnable consentPoller = new Runnable() {
        @Override
        public void run() {
            // The pending flag is cleared before the request so the request is issued only once.
            // The first check after a request waits 2500 ms, and later checks wait 250 ms.
            if (consentRequestPending) {
                consentRequestPending = false;
                requestConsentInfo();
                mainHandler.postDelayed(MainActivity.this.consentPoller, 2500L);
            } else if (proximityCounter.a()) {
                consentFormAvailable = true;
                consentStatus = proximityCounter.c();
                showConsentForm();
            } else {
                consentStatus = proximityCounter.c();
                mainHandler.postDelayed(MainActivity.this.consentPoller, 250L);
            }
        }
    };
    Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The ad stays out while the settings, menu or help overlay is open. A later run can
            // attach it once they close.
            if (adsWanted && !settingsOpen && !menuOpen && !helpOpen) {
                if (!adLayoutBuilt) {
                    buildAdLayout();
                }
                // adLayoutAttached is static, so the layout is added to rootFrame at most once for
                // as long as the flag stays set. If buildAdLayout skipped construction, rootLayout
                // may still be null, and the attempt is repeated on the next run.
                if (adLayoutBuilt && !adLayoutAttached) {
                    RelativeLayout layout = rootLayout;
                    if (layout != null) {
                        rootFrame.addView(layout);
                        adLayoutAttached = true;
                    }
                }
            }
        }
    };
    final Handler repeatHandler = new Handler();
    Runnable copyCountRunnable = new Runnable() {
        @Override
        public void run() {
            copyText = "Count = " + String.valueOf(counterCount);
            // The text always starts with "Count = ", so it is never empty at this point.
            if (copyText.length() < 1) {
                copyText = " ";
            }
            ((ClipboardManager) getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText("Counter Value", copyText));
            Toast toast = Toast.makeText(MainActivity.this, "\"" + copyText + "\" copied to clipboard", 0);
            // Gravity 49 is TOP | CENTER_HORIZONTAL, and duration 0 is LENGTH_SHORT.
            toast.setGravity(49, 0, 0);
            toast.show();
        }
    };
    // Repeats while the decrease button is held
    Runnable decreaseRepeat = new Runnable() {
        @Override
        public void run() {
            // The limit is checked before the step, so the step runs on every call. Only the
            // repost and the choice of sound depend on the check. While it holds, the call reposts
            // itself every 100 ms until the callback is removed elsewhere.
            boolean canRepeat = withinLowerLimit();
            decreaseThreshold();
            thresholdDistance = clampForMode(thresholdDistance);
            if (canRepeat) {
                repeatHandler.postDelayed(MainActivity.this.decreaseRepeat, 100L);
                // The press time and flag are refreshed on each repeat, not only on the first
                // press.
                decreasePressTime = System.currentTimeMillis();
                decreasePressed = true;
                if (clickSoundId != 0 && soundEnabled) {
                    // Clicks play at rate 1.5 and errors at rate 1.0 with a lower volume, so the
                    // two sounds stay distinguishable. No sound plays until a sound ID is loaded.
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };
    // Repeats while the increase button is held
    Runnable increaseRepeat = new Runnable() {
        @Override
        public void run() {
            // Same order as the decrease repeat: check first, then the step on every call. Only
            // the repost and the sound depend on the check.
            boolean canRepeat = withinUpperLimit();
            stepUp();
            thresholdDistance = clampForMode(thresholdDistance);
            if (canRepeat) {
                repeatHandler.postDelayed(MainActivity.this.increaseRepeat, 100L);
                increasePressTime = System.currentTimeMillis();
                increasePressed = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };
    Runnable targetDecreaseRepeat = new Runnable() {
        @Override
        public void run() {
            int current = targetCount;
            if (current > 0) {
                // The step can overshoot zero. For example, 300 − 500 = −200, which is clamped to
                // 0. The next run then sees 0, plays the error sound and stops reposting.
                targetCount = current - targetStep;
                if (targetCount < 0) {
                    targetCount = 0;
                }
                repeatHandler.postDelayed(MainActivity.this.targetDecreaseRepeat, 100L);
                targetDecreasePressTime = System.currentTimeMillis();
                targetDecreasePressed = true;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };
    Runnable targetIncreaseRepeat = new Runnable() {
        @Override
        public void run() {
            int current = targetCount;
            int max = maxTargetCount;
            if (current < max) {
                // The step can overshoot the maximum. For example, 99999800 + 500 = 100000300,
                // which is clamped to 100000000. This sum stays far below the int limit, so it
                // cannot overflow.
                targetCount = current + targetStep;
                if (targetCount > max) {
                    targetCount = max;
                }
                repeatHandler.postDelayed(MainActivity.this.targetIncreaseRepeat, 100L);
                targetIncreasePressTime = System.currentTimeMillis();
                targetIncreasePressed = true;
                // Only steps that actually change the target are counted. The error path leaves
                // this count unchanged.
                targetIncreaseCount++;
                if (clickSoundId != 0 && soundEnabled) {
                    soundPool.play(clickSoundId, clickVolume, clickVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };

    // Rescales stored distances from the new unit to the current unit
    private void convertUnits(int newUnit) {
        float floatFactor;
        // The double factor is used for the single scalar fields and the float factor for the
        // 10000-entry arrays. Any unit value other than 1, 2 or 3 counts as factor 1.
        double doubleFactor;
        if (newUnit == 1) {
            floatFactor = 2.54F;
            doubleFactor = 2.54;
        } else if (newUnit == 2) {
            floatFactor = 0.1F;
            doubleFactor = 0.1;
        } else if (newUnit == 3) {
            floatFactor = 100.0F;
            doubleFactor = 100.0;
        } else {
            floatFactor = 1.0F;
            doubleFactor = 1.0;
        }
        // Values are taken to be in newUnit and end up in unitMode, so unitMode must already hold
        // the target unit when this runs. The first factor maps newUnit into mode 0, and this
        // second factor maps mode 0 into unitMode. For newUnit 1 and unitMode 2 the factor is 2.54
        // × 10 = 25.4, so a threshold of 2.0 becomes 50.8. When both are 1 the factors cancel:
        // 2.54 × 0.39370078 ≈ 1.0.
        int currentUnit = unitMode;
        if (currentUnit == 1) {
            floatFactor *= 0.39370078F;
            doubleFactor *= 0.3937007784843445;
        } else if (currentUnit == 2) {
            floatFactor *= 10.0F;
            doubleFactor *= 10.0;
        } else if (currentUnit == 3) {
            floatFactor *= 0.01F;
            doubleFactor *= 0.01;
        }
        thresholdDistance = (float) (thresholdDistance * doubleFactor);
        // Scaling can push the threshold outside the range allowed for the new unit, so it goes
        // through clampForMode again after rescaling.
        thresholdDistance = clampForMode(thresholdDistance);
        // Until the buffers are full, only indices 0..sampleCount hold data. For example,
        // sampleCount 5 rescales 6 entries. From 10000 samples on, every slot is rescaled.
        int count = 10000;
        if (sampleCount < 10000) {
            count = (int) sampleCount + 1;
        }
        for (int index = 0; index < count; index++) {
            distanceHistory[index] *= floatFactor;
            eventDistances[index] *= floatFactor;
        }
        displayDistance = (float) (displayDistance * doubleFactor);
        rangeMin = (float) (rangeMin * doubleFactor);
        rangeMax = (float) (rangeMax * doubleFactor);
        // With manual ranging, the shown limits follow the rescaled range so they stay in the same
        // unit. With autoRange on, shownRangeMin and shownRangeMax are left alone here.
        if (!autoRange) {
            shownRangeMin = rangeMin;
            shownRangeMax = rangeMax;
        }
    }

    final void resetCounter() {
        counterCount = 0L;
        // Both timestamps get the same clock reading, so elapsed times measured from either start
        // equal.
        lastCountTime = startTime = System.currentTimeMillis();
        timeValue17 = 0L;
        sampleCount = 0L;
        historyWrapped = false;
        // The bound 10000 must match the length of the event arrays.
        for (int index = 0; index < 10000; index++) {
            eventDistances[index] = 0.0F;
            eventNearFlags[index] = false;
            eventFarFlags[index] = false;
            // −1 marks an empty slot, because 0 is a valid index.
            eventIndices[index] = -1;
        }
        historyIndex = 0;
        markerValue = 0.0F;
    }

    private void buildAdLayout() {
        // Nothing is built until ads are initialized and wanted. In that case adLayoutBuilt stays
        // false and rootLayout keeps its previous value.
        if (adsInitialized && adsWanted) {
            rootLayout = new RelativeLayout(this);
            int top = (int) adTop;
            // The ad strip spans screenWidth by adHeight pixels and is placed adTop pixels from
            // the top. The float values are truncated to int.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) screenWidth, (int) adHeight);
            params.leftMargin = 0;
            params.topMargin = top;
            LinearLayout layout = new LinearLayout(this);
            // Orientation 1 is LinearLayout.VERTICAL.
            layout.setOrientation(1);
            if (adsWanted) {
                j_2 adView = new h_2(this);
                adView.setAdSize(g_2.i);
                // Every listener callback is empty, so load results and errors have no effect
                // here.
                adView.setAdListener(new u0.c_2() {
                    @Override
                    public void U() {}

                    @Override
                    public void d() {}

                    @Override
                    public void e(l_2 error) {}

                    @Override
                    public void f() {}

                    @Override
                    public void g() {}

                    @Override
                    public void o() {}
                });
                if (useTestAdUnit) {
                    adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                    // Requests non-personalized ads
                    Bundle bundle = new Bundle();
                    bundle.putString("npa", "1");
                    // The test unit attaches the extras bundle through AdMobAdapter. The other
                    // branch sends a request with no extras.
                    adView.b(new f_2.a_2().b(AdMobAdapter.class, bundle).c());
                    layout.addView(adView);
                } else {
                    if (usePrimaryAdUnit) {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    } else if (useBlankAdUnit) {
                        adView.setAdUnitId("");
                    } else {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    }
                    adView.b(new f_2.a_2().c());
                    layout.addView(adView);
                }
            }
            rootLayout.addView(layout, params);
            // This is set only after the layout holds the ad container, so showAdRunnable attaches
            // a complete layout.
            adLayoutBuilt = true;
        }
    }
}
