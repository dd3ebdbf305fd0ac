/*
 * Counts how often a proximity reading crosses a threshold and shows the count, a live trace and
 * the controls on a surface that a separate thread draws. Each sensor event that moves far enough
 * from the last kept value goes to processReading. That method converts the value to the chosen
 * unit, tests it against triggerValue in the chosen direction, updates counterCount and fills the
 * 10000-slot history rings. The drawing thread reads those rings, and onTouch and the dialogs
 * change the threshold, the re-count time, the unit and other settings, which SharedPreferences
 * keeps. onCreate loads the settings and starts the loading worker, onResume registers the sensor,
 * sound and threads, and onPause stops them and saves. A consent poll and a banner layout sit on
 * top of the drawing, kept in step by static flags.
 */
package com.ralvalor.proximitysensorcounter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import java.util.Locale;
import o2.c_2;
import o2.d_2;
import o2.e_2;
import u0.f_2;
import u0.g_2;
import u0.h_2;
import u0.j_2;
import u0.l_2;

/**
 * Fields are shared by the UI thread, the loading worker started in startWorker, the repeat thread
 * from startUpdateThread and the GameView drawing thread. Only threadRunning and GameView.running
 * are declared volatile. Sensor and touch callbacks and every Handler runnable here run on the
 * thread that created the activity.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener
{
	// =============================================================
	// === consent / advert state
    static boolean consentRequestPending;
    /**
     * Becomes true only in consentPoller, once consentInformation.a() returns true. onResume posts
     * the poller again while this is false and goes straight to the banner once it is true.
     */
    static boolean adsAllowed;
    /**
     * Holds the last value read from consentInformation.c(). showSettingsDialog shows the revoke
     * button only for the values 2 and 3, and a revoke sets it back to 0.
     */
    static int consentStatus;
    /**
     * Set by initAds and cleared by a revoke. buildAdLayout builds nothing while it is false.
     */
    static boolean adsInitialized;
    static boolean optionFlag01;
    /**
     * Static, so it would outlive one activity instance. For that reason onCreate sets both ad
     * flags back to false before anything reads them.
     */
    static boolean adLayoutBuilt;
    /**
     * True while adLayout is a child of rootFrame. Every addView and removeView of adLayout is
     * paired with a change of this flag.
     */
    static boolean adLayoutAttached;
    /**
     * The content view. It holds gameView first and the banner layout on top of it once that is
     * attached.
     */
    FrameLayout rootFrame;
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
    /**
     * Fetched twice in onCreate. onResume and onPause use it to register and unregister this
     * activity as the listener.
     */
    SensorManager sensorManager;
    long timeValue02;
    float layoutMetric022;
    float layoutMetric023;
    float layoutMetric024;
    Paint drawPaint08;
    /**
     * Pixel offset of the banner from the top. computeLayout sets it to 0, or to 40% of the spare
     * height when the background is limited by width.
     */
    float adTop;
    float layoutMetric025;
    float layoutMetric026;
    float layoutMetric027;
    Paint drawPaint09;
    /**
     * Banner strip height in pixels, computed by computeLayout from the screen width.
     */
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
    /**
     * Used only after canVibrate confirms that hardware exists. Each call vibrates for
     * vibrateDuration ms.
     */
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
    /**
     * Wall-clock ms when the elapsed timer started. resetCounts and onCreate set it, and the
     * drawing thread subtracts it together with elapsedBase.
     */
    long elapsedStartTime;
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
    // Audio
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
    /**
     * Replaced on every requestConsent. consentPoller reads it, so a request has to come before
     * the first poll, and consentRequestPending makes sure one does.
     */
    private c_2 consentInformation;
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
    /**
     * The banner container built by buildAdLayout. A revoke sets it to null after removing it from
     * rootFrame.
     */
    RelativeLayout adLayout;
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
    /**
     * Set when the minus level button fires. While it is set, the drawing thread shows the lit
     * bitmap until 250 ms after decreaseLevelPressTime.
     */
    boolean decreaseLevelFlashActive;
    float layoutMetric139;
    float layoutMetric140;
    Paint drawPaint44;
    Bitmap imageBitmap21;
    /**
     * Opened by loadSettings in onCreate. saveSettings uses this object, so loadSettings has to
     * run before any save.
     */
    SharedPreferences prefs;
    long decreaseLevelPressTime;
    float layoutMetric141;
    float layoutMetric142;
    Paint drawPaint45;
    Bitmap imageBitmap22;
    /**
     * The canvas locked for the current frame. Only the GameView thread assigns it, and the draw
     * helpers draw into it between lockCanvas and unlockCanvasAndPost.
     */
    Canvas canvas;
    boolean increaseLevelFlashActive;
    float layoutMetric143;
    float layoutMetric144;
    Paint drawPaint46;
    Bitmap imageBitmap23;
    /**
     * Its pause and resume are driven from onPause and onResume, and the activity is its touch
     * listener.
     */
    GameView gameView;
    long increaseLevelPressTime;
    float layoutMetric145;
    float layoutMetric146;
    Paint drawPaint47;
    Bitmap imageBitmap24;
    Thread renderThread;
    boolean decreaseTimeFlashActive;
    float layoutMetric147;
    float layoutMetric148;
    Paint drawPaint48;
    Bitmap imageBitmap25;
    long timeValue10;
    long decreaseTimePressTime;
    float layoutMetric149;
    float layoutMetric150;
    Paint drawPaint49;
    Bitmap imageBitmap26;
    long timeValue11;
    float layoutMetric151;
    boolean increaseTimeFlashActive;
    float layoutMetric152;
    float layoutMetric153;
    Paint drawPaint50;
    Bitmap imageBitmap27;
    int intSetting03;
    long timeValue12;
    float layoutMetric154;
    long increaseTimePressTime;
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
    /**
     * Screen width in pixels from the display metrics in onCreate. Nearly every layout value in
     * computeLayout is derived from it and canvasHeight.
     */
    float canvasWidth;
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
    /**
     * Store selection flags. They pick the ad unit id in buildAdLayout and the link that the info
     * dialog opens.
     */
    boolean forGooglePlay = true;
    boolean forAmazon = false;
    /**
     * onCreate forces this false when the device has no proximity sensor, which stops all consent
     * and banner work.
     */
    boolean adsWanted = true;
    /**
     * Chooses the branch in buildAdLayout that adds extras to the ad request.
     */
    boolean useTestAdUnit = false;
    boolean optionFlag02 = false;
    boolean optionFlag03 = false;
    /**
     * The three dialog flags keep the banner away while any dialog is open. Each dismiss listener
     * attaches the banner again only when the other two flags are clear.
     */
    boolean infoDialogOpen = false;
    boolean settingsOpen = false;
    boolean detectionDialogOpen = false;
    float layoutMetric177 = -1.0F;
    boolean optionFlag04 = false;
    boolean optionFlag05 = false;
    boolean optionFlag06 = false;
    int intSetting04 = 1;
    boolean optionFlag07 = true;
	/**
	 * Unit code used across this class: 0 cm, 1 inches, 2 mm, 3 m, 4 the sensor's own value
	 * without conversion. Any other value falls through every unit branch untouched.
	 */
    // Units: 0 cm, 1 inches, 2 mm, 3 m
    int unitMode = 0;
    /**
     * Kept between 0 and maxDeTriggerTime by the minus and plus buttons at btn7 and btn8, in deTriggerTimeStep units.
     */
    int deTriggerTime = 0;
    /**
     * With deTriggerTimeStep at 500, a step above this cap stays within int range before being clamped.
     */
    int maxDeTriggerTime = 100000000;
    /**
     * Milliseconds added or removed per press or repeat. 500 means one step changes the shown time
     * by 0.50 s.
     */
    int deTriggerTimeStep = 500;
    boolean optionFlag08 = false;
    float layoutMetric178 = 1.0F;
    boolean optionFlag09 = true;
    boolean optionFlag10 = false;
    int intSetting05 = 50;
    boolean optionFlag11 = false;
    boolean optionFlag12 = true;
    boolean optionFlag13 = false;
    boolean optionFlag14 = false;
    /**
     * Number of readings processed since the baseline. It picks the first-reading case in
     * processReading, how many points drawGraph draws and how many slots convertUnits rescales.
     */
    long sampleCount = 0L;
    boolean optionFlag15 = true;
    boolean optionFlag16 = false;
    float layoutMetric179 = 0.0F;
    float layoutMetric180 = 0.0F;
    float layoutMetric181 = 0.0F;
    /**
     * Cleared by resetCounts. The next unpaused sensor event then seeds the timestamps, sets
     * sampleCount to 0 and sets this flag again.
     */
    boolean baselineSet = false;
    float layoutMetric182 = 0.0F;
    float layoutMetric183 = 0.0F;
    float layoutMetric184 = 0.0F;
    long timeValue15 = 0L;
    boolean optionFlag17 = false;
	/**
	 * Stepped and clamped per unit by increaseThreshold and clampForMode, so it is read in
	 * whatever unit unitMode selects.
	 */
    float triggerValue = 2.0F;
    float layoutMetric185 = 0.0F;
    float layoutMetric186 = 0.0F;
    float layoutMetric187 = 0.0F;
    float layoutMetric188 = 0.0F;
    float layoutMetric189 = 0.0F;
    float layoutMetric190 = 0.0F;
    /**
     * Latest converted reading, shown by drawProximityReadout. convertUnits rescales it when the
     * unit changes.
     */
    float displayDistance = 0.0F;
    float layoutMetric191 = 0.0F;
    float layoutMetric192 = 0.0F;
    float layoutMetric193 = 0.0F;
    float layoutMetric194 = 0.0F;
    float layoutMetric195 = 0.0F;
    /**
     * This is a ring of 10000 readings shared by the history arrays below; the oldest entries are
     * overwritten.
     */
    // Ring buffer of readings
    /**
     * These arrays have 10000 entries, matching the fixed bounds used in convertUnits and
     * resetCounts.
     */
    float[] readings = new float[10000];
    float[] sampleBuffer01 = new float[10000];
    /**
     * Next slot to write; the newest reading is at historyIndex - 1, wrapping at 10000.
     */
    int historyIndex = 0;
    float[] sampleBuffer02 = new float[100];
    float[] sampleBuffer03 = new float[100];
    float[] sampleBuffer04 = new float[100];
    long[] timeBuffer01 = new long[100];
    long[] timeBuffer02 = new long[100];
    int intSetting06 = 0;
    boolean optionFlag18 = false;
    int intSetting07 = 0;
    /**
     * Sound ids from SoundPool.load in onResume. The value 0 means no sound, and every play call
     * checks for it.
     */
    int beepSoundId = 0;
    int errorSoundId = 0;
    float layoutMetric196 = 1.0F;
    /**
     * Left and right volume of the short beep. errorVolume sets the quieter error sound played
     * when a limit is reached.
     */
    float beepVolume = 1.0F;
    float errorVolume = 0.15F;
    /**
     * The master sound switch. It also turns off the click sounds of the dialog widgets.
     */
    boolean soundEnabled = true;
    Boolean boxedFalseA;
    Boolean boxedFalseB = boxedFalseA = Boolean.FALSE;
    int intSetting08 = 0;
    int intSetting09 = 34;
    int timeScaleIndex = 6;
	// time scales in nanoseconds
    int[] timeScaleOptions = {2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000, 20000000, 10000000, 5000000, 2000000,
            1000000, 500000};
    int timeScale = 20000000;
    /**
     * The display values change while a graph gesture is live; the shown values below take them
     * only when the gesture ends.
     */
    // Scale variables
    float displayMin = 0.0F;
    float displayMax = 0.0F;
    float layoutMetric197 = 0.0F;
    float layoutMetric198 = 0.0F;
    /**
     * The committed value range. drawGraph builds its window from it, autoscale rewrites it and
     * the end of a graph gesture copies the live display range into it.
     */
    float dataMin = 0.0F;
    float dataMax = 0.0F;
    float layoutMetric199 = 0.0F;
    float layoutMetric200 = 0.0F;
    int intSetting10 = 0;
    int intSetting11 = 0;
    int intSetting12 = 200;
    int intSetting13 = 200;
    /**
     * The count shown by the digits. It is persisted as CounterCount and can be edited in the
     * settings dialog up to 90,000,000.
     */
    long counterCount = 0L;
    boolean optionFlag19 = false;
    long timeValue16 = 0L;
    int deTriggerReadings = 0;
    boolean optionFlag20 = true;
    boolean optionFlag21 = false;
    boolean optionFlag22 = false;
    int intSetting14 = 800;
    boolean optionFlag23 = true;
    boolean optionFlag24 = false;
    /**
     * Text last placed on the clipboard by copyRunnable.
     */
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
    /**
     * Seconds shown as elapsed time. The drawing thread updates it only while timerPaused is
     * false, so it stays frozen during a pause.
     */
    float elapsedSeconds = 0.0F;
    /**
     * Wall-clock ms when the current pause began, either from the pause button or from onPause
     * while counting.
     */
    long lastPauseTime = 0L;
    /**
     * Total ms spent paused. The elapsed time subtracts it, so paused intervals do not count.
     */
    long elapsedBase = 0L;
    /**
     * When set and the view is not paused, drawGraph recomputes dataMin and dataMax from the
     * visible samples on every frame.
     */
    boolean autoscale = true;
    // Secondary graph buffers
    float[] distanceHistory = new float[10000];
    /**
     * True only at the slot of a reading that raised the count. drawGraph marks such a slot with a
     * red dot.
     */
    boolean[] historyCounted = new boolean[10000];
    /**
     * True for every slot written while the counter was triggered. drawGraph draws a segment grey
     * when both of its ends have this flag.
     */
    boolean[] historyTriggered = new boolean[10000];
    /**
     * processReading writes 0 and resetCounts and onCreate fill -1. drawGraph joins two
     * neighbouring points only when their types are equal, and types of 4 or more use the
     * secondary scale.
     */
    int[] segmentTypes = new int[10000];
    boolean optionFlag29 = false;
    boolean optionFlag30 = false;
    boolean optionFlag31 = false;
    boolean optionFlag32 = false;
    boolean optionFlag33 = false;
    /**
     * Created during construction of the activity, so it posts to that thread's looper, and the
     * consent and banner runnables run on the UI thread.
     */
    final Handler mainHandler = new Handler();
    // Polls the consent information until ads may be requested
    Runnable consentPoller = new Runnable() {
        @Override
        public void run() {
            // The first run after a reset sends the request and checks again after 2500 ms. After
            // that the poll runs every 250 ms until a() is true. Then it calls initAds once and
            // posts itself no more.
            if (consentRequestPending) {
                consentRequestPending = false;
                requestConsent();
                mainHandler.postDelayed(MainActivity.this.consentPoller, 2500L);
            } else if (consentInformation.a()) {
                adsAllowed = true;
                consentStatus = consentInformation.c();
                initAds();
            } else {
                consentStatus = consentInformation.c();
                mainHandler.postDelayed(MainActivity.this.consentPoller, 250L);
            }
        }
    };
    /**
     * Posted 20 ms after initAds, and removed by onPause and by a revoke.
     */
    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            // The ad stays out while the settings, info or detection dialog is open. A later run can
            // attach it once they close.
            if (adsWanted && !settingsOpen && !infoDialogOpen && !detectionDialogOpen) {
                if (!adLayoutBuilt) {
                    buildAdLayout();
                }
                // adLayoutAttached is static, so the layout is added to rootFrame at most once for
                // as long as the flag stays set. If buildAdLayout skipped construction, adLayout
                // may still be null, and the attempt is repeated on the next run.
                if (adLayoutBuilt && !adLayoutAttached) {
                    if (adLayout != null) {
                        rootFrame.addView(adLayout);
                        adLayoutAttached = true;
                    }
                }
            }
        }
    };
    /**
     * Carries the held-button repeats and the copy delay. onPause and the touch release paths
     * remove them.
     */
    final Handler repeatHandler = new Handler();
    /**
     * Posted 1000 ms after a touch lands on the digits. A move, lift or cancel removes it first,
     * so only a still hold of one second copies the count.
     */
    Runnable copyRunnable = new Runnable() {
        @Override
        public void run() {
            copyText = "Count = " + String.valueOf(counterCount);
            if (copyText.length() < 1) {
                copyText = " ";
            }
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("Counter Value", copyText));
            Toast toast = Toast.makeText(MainActivity.this, "\"" + copyText + "\" copied to clipboard", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    };
    // Repeats while the decrease button is held
    Runnable decreaseLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The limit test happens before the step. At the floor, the step still runs, but
            // clampForMode undoes it, so the value stays the same and only the error sound plays.
            // For example, at -499.95 cm the step gives -500.05, the clamp gives -500 and the
            // chain repeats once more, and the next run finds -500 and stops.
            boolean canRepeat = withinLowerLimit();
            decreaseThreshold();
            triggerValue = clampForMode(triggerValue);
            if (canRepeat) {
                // Repeats every 100 ms for as long as the chain is not removed. The first repeat
                // is posted by onTouch with a 500 ms delay, which gives the usual hold-to-repeat
                // rhythm.
                repeatHandler.postDelayed(MainActivity.this.decreaseLevelRunnable, 100L);
                decreaseLevelPressTime = System.currentTimeMillis();
                decreaseLevelFlashActive = true;
                if (beepSoundId != 0 && soundEnabled) {
                    // The arguments are priority 0 and loop 0, so it plays once, at playback rate
                    // 1.5, which is higher pitched than normal.
                    soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };
    // Repeats while the increase button is held
    Runnable increaseLevelRunnable = new Runnable() {
        @Override
        public void run() {
            boolean canRepeat = withinUpperLimit();
            increaseThreshold();
            triggerValue = clampForMode(triggerValue);
            if (canRepeat) {
                repeatHandler.postDelayed(MainActivity.this.increaseLevelRunnable, 100L);
                increaseLevelPressTime = System.currentTimeMillis();
                increaseLevelFlashActive = true;
                if (beepSoundId != 0 && soundEnabled) {
                    soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };
    /**
     * Same pattern as the level runnables, but on deTriggerTime in steps of deTriggerTimeStep with
     * a floor of 0. The chain ends on the first run that finds the value already at 0.
     */
    Runnable decreaseTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (deTriggerTime > 0) {
                deTriggerTime = deTriggerTime - deTriggerTimeStep;
                if (deTriggerTime < 0) {
                    deTriggerTime = 0;
                }
                repeatHandler.postDelayed(MainActivity.this.decreaseTimeRunnable, 100L);
                decreaseTimePressTime = System.currentTimeMillis();
                decreaseTimeFlashActive = true;
                if (beepSoundId != 0 && soundEnabled) {
                    soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };
    Runnable increaseTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends once deTriggerTime reaches maxDeTriggerTime. Each successful run also
            // increments deTriggerReadings, which is persisted.
            if (deTriggerTime < maxDeTriggerTime) {
                deTriggerTime = deTriggerTime + deTriggerTimeStep;
                if (deTriggerTime > maxDeTriggerTime) {
                    deTriggerTime = maxDeTriggerTime;
                }
                repeatHandler.postDelayed(MainActivity.this.increaseTimeRunnable, 100L);
                increaseTimePressTime = System.currentTimeMillis();
                increaseTimeFlashActive = true;
                deTriggerReadings++;
                if (beepSoundId != 0 && soundEnabled) {
                    soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5F);
                }
            } else {
                if (errorSoundId != 0 && soundEnabled) {
                    soundPool.play(errorSoundId, errorVolume, errorVolume, 0, 0, 1.0F);
                }
            }
        }
    };

    // Rescales stored distances from fromUnit to the current unit
    private void convertUnits(int fromUnit) {
        // The first factor maps fromUnit into centimetres. Modes 0 and 4, and any other value, get
        // 1, so raw mode 4 is treated as centimetres here. For example, going from raw to mm
        // multiplies by 10.
        float floatFactor;
        double doubleFactor;
        if (fromUnit == 1) {
            floatFactor = 2.54F;
            doubleFactor = 2.54;
        } else if (fromUnit == 2) {
            floatFactor = 0.1F;
            doubleFactor = 0.1;
        } else if (fromUnit == 3) {
            floatFactor = 100.0F;
            doubleFactor = 100.0;
        } else {
            floatFactor = 1.0F;
            doubleFactor = 1.0;
        }
        // Values are taken to be in fromUnit and end up in unitMode, so unitMode must already hold
        // the target unit when this runs. The first factor maps fromUnit into mode 0, and this
        // second factor maps mode 0 into unitMode. For fromUnit 1 and unitMode 2 the factor is 2.54
        // × 10 = 25.4, so a threshold of 2.0 becomes 50.8. When both are 1 the factors cancel:
        // 2.54 × 0.39370078 ≈ 1.0.
        if (unitMode == 1) {
            floatFactor *= 0.39370078F;
            doubleFactor *= 0.3937007784843445;
        } else if (unitMode == 2) {
            floatFactor *= 10.0F;
            doubleFactor *= 10.0;
        } else if (unitMode == 3) {
            floatFactor *= 0.01F;
            doubleFactor *= 0.01;
        }
        triggerValue = (float) (triggerValue * doubleFactor);
        triggerValue = clampForMode(triggerValue);
        // Only the slots written so far are rescaled. With sampleCount 50 that is slots 0 to 50,
        // and once the ring has filled, all 10000 slots are rescaled.
        int count = 10000;
        if (sampleCount < 10000) {
            count = (int) sampleCount + 1;
        }
        for (int index = 0; index < count; index++) {
            // The history is rescaled with the float factor. The threshold and the display values
            // use the double factor, which keeps more precision for the single values.
            readings[index] *= floatFactor;
            distanceHistory[index] *= floatFactor;
        }
        // displayMin and displayMax are rescaled as well, so a graph window frozen by a pause
        // still frames the same data after the unit change.
        displayDistance = (float) (displayDistance * doubleFactor);
        displayMin = (float) (displayMin * doubleFactor);
        displayMax = (float) (displayMax * doubleFactor);
        // With manual ranging, the shown limits follow the rescaled range so they stay in the same
        // unit. With autoscale on, dataMin and dataMax are left alone here.
        if (!autoscale) {
            dataMin = displayMin;
            dataMax = displayMax;
        }
    }

    /**
     * Called by the reset button, by a consent revoke and by onCreate when ads are wanted. It
     * clears the count, the elapsed timer and the flag arrays. readings is not cleared, but
     * sampleCount 0 makes drawGraph draw nothing from it.
     */
    final void resetCounts() {
        counterCount = 0L;
        // The timer restarts from now, and elapsedBase 0 drops any earlier paused time. If the
        // timer is paused, the shown elapsed time stays at 0 until it is resumed.
        lastPauseTime = elapsedStartTime = System.currentTimeMillis();
        elapsedBase = 0L;
        sampleCount = 0L;
        // With the baseline cleared, the next unpaused sensor event seeds the timestamps, zeroes
        // sampleCount again and clears the triggered state, so the next crossing counts as a fresh
        // one.
        baselineSet = false;
        // Type -1 marks an empty slot. Since drawGraph only joins points of equal type, empty
        // slots never link to real readings.
        for (int index = 0; index < 10000; index++) {
            distanceHistory[index] = 0.0F;
            historyCounted[index] = false;
            historyTriggered[index] = false;
            segmentTypes[index] = -1;
        }
        historyIndex = 0;
        elapsedSeconds = 0.0F;
    }

    private void buildAdLayout() {
        // Nothing is built until ads are initialized and wanted. In that case adLayoutBuilt stays
        // false and adLayout keeps its previous value.
        if (adsInitialized && adsWanted) {
            // A new RelativeLayout each time. This runs only when adLayoutBuilt is false, which
            // onCreate and a revoke guarantee.
            adLayout = new RelativeLayout(this);
            int top = (int) adTop;
            // The ad strip spans canvasWidth by adHeight pixels and is placed adTop pixels from
            // the top. The float values are truncated to int.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) canvasWidth, (int) adHeight);
            params.leftMargin = 0;
            params.topMargin = top;
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (adsWanted) {
                // The view and its size are created through the imported wrapper types. The object
                // is added to the vertical layout in either branch below.
                j_2 adView = new h_2(this);
                adView.setAdSize(g_2.i);
                // Every callback of this listener is empty, so nothing in this class reacts to
                // events reported through it.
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
                // The two branches differ in the unit id and in the extras passed with the
                // request. Both add the view to the same vertical layout.
                if (useTestAdUnit) {
                    adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                    // Requests non-personalized ads
                    Bundle bundle = new Bundle();
                    bundle.putString("npa", "1");
                    adView.b(new f_2.a_2().b(AdMobAdapter.class, bundle).c());
                    layout.addView(adView);
                } else {
                    // The store flags only choose which unit id string is set. The request built
                    // afterwards has no extras.
                    if (forGooglePlay) {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    } else if (forAmazon) {
                        adView.setAdUnitId("");
                    } else {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    }
                    adView.b(new f_2.a_2().c());
                    layout.addView(adView);
                }
            }
            // The params place the inner layout at top margin adTop inside the full-screen
            // RelativeLayout.
            adLayout.addView(layout, params);
            // This is set only after the layout holds the ad container, so adRunnable attaches
            // a complete layout.
            adLayoutBuilt = true;
        }
    }
  /**
   * Button rectangles in screen pixels, set in computeLayout. onTouch tests them with strict
   * inequalities, and loadBitmaps sizes the button images from the width and height fields.
   */
  float btn1Width;
  float btn9Width;
  float digitHeight;
  float btn1Height;
  float btn9Height;
  float digitsRight;
  float btn1Left;
  float btn9Left;
  float digitsTop;
  float btn1Top;
  float btn9Top;
  float elapsedTextX;
  float btn2Width;
  float btn10Width;
  float headerTextY;
  float btn2Height;
  float btn10Height;
  float elapsedTextY;
  float btn2Left;
  float btn10Left;
  float labelTextSize;
  float btn2Top;
  float btn10Top;
  float distanceTextX;
  float btn3Width;
  float btn5Width;
  float distanceTextY;
  float btn3Height;
  float btn5Height;
  float deTriggerTextX;
  float adWidth;
  int stateCode;
  float btn3Left;
  float btn5Left;
  float deTriggerTextY;
  float adLeft;
  /**
   * Filled by readSensorInfo and shown in the info dialog. It stays null when no sensor was found.
   */
  String sensorVendor;
  float btn3Top;
  float btn5Top;
  float darkLabelTextSize;
  float sensorMaxRange;
  float btn4Width;
  float btn6Width;
  float panelTop;
  float graphLeft;
  float btn4Height;
  float btn6Height;
  float panelLeft;
  float graphTop;
  float btn4Left;
  float btn6Left;
  float panelWidth;
  float graphWidth;
  float btn4Top;
  float btn6Top;
  float panelHeight;
  float graphHeight;
  float spareBtn5Width;
  float btn7Width;
  float innerTop;
  float graphTopBase;
  float spareBtn5Height;
  float btn7Height;
  float innerLeft;
  float frameTop;
  float spareBtn5Left;
  float btn7Left;
  float innerWidth;
  float bottomInset;
  float spareBtn5Top;
  float btn7Top;
  float innerHeight;
  float frameHeight;
  float spareBtn6Width;
  float btn8Width;
  float innerBottom;
  float columnX1;
  float spareBtn6Height;
  float btn8Height;
  float panelBorder;
  float columnX2;
  float spareBtn6Left;
  float btn8Left;
  float proximityTextX;
  float columnX3;
  float spareBtn6Top;
  float btn8Top;
  float proximityTextY;
  float columnX4;
  float spareBtn7Width;
  float lowerLabelX;
  float titleTextSize;
  float columnY1;
  float spareBtn7Height;
  float lowerLabelY;
  float columnY2;
  float spareBtn7Left;
  float darkTextSize;
  float columnY3;
  float spareBtn7Top;
  float displayLeft;
  float columnY4;
  float spareBtn8Width;
  float displayTop;
  float axisTextSize;
  float spareBtn8Height;
  float displayWidth;
  float spareBtn8Left;
  float scaleHeight;
  float spareBtn8Top;
  float scaleLeft;
  float spareBtn9Width;
  float scaleRight;
  float textHeight;
  float spareBtn9Height;
  float scaleStep;
  float labelRight;
  boolean started;
  float spareBtn9Left;
  float tickHeight;
  float axisRightX;
  float spareBtn9Top;
  float scaleY;
  float spareBtn10Width;
  float barWidth;
  float spareBtn10Height;
  float statusIconWidth;
  float spareBtn10Left;
  float statusIconHeight;
  float spareBtn10Top;
  float statusIconTop;
  float spareBtn11Width;
  float statusTextTop;
  float spareBtn11Height;
  float statusTextSize;
  float spareBtn11Left;
  float statusTextWidth;
  float spareBtn11Top;
  float statusGap;
  float splashX;
  float spareBtn12Width;
  float statusOffset;
  float splashY;
  float spareBtn12Height;
  float indicatorX1;
  float splashWidth;
  float spareBtn12Left;
  float statusLineY;
  float splashHeight;
  float spareBtn12Top;
  float colorTextSize;
  float backgroundY;
  float btn11Width;
  float indicatorX2;
  float backgroundX;
  float btn11Height;
  float indicatorX3;
  float canvasHeight;
  float backgroundWidth;
  float btn11Left;
  float indicatorX4;
  float densityDpi;
  float backgroundHeight;
  float btn11Top;
  float digitSpacing;
  float flashDuration = 1.0f;
  int refreshDelay = 50;
  /**
   * When set, each count plays the beep at rate 2.0. It is persisted as BeepOnCount and has no
   * effect while soundEnabled is false.
   */
  boolean beepOnCount = true;
  boolean paused = false;
  /**
   * Selects the count direction. When true a count needs a value above triggerValue and re-arming
   * needs a value below it, and when false the reverse.
   */
  boolean countOnRise = false;
  boolean holdActive = false;

  /**
   * Builds the dialog for editing the detection level, the re-count time and the count direction.
   * detectionDialogOpen stays true from here until the dialog is dismissed.
   */
  private void showDetectionDialog() {
    detectionDialogOpen = true;
    // create and make an object of the dialog
    AlertDialog.Builder alertDialogBuilder;
    final AlertDialog alertDialog;
    View layout;
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated with a null parent because the dialog builder attaches the view itself.
    layout = inflater.inflate(R.layout.edit_detection_values, null);

    alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setView(layout);

    final TextView levelLabel = layout.findViewById(R.id.textView1);
    final EditText levelText = layout.findViewById(R.id.editText1);
    final EditText recountTimeText = layout.findViewById(R.id.editText3);
    final RadioGroup directionGroup = layout.findViewById(R.id.radiogroup2);
    final RadioButton riseRadio = layout.findViewById(R.id.radioButton_rise);
    final RadioButton fallRadio = layout.findViewById(R.id.radioButton_fall);

    // The rise button maps to countOnRise being true and the fall button to false.
    if (countOnRise)
      riseRadio.setChecked(true);
    else
      fallRadio.setChecked(true);
    if (unitMode == 0) levelLabel.setText("Count detection level (cm)");
    if (unitMode == 1) levelLabel.setText("Count detection level (inches)");
    if (unitMode == 2) levelLabel.setText("Count detection level (mm)");
    if (unitMode == 3) levelLabel.setText("Count detection level (m)");
    if (unitMode == 4) levelLabel.setText("Count detection level");
    // Locale.US keeps a decimal point, which Float.valueOf in the OK handler expects whatever the
    // device locale is. Five decimals show the full float, for example 2.50000.
    levelText.setText(String.format(Locale.US, "%.5f", triggerValue));
    // Milliseconds shown as seconds with three decimals. For example, 1500 becomes 1.500.
    recountTimeText.setText(String.format(Locale.US, "%.3f", deTriggerTime / 1000.0));

    // With app sound off, the widget click sounds are turned off too. The buttons are handled
    // after show, once they exist.
    if (!soundEnabled) {
      riseRadio.setSoundEffectsEnabled(false);
      fallRadio.setSoundEffectsEnabled(false);
      levelText.setSoundEffectsEnabled(false);
      recountTimeText.setSoundEffectsEnabled(false);
    }

    // add CANCEL, OK buttons
    alertDialogBuilder
        .setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                // If this button is used, do nothing but close dialog
                dialog.cancel();
              }
            })
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            // count direction from the radio buttons
            if (riseRadio.isChecked()) countOnRise = true;
            if (fallRadio.isChecked()) countOnRise = false;
            // get detection level value from edittext
            boolean allGood = true;
            float detectionLevel = 0;
            // An empty or non-numeric field throws NumberFormatException. The toast is shown and
            // triggerValue stays as it was.
            try {
              detectionLevel = Float.valueOf(levelText.getText().toString());
            } catch (NumberFormatException e) {
              allGood = false;
              e.printStackTrace();
              final Toast toast =
                  Toast.makeText(MainActivity.this, "Could not covert detection level to a number!", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
            // The bounds match clampForMode for each mode. A unitMode outside 0 to 4 has no bound
            // here and accepts any parsed number.
            if (allGood) {
              // detection level limits
              if (unitMode == 0) {
                // An accepted value is stored as typed, without clampForMode, since these same
                // bounds already hold it within range.
                if ((detectionLevel > 500) || (detectionLevel < -500)) {
                  allGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -500 and 500 cm",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 1) {
                // inches
                if ((detectionLevel > 200) || (detectionLevel < -200)) {
                  allGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -200 and 200 inches",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 2) {
                if ((detectionLevel > 5000) || (detectionLevel < -5000)) {
                  allGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -5000 and 5000 mm",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 3) {
                if ((detectionLevel > 5) || (detectionLevel < -5)) {
                  allGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -5 and 5 m",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 4) {
                if ((detectionLevel > 500) || (detectionLevel < -500)) {
                  allGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -500 and 500",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              }
              // save detection level
              if (allGood) triggerValue = detectionLevel;
            }

            // Ok, now de-trigger time
            // get re-count time value from edittext
            allGood = true;
            // The fallback is the current value, so a parse failure leaves deTriggerTime
            // unchanged.
            float detriggerTime = deTriggerTime / 1000.0f;
            try {
              detriggerTime = Float.valueOf(recountTimeText.getText().toString());
            } catch (NumberFormatException e) {
              allGood = false;
              e.printStackTrace();
              final Toast toast =
                  Toast.makeText(MainActivity.this, "Could not no re-count time to a number! ", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
            if (allGood) {
              // Milliseconds
              int detriggerTimeMilliSec = Math.round(detriggerTime * 1000);
              // The seconds were rounded to whole milliseconds just above. For example, 0.7 gives
              // 700, and a very large entry saturates at Integer.MAX_VALUE and is rejected as too
              // high.
              if (detriggerTimeMilliSec < 0) {
                allGood = false;
                final Toast toast =
                    Toast.makeText(MainActivity.this, "no re-count time value can not be negative!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }
              // The upper bound is maxDeTriggerTime, 100,000,000 ms. Each check shows its own
              // toast, and either failure keeps the old time.
              if (detriggerTimeMilliSec > maxDeTriggerTime) {
                allGood = false;
                final Toast toast = Toast.makeText(MainActivity.this, "no re-count time value too high!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }
              // save re-count time
              if (allGood) deTriggerTime = detriggerTimeMilliSec;
            }
          }
        });
    // create alert dialog
    alertDialog = alertDialogBuilder.create();
    // This runs on every close: OK, Cancel and Back. The adLayoutAttached flag stops adLayout from
    // being added to rootFrame twice, since Android throws when a view that already has a parent
    // is added again.
    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface arg0) {
        // Cleared first, so the other dismiss listeners and adRunnable see this dialog as closed.
        detectionDialogOpen = false;
        if ((adsWanted) && (!settingsOpen) && (!infoDialogOpen)) {
          if (!adLayoutBuilt) buildAdLayout();
          if (adLayoutBuilt && !adLayoutAttached) {
            rootFrame.addView(adLayout);
            adLayoutAttached = true;
          }
        }
      }
    });
    // While the dialog is up, the volume keys control the music stream that the app's sounds use.
    alertDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // show dialog
    alertDialog.show();
    // getButton returns the buttons only after show has created them, so this has to follow show.
    if (!soundEnabled) {
      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
      alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
    }
  }

  private void requestConsent() {
    // Each call builds fresh parameters and then the consent information for this activity.
    d_2 consentRequestParams = new d_2.a_2().b(false).a();
    // The object fetched here becomes consentInformation, which consentPoller then polls.
    consentInformation = o2.f_2.a(this);
    // The two lambdas report the outcome. Success moves on to showConsentFormIfRequired, and
    // failure sets consentFailed through setConsentFailed.
    consentInformation.b(this, consentRequestParams, () -> showConsentFormIfRequired(), formError -> setConsentFailed(formError));
  }

  /**
   * adsInitialized is set before the post, so it is already true when adRunnable runs 20 ms later.
   */
  private void initAds() {
    // The MobileAds calls run before the flag is set. buildAdLayout waits for the flag, so no
    // layout is built before this line has finished.
    MobileAds.b(MobileAds.a().f().b("PG").a());
    adsInitialized = true;
    mainHandler.postDelayed(adRunnable, 20L);
  }

  // set all the layout metrics as field
  private void computeLayout() {
    adTop = 0;
    adLeft = 0;
    adWidth = canvasWidth;
    // The strip is 50/320 of the screen width, rounded up, plus 2 px. For example, a 1080 px width
    // gives ceil(168.75) + 2 = 171.
    adHeight = (float) Math.ceil(canvasWidth / 320 * 50) + 2;
    // A further 0.5% of the width separates the strip from the background. For a 1080 px width,
    // top becomes 171 + 5.4 = 176.4.
    float top = adHeight + canvasWidth * 0.005f;
    float available = canvasHeight - top;
    // scale is how far the 1600-unit design height must stretch to fill the space that is left. It
    // is compared with the width scale to find which side limits the fit.
    float scale = available / 1600;
    // fit the 960 x 1600 background into the space below the top bar
    if (scale < canvasWidth / 960) {
      // Height-limited case: the background fills the height and is centred across. For example,
      // 1200 x 1920 gives adHeight 190, available 1724, scale 1.0775 < 1.25, a width of 1034.4 and
      // x 82.8.
      backgroundY = top;
      backgroundHeight = available;
      backgroundWidth = scale * 960;
      backgroundX = (canvasWidth - backgroundWidth) * 0.5f;
    } else {
      // Width-limited case. For example, 1080 x 2340 gives available 2163.6 and scale 1.352 ≥
      // 1.125. Then fitHeight is 1800, and the 363.6 px spare goes 60% above the background (y
      // 394.56) and 40% above the banner (adTop 145.44).
      backgroundX = 0;
      backgroundWidth = canvasWidth;
      float fitHeight = canvasWidth / 960 * 1600;
      backgroundHeight = fitHeight;
      backgroundY = (available - fitHeight) * 0.6f + top;
      adTop = (available - fitHeight) * 0.4f;
    }

    // Scale everything to the background rect size
    panelLeft = (int) (backgroundWidth / 960 * 146 + backgroundX);
    // Every position maps design units on a 960 x 1600 sheet to the background rectangle as
    // size/960 × x + left or size/1600 × y + top. For example, a width of 1080 puts panelLeft at
    // (int) 164.25 = 164.
    panelTop = (int) (backgroundHeight / 1600 * 488 + backgroundY);
    // The factors equal 670/960 and 748/1600. With a 1080 x 1800 background that gives a 753 x 841
    // panel after truncation.
    panelWidth = (int) (0.6979167f * backgroundWidth);
    panelHeight = (int) (0.4675f * backgroundHeight);
    // An 11 dp border converted by density. At 480 dpi that is 33 px.
    panelBorder = (int) (densityDpi / 160 * 11);
    // The inner box is inset 2.5 borders on the left and 1 on top, and is 3 borders smaller each
    // way.
    innerLeft = panelLeft + 2.5f * panelBorder;
    innerWidth = panelWidth - panelBorder * 3;
    innerTop = 1.0f * panelBorder + panelTop;
    innerHeight = panelHeight - panelBorder * 3;
    innerBottom = innerTop + innerHeight;

    // Text anchors and sizes for the elapsed time, the threshold and the re-count time labels, all
    // on the same design grid.
    elapsedTextX = backgroundWidth / 960 * 480 + backgroundX;
    headerTextY = backgroundHeight / 1600 * 412 + backgroundY;
    labelTextSize = backgroundHeight / 1600 * 35;
    elapsedTextY = backgroundHeight / 1600 * 435 + backgroundY;
    lowerLabelX = backgroundWidth / 960 * 222 + backgroundX;
    lowerLabelY = backgroundHeight / 1600 * 1132 + backgroundY;
    darkTextSize = backgroundHeight / 1600 * 34;
    distanceTextX = backgroundWidth / 960 * 354 + backgroundX;
    distanceTextY = backgroundHeight / 1600 * 1352 + backgroundY;
    deTriggerTextX = backgroundWidth / 960 * 254 + backgroundX;
    deTriggerTextY = backgroundHeight / 1600 * 1470 + backgroundY;
    darkLabelTextSize = backgroundHeight / 1600 * 30;

    // Buttons <---->
    btn1Height = btn1Width = (int) (backgroundWidth / 960 * 100);
    // The two top buttons are 100-unit squares sized from the width only, so they stay square even
    // when the width and height scales differ.
    btn1Top = backgroundHeight / 1600 * 70 + backgroundY;
    btn1Left = backgroundWidth / 960 * 104 + backgroundX;
    btn2Height = btn2Width = (int) (backgroundWidth / 960 * 100);
    btn2Top = backgroundHeight / 1600 * 70 + backgroundY;
    btn2Left = backgroundWidth / 960 * 758 + backgroundX;
    btn3Width = (int) (backgroundWidth / 960 * 150);
    btn3Height = (int) (backgroundHeight / 1600 * 100);
    btn3Top = backgroundHeight / 1600 * 370 + backgroundY;
    btn3Left = backgroundWidth / 960 * 122 + backgroundX;
    btn4Width = (int) (backgroundWidth / 960 * 150);
    btn4Height = (int) (backgroundHeight / 1600 * 100);
    btn4Top = backgroundHeight / 1600 * 370 + backgroundY;
    btn4Left = backgroundWidth / 960 * 690 + backgroundX;
    // 5
    spareBtn5Width = (int) (backgroundWidth / 960 * 120);
    // Eight further rectangles in two rows of four, at design rows 1074 and 1204.
    spareBtn5Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn5Top = backgroundHeight / 1600 * 1074 + backgroundY;
    spareBtn5Left = backgroundWidth / 960 * 285 + backgroundX;
    // 6
    spareBtn6Width = (int) (backgroundWidth / 960 * 120);
    spareBtn6Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn6Top = backgroundHeight / 1600 * 1074 + backgroundY;
    spareBtn6Left = backgroundWidth / 960 * 405 + backgroundX;
    // 7
    spareBtn7Width = (int) (backgroundWidth / 960 * 120);
    spareBtn7Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn7Top = backgroundHeight / 1600 * 1074 + backgroundY;
    spareBtn7Left = backgroundWidth / 960 * 575 + backgroundX;
    // 8
    spareBtn8Width = (int) (backgroundWidth / 960 * 120);
    spareBtn8Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn8Top = backgroundHeight / 1600 * 1074 + backgroundY;
    spareBtn8Left = backgroundWidth / 960 * 695 + backgroundX;
    // 9
    spareBtn9Width = (int) (backgroundWidth / 960 * 110);
    spareBtn9Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn9Top = backgroundHeight / 1600 * 1204 + backgroundY;
    spareBtn9Left = backgroundWidth / 960 * 375 + backgroundX;
    // 10
    spareBtn10Width = (int) (backgroundWidth / 960 * 110);
    spareBtn10Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn10Top = backgroundHeight / 1600 * 1204 + backgroundY;
    spareBtn10Left = backgroundWidth / 960 * 485 + backgroundX;
    // 11
    spareBtn11Width = (int) (backgroundWidth / 960 * 110);
    spareBtn11Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn11Top = backgroundHeight / 1600 * 1204 + backgroundY;
    spareBtn11Left = backgroundWidth / 960 * 595 + backgroundX;
    // 12
    spareBtn12Width = (int) (backgroundWidth / 960 * 110);
    spareBtn12Height = (int) (backgroundHeight / 1600 * 90);
    spareBtn12Top = backgroundHeight / 1600 * 1204 + backgroundY;
    spareBtn12Left = backgroundWidth / 960 * 705 + backgroundX;
    // btn5, btn6 and btn11 are the threshold minus, threshold plus and edit buttons on design row
    // 1294. btn7 to btn10 below are the re-count time minus and plus and the rise and fall
    // buttons.
    btn5Width = (int) (backgroundWidth / 960 * 120);
    btn5Height = (int) (backgroundHeight / 1600 * 90);
    btn5Top = backgroundHeight / 1600 * 1294 + backgroundY;
    btn5Left = backgroundWidth / 960 * 455 + backgroundX;
    btn6Width = (int) (backgroundWidth / 960 * 120);
    btn6Height = (int) (backgroundHeight / 1600 * 90);
    btn6Top = backgroundHeight / 1600 * 1294 + backgroundY;
    btn6Left = backgroundWidth / 960 * 575 + backgroundX;
    btn11Width = (int) (backgroundWidth / 960 * 120);
    btn11Height = (int) (backgroundHeight / 1600 * 90);
    btn11Top = backgroundHeight / 1600 * 1294 + backgroundY;
    btn11Left = backgroundWidth / 960 * 695 + backgroundX;
    btn7Width = (int) (backgroundWidth / 960 * 120);
    btn7Height = (int) (backgroundHeight / 1600 * 90);
    btn7Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn7Left = backgroundWidth / 960 * 345 + backgroundX;
    btn8Width = (int) (backgroundWidth / 960 * 120);
    btn8Height = (int) (backgroundHeight / 1600 * 90);
    btn8Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn8Left = backgroundWidth / 960 * 465 + backgroundX;
    btn9Width = (int) (backgroundWidth / 960 * 110);
    btn9Height = (int) (backgroundHeight / 1600 * 90);
    btn9Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn9Left = backgroundWidth / 960 * 595 + backgroundX;
    btn10Width = (int) (backgroundWidth / 960 * 110);
    btn10Height = (int) (backgroundHeight / 1600 * 90);
    btn10Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn10Left = backgroundWidth / 960 * 705 + backgroundX;

    // centered box relative to the screen width
    splashX = canvasWidth * 0.25f;
    // Every part of the splash box is taken from the width, so the box is square. A 1080 px width
    // gives 540 x 540 at (270, 324).
    splashWidth = canvasWidth * 0.5f;
    splashY = canvasWidth * 0.3f;
    splashHeight = canvasWidth * 0.5f;

    // Digits are 78 design units apart and 5/3 as tall. A 1080 px background gives 87 px spacing,
    // 145 px height and a right edge at 900, so eight digits span x 204 to 900.
    digitSpacing = (int) (backgroundWidth / 960 * 78);
    digitHeight = (int) (digitSpacing / 120 * 200);
    digitsRight = (int) (backgroundX + backgroundWidth / 960 * 800);
    digitsTop = (int) (backgroundY + backgroundHeight / 1600 * 280 - digitHeight * 0.5f);

    // graph area inside the panel
    graphLeft = 0.15f * panelWidth + panelLeft;
    // graphTopBase and bottomInset are what drawGraph uses for the graph's top and height on every
    // frame.
    graphTopBase = 0.295f * panelHeight + panelTop;
    bottomInset = 0.67f * panelHeight;
    graphWidth = 0.81f * panelWidth;
    // These frame values stay only until the first graph frame replaces them. Until then, onTouch
    // tests the graph area against them.
    graphTop = frameTop = 0.2f * panelHeight + panelTop;
    graphHeight = frameHeight = 0.755f * panelHeight;

    // display strip at the top of the panel
    displayLeft = panelLeft;
    // The readout strip covers the top quarter of the panel. The proximity text sits at 30% of the
    // strip and the tick bar at 60%.
    displayWidth = panelWidth;
    displayTop = panelTop;
    // The tick bar runs from 10% to 90% of the panel width. scaleStep is a tenth of it, the
    // spacing of the eleven major ticks.
    scaleHeight = panelHeight * 0.25f;
    titleTextSize = 0.25f * scaleHeight;
    proximityTextX = 0.5f * panelWidth + panelLeft;
    proximityTextY = scaleHeight * 0.3f + panelTop;
    scaleLeft = 0.1f * panelWidth + panelLeft;
    scaleRight = 0.9f * panelWidth + panelLeft;
    barWidth = scaleRight - scaleLeft;
    tickHeight = 0.3f * scaleHeight;
    scaleY = scaleHeight * 0.6f + panelTop;
    scaleStep = barWidth * 0.1f;
    statusIconHeight = panelHeight * 0.07f;
    statusTextSize = 0.09f * panelHeight;
    statusIconTop = 0.015f * panelHeight + panelTop;
    statusTextTop = panelHeight * 0.005f + panelTop;
    statusIconWidth = 0.13f * panelWidth;
    statusTextWidth = 0.15f * panelWidth;
    statusLineY = panelHeight * 0.07f + panelTop;
    statusGap = 0.07f * panelWidth;
    statusOffset = 0;
    colorTextSize = (int) (0.055f * panelHeight);
    columnX1 = indicatorX1;
    columnX2 = indicatorX2;
    columnX3 = indicatorX3;
    columnX4 = indicatorX4;
    float columnY = panelTop + 0.155f * panelHeight;
    columnY3 = columnY;
    columnY2 = columnY;
    columnY1 = columnY;
    columnY4 = columnY;
    axisTextSize = (int) (0.055f * panelHeight);
    textHeight = panelHeight * 0.045f;
    // Grid labels are right-aligned to just left of the graph, 1% of the panel width away.
    labelRight = graphLeft - 0.01f * panelWidth;
    axisRightX = panelLeft + panelWidth * 0.92f;
  }

    /**
     * Static, so it is shared across instances. The consent callbacks set it true on failure and
     * false after the form step.
     */
    static boolean consentFailed;
    Paint yellowTextPaint;
    Paint redLargeTextPaint;
    Paint greenLargeTextPaint;
	// === global vars
    long lastCountTime;
    Paint blueLargeTextPaint;
    Paint yellowLargeTextPaint;
    // Gui
    Paint borderPaint;
    Paint faintGridPaint;
    Paint blackFillPaint;
    Paint greenStrokePaint;
    float screenWidth;
    Paint faintGreenStrokePaint;
    Paint blackStrokePaint;
    Paint tealStrokePaint;
    float screenHeight;
    Paint whiteLinePaint;
    String statusMessage;
    Paint valueTextPaint;
    Paint valueHighlightTextPaint;
    Paint titlePaint;
    Paint titleHighlightPaint;
    Paint subtitlePaint;
    Paint darkRedPaint;
    float valueTextSize;
    Paint darkGreenPaint;
    Paint darkBluePaint;
    Paint darkYellowPaint;
    Paint darkMagentaPaint;
    Paint redAxisLabelPaint;
    Paint darkCyanPaint;
    Paint greenAxisLabelPaint;
    Paint darkGreyPaint;
    Paint blueAxisLabelPaint;
    float valueR;
    Paint lightGreyPaint;
    Paint yellowAxisLabelPaint;
    float valueAlt;
    Paint smallInfoTextPaint;
    Paint axisLabelPaint;
    float valueAux;
    Paint infoTextPaint;
    Paint goldStrokePaint;
    long eventTimestamp;
    Paint infoHighlightTextPaint;
    Paint translucentWhitePaint;
    long startTimestamp;
    Paint plumPaint;
    Paint lightTextPaint;
    Paint lavenderTextPaint;
    float lineSpacing;
    Paint darkTextPaint;
    Paint darkLabelPaint;
    Paint cyanLinePaint;
    Paint redFillPaint;
    Paint greyLinePaint;
    Paint purpleLinePaint;
    Paint darkGreenLinePaint;
    Paint greenLinePaint;
    Thread initThread;
    Paint darkBlueLinePaint;
    long lastReadingTime;
    Paint blueLinePaint;
    long nextUpdateTime;
    Paint darkYellowLinePaint;
    int readingInterval;
    Paint yellowLinePaint;
    Paint greyFillPaint;
    Paint darkGreyTextPaint;
    Paint darkGreyLargeTextPaint;
    Paint redTextPaint;
    Paint greenTextPaint;
    float density;
    Paint blueTextPaint;
    /**
     * The raw sensor value last kept. It starts at -1, so the first real reading always passes the
     * 5% change filter, and the tick bar lights nothing before that.
     */
    float lastFilteredValue = -1.0f;
    /**
     * Persisted as MeasurementSpeed. The values 0, 1 and 2 map to a readingInterval of 120, 50 and
     * 15 ms.
     */
    int updateRateSetting = 1;
    boolean stayAwake = true;
    boolean vibrateEnabled = true;
    boolean canVibrate = false;
    int vibrateDuration = 50;
    boolean vibrateOnCount = false;
    boolean smoothing = false;
    boolean acCoupling = false;
    boolean displayEnabled = true;
    float valueX = 0.0f;
    float valueY = 0.0f;
    float valueZ = 0.0f;
    float minValue = 0.0f;
    float maxValue = 0.0f;
    float shownY = 0.0f;
    float shownZ = 0.0f;
    float shownR = 0.0f;
    float shownAlt = 0.0f;
    float shownAux = 0.0f;
    float[] historyTimes = new float[10000];
    float[] recentReadings = new float[100];
    int recentIndex = 0;
    int streamId = 0;
    Boolean initFinished = touchReady = Boolean.FALSE;
    /**
     * The worker raises it three times and loadBitmaps 31 times, so it ends at 34, which equals
     * loadSteps and gives a full loading arc.
     */
    int bitmapLoadCount = 0;
    /**
     * Persisted as Speed. It indexes the twelve timeScaleOptions, so only 0 to 11 are valid, and
     * the default 6 selects 20,000,000 ns.
     */
    int speed = 6;
    /**
     * The count state. triggered is set on a count and cleared when the value re-arms.
     * deTriggerTimeElapsed and deTriggered hold the two conditions for re-arming.
     */
    boolean triggered = false;
    long lastCountReading = 0;
    boolean deTriggerTimeElapsed = true;
    boolean deTriggered = false;
    boolean historyProcessed = false;
    boolean historyLocked = false;

    /**
     * The text sizes come from fields that computeLayout sets, so this must run after it, which
     * the order in startWorker ensures.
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
        // Centre-aligned, so the scale's end labels are centred on scaleLeft and scaleRight.
        this.subtitlePaint.setTextSize(this.titleTextSize * 0.7f);
        this.subtitlePaint.setTextAlign(Paint.Align.CENTER);
        this.goldStrokePaint = new Paint();
        this.goldStrokePaint.setColor(Color.rgb(205, 185, 105));
        this.goldStrokePaint.setStyle(Paint.Style.STROKE);
        this.goldStrokePaint.setStrokeWidth(2.0f);
        this.translucentWhitePaint = new Paint();
        // Drawn over the minus and plus bitmaps at a limit. Its alpha of 110 dims them.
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
        this.smallInfoTextPaint.setTextSize((int) this.textHeight * 0.8f);
        this.infoTextPaint = new Paint();
        this.infoTextPaint.setStrokeWidth(1.0f);
        this.infoTextPaint.setColor(Color.rgb(161, 127, 189));
        this.infoTextPaint.setTextSize((int) this.textHeight * 0.9f);
        this.infoHighlightTextPaint = new Paint();
        this.infoHighlightTextPaint.setStrokeWidth(1.0f);
        this.infoHighlightTextPaint.setColor(Color.rgb(255, 140, 190));
        this.infoHighlightTextPaint.setTextSize((int) this.textHeight);
    }

    /**
     * Missing keys are first written with the field initialisers and then read back. After the
     * first run every key exists, and the stored values win over the defaults. MODE_PRIVATE keeps
     * them to this app, and commit() writes synchronously before the reads.
     */
    private void loadSettings() {
        // MODE_PRIVATE with a fixed file name. The same object later serves saveSettings.
        this.prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        // Key strings must match saveSettings exactly. Renaming a key here alone silently drops
        // the stored value back to its default.
        if (!this.prefs.contains("ACcoupling")) {
            // Writing defaults only for missing keys means the reads below always find a value. On
            // the first run, the current field values become the stored ones.
            editor.putBoolean("ACcoupling", this.acCoupling);
        }
        if (!this.prefs.contains("VibrateOnCount")) {
            editor.putBoolean("VibrateOnCount", this.vibrateOnCount);
        }
        if (!this.prefs.contains("stayAwake")) {
            editor.putBoolean("stayAwake", this.stayAwake);
        }
        if (!this.prefs.contains("soundOn")) {
            editor.putBoolean("soundOn", this.soundEnabled);
        }
        if (!this.prefs.contains("vibrateOn")) {
            editor.putBoolean("vibrateOn", this.vibrateEnabled);
        }
        if (!this.prefs.contains("Rise")) {
            editor.putBoolean("Rise", this.countOnRise);
        }
        if (!this.prefs.contains("CounterCount")) {
            editor.putLong("CounterCount", this.counterCount);
        }
        if (!this.prefs.contains("deTriggerTime")) {
            editor.putInt("deTriggerTime", this.deTriggerTime);
        }
        if (!this.prefs.contains("MeasurementSpeed")) {
            editor.putInt("MeasurementSpeed", this.updateRateSetting);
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
            editor.putInt("Units", this.unitMode);
        }
        editor.commit();
        // vibrateEnabled and soundEnabled were set by onCreate just before this call. On the first
        // run those values, not the field initialisers, are stored, so vibration starts off.
        this.acCoupling = this.prefs.getBoolean("ACcoupling", this.acCoupling);
        this.vibrateOnCount = this.prefs.getBoolean("VibrateOnCount", this.vibrateOnCount);
        this.stayAwake = this.prefs.getBoolean("stayAwake", this.stayAwake);
        this.soundEnabled = this.prefs.getBoolean("soundOn", this.soundEnabled);
        this.vibrateEnabled = this.prefs.getBoolean("vibrateOn", this.vibrateEnabled);
        this.countOnRise = this.prefs.getBoolean("Rise", this.countOnRise);
        this.counterCount = this.prefs.getLong("CounterCount", this.counterCount);
        this.deTriggerTime = this.prefs.getInt("deTriggerTime", this.deTriggerTime);
        this.updateRateSetting = this.prefs.getInt("MeasurementSpeed", this.updateRateSetting);
        this.speed = this.prefs.getInt("Speed", this.speed);
        this.deTriggerReadings = this.prefs.getInt("deTriggerReadings", this.deTriggerReadings);
        // The stored threshold is in whatever unit was active when it was saved.
        this.triggerValue = this.prefs.getFloat("TriggerXYZR_Value", this.triggerValue);
        this.smoothing = this.prefs.getBoolean("Smoothing", this.smoothing);
        this.beepOnCount = this.prefs.getBoolean("BeepOnCount", this.beepOnCount);
        this.autoscale = this.prefs.getBoolean("autoscale", this.autoscale);
        // Units is read together with TriggerXYZR_Value, so the threshold and its unit are
        // restored as a pair.
        this.unitMode = this.prefs.getInt("Units", this.unitMode);
    }

    /**
     * Returns false at or below the floor for the current unit: -500 cm, -200 in, -5000 mm, -5 m
     * or -500 raw. Any other unitMode always returns true.
     */
    private boolean withinLowerLimit() {
        if (this.unitMode == 0 && this.triggerValue <= -500.0f) {
            return false;
        }
        if (this.unitMode == 1 && this.triggerValue <= -200.0f) {
            return false;
        }
        if (this.unitMode == 2 && this.triggerValue <= -5000.0f) {
            return false;
        }
        if (this.unitMode == 3 && this.triggerValue <= -5.0f) {
            return false;
        }
        if (this.unitMode == 4 && this.triggerValue <= -500.0f) {
            return false;
        }
        // Callers test this before stepping. It decides between repeating with a beep and the
        // error sound, and the drawing thread uses it to dim the minus button.
        return true;
    }

    /**
     * The mirror of withinLowerLimit with the same magnitudes as ceilings. It decides whether the
     * plus button repeats and whether it is drawn dimmed.
     */
    private boolean withinUpperLimit() {
        if (this.unitMode == 0 && this.triggerValue >= 500.0f) {
            return false;
        }
        if (this.unitMode == 1 && this.triggerValue >= 200.0f) {
            return false;
        }
        if (this.unitMode == 2 && this.triggerValue >= 5000.0f) {
            return false;
        }
        if (this.unitMode == 3 && this.triggerValue >= 5.0f) {
            return false;
        }
        if (this.unitMode == 4 && this.triggerValue >= 500.0f) {
            return false;
        }
        return true;
    }

    /**
     * The value passed in is ignored. Any completion clears the failure flag.
     */
    private static void clearConsentFailed(e_2 result) {
        consentFailed = false;
    }

    private void showConsentFormIfRequired() {
        // Called from the success callback of requestConsent. The form step's completion then
        // clears consentFailed.
        o2.f_2.b(this, result -> clearConsentFailed(result));
    }

    /**
     * Failure callback of requestConsent. consentPoller keeps polling regardless of this flag.
     */
    private static void setConsentFailed(e_2 result) {
        consentFailed = true;
    }

    /**
     * bitmapLoadCount steps to 1, 2 and 3 before each stage. initFinished becomes TRUE only after
     * loadBitmaps returns, so paints and bitmaps must not be used until it is set. These fields
     * are written from this worker thread, not the UI thread.
     */
    private void startWorker() {
        // Loading runs off the UI thread, and the splash frames watch bitmapLoadCount and
        // initFinished to show progress.
        this.initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.bitmapLoadCount++;
                // The order matters: computeLayout sets the text sizes initPaints reads and the
                // pixel sizes loadBitmaps scales to.
                MainActivity.this.computeLayout();
                MainActivity.this.bitmapLoadCount++;
                MainActivity.this.initPaints();
                MainActivity.this.bitmapLoadCount++;
                MainActivity.this.loadBitmaps();
                // The splash ends only after this assignment and its minimum duration. Only then
                // does the drawing thread start using the paints and bitmaps.
                MainActivity.this.initFinished = Boolean.TRUE;
            }
        });
        this.initThread.start();
    }

    private void processReading(float val) {
        // The re-feed deadline is two intervals after the previous reading, not this one. With the
        // previous reading at 1000 ms and an interval of 50, it is 1100, after which the repeat
        // thread feeds lastFilteredValue in again.
        this.nextUpdateTime = this.lastReadingTime + this.readingInterval * 2;
        // Storing the input here means the repeat thread re-feeds this same raw value, and
        // onSensorChanged measures its 5% change against it.
        this.lastFilteredValue = val;
        this.lastReadingTime = System.currentTimeMillis();
        // valueX starts as the raw sensor value before any unit conversion.
        this.valueX = val;
        // Smoothing starts only once sampleCount exceeds 4, so the first five readings are used
        // unsmoothed. valueY and valueZ are zeroed here and are not refilled by this method.
        if (this.smoothing && this.sampleCount > 4L) {
            this.valueX = 0.0f;
            this.valueY = 0.0f;
            this.valueZ = 0.0f;
            // Weighted average of the last five readings in the ring buffer, newest weighted most
            int smoothIdx = this.recentIndex;
            for (int i = 0; i < 5; i++) {
                smoothIdx--;
                if (smoothIdx < 0) {
                    smoothIdx = 99;
                }
                this.valueX += this.recentReadings[smoothIdx] * (5 - i);
            }
            this.valueX /= 15.0f;
        }
        // The factor converts centimetres into the chosen unit. For example, 5 cm becomes 1.9685
        // in, 50 mm or 0.05 m, and mode 4 keeps the raw value.
        float convertFactor = 1.0f;
        if (this.unitMode == 1) {
            convertFactor = 0.39370078f;
        } else if (this.unitMode == 2) {
            convertFactor = 10.0f;
        } else if (this.unitMode == 3) {
            convertFactor = 0.01f;
        }
        if (this.unitMode > 0) {
            this.valueX *= convertFactor;
        }
        // value is the converted reading that every threshold test below uses. triggerValue is in
        // the same unit.
        float value = this.valueX;
        // Re-arming needs both more than deTriggerTime ms since the count and a reading strictly
        // on the far side of triggerValue. For example, falling mode with threshold 2.5 and 500
        // ms: after a count at 0, the counter re-arms only on the first reading above 2.5 that
        // comes more than 500 ms after the count.
        if (this.triggered) {
            // Once set, the elapsed flag stays true until the next count clears it, so a crossing
            // later on still re-arms.
            if (System.currentTimeMillis() - this.lastCountTime > this.deTriggerTime) {
                this.deTriggerTimeElapsed = true;
            }
            // The comparisons are strict, so a reading exactly equal to triggerValue neither
            // re-arms nor counts.
            if (this.deTriggerTimeElapsed && ((!this.countOnRise && value > this.triggerValue) || (this.countOnRise && value < this.triggerValue))) {
                this.deTriggered = true;
            }
            // After re-arming, the !triggered block below also runs for this reading. It cannot
            // count, because counting needs the opposite side of the threshold.
            if (this.deTriggered) {
                this.triggered = false;
            } else {
                // Slots written while still triggered are flagged so drawGraph can draw them grey.
                this.historyTriggered[this.historyIndex] = true;
            }
        }
        if (!this.triggered) {
            // In falling mode (countOnRise false) a count is a value below triggerValue. In
            // rising mode it is a value above it.
            boolean detected = (!this.countOnRise && value < this.triggerValue) || (this.countOnRise && value > this.triggerValue);
            // A count increments counterCount once and sets triggered, so readings that stay past
            // the threshold add nothing more until the counter has re-armed.
            if (detected) {
                this.counterCount++;
                this.triggered = true;
                this.lastCountTime = System.currentTimeMillis();
                this.deTriggerTimeElapsed = false;
                this.deTriggered = false;
                this.historyCounted[this.historyIndex] = true;
                this.historyTriggered[this.historyIndex] = true;
                // The count's position in the sample sequence, since sampleCount has not yet been
                // incremented for this reading.
                this.lastCountReading = this.sampleCount;
                // beepSoundId 0 means no sound is available, so nothing plays. The arguments are
                // priority 0 and loop 0, which plays once, at rate 2.0, the highest rate SoundPool
                // accepts.
                if (this.beepOnCount && this.beepSoundId != 0 && this.soundEnabled) {
                    this.soundPool.play(this.beepSoundId, this.beepVolume, this.beepVolume, 0, 0, 2.0f);
                }
                // Needs the per-count option, the master vibrate switch and hardware that exists.
                if (this.vibrateOnCount && this.canVibrate && this.vibrateEnabled) {
                    this.vibrator.vibrate(this.vibrateDuration);
                }
            } else {
                // A reading that neither counts nor is triggered clears both flags, overwriting
                // whatever this ring slot held from an earlier pass.
                this.historyCounted[this.historyIndex] = false;
                this.historyTriggered[this.historyIndex] = false;
            }
        } else {
            // While triggered, only the counted flag is cleared. historyTriggered was already set
            // above for this slot.
            this.historyCounted[this.historyIndex] = false;
        }
        // Type 0 joins the main trace scale in drawGraph. resetCounts uses -1 to mark empty slots.
        this.segmentTypes[this.historyIndex] = 0;
        // distanceHistory gets the same converted value as readings, so both traces plot the same
        // numbers, each with its own colouring rules.
        this.distanceHistory[this.historyIndex] = value;
        this.historyProcessed = false;
        this.readings[this.historyIndex] = this.valueX;
        if (this.baselineSet) {
            // Sensor event timestamps are in nanoseconds
            this.historyTimes[this.historyIndex] = (this.eventTimestamp - this.startTimestamp) * 1e-09f;
        } else {
            this.historyTimes[this.historyIndex] = 0.0f;
        }
        // After this step the newest reading sits at historyIndex - 1. drawGraph starts there and
        // walks backward, wrapping from 0 to 9999.
        this.historyIndex++;
        if (this.historyIndex >= 10000) {
            this.historyIndex = 0;
        }
        // The proximity readout shows the converted and possibly smoothed value, not the raw
        // sensor number.
        this.displayDistance = this.valueX;
        this.shownY = this.valueY;
        this.shownZ = this.valueZ;
        this.shownR = this.valueR;
        this.shownAlt = this.valueAlt;
        this.shownAux = this.valueAux;
        // sampleCount is incremented only at the end, so 0 here means this is the first reading.
        // It seeds both extremes so that the initial 0.0 values never count as a minimum or
        // maximum.
        if (this.sampleCount == 0L) {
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
        // Incrementing last lets the check above treat 0 as the first reading.
        this.sampleCount++;
    }

    /**
     * Writes the same sixteen keys that loadSettings reads. CounterCount is included, so the
     * count survives a restart.
     */
    private void saveSettings() {
        // prefs must already be open. loadSettings in onCreate opens it before onPause or the Done
        // handler can call this.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("ACcoupling", this.acCoupling);
        editor.putBoolean("VibrateOnCount", this.vibrateOnCount);
        editor.putBoolean("stayAwake", this.stayAwake);
        editor.putBoolean("soundOn", this.soundEnabled);
        editor.putBoolean("vibrateOn", this.vibrateEnabled);
        editor.putBoolean("Rise", this.countOnRise);
        editor.putLong("CounterCount", this.counterCount);
        editor.putInt("deTriggerTime", this.deTriggerTime);
        editor.putInt("MeasurementSpeed", this.updateRateSetting);
        editor.putInt("Speed", this.speed);
        editor.putInt("deTriggerReadings", this.deTriggerReadings);
        editor.putFloat("TriggerXYZR_Value", this.triggerValue);
        editor.putBoolean("Smoothing", this.smoothing);
        editor.putBoolean("BeepOnCount", this.beepOnCount);
        editor.putBoolean("autoscale", this.autoscale);
        editor.putInt("Units", this.unitMode);
        // commit writes synchronously on the calling thread, so the values are on disk when
        // onPause continues.
        editor.commit();
    }

    /**
     * The step per unit is 0.1 cm, 0.1 in, 1 mm, 0.01 m or 0.1 raw. There is no clamp here, so
     * callers follow with clampForMode.
     */
    private void decreaseThreshold() {
        // Repeated float steps can build up small errors. The on-screen value is rounded to two
        // decimals in cm and one or three in mm and m.
        if (this.unitMode == 0) {
            this.triggerValue -= 0.1f;
        } else if (this.unitMode == 1) {
            this.triggerValue -= 0.1f;
        } else if (this.unitMode == 2) {
            this.triggerValue -= 1.0f;
        } else if (this.unitMode == 3) {
            this.triggerValue -= 0.01f;
        } else if (this.unitMode == 4) {
            this.triggerValue -= 0.1f;
        }
    }
	float resolution;
	int sensorVersion;
	float sensorPower;
	String sensorName;
	Bitmap digitBlankBitmap;
	Bitmap digit0Bitmap;
	Bitmap digit1Bitmap;
	Bitmap digit2Bitmap;
	Bitmap digit3Bitmap;
	Bitmap digit4Bitmap;
	Bitmap digit5Bitmap;
	Bitmap digit6Bitmap;
	Bitmap digit7Bitmap;
	Bitmap digit8Bitmap;
	float offset;
	Bitmap digit9Bitmap;
	Bitmap background;
	Bitmap settingsBitmap;
	Paint paint;
	Bitmap settingsHlBitmap;
	Bitmap infoBitmap;
	Bitmap infoHlBitmap;
	float textScale;
	Bitmap zeroBitmap;
	Bitmap zeroHlBitmap;
	Bitmap pauseBitmap;
	Bitmap pauseHlBitmap;
	Bitmap leftBitmap;
	Bitmap leftHlBitmap;
	Bitmap rightBitmap;
	Bitmap rightHlBitmap;
	Bitmap editBitmap;
	Bitmap editHlBitmap;
	Bitmap riseBitmap;
	Bitmap riseHlBitmap;
	Thread updateThread;
	Bitmap fallBitmap;
	Bitmap fallHlBitmap;
	Bitmap splashBitmap;
	volatile boolean threadRunning = false;
	boolean processingReading = false;
	boolean threadStarted = false;
	boolean sensorPresent = false;
	float maxRange = 1.0f;
	boolean optionEnabled = false;
	boolean firstLaunch = true;
	float baseline = 0.0f;
	boolean touchDown = false;
	int count = 0;
	boolean splashLoaded = false;
	boolean timerPaused = false;

	// raises the threshold by one step of the current unit
	private void increaseThreshold() {
		// Same steps as decreaseThreshold in the other direction, also without a clamp, so callers
		// clamp afterward.
		if (unitMode == 0) {
			triggerValue += 0.1f;
		} else if (unitMode == 1) {
			triggerValue += 0.1f;
		} else if (unitMode == 2) {
			triggerValue += 1.0f;
		} else if (unitMode == 3) {
			triggerValue += 0.01f;
		} else if (unitMode == 4) {
			triggerValue += 0.1f;
		}
	}

	// limits a value to the range allowed for the current unit
	private float clampForMode(float value) {
		// Modes 0 and 4 share the ±500 bound. Any unitMode outside 0 to 4 passes the value through
		// unchanged.
		if (unitMode == 0 || unitMode == 4) {
			if (value < -500.0f) { value = -500.0f; }
			if (value > 500.0f) { value = 500.0f; }
		} else if (unitMode == 1) {
			if (value < -200.0f) { value = -200.0f; }
			if (value > 200.0f) { value = 200.0f; }
		} else if (unitMode == 2) {
			if (value < -5000.0f) { value = -5000.0f; }
			if (value > 5000.0f) { value = 5000.0f; }
		} else if (unitMode == 3) {
			if (value < -5.0f) { value = -5.0f; }
			if (value > 5.0f) { value = 5.0f; }
		}
		return value;
	}

	private void readSensorInfo() {
		// Only filled when a sensor was found, which also means proximitySensor is non-null.
		// Otherwise the fields keep their defaults, so maxRange stays 1.0 and sensorName and sensorVendor stay
		// null.
		if (sensorPresent) {
			// These values feed the info dialog. maxRange also sets the tick bar, the 5% change
			// filter and the autoscale base range.
			sensorName = proximitySensor.getName();
			sensorVendor = proximitySensor.getVendor();
			sensorVersion = proximitySensor.getVersion();
			resolution = proximitySensor.getResolution();
			// A sensor can report a range of 0. onResume replaces any value of 0 or less with 1
			// after this call.
			maxRange = proximitySensor.getMaximumRange();
			sensorPower = proximitySensor.getPower();
		}
	}

	private void startUpdateThread() {
		// Repeats the last reading when no sensor event has arrived by nextUpdateTime. This keeps
		// the trace and the re-arm timing moving while the sensor value stays constant.
		updateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// onResume checks threadStarted to avoid a second thread. onPause clears it after
				// the join, so each resume starts a new thread.
				threadStarted = true;
				// The loop ends once onPause clears threadRunning, and onPause then joins this
				// thread.
				while (threadRunning) {
					long now = System.currentTimeMillis();
					// processingReading is set while onSensorChanged is inside processReading, so
					// this loop skips that moment. nextUpdateTime is Long.MAX_VALUE until the
					// first real reading.
					if (!processingReading && !timerPaused && now >= nextUpdateTime) {
						processReading(lastFilteredValue);
					}
					try {
						// A 2 ms sleep bounds how late a re-feed can be relative to
						// nextUpdateTime.
						Thread.sleep(2L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		updateThread.start();
	}

	public void loadBitmaps() {
               
        // decode at fixed density without automatic scaling, then scale to the wanted size
    	BitmapFactory.Options options = new BitmapFactory.Options();

    	// With inScaled off, each image is decoded at its own pixel size. createScaledBitmap then
    	// produces the exact layout size. A size that truncates to 0 makes createScaledBitmap
    	// throw, so computeLayout must give every size at least 1 px.
    	options.inScaled = false;
    	options.inSampleSize = 1;
        options.inTargetDensity = 320;  
		
  	   	// The splash goes first. splashLoaded lets the splash frames draw it while the rest is
  	   	// still loading.
  	   	splashBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash, options);
        splashBitmap = Bitmap.createScaledBitmap(splashBitmap,(int)splashWidth,(int)splashHeight,true);
        // Each increment moves the loading arc by 360/34 degrees, after the splash time limit
        // allows it.
        bitmapLoadCount++;
        splashLoaded = true;
        
        // The blank image fills the unused leading digit positions that drawDigits marks with -1.
        digitBlankBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n, options);
        digitBlankBitmap = Bitmap.createScaledBitmap(digitBlankBitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;
        
        digit0Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n0, options);
        digit0Bitmap = Bitmap.createScaledBitmap(digit0Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;
        
        digit1Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n1, options);
        digit1Bitmap = Bitmap.createScaledBitmap(digit1Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;

        digit2Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n2, options);
        digit2Bitmap = Bitmap.createScaledBitmap(digit2Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;

        digit3Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n3, options);
        digit3Bitmap = Bitmap.createScaledBitmap(digit3Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;

        digit4Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n4, options);
        digit4Bitmap = Bitmap.createScaledBitmap(digit4Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;

        digit5Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n5, options);
        digit5Bitmap = Bitmap.createScaledBitmap(digit5Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;

        digit6Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n6, options);
        digit6Bitmap = Bitmap.createScaledBitmap(digit6Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;
        
        digit7Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n7, options);
        digit7Bitmap = Bitmap.createScaledBitmap(digit7Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;
        
        digit8Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n8, options);
        digit8Bitmap = Bitmap.createScaledBitmap(digit8Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;
        
        digit9Bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.n9, options);
        digit9Bitmap = Bitmap.createScaledBitmap(digit9Bitmap,(int)digitSpacing,(int)digitHeight,true);
        bitmapLoadCount++;
             
	    // The background is scaled to the rectangle from computeLayout, and all other positions
	    // are relative to it.
	    background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background, options);
	    background = Bitmap.createScaledBitmap(background,(int)backgroundWidth,(int)backgroundHeight,true); 
	    bitmapLoadCount++;
    
	    // Each button has a normal and a highlighted image, both at that button's size, so the
	    // drawing thread can swap them in place.
	    settingsBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.settings, options);
	    settingsBitmap = Bitmap.createScaledBitmap(settingsBitmap,(int)btn1Width,(int)btn1Height,true); 
	    bitmapLoadCount++;

	    settingsHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.settings_hl, options);
	    settingsHlBitmap = Bitmap.createScaledBitmap(settingsHlBitmap,(int)btn1Width,(int)btn1Height,true); 
	    bitmapLoadCount++;

	    infoBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.info1, options);
	    infoBitmap = Bitmap.createScaledBitmap(infoBitmap,(int)btn2Width,(int)btn2Height,true); 
	    bitmapLoadCount++;

	    infoHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.info1_hl, options);
	    infoHlBitmap = Bitmap.createScaledBitmap(infoHlBitmap,(int)btn2Width,(int)btn2Height,true); 
	    bitmapLoadCount++;

	    zeroBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.zero, options);
	    zeroBitmap = Bitmap.createScaledBitmap(zeroBitmap,(int)btn3Width,(int)btn3Height,true); 
	    bitmapLoadCount++;

	    zeroHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.zero_hl, options);
	    zeroHlBitmap = Bitmap.createScaledBitmap(zeroHlBitmap,(int)btn3Width,(int)btn3Height,true); 
	    bitmapLoadCount++;

	    pauseBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause, options);
	    pauseBitmap = Bitmap.createScaledBitmap(pauseBitmap,(int)btn4Width,(int)btn4Height,true); 
	    bitmapLoadCount++;

	    pauseHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pause_hl, options);
	    pauseHlBitmap = Bitmap.createScaledBitmap(pauseHlBitmap,(int)btn4Width,(int)btn4Height,true); 
	    bitmapLoadCount++;

	    leftBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.left, options);
	    leftBitmap = Bitmap.createScaledBitmap(leftBitmap,(int)btn5Width,(int)btn5Height,true); 
	    bitmapLoadCount++;

	    leftHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.left_hl, options);
	    leftHlBitmap = Bitmap.createScaledBitmap(leftHlBitmap,(int)btn5Width,(int)btn5Height,true); 
	    bitmapLoadCount++;
	    
	    rightBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.right, options);
	    rightBitmap = Bitmap.createScaledBitmap(rightBitmap,(int)btn6Width,(int)btn6Height,true); 
	    bitmapLoadCount++;
	    
	    rightHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_hl, options);
	    rightHlBitmap = Bitmap.createScaledBitmap(rightHlBitmap,(int)btn6Width,(int)btn6Height,true); 
	    bitmapLoadCount++;
	    
	    editBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.edit, options);
	    editBitmap = Bitmap.createScaledBitmap(editBitmap,(int)btn11Width,(int)btn11Height,true); 
	    bitmapLoadCount++;
	    
	    riseBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.rise, options);
	    riseBitmap = Bitmap.createScaledBitmap(riseBitmap,(int)btn9Width,(int)btn9Height,true); 
	    bitmapLoadCount++;
	    
	    fallBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fall, options);
	    fallBitmap = Bitmap.createScaledBitmap(fallBitmap,(int)btn10Width,(int)btn10Height,true); 
	    bitmapLoadCount++;
	    
	    editHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.edit_hl, options);
	    editHlBitmap = Bitmap.createScaledBitmap(editHlBitmap,(int)btn11Width,(int)btn11Height,true); 
	    bitmapLoadCount++;
	    
	    riseHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.rise_hl, options);
	    riseHlBitmap = Bitmap.createScaledBitmap(riseHlBitmap,(int)btn9Width,(int)btn9Height,true); 
	    bitmapLoadCount++;
	    
	    fallHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.fall_hl, options);
	    fallHlBitmap = Bitmap.createScaledBitmap(fallHlBitmap,(int)btn10Width,(int)btn10Height,true); 
	    bitmapLoadCount++;
	    
	} 
	
    public void showInfoDialog() {
    	
    	// Kept true until dismiss. While it is set, the banner stays off and a second tap on the
    	// info button is ignored.
    	infoDialogOpen = true;
    	final AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
    	
            // The content is built in code inside a ScrollView, so the sensor details and the
            // embedded guide can scroll on small screens.
            ScrollView scrollLayout = new ScrollView(this);
            LinearLayout dialogLayout = new LinearLayout(this);
            dialogLayout.setOrientation(LinearLayout.VERTICAL);

        	LinearLayout topLayout = new LinearLayout(this);
            topLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            TextView dialogTitle = new TextView(this);
            dialogTitle.setText("Info");
            dialogTitle.setTextSize(20);
            dialogTitle.setPadding(2*2, 2*5, 2*2, 2);
            topLayout.addView(dialogTitle);
            
            // Tapping changes the link colour first. It then starts a view intent whose target
            // depends on the store flags.
            TextView moreAppsLink = new TextView(this);
            moreAppsLink.setText("    Tap here for more apps from Examplesoft");
            moreAppsLink.setTextColor(Color.rgb(30,170,250));
            moreAppsLink.setTextSize(12);
            moreAppsLink.setPadding(2*2, 2*5, 2*2, 2*4);
            topLayout.addView(moreAppsLink);
            moreAppsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
     				moreAppsLink.setTextColor(Color.rgb(120,100,220));
                    // The catch covers ActivityNotFoundException when nothing handles the store
                    // URI.
                    if(forGooglePlay) {
                		// opens the publisher page in the Google Play store
                		Intent i = new Intent(Intent.ACTION_VIEW);
                		i.setData(Uri.parse("market://search?q=pub:examplesoft"));
                		// A phone without a store app has nothing to take the market scheme.
                		try {
                			startActivity(i);
                		} catch (ActivityNotFoundException e) {
                			e.printStackTrace();
                		}
                    }
                    // Both flag blocks can run if both flags are set. With the defaults only the
                    // first one runs.
                    if(forAmazon) {
                		// opens the publisher page in the Amazon store
                		Intent i = new Intent(Intent.ACTION_VIEW);
                		i.setData(Uri.parse("https://www.amazon.com/gp/mas/dl/android?asin=YOUR_ASIN&showAll=1"));
                		startActivity(i);
                    	}
                }
            });
            

            dialogLayout.addView(topLayout);
            
            
            // Opens the policy page with a view intent.
            TextView privacyLink = new TextView(this);
            privacyLink.setText("Tap here for Privacy Policy");
            privacyLink.setTextColor(Color.rgb(30,170,250));
            privacyLink.setTextSize(12);
            privacyLink.setPadding(2*2, 2*12, 2*2, 2*14);
            privacyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg1) {
                	privacyLink.setTextColor(Color.rgb(120,100,220));
            		Intent intentA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplesoft.example/privacy_policy/b/039pp3.html"));
                    startActivity(intentA);
            		}
            });
            dialogLayout.addView(privacyLink);
            
            LinearLayout sensorLayout = new LinearLayout(this);
            sensorLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            TextView sensorInfo = new TextView(this);
            sensorInfo.setText(" Proximity Sensor:  ");
            sensorInfo.setTextColor(Color.rgb(255,200,50));
            sensorInfo.setTextSize(14);
            sensorLayout.addView(sensorInfo);
            
            // Without a sensor only "Not Detected" is shown. The name, vendor, version,
            // resolution, range and power rows appear only when one was found.
            if (!sensorPresent){
                TextView yesOrNo = new TextView(this);
                yesOrNo.setText("Not Detected");
                yesOrNo.setTextColor(Color.rgb(150,150,150));
                yesOrNo.setTextSize(14);
                
                sensorLayout.addView(yesOrNo);
                dialogLayout.addView(sensorLayout);
          
            } else {
                TextView yesOrNo = new TextView(this);
                yesOrNo.setText("Detected");
                yesOrNo.setTextColor(Color.rgb(250,250,250));
                yesOrNo.setTextSize(14);
                sensorLayout.addView(yesOrNo);
                dialogLayout.addView(sensorLayout);
                
                // These fields come from readSensorInfo in onResume, so the dialog shows the
                // values from the latest resume.
                TextView info1 = new TextView(this);
               	info1.setText("  Name = "+sensorName);
                info1.setTextColor(Color.rgb(200,180,150));
                info1.setTextSize(12);
                dialogLayout.addView(info1);
                
                TextView info2 = new TextView(this);
                info2.setText("  Vendor = "+sensorVendor);
                info2.setTextColor(Color.rgb(200,180,150));
                info2.setTextSize(12);
                dialogLayout.addView(info2);
                
                TextView info3 = new TextView(this);
                info3.setText("  Version = "+Integer.toString(sensorVersion));
                info3.setTextColor(Color.rgb(200,180,150));
                info3.setTextSize(12);
                dialogLayout.addView(info3);
                
                TextView info4 = new TextView(this);
                // conversion factor from cm to the selected unit
                float m0 = 1;
                // The same centimetre conversion factors as in processReading. Mode 4 prints the
                // raw number with no unit.
                if(unitMode == 1){ m0 = 0.39370078f; }
                if(unitMode == 2){ m0 = 10.0f; }
                if(unitMode == 3){ m0 = 0.01f; }
                // For example, a 5 cm range shows as 1.9685 inches, 50.0 mm or 0.05 m.
                if(unitMode == 0){
                	info4.setText("  Resolution = "+Float.toString(resolution)+" cm");
                }
                else if(unitMode == 1){
                	info4.setText("  Resolution = "+Float.toString(resolution*m0)+" inches");
                }
                else if(unitMode == 2){
                	info4.setText("  Resolution = "+Float.toString(resolution*m0)+" mm");
                }
                else if(unitMode == 3){
                	info4.setText("  Resolution = "+Float.toString(resolution*m0)+" m");
                }
                else if(unitMode == 4){
                	info4.setText("  Resolution = "+Float.toString(resolution)+" ");
                }
                info4.setTextColor(Color.rgb(200,180,150));
                info4.setTextSize(12);
                dialogLayout.addView(info4);
                
                TextView info5 = new TextView(this);
                if(unitMode == 0){
                	info5.setText("  Max Range = "+Float.toString(maxRange)+" cm");
                }
                else if(unitMode == 1){
                	info5.setText("  Max Range = "+Float.toString(maxRange*m0)+" inches");
                }
                else if(unitMode == 2){
                	info5.setText("  Max Range = "+Float.toString(maxRange*m0)+" mm");
                }
                else if(unitMode == 3){
                	info5.setText("  Max Range = "+Float.toString(maxRange*m0)+" m");
                }
                else if(unitMode == 4){
                	info5.setText("  Max Range = "+Float.toString(maxRange)+" ");
                }
                info5.setTextColor(Color.rgb(200,180,150));
                info5.setTextSize(12);
                dialogLayout.addView(info5);
 
                
                TextView info6 = new TextView(this);
                // Power is printed as reported, without conversion.
                info6.setText("  Power = "+Float.toString(sensorPower)+" mW");
                info6.setTextColor(Color.rgb(200,180,150));
                info6.setTextSize(12);
                dialogLayout.addView(info6);
            }

            // add spacerText
            TextView spacerText = new TextView(this);
            spacerText.setText("   ");
            spacerText.setTextSize(12);
            dialogLayout.addView(spacerText);
         
            TextView dialogText = new TextView(this);
            dialogText.setText("A brief guide to this app follows:");
            dialogText.setTextSize(12);
            dialogText.setPadding(2*2, 2*4, 2*2, 2*4);

            // The brief guide is a bundled HTML file loaded from the app assets into an embedded
            // WebView.
            WebView webView = new WebView(this);

            dialogLayout.addView(dialogText);
            dialogLayout.addView(webView);

            scrollLayout.addView(dialogLayout);
            
        webView.loadUrl("file:///android_asset/index_proximitysensorcounter.html");
        infoDialog.setView(scrollLayout);
        Dialog dialog = infoDialog.create();
        // On dismiss the banner is restored only when the other two dialogs are closed as well.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                infoDialogOpen = false;
                // Ads come back only when wanted and no settings or detection dialog is open. The
                // banner is built if it is not yet, then adLayout is added to rootFrame.
                if (adsWanted && !settingsOpen && !detectionDialogOpen) {
                    if (!adLayoutBuilt) {
                        buildAdLayout();
                    }
                    // The attach flag keeps adLayout from being added to rootFrame twice.
                    // rootFrame must already exist whenever adLayoutBuilt is true.
                    if (adLayoutBuilt && !adLayoutAttached) {
                        rootFrame.addView(adLayout);
                        adLayoutAttached = true;
                    }
                }
            }
        });
        dialog.show();
    }
	/**
	 * Static, so it is shared across instances. It lets status 3 revoke once per settings session,
	 * and showSettingsDialog clears it each time it opens.
	 */
	static boolean revoked;
	int counter_mode;
	Paint paint_text;
	Paint paint_graph;
	float dist_from_prox;
	boolean near_state;
	float trans_x;
	float trans_y;
	/**
	 * The time window used by onSensorChanged's segment fields. It is set from timeScaleOptions at
	 * speed in onCreate and from defaultTimeScale at the baseline.
	 */
	int activeTimeScale;
	long lastSensorTime;
	long splashStartTime;
	float zoom;
	/**
	 * Chooses SENSOR_DELAY_FASTEST over SENSOR_DELAY_GAME when onResume registers. A later
	 * permission answer applies only at the next registration.
	 */
	boolean fastSensorRate = false;
	/**
	 * Records that the high sampling rate question has been settled, whether by grant, denial or
	 * an older API.
	 */
	boolean highRatePermissionAnswered = false;
	boolean counting_paused = false;
	long pause_start = 0L;
	boolean zoomed = false;
	boolean dragging = false;
	int clickDownSoundId = 0;
	/**
	 * onTouch handles nothing until onResume sets this at its very end. onPause clears it first.
	 */
	Boolean touchReady = Boolean.FALSE;
	/**
	 * The time window applied at each new baseline. onCreate sets it from timeScaleOptions[speed].
	 */
	int defaultTimeScale = 20000000;
	/**
	 * Set by onPause when counting was running. onResume then adds the time away to elapsedBase.
	 */
	boolean runningAtPause = false;


	// ---------------------------------------------------------------
	// Settings dialog
	// ---------------------------------------------------------------
	public void showSettingsDialog() {
		// settingsOpen is cleared in onDismiss, which also brings the advert layout back.
		settingsOpen = true;
		// The layout is inflated with a null parent because the builder attaches it.
		View view = LayoutInflater.from(this).inflate(R.layout.settings, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final CheckBox cb_autoscale = view.findViewById(R.id.checkBoxAutoscale);
		final CheckBox cb_vibrate = view.findViewById(R.id.checkBoxVibrate);
		final CheckBox cb_stayawake = view.findViewById(R.id.checkBoxStayAwake);
		final CheckBox cb_sound = view.findViewById(R.id.checkBoxSoundOn);
		final CheckBox cb_beep = view.findViewById(R.id.checkBoxBeepOnCount);
		final CheckBox cb_vibonbeep = view.findViewById(R.id.checkBoxVibrateOnCount);
		final Button button_defaults = view.findViewById(R.id.button1);
		final Button button_edit = view.findViewById(R.id.button3);
		final Button button_range = view.findViewById(R.id.button3b);
		RadioGroup radiogroup_units = view.findViewById(R.id.radiogroup1);
		final RadioButton rb_cm = view.findViewById(R.id.radioButton_cm);
		final RadioButton rb_inch = view.findViewById(R.id.radioButton_inches);
		final RadioButton rb_mm = view.findViewById(R.id.radioButton_mm);
		final RadioButton rb_m = view.findViewById(R.id.radioButton_m);
		final RadioButton rb_none = view.findViewById(R.id.radioButton_none);
		RadioGroup radiogroup_rate = view.findViewById(R.id.radiogroup2);
		final RadioButton rb_slow = view.findViewById(R.id.radioButton_slow);
		final RadioButton rb_med = view.findViewById(R.id.radioButton_med);
		final RadioButton rb_fast = view.findViewById(R.id.radioButton_fast);
		final Button button_revoke = view.findViewById(R.id.revoke);

		// Revoke button only when a consent status allows it
		if (adsWanted) {
			revoked = false;
			// Only the consent status values 2 and 3 show the revoke button, and INVISIBLE still
			// keeps its space in the layout.
			if (consentStatus != 2 && consentStatus != 3) {
				button_revoke.setVisibility(View.INVISIBLE);
			} else {
				button_revoke.setVisibility(View.VISIBLE);
				button_revoke.setEnabled(true);
			}
		} else {
			button_revoke.setVisibility(View.INVISIBLE);
		}

		if (autoscale) {
			cb_autoscale.setChecked(true);
		} else {
			cb_autoscale.setChecked(false);
		}
		// The checkbox is disabled on devices without a vibrator. Its check state still mirrors
		// vibrateEnabled.
		cb_vibrate.setEnabled(canVibrate);
		if (vibrateEnabled) {
			cb_vibrate.setChecked(true);
		} else {
			cb_vibrate.setChecked(false);
		}
		if (stayAwake) {
			cb_stayawake.setChecked(true);
		} else {
			cb_stayawake.setChecked(false);
		}
		if (soundEnabled) {
			cb_sound.setChecked(true);
		} else {
			cb_sound.setChecked(false);
		}
		if (vibrateOnCount) {
			cb_vibonbeep.setChecked(true);
		} else {
			cb_vibonbeep.setChecked(false);
		}
		// Vibrate-on-count is usable only when vibration is on and the hardware exists. The
		// listener on cb_vibrate keeps this in step when that box is toggled.
		cb_vibonbeep.setEnabled(vibrateEnabled && canVibrate);
		if (beepOnCount) {
			cb_beep.setChecked(true);
		} else {
			cb_beep.setChecked(false);
		}
		// Beep-on-count needs sound, and the sound listener below enables or disables it live.
		cb_beep.setEnabled(soundEnabled);

		// A stored unitMode outside 0 to 4 leaves no unit radio checked. Done then falls back to
		// 0, cm.
		if (unitMode == 0) {
			rb_cm.setChecked(true);
		}
		if (unitMode == 1) {
			rb_inch.setChecked(true);
		}
		if (unitMode == 2) {
			rb_mm.setChecked(true);
		}
		if (unitMode == 3) {
			rb_m.setChecked(true);
		}
		if (unitMode == 4) {
			rb_none.setChecked(true);
		}
		// An updateRateSetting outside 0 to 2 leaves no rate radio checked, so the value is not
		// changed on Done.
		if (updateRateSetting == 0) {
			rb_slow.setChecked(true);
		}
		if (updateRateSetting == 1) {
			rb_med.setChecked(true);
		}
		if (updateRateSetting == 2) {
			rb_fast.setChecked(true);
		}

		// The widget click sounds follow app sound from the moment the dialog opens. The cb_sound
		// listener switches them live after that.
		if (!soundEnabled) {
			cb_autoscale.setSoundEffectsEnabled(false);
			cb_vibrate.setSoundEffectsEnabled(false);
			cb_stayawake.setSoundEffectsEnabled(false);
			cb_sound.setSoundEffectsEnabled(false);
			cb_beep.setSoundEffectsEnabled(false);
			cb_vibonbeep.setSoundEffectsEnabled(false);
			button_defaults.setSoundEffectsEnabled(false);
			button_edit.setSoundEffectsEnabled(false);
			button_range.setSoundEffectsEnabled(false);
			rb_cm.setSoundEffectsEnabled(false);
			rb_inch.setSoundEffectsEnabled(false);
			rb_mm.setSoundEffectsEnabled(false);
			rb_m.setSoundEffectsEnabled(false);
			rb_none.setSoundEffectsEnabled(false);
			rb_slow.setSoundEffectsEnabled(false);
			rb_med.setSoundEffectsEnabled(false);
			rb_fast.setSoundEffectsEnabled(false);
			button_revoke.setSoundEffectsEnabled(false);
		}

		// stayAwake, soundEnabled and vibrateEnabled have already been applied live by the
		// listeners below. Here they are read again and everything is saved together.
		builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				vibrateEnabled = cb_vibrate.isChecked();
				vibrateOnCount = cb_vibonbeep.isChecked();
				stayAwake = cb_stayawake.isChecked();
				soundEnabled = cb_sound.isChecked();
				autoscale = cb_autoscale.isChecked();
				beepOnCount = cb_beep.isChecked();

				// Starts at 0, so if no radio is checked the unit becomes centimetres.
				int new_unit_mode = 0;
				if (rb_cm.isChecked()) new_unit_mode = 0;
				if (rb_inch.isChecked()) new_unit_mode = 1;
				if (rb_mm.isChecked()) new_unit_mode = 2;
				if (rb_m.isChecked()) new_unit_mode = 3;
				if (rb_none.isChecked()) new_unit_mode = 4;
				// If no rate radio is checked, updateRateSetting keeps its value and
				// readingInterval is left as it was.
				if (rb_slow.isChecked()) updateRateSetting = 0;
				if (rb_med.isChecked()) updateRateSetting = 1;
				if (rb_fast.isChecked()) updateRateSetting = 2;

				// Update interval from the rate setting
				if (updateRateSetting == 0) readingInterval = 120;
				if (updateRateSetting == 1) readingInterval = 50;
				if (updateRateSetting == 2) readingInterval = 15;

				// On unit change, convert the scale from the old unit
				int old_unit_mode = unitMode;
				// For example, switching from cm to mm multiplies the threshold and the history by
				// 10, so a 2.5 cm threshold becomes 25 mm.
				if (new_unit_mode != old_unit_mode) {
					// unitMode must hold the new unit before convertUnits runs, because only the
					// old unit is passed in.
					unitMode = new_unit_mode;
					convertUnits(old_unit_mode);
				}
				// Saves right away, so the choices survive even if the activity is killed before
				// onPause.
				saveSettings();
			}
		});

		// Dismissing by Back or outside touch skips the Done handler. Only the live changes from
		// the checkbox listeners then remain.
		AlertDialog dialog = builder.create();
		// The volume keys adjust the music stream the app plays on while this dialog is up.
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				settingsOpen = false;
				// The advert layout is restored only when no info or detection dialog is still open.
				// Those dialogs are expected to restore it when they close.
				if (adsWanted && !infoDialogOpen && !detectionDialogOpen) {
					if (!adLayoutBuilt) {
						buildAdLayout();
					}
					// adLayoutAttached guards against adding adLayout to rootFrame twice, since addView
					// throws if the child already has a parent.
					if (adLayoutBuilt && !adLayoutAttached) {
						rootFrame.addView(adLayout);
						adLayoutAttached = true;
					}
				}
			}
		});
		dialog.show();
		// getButton returns the button only after show, so this has to follow it.
		if (!soundEnabled) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
		}

		// The window attributes are copied and set after show, so the dialog takes 95% of the
		// screen in each direction, centred.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = (int) (canvasWidth * 0.95f);
		params.height = (int) (canvasHeight * 0.95f);
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		// The defaults button gets a listener built with the checkboxes and radio buttons passed
		// as constructor arguments.
		button_defaults.setOnClickListener(new ConfirmDialogClickListener(this, cb_beep, cb_vibrate, cb_vibonbeep, rb_slow,
				rb_med, rb_fast, cb_stayawake, cb_sound, cb_autoscale, rb_cm));

		// Edit counter value
		button_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second dialog opens over the settings dialog to edit counterCount directly.
				View editView = LayoutInflater.from(MainActivity.this).inflate(R.layout.edit_counter_values, null);
				AlertDialog.Builder editBuilder = new AlertDialog.Builder(MainActivity.this);
				editBuilder.setView(editView);
				final EditText input = editView.findViewById(R.id.editText1);
				// The current count is shown as a plain integer to edit.
				input.setText(String.valueOf(counterCount));
				if (!soundEnabled) {
					input.setSoundEffectsEnabled(false);
				}
				editBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If parsing fails, value keeps the current count, but valid stays false
						// and nothing is stored.
						int value = (int) counterCount;
						boolean accepted = false;
						boolean valid;
						try {
							// Integer.valueOf throws for empty text, non-digits and values outside
							// the int range such as 3000000000, which is why the toast mentions a
							// value that is too high.
							value = Integer.valueOf(input.getText().toString());
							valid = true;
						} catch (NumberFormatException e) {
							e.printStackTrace();
							Toast toast = Toast.makeText(MainActivity.this, "Could not covert to a number! (too high?)",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							valid = false;
						}
						if (valid) {
							// Negative values are refused here. Because accepted copies valid
							// below, a negative number never reaches counterCount.
							if (value < 0) {
								Toast toast = Toast.makeText(MainActivity.this, "Counter Value can not be negative!",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								valid = false;
							}
							// Values above 90,000,000 are refused, which keeps the count within
							// the eight digits drawDigits shows.
							if (value > 90000000) {
								Toast toast = Toast.makeText(MainActivity.this, "Counter Value too high!", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {
								accepted = valid;
							}
							if (accepted) {
								// counterCount is replaced directly. The next count continues from
								// this value.
								counterCount = value;
							}
						}
					}
				});
				// This inner dialog has no dismiss listener, so the dialog flags and the banner
				// are left as they were.
				AlertDialog editDialog = editBuilder.create();
				editDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				editDialog.show();
				if (!soundEnabled) {
					editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
					editDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
				}
			}
		});

		// Apply the unit choice, then open the range settings
		button_range.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unit from the radios is applied before the detection dialog opens, so its
				// label and limits use the unit just chosen, even if Done is never pressed.
				int new_unit_mode = 0;
				if (rb_cm.isChecked()) new_unit_mode = 0;
				if (rb_inch.isChecked()) new_unit_mode = 1;
				if (rb_mm.isChecked()) new_unit_mode = 2;
				if (rb_m.isChecked()) new_unit_mode = 3;
				if (rb_none.isChecked()) new_unit_mode = 4;
				int old_unit_mode = unitMode;
				if (new_unit_mode != old_unit_mode) {
					unitMode = new_unit_mode;
					convertUnits(old_unit_mode);
				}
				// This opens over the settings dialog, so settingsOpen and detectionDialogOpen are
				// both true until each one closes.
				showDetectionDialog();
			}
		});

		// The keep-screen-on window flag changes as soon as the box is toggled. The value is saved
		// on Done or in onPause.
		cb_stayawake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				stayAwake = isChecked;
				// FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
				// onCreate applies the stored choice at start-up.
				if (isChecked) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});

		// Turning sound off takes effect at once, for count beeps, button sounds and the widget
		// click sounds here.
		cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The beep-on-count box follows sound. Its own checked state is kept while it is
				// disabled.
				soundEnabled = isChecked;
				cb_beep.setEnabled(isChecked);
				cb_autoscale.setSoundEffectsEnabled(soundEnabled);
				cb_vibrate.setSoundEffectsEnabled(soundEnabled);
				cb_stayawake.setSoundEffectsEnabled(soundEnabled);
				cb_sound.setSoundEffectsEnabled(soundEnabled);
				cb_beep.setSoundEffectsEnabled(soundEnabled);
				cb_vibonbeep.setSoundEffectsEnabled(soundEnabled);
				button_defaults.setSoundEffectsEnabled(soundEnabled);
				button_edit.setSoundEffectsEnabled(soundEnabled);
				button_range.setSoundEffectsEnabled(soundEnabled);
				rb_cm.setSoundEffectsEnabled(soundEnabled);
				rb_inch.setSoundEffectsEnabled(soundEnabled);
				rb_mm.setSoundEffectsEnabled(soundEnabled);
				rb_m.setSoundEffectsEnabled(soundEnabled);
				rb_none.setSoundEffectsEnabled(soundEnabled);
				rb_slow.setSoundEffectsEnabled(soundEnabled);
				rb_med.setSoundEffectsEnabled(soundEnabled);
				rb_fast.setSoundEffectsEnabled(soundEnabled);
				button_revoke.setSoundEffectsEnabled(soundEnabled);
			}
		});

		// Vibrate-on-count is enabled only while vibration is on and the hardware exists.
		cb_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				vibrateEnabled = isChecked;
				cb_vibonbeep.setEnabled(isChecked && canVibrate);
			}
		});

		// Revoke consent: remove the advert layout and restart the consent flow
		button_revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 2 always allows a revoke; status 3 allows it only while revoked is false.
				// showSettingsDialog clears revoked each time it opens, so the flag only lasts for one
				// settings session.
				if (consentStatus == 2 || (consentStatus == 3 && !revoked)) {
					// consentStatus is zeroed here, and again below, so a second tap finds neither
					// 2 nor 3 and does nothing, even before the button is disabled.
					consentStatus = 0;
					// With revoked set, status 3 cannot revoke again until the settings dialog is
					// reopened.
					revoked = true;
					if (adLayoutBuilt) {
						if (adLayoutAttached) {
							// The layout has to leave rootFrame before adLayout is dropped. Clearing
							// adLayoutBuilt makes the next settings dismiss build a fresh
							// layout.
							rootFrame.removeView(adLayout);
							adLayoutAttached = false;
						}
						adLayoutBuilt = false;
						adLayout = null;
					}
					// Any exception from reset is swallowed, so the flags below are always reset.
					try {
						consentInformation.reset();
					} catch (Exception e) {
						// ignored
					}
					if (mainHandler != null) {
						// Pending advert and reset runnables are removed before consentPoller is
						// posted again below, so only one reset is queued after a revoke.
						mainHandler.removeCallbacks(adRunnable);
						mainHandler.removeCallbacks(consentPoller);
					}
					// These are the same flag values onCreate sets for a fresh start. The poller's
					// first run will send a new consent request.
					consentRequestPending = true;
					adsAllowed = false;
					adsInitialized = false;
					consentStatus = 0;
					// A revoke also clears the count, the history and the elapsed time.
					resetCounts();
					// Posted with no delay. Since consentRequestPending is true, its first run
					// calls requestConsent.
					mainHandler.post(consentPoller);
					// Disabled so the button cannot start a second revoke in this session.
					button_revoke.setEnabled(false);
				}
			}
		});
	}


	// ---------------------------------------------------------------
	// Initial one time setup
	// ---------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate order: ads and sensor checks, the duplicate-launch exit, window and screen
		// metrics, the permission request, history and timer setup, sensor range, settings,
		// timing, the loading worker and finally the view.
		super.onCreate(savedInstanceState);
		// Ads are wanted only on a device with a proximity sensor. Without one, no consent or
		// banner work starts.
		adsWanted = true;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager.getSensorList(Sensor.TYPE_PROXIMITY).size() == 0) {
			adsWanted = false;
		}

		// Launched again from the launcher while already running
		if (!isTaskRoot()) {
			// A launcher intent for a task that already has a root activity ends this instance, so
			// a second copy does not run.
			Intent intent = getIntent();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
				// finish and return happen before setContentView and the worker start. Nothing
				// else is set up on this path.
				finish();
				return;
			}
		}

		// The static banner flags may remain from an earlier instance in the same process, so they
		// are reset before anything reads them.
		adLayoutBuilt = false;
		adLayoutAttached = false;
		// When ads are wanted, this arms a new consent request for the first poll. resetCounts
		// also starts the timer and clears the count history.
		if (adsWanted) {
			revoked = false;
			consentRequestPending = true;
			adsAllowed = false;
			adsInitialized = false;
			consentStatus = 0;
			resetCounts();
		}

		// Window features must be requested before setContentView, which comes at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The screen size and density are read once here. Every later layout value derives from
		// them.
		densityDpi = getResources().getDisplayMetrics().densityDpi;
		canvasWidth = getResources().getDisplayMetrics().widthPixels;
		canvasHeight = getResources().getDisplayMetrics().heightPixels;
		// Start of the splash. Both the minimum splash time and the loading arc's time limit count
		// from here.
		splashStartTime = System.currentTimeMillis();

		highRatePermissionAnswered = false;
		fastSensorRate = false;
		// High-rate sampling needs a runtime grant only from Android 12 (S) on. Older versions and
		// an existing grant both go straight to the fastest rate.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			highRatePermissionAnswered = true;
			fastSensorRate = true;
		} else if (checkSelfPermission(Manifest.permission.HIGH_SAMPLING_RATE_SENSORS) != PackageManager.PERMISSION_GRANTED) {
			// Request code 7 must match onRequestPermissionsResult. Until the answer arrives,
			// fastSensorRate stays false, so onResume may register at the slower rate first.
			requestPermissions(new String[]{Manifest.permission.HIGH_SAMPLING_RATE_SENSORS}, 7);
		} else {
			highRatePermissionAnswered = true;
			fastSensorRate = true;
		}

		// Clears the graph flags the same way resetCounts does, whether or not the ads branch
		// already did it.
		for (int i = 0; i < 10000; i++) {
			distanceHistory[i] = 0.0f;
			historyCounted[i] = false;
			historyTriggered[i] = false;
			segmentTypes[i] = -1;
		}

		// Starts the elapsed timer. Paused time is added to elapsedBase later, so it starts at 0.
		lastPauseTime = elapsedStartTime = System.currentTimeMillis();
		elapsedBase = 0L;

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager.getSensorList(Sensor.TYPE_PROXIMITY).size() == 0) {
			sensorPresent = false;
			Toast toast = Toast.makeText(this, "No Proximity Sensor Detected!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			sensorPresent = true;
			// The range is read directly here. A range of 0 or less becomes 1, which keeps the 5%
			// filter and the tick bar from collapsing to zero.
			maxRange = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange();
			if (maxRange <= 0.0f) {
				maxRange = 1.0f;
			}
			// Sensor range in the chosen unit
			float range = maxRange;
			if (unitMode == 1) {
				range /= 2.54f;
			}
			if (unitMode == 2) {
				range *= 10.0f;
			}
			float scaled = unitMode == 3 ? range * 0.01f : range;
			displayMin = 0.0f;
			dataMin = 0.0f;
			// The graph starts 10% above the full range. For example, a 5 cm sensor gives 0 to
			// 5.5.
			dataMax = displayMax = scaled * 1.1f;
		}
		// triggerValue is in raw sensor units, not the display unit. With a 5 cm sensor it is 2.5.
		triggerValue = maxRange * 0.5f;

		// canVibrate records once whether the hardware exists. Every vibrate call checks it.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		canVibrate = vibrator.hasVibrator();
		// Setting vibration off and sound on before loadSettings makes these the first-run stored
		// values instead of the field initialisers.
		vibrateEnabled = false;
		soundEnabled = true;
		// Stored values override everything set above, including triggerValue and unitMode.
		loadSettings();

		// A stored speed outside 0 to 11 would fall outside timeScaleOptions here.
		activeTimeScale = defaultTimeScale = timeScaleOptions[speed];
		// The mapping is rate 0 gives 120, rate 2 gives 15, and anything else gives 50. It must
		// stay in step with the Done handler in showSettingsDialog.
		readingInterval = 50;
		// readingInterval sets how soon the repeat thread re-feeds the last value.
		if (updateRateSetting == 0) {
			readingInterval = 120;
		}
		if (updateRateSetting == 2) {
			readingInterval = 15;
		}
		// Applies the stored stay-awake choice. The settings checkbox can change it live later.
		if (stayAwake) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Both are reset before the worker starts, so the splash shows progress from 0.
		initFinished = Boolean.FALSE;
		bitmapLoadCount = 0;
		// Layout, paints and bitmaps load in the background while the splash runs.
		startWorker();

		// Seeding these to now keeps the first re-arm test and re-feed deadline from measuring
		// against 0.
		long now = System.currentTimeMillis();
		lastSensorTime = now;
		lastReadingTime = now;
		lastCountTime = now;
		// No re-feed before the first reading: until then the last reading is the -1 placeholder.
		nextUpdateTime = Long.MAX_VALUE;

		// The surface view draws everything. The activity is its touch listener, so onTouch gets
		// every touch on it.
		gameView = new GameView(this);
		gameView.setOnTouchListener(this);
		// rootFrame belongs to this instance alone, so nothing holds it after the activity is gone.
		// It holds gameView first and later the advert layout adLayout on top of it.
		rootFrame = new FrameLayout(this);
		// gameView is added first, so the banner added later draws above it.
		rootFrame.addView(gameView);
		// The frame becomes the content view, after requestWindowFeature was called earlier in
		// this method.
		setContentView(rootFrame);
	}


	// ---------------------------------------------------------------
	@Override
	protected void onPause() {
		// onPause order: block touches, drop all posted runnables, save, detach the banner, mark
		// the pause time, stop the drawing, wait for the loader, stop the repeat thread, release
		// sound and unregister the sensor.
		super.onPause();
		// Set first, so touches arriving during shutdown do nothing.
		touchReady = Boolean.FALSE;

		// Removes any pending consent polls and banner attaches so none run while paused. onResume
		// posts the poller again when needed.
		if (mainHandler != null) {
			mainHandler.removeCallbacks(consentPoller);
			mainHandler.removeCallbacks(adRunnable);
		}
		// Stops any held-button repeats and a pending copy, because the release that would cancel
		// them may never arrive.
		if (repeatHandler != null) {
			repeatHandler.removeCallbacks(copyRunnable);
			repeatHandler.removeCallbacks(decreaseLevelRunnable);
			repeatHandler.removeCallbacks(increaseLevelRunnable);
			repeatHandler.removeCallbacks(decreaseTimeRunnable);
			repeatHandler.removeCallbacks(increaseTimeRunnable);
		}

		// Saves the settings, including the count, every time the activity leaves the foreground.
		saveSettings();

		// Only the view is detached. adLayoutBuilt stays true, so the same adLayout can be added
		// back later.
		if (adLayoutBuilt && adLayoutAttached) {
			// Detaching here lets onResume add the same adLayout back without rebuilding it.
			rootFrame.removeView(adLayout);
			adLayoutAttached = false;
		}

		// runningAtPause records whether counting was running at pause. lastPauseTime is only
		// updated in that case.
		runningAtPause = false;
		if (!timerPaused) {
			lastPauseTime = System.currentTimeMillis();
			runningAtPause = true;
		}

		// Joins the drawing thread before the sound pool is released and the loader is waited on.
		gameView.pause();
		// Waits for loading to finish if it is still running, so the worker does not keep writing
		// fields after pause.
		if (initThread.isAlive()) {
			try {
				initThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Stops the repeat loop and then joins it, so it cannot call processReading after the
		// sensor is unregistered.
		threadRunning = false;
		if (updateThread != null && updateThread.isAlive()) {
			try {
				updateThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// threadStarted is cleared before release so nothing plays on the released pool. The ids
		// are zeroed because they belong to that pool.
		threadStarted = false;
		// The pool is recreated in onResume. The ids are zeroed below because they only belong to
		// this pool.
		soundPool.release();
		errorSoundId = 0;
		beepSoundId = 0;
		clickDownSoundId = 0;
		// Stops sensor events until onResume registers again.
		sensorManager.unregisterListener(this);
		threadRunning = false;
	}


	// ---------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 7 matches the request in onCreate. An empty grantResults, as happens when the
		// request is interrupted, leaves both flags unchanged.
		if (requestCode == 7 && grantResults.length > 0) {
			// The chosen rate applies at the next registerListener in onResume, which follows once
			// the permission dialog closes.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				fastSensorRate = true;
				highRatePermissionAnswered = true;
			} else {
				fastSensorRate = false;
				highRatePermissionAnswered = true;
			}
		}
	}
	boolean startupFlag = false;
	boolean graphEnabled = true;

	/**
	 * Segment and timing fields set at the baseline and on resync in onSensorChanged.
	 */
	boolean sessionStarted = false;
	long prevTimestamp;
	long elapsedSum = 0L;
	float currentValue;
	float segmentStartValue;
	long segmentStart;
	long lastSegmentTime;
	double accumulatedG;
	double accumulatedF;
	double accumulatedE;
	long lastEventTime;
	long initTimestamp;
	long nextThreshold;

	/**
	 * Indexed by pointer id, for up to 20 pointers. onResume clears every entry.
	 */
	boolean[] pointerActive = new boolean[20];
	/**
	 * Set by onResume after a paused stretch while counting. The next sensor event then restarts
	 * the segment timing from its own timestamp.
	 */
	boolean resyncPending = false;
	/**
	 * Highlight flags for the buttons. Each one is paired with a press time that the drawing
	 * thread compares to decide when to turn the highlight off.
	 */
	boolean settingsFlashActive;
	boolean infoFlashActive;
	boolean resetFlashActive;
	boolean editFlashActive;

	// Lifecycle: onResume

	@Override
	protected void onResume() {
		// onResume order: banner or consent poll, timer resync, highlight reset, sensor
		// registration and repeat thread, a new sound pool, pointer reset, the drawing thread and
		// finally touch input.
		super.onResume();

		// attach the ad banner if ads are wanted
		if (adsWanted) {
			// Without consent the poll starts again. With consent, the banner is attached right
			// away unless a dialog is open.
			if (!adsAllowed) {
				mainHandler.post(consentPoller);
			} else {
				if (!infoDialogOpen && !detectionDialogOpen && !settingsOpen) {
					if (!adLayoutBuilt)
						buildAdLayout();
					// adLayoutAttached keeps adLayout from being added to the container twice.
					if (adLayoutBuilt && !adLayoutAttached) {
						rootFrame.addView(adLayout);
						adLayoutAttached = true;
					}
				}
			}
		}

		// For example, if counting was running and the activity was paused at 10,000 ms and
		// resumed at 25,000 ms, elapsedBase grows by 15,000, so the time away does not count.
		resyncPending = false;
		if (!timerPaused && runningAtPause) {
			elapsedBase += System.currentTimeMillis() - lastPauseTime;
			resyncPending = true;
		}

		// Clears highlights left from before the pause, so no button shows lit on return.
		settingsFlashActive = false;
		infoFlashActive = false;
		resetFlashActive = false;
		decreaseLevelFlashActive = false;
		increaseLevelFlashActive = false;
		decreaseTimeFlashActive = false;
		increaseTimeFlashActive = false;
		editFlashActive = false;

		if (sensorManager.getSensorList(
				Sensor.TYPE_PROXIMITY).size() == 0) {
			sensorPresent = false;
			Toast toast = Toast.makeText(this, "No Proximity Sensor Detected!",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The sensor is fetched again on each resume, and readSensorInfo refreshes the info
			// dialog values.
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			readSensorInfo();
			if (maxRange <= 0f) maxRange = 1f;
			// FASTEST is used only when the high sampling rate question has been granted or was
			// not needed.
			if (fastSensorRate)
				sensorManager.registerListener(this, proximitySensor,
						SensorManager.SENSOR_DELAY_FASTEST);
			else
				sensorManager.registerListener(this, proximitySensor,
						SensorManager.SENSOR_DELAY_GAME);
			// threadRunning must be true before the thread starts, or its loop would exit at once.
			threadRunning = true;
			if (!threadStarted) startUpdateThread();

		}

		// A new pool with up to 5 streams on the music stream. The three sounds are loaded right
		// after.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickDownSoundId = soundPool
				.load(this, R.raw.clickdown, 1);
		beepSoundId = soundPool.load(this, R.raw.clcik,
				1);
		errorSoundId = soundPool.load(this, R.raw.smash2, 1);

		// Clears stale pointer state, since lifts that happened while paused never reached
		// onTouch.
		for (int i = 0; i < 20; i++) {
			pointerActive[i] = false;
		}

		// Starts a new drawing thread. touchReady is set only after it.
		gameView.resume();

		touchReady = Boolean.TRUE;
	}

	// SensorEventListener

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For a proximity sensor, values[0] is the distance in centimetres. The timestamp is in
		// nanoseconds.
		float value = event.values[0];
		long timestamp = event.timestamp;

		// currentValue always holds the latest raw value, even when the change filter below
		// rejects it.
		currentValue = value;

		// After a resume that followed counting, the segment fields restart from this event, so
		// the time away is not counted as one long segment.
		if (resyncPending) {
			currentValue = value;
			segmentStartValue = value;
			segmentStart = timestamp;
			lastSegmentTime = timestamp;
			accumulatedG = accumulatedF = accumulatedE = 0;
			lastEventTime = timestamp;
			nextThreshold = activeTimeScale + timestamp;
			resyncPending = false;
		}

		// The first unpaused event after a start or reset sets the baseline timestamps and zeroes
		// sampleCount, so processReading treats the next reading as the first.
		if (!timerPaused && !baselineSet) {
			startTimestamp = timestamp;
			prevTimestamp = timestamp;
			initTimestamp = timestamp;
			baselineSet = true;

			activeTimeScale = defaultTimeScale;
			currentValue = value;
			segmentStartValue = value;
			segmentStart = timestamp;
			lastSegmentTime = timestamp;
			accumulatedG = accumulatedF = accumulatedE = 0;
			lastEventTime = timestamp;
			nextThreshold = activeTimeScale + timestamp;
			sampleCount = 0;

			// The counter state is also cleared here, so a new baseline always starts untriggered,
			// with re-arming already allowed.
			sessionStarted = true;
			deTriggerTimeElapsed = true;
			triggered = false;
			elapsedSum = 0;
		}

		// Filter noise: only process if value changed by more than 5% of the range
		if (!timerPaused && Math.abs(value - lastFilteredValue) > maxRange * 0.05f) {
			// For example, with a 5 cm range the filter needs a change above 0.25. A move from 5
			// to 0 passes and 5.0 to 5.1 does not, and the first reading always passes against the
			// initial -1.
			processingReading = true;
			lastFilteredValue = value;
			// processingReading brackets the call, so the repeat thread skips its re-feed while
			// this runs.
			processReading(value);
			processingReading = false;
		}

		// Kept on every event, including paused and filtered ones.
		prevTimestamp = timestamp;

	}

    float counterValue;
    long settingsPressTime;
    long infoPressTime ;
    float scale;
    float clickVolume =1;
    long resetPressTime;
    long editPressTime;

    float multiplier = 1.0f;

    float rangeLow = 0;
    float rangeHigh = 0;
    /**
     * True while drawGraph is drawing a frame. onTouch waits for it to clear before copying the
     * live view values into the committed ones.
     */
    boolean drawingGraph   = false;
    float unitWidth;
    float unitHeight;
    float coordX;
    float coordY;
    float coordZ;
    Paint labelPaint;
    Bitmap bitmap;
    /**
     * Value range for history slots of type 4 or more. drawGraph scales those points with it
     * instead of displayMin and displayMax.
     */
    float secondaryMin =  0;
    float secondaryMax =  0;
    /**
     * Copied from secondaryMin and secondaryMax when a graph gesture ends, in the same step as
     * dataMin and dataMax.
     */
    float shownFrom =  0;
    float shownTo =  0;
    /**
     * How many samples back from the newest the right edge of the graph shows. It changes only
     * while the timer is paused.
     */
    int historyOffset =  0;
    /**
     * The pan offset committed at the end of the last gesture. A drag adds to it live.
     */
    int historyOffsetBase =  0;
    /**
     * The committed sample count across the graph. A horizontal pinch multiplies it live, and a
     * gesture end stores the result here.
     */
    int baseSampleCount = 200;
    /**
     * The live sample count across the graph, kept within 10 to 2000 by drawGraph.
     */
    int visibleSamples = 200;
    /**
     * The held flags are set on a press and cleared on a move off the button, a lift or a cancel,
     * each time together with removing the matching repeat runnable.
     */
    boolean copyHeld = false;
    boolean decreaseLevelHeld = false;
    boolean increaseLevelHeld = false;
    boolean decreaseTimeHeld = false;
    boolean increaseTimeHeld = false;
    /**
     * touch1Start*, touch2Start* hold where each pointer went down, and touch1*, touch2* hold where it is now.
     */
    float touch1StartX;
    float touch1StartY;
    float touch2StartX;
    float touch2StartY;
    float touch1X;
    float touch1Y;
    float touch2X;
    float touch2Y;
    /**
     * Arrays indexed by pointer id. They hold whether the pointer started in the graph, its event
     * index at touch down and its slot, 1 for touch1 or 2 for touch2.
     */
    boolean pointerInGraph[] = new boolean[20];
    int pointerIndex[] = new int[20];
    int pointerSlot[] = new int[20];
    /**
     * Number of pointers taking part in the graph gesture: 0, 1 for a drag or 2 for a pinch.
     */
    int activePointers = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Touches before onResume has finished, or after onPause has begun, are consumed and
        // ignored.
        if (touchReady) {

            // Check for multi-touch and handle it
            int pointCount = event.getPointerCount();
            // The masked action separates down, pointer down, move, up and cancel. The action
            // index and id refer to the pointer this event is about.
            int actionStage = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            int actionPointer = event.getPointerId(actionIndex);
            int maxPointerCount = 0;
            // Only the first 20 pointers are tracked, which matches the size of the pointer
            // arrays.
            if (pointCount > 20) {
                maxPointerCount = 20;
            } else {
                maxPointerCount = pointCount;
            }
            // Updates the live positions of active graph pointers. A graph pointer that leaves the
            // graph area ends the gesture, the same way a lift does.
            for (int i = 0; i < maxPointerCount; i++) {
                if (pointerActive[i]) {
                    float pointerX = event.getX(pointerIndex[i]);
                    float pointerY = event.getY(pointerIndex[i]);
                    if (pointerInGraph[i]) {
                        if ((pointerY > graphTop) && (pointerY < (graphTop + graphHeight)) && (pointerX > graphLeft) && (pointerX < (graphLeft + graphWidth))) {
                            // Slot 1 drives touch1X and touch1Y, used for both drag and pinch. Any
                            // other slot drives touch2.
                            if (pointerSlot[i] == 1) {
                                touch1X = pointerX;
                                touch1Y = pointerY;
                            } else {
                                touch2X = pointerX;
                                touch2Y = pointerY;
                            }
                        } else {
                            // The UI thread sleeps in 1 ms steps until drawGraph is not in a
                            // frame. Only then are the live view values copied into the committed
                            // ones.
                            pointerActive[i] = false;
                            // Safely Pause Thread
                            while (this.drawingGraph) {  // Wait for acknowledgment
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Graph drawing is switched off while the live display values are copied
                            // into the shown values, and switched back on after the graph pointers
                            // are released.
                            this.graphEnabled = false;
                            this.dataMin = this.displayMin;
                            this.dataMax = this.displayMax;
                            this.shownFrom = this.secondaryMin;
                            this.shownTo = this.secondaryMax;
                            // Committing makes the next gesture start from the current view. For
                            // example, a pinch that took the base of 200 samples to 1.5 times
                            // commits 300.
                            this.baseSampleCount = this.visibleSamples;
                            this.historyOffsetBase = this.historyOffset;
                            // Every graph pointer is released, so the remaining finger does not
                            // continue a drag from a stale start point.
                            this.activePointers = 0;
                            for (int j = 0; j < 20; j++) {
                                if (pointerActive[j] && pointerInGraph[j]) {
                                    pointerActive[j] = false;
                                }
                            }

                            this.graphEnabled = true;
                        }
                    } else {
                        // A tracked pointer outside the graph is dropped.
                        pointerActive[i] = false;
                    }
                }
            }

            // Button presses act on ACTION_DOWN only, so a second finger never presses a button.
            // POINTER_DOWN only starts graph gestures.
            switch (actionStage) {
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX(actionIndex);
                    float moveY = event.getY(actionIndex);
                    // Any movement cancels a pending copy, so copying needs a finger held still on
                    // the digits for a full second.
                    if (this.copyHeld) {
                        this.copyHeld = false;
                        this.repeatHandler.removeCallbacks(this.copyRunnable);
                    }

                    // A held button keeps repeating only while the moving pointer stays inside its
                    // rectangle. Sliding off stops the repeats without any sound.
                    if (decreaseLevelHeld) {
                        if ((moveX > btn5Left) && (moveX < (btn5Left + btn5Width)) && (moveY > btn5Top) && (moveY < (btn5Top + btn5Height))) {
                        } else {
                            decreaseLevelHeld = false;
                            this.repeatHandler.removeCallbacks(this.decreaseLevelRunnable);
                        }

                    }
                    if (increaseLevelHeld) {
                        if ((moveX > btn6Left) && (moveX < (btn6Left + btn6Width)) && (moveY > btn6Top) && (moveY < (btn6Top + btn6Height))) {
                        } else {
                            increaseLevelHeld = false;
                            this.repeatHandler.removeCallbacks(this.increaseLevelRunnable);
                        }

                    }
                    if (decreaseTimeHeld) {
                        if ((moveX > btn7Left) && (moveX < (btn7Left + btn7Width)) && (moveY > btn7Top) && (moveY < (btn7Top + btn7Height))) {
                        } else {
                            decreaseTimeHeld = false;
                            this.repeatHandler.removeCallbacks(this.decreaseTimeRunnable);
                        }

                    }
                    if (increaseTimeHeld) {
                        if ((moveX > btn8Left) && (moveX < (btn8Left + btn8Width)) && (moveY > btn8Top) && (moveY < (btn8Top + btn8Height))) {
                            // This break leaves the switch early. It has the same effect as the
                            // break at the end of the case.
                            break;
                        } else {
                            increaseTimeHeld = false;
                            this.repeatHandler.removeCallbacks(this.increaseTimeRunnable);
                        }

                    }
                    break;

                // The pointer's state is cleared and its event index stored before the graph test.
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerActive[actionPointer] = false;
                    pointerInGraph[actionPointer] = false;
                    pointerIndex[actionPointer] = actionIndex;
                    float pointerDownX = event.getX(actionIndex);
                    float pointerDownY = event.getY(actionIndex);
                    // A second finger in the graph makes activePointers 2 and starts a pinch. A
                    // third finger is refused by the activePointers < 2 test.
                    if ((pointerDownY > graphTop) && (pointerDownY < (graphTop + graphHeight)) && (pointerDownX > graphLeft) && (pointerDownX < (graphLeft + graphWidth)) && (this.activePointers < 2)) {
                        pointerActive[actionPointer] = true;
                        pointerInGraph[actionPointer] = true;
                        this.activePointers = this.activePointers + 1;
                        // The slot equals the new count, so the first graph finger holds slot 1
                        // and the second slot 2.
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

                // The first finger down. It starts a drag when it lands in the graph, and it can
                // also press any button whose rectangle contains it, since each test below runs on
                // its own.
                case MotionEvent.ACTION_DOWN:
                    pointerActive[actionPointer] = false;
                    pointerInGraph[actionPointer] = false;
                    pointerIndex[actionPointer] = actionIndex;
                    float downX = event.getX(actionIndex);
                    float downY = event.getY(actionIndex);
                    if ((downY > graphTop) && (downY < (graphTop + graphHeight)) && (downX > graphLeft) && (downX < (graphLeft + graphWidth))) {
                        pointerActive[actionPointer] = true;
                        pointerInGraph[actionPointer] = true;
                        // A first touch always starts a fresh single-pointer gesture, whatever
                        // state was left from before.
                        this.activePointers = 1;
                        pointerSlot[actionPointer] = 1;
                        touch1StartX = downX;
                        touch1X = downX;
                        touch1StartY = downY;
                        touch1Y = downY;
                    }

                    if ((downX > btn1Left) && (downX < (btn1Left + btn1Width)) && (downY > btn1Top) && (downY < (btn1Top + btn1Height))) {
                        // The banner is removed before the dialog opens, and the dialog's dismiss
                        // listener brings it back.
                        if (!settingsOpen) {
                            // Remove ad view only when entering settings
                            if (adLayoutBuilt && adLayoutAttached) {
                                rootFrame.removeView(adLayout);
                                adLayoutAttached = false;
                            }
                            // Starts the 1250 ms highlight and plays the click-down sound, not the
                            // beep.
                            settingsPressTime = System.currentTimeMillis();  // Start flash
                            settingsFlashActive = true;
                            if (clickDownSoundId != 0 && soundEnabled)
                                soundPool.play(clickDownSoundId, clickVolume, clickVolume, 0, 0, 1);
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            showSettingsDialog();
                        }
                    }
                    // The info button plays the beep, vibrates and detaches the banner before the
                    // dialog opens.
                    if ((downX > btn2Left) && (downX < (btn2Left + btn2Width)) && (downY > btn2Top) && (downY < (btn2Top + btn2Height))) {
                        if (!infoDialogOpen) {
                            infoPressTime = System.currentTimeMillis();  // Start flash
                            infoFlashActive = true;
                            if (beepSoundId != 0 && soundEnabled)
                                soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                            if (canVibrate && vibrateEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            // Remove ad view only when entering info
                            if (adLayoutBuilt && adLayoutAttached) {
                                rootFrame.removeView(adLayout);
                                adLayoutAttached = false;
                            }
                            showInfoDialog();
                        }
                    }
                    // The reset button clears the count, history and timer at once, with no
                    // confirmation.
                    if ((downX > btn3Left) && (downX < (btn3Left + btn3Width)) && (downY > btn3Top) && (downY < (btn3Top + btn3Height))) {
                        resetPressTime = System.currentTimeMillis();  // start flash when reset button pressed
                        resetFlashActive = true;
                        if (beepSoundId != 0 && soundEnabled)
                            soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                        if (canVibrate && vibrateEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // Because resetCounts clears baselineSet, the next sensor event begins a
                        // new baseline.
                        resetCounts();
                    }
                    // Toggling the pause also stops re-feeds, count tests and history writes,
                    // since the sensor handler and the repeat thread both check timerPaused.
                    if ((downX > btn4Left) && (downX < (btn4Left + btn4Width)) && (downY > btn4Top) && (downY < (btn4Top + btn4Height))) {
                        // timerPaused toggles pause: true starts a pause, false ends it.
                        this.timerPaused = !(this.timerPaused);
                        if (beepSoundId != 0 && soundEnabled)
                            soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f); // beep volume
                        if (canVibrate && vibrateEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // For example, a pause from 10 s to 14 s adds 4000 ms to elapsedBase, so
                        // the elapsed time carries on from 10 s.
                        if (this.timerPaused) {
                            lastPauseTime = System.currentTimeMillis();  // record when pause started
                        } else {

                            // Add the paused interval before resuming

                            elapsedBase += System.currentTimeMillis() - lastPauseTime;


                        }
                    }
                    // The first step happens at once. A repeat chain starts after 500 ms and then
                    // fires every 100 ms while the button stays held.
                    if ((downX > btn5Left) && (downX < (btn5Left + btn5Width)) && (downY > btn5Top) && (downY < (btn5Top + btn5Height))) {
                        boolean within = withinLowerLimit(); // true if still has room to decrease
                        decreaseThreshold();
                        triggerValue = clampForMode(triggerValue);
                        if (within) {
                            decreaseLevelHeld = true;
                            // If the floor is already reached, no chain starts and only the error
                            // sound plays.
                            repeatHandler.postDelayed(this.decreaseLevelRunnable, 500);
                            decreaseLevelPressTime = System.currentTimeMillis();
                            decreaseLevelFlashActive = true;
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
                    // Mirror of the minus button, with withinUpperLimit and increaseThreshold.
                    if ((downX > btn6Left) && (downX < (btn6Left + btn6Width)) && (downY > btn6Top) && (downY < (btn6Top + btn6Height))) {
                        boolean within = withinUpperLimit(); // true if still has room to increase
                        increaseThreshold();
                        triggerValue = clampForMode(triggerValue);
                        if (within) {
                            increaseLevelHeld = true;
                            repeatHandler.postDelayed(this.increaseLevelRunnable, 500);
                            increaseLevelPressTime = System.currentTimeMillis();
                            increaseLevelFlashActive = true;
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
                    // Ignored while detectionDialogOpen is set.
                    if ((downX > btn11Left) && (downX < (btn11Left + btn11Width)) && (downY > btn11Top) && (downY < (btn11Top + btn11Height)) && !detectionDialogOpen) {
                        // Starts a 450 ms highlight and beeps. There is no vibration for this
                        // button.
                        editPressTime = System.currentTimeMillis();
                        editFlashActive = true;
                        if (beepSoundId != 0 && soundEnabled)
                            soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);
                        // The banner is detached first, and the detection dialog's dismiss
                        // listener restores it.
                        if (adLayoutBuilt && adLayoutAttached) {
                            rootFrame.removeView(adLayout);
                            adLayoutAttached = false;
                        }
                        showDetectionDialog();

                    }
                    // The re-count time buttons follow the same press-then-repeat pattern as the
                    // level buttons, on deTriggerTime.
                    if ((downX > btn7Left) && (downX < (btn7Left + btn7Width)) && (downY > btn7Top) && (downY < (btn7Top + btn7Height))) {
                        // Steps down by deTriggerTimeStep with a floor of 0; for example 300 - 500 gives
                        // -200, which is clamped to 0. At 0 only the error sound plays and no
                        // repeat starts.
                        if (deTriggerTime > 0) {
                            deTriggerTime -= deTriggerTimeStep;
                            if (deTriggerTime < 0) deTriggerTime = 0;
                            decreaseTimeHeld = true;
                            repeatHandler.postDelayed(this.decreaseTimeRunnable, 500);
                            decreaseTimePressTime = System.currentTimeMillis();
                            decreaseTimeFlashActive = true;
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
                    // A press at the ceiling only plays the error sound.
                    if ((downX > btn8Left) && (downX < (btn8Left + btn8Width)) && (downY > btn8Top) && (downY < (btn8Top + btn8Height))) {
                        // Raise the re-count time only while it is below the max value
                        if (deTriggerTime < maxDeTriggerTime) {
                            deTriggerTime += deTriggerTimeStep;
                            if (deTriggerTime > maxDeTriggerTime) deTriggerTime = maxDeTriggerTime; // Cap it at maxDeTriggerTime
                            increaseTimeHeld = true;
                            repeatHandler.postDelayed(this.increaseTimeRunnable, 500);
                            increaseTimePressTime = System.currentTimeMillis();
                            increaseTimeFlashActive = true;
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
                    // The rise and fall buttons only set countOnRise. The triggered state stays as
                    // it is, and the drawing thread lights the chosen one.
                    if ((downX > btn9Left) && (downX < (btn9Left + btn9Width)) && (downY > btn9Top) && (downY < (btn9Top + btn9Height))) {
                        countOnRise = true;
                        if (beepSoundId != 0  && soundEnabled) soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);
                        if (canVibrate && vibrateEnabled) vibrator.vibrate(vibrateDuration);
                    }
                    if ((downX > btn10Left) && (downX < (btn10Left + btn10Width))
                            && (downY > btn10Top) && (downY < (btn10Top + btn10Height))) {
                        countOnRise = false;
                        if (beepSoundId != 0  && soundEnabled) soundPool.play(beepSoundId, beepVolume, beepVolume, 0, 0, 1.5f);
                        if (canVibrate && vibrateEnabled) vibrator.vibrate(vibrateDuration);
                    }
                    // The copy area spans eight digit widths left of digitsRight and one digit
                    // high. Its left and top edges are inclusive, unlike the button tests.
                    if ((downY >= digitsTop)
                            && (downY < (digitsTop + digitHeight))
                            && (downX >= (digitsRight - (digitSpacing * 8)))
                            && (downX < digitsRight)) {
                        // One second of a still hold on the digits copies the count. The flag lets
                        // a move, lift or cancel remove the pending copy.
                        copyHeld = true;
                        if (canVibrate && vibrateEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // The 1000 ms delay sets the hold time before copyRunnable runs.
                        repeatHandler.postDelayed(this.copyRunnable, 1000);
                    }

                    break;

                // Any lift, of any finger, stops every repeat and a pending copy.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (this.copyHeld) {
                        this.copyHeld = false;
                        this.repeatHandler.removeCallbacks(this.copyRunnable);
                    }

                    if (decreaseLevelHeld) {
                        decreaseLevelHeld = false;
                        this.repeatHandler.removeCallbacks(this.decreaseLevelRunnable);
                    }
                    if (increaseLevelHeld) {
                        increaseLevelHeld = false;
                        this.repeatHandler.removeCallbacks(this.increaseLevelRunnable);
                    }
                    if (decreaseTimeHeld) {
                        decreaseTimeHeld = false;
                        this.repeatHandler.removeCallbacks(this.decreaseTimeRunnable);
                    }
                    if (increaseTimeHeld) {
                        increaseTimeHeld = false;
                        this.repeatHandler.removeCallbacks(this.increaseTimeRunnable);
                    }
                    // Lifting a graph pointer commits the live view the same way as leaving the
                    // graph area does, after waiting for the current frame.
                    if (pointerActive[actionPointer]) {
                        if (pointerInGraph[actionPointer]) {
                            // Safely Pause Thread
                            while (this.drawingGraph) {  // Wait for acknowledgment
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            this.graphEnabled = false;
                            this.dataMin = this.displayMin;
                            this.dataMax = this.displayMax;
                            this.shownFrom = this.secondaryMin;
                            this.shownTo = this.secondaryMax;
                            this.baseSampleCount = this.visibleSamples;
                            this.historyOffsetBase = this.historyOffset;
                            this.activePointers = 0;
                            for (int j = 0; j < 20; j++) {
                                if (pointerActive[j] && pointerInGraph[j]) {
                                    pointerActive[j] = false;
                                }
                            }

                            this.graphEnabled = true;
                        }
                        // A pointer that did not start in the graph is simply dropped.
                        pointerActive[actionPointer] = false;
                    }

                    break;
                // Cancel stops the repeats and releases the graph pointers without committing. The
                // next frame draws from the last committed values again.
                case MotionEvent.ACTION_CANCEL:
                    if (this.copyHeld) {
                        this.copyHeld = false;
                        this.repeatHandler.removeCallbacks(this.copyRunnable);
                    }
                    if (decreaseLevelHeld) {
                        decreaseLevelHeld = false;
                        this.repeatHandler.removeCallbacks(this.decreaseLevelRunnable);
                    }
                    if (increaseLevelHeld) {
                        increaseLevelHeld = false;
                        this.repeatHandler.removeCallbacks(this.increaseLevelRunnable);
                    }
                    if (decreaseTimeHeld) {
                        decreaseTimeHeld = false;
                        this.repeatHandler.removeCallbacks(this.decreaseTimeRunnable);
                    }
                    if (increaseTimeHeld) {
                        increaseTimeHeld = false;
                        this.repeatHandler.removeCallbacks(this.increaseTimeRunnable);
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
        // Every event is consumed, so the view keeps receiving the later events of the gesture.
        return true;
    }


    /**
     * Accuracy changes are ignored. Every sensor event is used as it comes.
     */
    @Override

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * SurfaceView drawn from a separate thread; run() repeats frames while running is true, and
     * pause()/resume() stop and start that thread. The surface holder is taken once, at
     * construction.
     */
    public class GameView extends SurfaceView implements Runnable {

        /**
         * Set by resume and joined by pause. A new Thread is made on each resume, because a
         * finished thread cannot be started again.
         */
        Thread gameThread = null;
        /**
         * Volatile, so a change made on the UI thread in pause is seen by the drawing loop.
         */
        volatile boolean running = false;
        /**
         * The holder is taken during field initialisation. The loop checks its surface on every
         * pass before locking the canvas.
         */
        SurfaceHolder ourHolder = getHolder();

        /**
         * The context is the activity, and all drawing state comes from the outer MainActivity
         * fields.
         */
        public GameView(Context context) {
            super(context);
        }

        // Main loop, which runs continuously until running is false
        @Override
        public void run() {

            // Each pass draws either a splash frame or a main-screen frame, until pause clears
            // running.
            while (running) {
                // Make sure the drawing surface is valid before drawing
                if (!ourHolder.getSurface().isValid()) {
                    // Without a valid surface the loop goes round again at once, without sleeping.
                    continue;
                }
                // If less than 10 ms have passed since the last main frame, the thread sleeps 10
                // ms. lastFrameTime is set only in the main-screen branch.
                now = System.currentTimeMillis();
                if (now - lastFrameTime < 10) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                    now = System.currentTimeMillis();
                }

                // Splash screen shown while loading
                if (showSplash) {
                    // Set up the paint brush for the "Loading" text
                    Paint loadingPaint = new Paint();
                    // The splash paints are made on every frame. Text sizes come from the shorter
                    // screen side, so they fit in either orientation.
                    loadingPaint.setColor(Color.argb(255, 250, 250, 250));
                    // shortSide sets the text sizes and the loading arc radius.
                    float shortSide = (canvasWidth < canvasHeight) ? canvasWidth : canvasHeight;
                    loadingPaint.setTextSize(0.07f * shortSide);
                    loadingPaint.setStrokeWidth(2);

                    // Set up the purple paint brush for the arc
                    Paint arcPaint = new Paint();
                    arcPaint.setColor(Color.argb(255, 130, 89, 168));
                    arcPaint.setStrokeWidth(5);

                    // Set up a paint style for the title
                    Paint titlePaint = new Paint();
                    titlePaint.setColor(Color.argb(255, 220, 220, 220));
                    titlePaint.setTextSize(0.055f * shortSide);
                    titlePaint.setStrokeWidth(1);
                    titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

                    // Lock the canvas
                    canvas = ourHolder.lockCanvas();
                    // lockCanvas can return null, for example while the surface is going away. The
                    // frame is then skipped.
                    if (canvas != null) {
                        // 1. Clear to a black screen
                        canvas.drawRGB(0, 0, 0);
                        // The splash image is drawn only after loadBitmaps has decoded it.
                        if (splashLoaded) {
                            canvas.drawBitmap(splashBitmap, splashX, splashY, null);
                        }
                        // 2. The arc grows with the loading progress, limited by the elapsed splash time.
                        float t = now - splashStartTime;
                        float maxAngle = 360;
                        // Loading progress as an angle. With 34 steps, 17 completed steps give 180
                        // degrees.
                        float currentAngle = (bitmapLoadCount * maxAngle) / loadSteps;

                        // The time cap spreads a full circle over at least 800 ms. For example, at
                        // 200 ms with 17 steps done, the time angle of 90 wins over the load angle
                        // of 180.
                        float timeAngle = t * maxAngle / splashDuration;
                        if (timeAngle < currentAngle) currentAngle = timeAngle;
                        if (currentAngle > maxAngle) currentAngle = maxAngle;

                        // 3. The line brightens per degree, then brightens further along the trail.
                        for (float angle = 0; angle < currentAngle; angle++) {
                            // Alpha rises from 50 to 200 around the circle. Once the arc passes
                            // 120 degrees, the older part gets 54 more.
                            float progress = (angle * 150) / 360;
                            int localAlpha = (int) (50 + progress);

                            // 360 / 2 / 1.5 is 120. For example, with a current angle of 200, the
                            // degrees below (200 - 120) × 1.5 = 120 use the brighter alpha.
                            if (currentAngle > (360 / 2 / 1.5f) && angle < (currentAngle - 360 / 2 / 1.5f) * 1.5f) {
                                localAlpha = (int) (104 + progress);
                            }
                            arcPaint.setAlpha(localAlpha);
                            // Each degree gets one short radial line from 70% to 100% of 0.2 ×
                            // shortSide, centred at half the width and 70% of the height.
                            float arcRadius = 0.2f * shortSide;
                            // angle / 180 × π converts degrees to radians.
                            double radian = angle / 180.0f;
                            float radians = (float) (radian * Math.PI);
                            float dx = (float) (arcRadius * Math.cos(radians));
                            float dy = (float) (arcRadius * Math.sin(radians));
                            canvas.drawLine(dx + canvasWidth * 0.5f, dy + canvasHeight * 0.7f, dx * 0.7f + canvasWidth * 0.5f, dy * 0.7f + canvasHeight * 0.7f, arcPaint);
                        }

                        // 4. Draw the Loading text
                        float textWidth = loadingPaint.measureText("Loading");
                        // The text is centred by subtracting half its measured width from the
                        // screen centre.
                        float startX = canvasWidth * 0.5f - textWidth * 0.5f;
                        float startY = canvasHeight * 0.685f;
                        canvas.drawText("Loading", startX, startY + (0.04f * shortSide), loadingPaint);

                        // Draw the title
                        float titleWidth = titlePaint.measureText("Proximity Sensor Counter");
                        float titleX = canvasWidth * 0.5f - titleWidth * 0.5f;

                        canvas.drawText("Proximity Sensor Counter", titleX, (canvasHeight * 0.1f) + (0.04f * shortSide), titlePaint);

                        // 5. Leave the splash screen once its time is up and loading has finished
                        if (now - splashStartTime > splashDuration && initFinished) {
                            // The splash ends only when both the minimum time has passed and the
                            // worker has set initFinished, so the main branch never draws before
                            // the bitmaps exist.
                            showSplash = false;
                        }
                        // 6. Draw the frame
                        ourHolder.unlockCanvasAndPost(canvas);
                    }
                } else // main screen
                {
                    // Main frame order: background, elapsed time, graph, readout, scale ticks,
                    // counter digits, buttons, then the threshold and re-count texts.
                    canvas = ourHolder.lockCanvas();
                    if (canvas != null) {
                        // The screen is cleared first, because the background may not cover the
                        // whole screen when it is letterboxed.
                        canvas.drawRGB(0, 0, 0);
                        // Draw the background
                        canvas.drawBitmap(background, backgroundX, backgroundY, null);
                        // While the timer is paused, elapsedSeconds keeps its value, so the shown
                        // time stops.
                        if (!timerPaused) {
                            // Elapsed time is only updated while the timer is not paused.
                            long timeNow = System.currentTimeMillis();
                            // Milliseconds to seconds; the elapsed start time and elapsedBase are
                            // both subtracted from the current time.
                            elapsedSeconds = ((timeNow - elapsedStartTime - elapsedBase) * 0.001f);
                        }
                        // Build the elapsed-time string with two leading spaces.
                        String elapsedDisplay;
                        // Below 20 s one decimal is shown, from then on whole seconds. The default
                        // locale may print a comma as the decimal sign.
                        if (elapsedSeconds < 20) {
                            elapsedDisplay = "  " + String.format(Locale.getDefault(), "%.1f", elapsedSeconds) + " s";
                        } else {
                            // floor then int truncates, so 20.9 s shows as 20.
                            int wholeSeconds = (int) Math.floor(elapsedSeconds);
                            elapsedDisplay = "  " + String.valueOf(wholeSeconds) + " s";
                        }

                        // Centre the complete phrase horizontally.
                        float prefixWidth = lightTextPaint.measureText("Elapsed time = ");
                        // The two parts use different paints, so each is measured with its own
                        // paint before the pair is centred.
                        float valueWidth = lavenderTextPaint.measureText(elapsedDisplay);
                        float totalElapsedWidth = prefixWidth + valueWidth;
                        // startElapsedX centres the combined width on elapsedTextX. The value is
                        // drawn right after the prefix.
                        float startElapsedX = elapsedTextX - totalElapsedWidth * 0.5f;

                        canvas.drawText("Elapsed time = ", startElapsedX, elapsedTextY, lightTextPaint);
                        canvas.drawText(elapsedDisplay, startElapsedX + prefixWidth, elapsedTextY, lavenderTextPaint);

                        // The graph is drawn first, so the readout, ticks and digits draw over the
                        // panel background after it.
                        drawGraph();

                        drawProximityReadout();

                        drawScaleTicks();

                        // Draw the counter digits.
                        drawDigits(counterCount, digitsRight, digitsTop, 8);

                        // === Flash gating ===
                        if (settingsFlashActive) {

                            // Settings keeps its highlight for about 1250 ms, longer than the 250
                            // ms of the step buttons.
                            canvas.drawBitmap(settingsHlBitmap, btn1Left, btn1Top, null);

                            // The lit bitmap is drawn before this check, so it shows for at least
                            // one frame and for about 1250 ms after settingsPressTime.
                            if ((System.currentTimeMillis() - settingsPressTime) > 1250) {
                                settingsFlashActive = false;
                            }

                        } else {
                            canvas.drawBitmap(settingsBitmap, btn1Left, btn1Top, null);
                        }

                        // The info highlight works like the settings one, also lasting about 1250
                        // ms.
                        if (infoFlashActive) {
                            canvas.drawBitmap(infoHlBitmap, btn2Left, btn2Top, null);
                            if ((System.currentTimeMillis() - infoPressTime) > 1250) {
                                infoFlashActive = false;
                            }
                        }
                        else {
                            canvas.drawBitmap(infoBitmap, btn2Left, btn2Top, null);
                        }

                        // The reset highlight lasts about 250 ms after resetPressTime.
                        if (resetFlashActive) {
                            canvas.drawBitmap(zeroHlBitmap, btn3Left, btn3Top, null);
                            if ((System.currentTimeMillis() - resetPressTime) > 250) {
                                resetFlashActive = false;
                            }
                        }
                        else
                        {
                            canvas.drawBitmap(zeroBitmap, btn3Left, btn3Top, null);
                        }

                        // The pause button shows its highlighted image for as long as timerPaused
                        // is set, not as a timed flash.
                        if (timerPaused)
                        {
                            canvas.drawBitmap(pauseHlBitmap, btn4Left, btn4Top, null);
                        }
                        else
                        {
                            canvas.drawBitmap(pauseBitmap, btn4Left, btn4Top, null);
                        }

                        // If decreaseLevelFlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (decreaseLevelFlashActive) {
                            // The highlight lasts 250 ms after the latest press time. The repeat
                            // runnables renew that time every 100 ms, so a held button stays lit.
                            canvas.drawBitmap(leftHlBitmap, btn5Left, btn5Top, null);
                            if (System.currentTimeMillis() - decreaseLevelPressTime > 250) {
                                decreaseLevelFlashActive = false;
                            }
                        }
                        else {
                            // When withinLowerLimit() returns false, the minus button is drawn
                            // with translucentWhitePaint instead of being hidden.
                            if (withinLowerLimit()) {
                                canvas.drawBitmap(leftBitmap, btn5Left, btn5Top, null);
                            }
                            else {
                                canvas.drawBitmap(leftBitmap, btn5Left, btn5Top, translucentWhitePaint);
                            }
                        }

                        // If increaseLevelFlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (increaseLevelFlashActive) {
                            // The plus button is lit by the same 250 ms rule, and when idle it is
                            // dimmed at the upper limit.
                            canvas.drawBitmap(rightHlBitmap, btn6Left, btn6Top, null);
                            if (System.currentTimeMillis() - increaseLevelPressTime > 250) {
                                increaseLevelFlashActive = false;
                            }
                        }
                        else {
                            if (withinUpperLimit()) {
                                canvas.drawBitmap(rightBitmap, btn6Left, btn6Top, null);
                            } else {
                                canvas.drawBitmap(rightBitmap, btn6Left, btn6Top, translucentWhitePaint);
                            }
                        }

                        // If editFlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (editFlashActive) {
                            // The edit highlight lasts 450 ms. It has no dimmed state.
                            canvas.drawBitmap(editHlBitmap, btn11Left, btn11Top, null);
                            if (System.currentTimeMillis() - editPressTime > 450) {
                                editFlashActive = false;
                            }
                        }
                        else {
                            canvas.drawBitmap(editBitmap, btn11Left, btn11Top, null);
                        }

                        // If decreaseTimeFlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (decreaseTimeFlashActive) {
                            // The re-count time minus button reuses the same minus bitmaps as the
                            // button at btn5.
                            canvas.drawBitmap(leftHlBitmap, btn7Left, btn7Top, null);
                            if (System.currentTimeMillis() - decreaseTimePressTime > 250) {
                                decreaseTimeFlashActive = false;
                            }
                        }
                        else {
                            // Dim the button when the re-count time cannot be lowered further
                            if (deTriggerTime <= 0) {
                                canvas.drawBitmap(leftBitmap, btn7Left, btn7Top, translucentWhitePaint);
                            } else {
                                canvas.drawBitmap(leftBitmap, btn7Left, btn7Top, null);
                            }
                        }

                        // If increaseTimeFlashActive = true, display the pressed-state icon only for the brief active-window period.
                        if (increaseTimeFlashActive) {
                            // The re-count time plus button shares the plus images with btn6 and
                            // is dimmed at maxDeTriggerTime.
                            canvas.drawBitmap(rightHlBitmap, btn8Left, btn8Top, null);
                            if (System.currentTimeMillis() - increaseTimePressTime > 250) {
                                increaseTimeFlashActive = false;
                            }
                        }
                        else {
                            // Dim the button when the re-count time cannot be raised further
                            if (deTriggerTime >= maxDeTriggerTime) {
                                canvas.drawBitmap(rightBitmap, btn8Left, btn8Top, translucentWhitePaint);
                            } else {
                                canvas.drawBitmap(rightBitmap, btn8Left, btn8Top, null);
                            }
                        }

                        // Exactly one of rise and fall is highlighted, following countOnRise.
                        if (countOnRise) {
                            canvas.drawBitmap(riseHlBitmap, btn9Left, btn9Top, null);
                            canvas.drawBitmap(fallBitmap, btn10Left, btn10Top, null);
                        } else {
                            canvas.drawBitmap(riseBitmap, btn9Left, btn9Top, null);
                            canvas.drawBitmap(fallHlBitmap, btn10Left, btn10Top, null);
                        }

                        // Display the trigger distance
                        String distanceDisplay;
                        // The decimals follow the unit's step size: two for cm, inches and raw,
                        // one for mm and three for m.
                        if (unitMode == 0) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.2f", triggerValue);
                            distanceDisplay = distanceDisplay + " cm";
                        } else if (unitMode == 1) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.2f", triggerValue);
                            distanceDisplay = distanceDisplay + " inches";
                        } else if (unitMode == 2) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.1f", triggerValue);
                            distanceDisplay = distanceDisplay + " mm";
                        } else if (unitMode == 3) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.3f", triggerValue);
                            distanceDisplay = distanceDisplay + " m";
                        } else if (unitMode == 4) {
                            distanceDisplay = String.format(Locale.getDefault(), "%.2f", triggerValue);
                            distanceDisplay = distanceDisplay + " ";
                        } else {
                            distanceDisplay = "";
                        }

                        // Measure length of a string and compute position for centering
                        float distanceWidth = darkLabelPaint.measureText(distanceDisplay);
                        // The text is centred on distanceTextX by subtracting half its measured
                        // width.
                        float halfDistanceText = distanceWidth * 0.5f;
                        canvas.drawText(distanceDisplay, distanceTextX - halfDistanceText, distanceTextY, darkLabelPaint);

                        // The re-count time is shown in seconds from its millisecond value.
                        String deTriggerDisplay;
                        // For example, 1500 ms shows as 1.50 s and 150000 ms as 150.0 s.
                        if (deTriggerTime >= 100_000) {
                            // Tenths of a second
                            deTriggerDisplay = String.format(Locale.getDefault(), "%.1f", (deTriggerTime / 1000f)) + " s";
                        } else {
                            // Hundredths of a second
                            deTriggerDisplay = String.format(Locale.getDefault(), "%.2f", (deTriggerTime / 1000f)) + " s";
                        }

                        // --- Center-align formatting ---

                        float deTriggerWidth = darkLabelPaint.measureText(deTriggerDisplay);
                        // Centred on deTriggerTextX in the same way as the threshold text.
                        float deTriggerHalfWidth = deTriggerWidth * 0.5f;
                        canvas.drawText(deTriggerDisplay, deTriggerTextX - deTriggerHalfWidth, deTriggerTextY, darkLabelPaint);
                        // Recorded after drawing, so the 10 ms pacing check at the top of the loop
                        // measures from this frame.
                        lastFrameTime = now;

                        // Draw everything to the screen
                        ourHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        /**
         * Draws a two-row gauge. The upper row has 11 fixed major ticks, and the lower row has 51
         * fine ticks lit green up to the current raw reading, with 0 and full-range labels at the
         * ends.
         */
        private void drawScaleTicks() {

            // Major ticks sit a tenth of the bar apart, from scaleLeft to scaleRight inclusive.
            float topX = scaleLeft;
            // Major ticks reach 40% of tickHeight above and below scaleY. Fine ticks reach 20%.
            float topY0 = tickHeight * 0.4f;

            // Upper row: 11 tick marks (0–10)
            for (float i = 0; i <= 10; i++) {
                canvas.drawLine(
                        topX, scaleY - topY0,
                        topX, scaleY + topY0,
                        greyLinePaint
                );
                topX += scaleStep;
            }

            // ===== Lower row tick marks, lit up to the current value =====
            float midX = scaleLeft;
            // Fine ticks are a fifth of a major step apart, so 51 of them span the bar.
            float qhalf = tickHeight * 0.2f;

            // Each fine tick stands for 2% of the sensor's maximum range in raw units.
            float tickValueStep = maxRange * 0.02f;

            float tickValue = 0f;
            for (float i = 0; i <= 50; i++) {

                // The raw lastFilteredValue is compared in sensor units, whatever unitMode is. For
                // example, with a 5 cm range a reading of 5 lights all 51 ticks and 0 lights only
                // the first.
                if (lastFilteredValue >= tickValue) {
                    canvas.drawLine(
                            midX, scaleY - qhalf,
                            midX, scaleY + qhalf,
                            greenLinePaint
                    );
                } else {
                    canvas.drawLine(
                            midX, scaleY - qhalf,
                            midX, scaleY + qhalf,
                            greyLinePaint
                    );
                }
                midX += scaleStep * 0.2f;
                tickValue += tickValueStep;
            }

            // ----- Scale Value Label -----
            String labelA = "0";
            // labelB is the full range in the display unit. labelA is "0", or empty for an unknown
            // unit.
            String labelB = "";
            // The factor converts the centimetre range for the end label. Mode 4 keeps the raw
            // range.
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

            // For example, a 5 cm range labels 5.00 in cm or raw, 1.97 in inches, 50.0 in mm and
            // 0.050 in m.
            if (unitMode == 0 || unitMode == 4) {
                float fullScale = maxRange * convScale;

                labelB = String.format(Locale.US, "%.2f", fullScale);
            } else if (unitMode == 1) {
                float fullScale = maxRange * convScale;

                labelB = String.format(Locale.US, "%.2f", fullScale);
            } else if (unitMode == 2) {
                float fullScale = maxRange * convScale;

                labelB = String.format(Locale.US, "%.1f", fullScale);
            } else if (unitMode == 3) {
                float fullScale = maxRange * convScale;

                labelB = String.format(Locale.US, "%.3f", fullScale);

            } else {
                // Any unitMode outside 0 to 4 leaves both end labels empty.
                labelA = "";
            }

            // The labels sit below the ticks, 32% of the strip height under scaleY.
            float labelOffset = scaleHeight * 0.32f;

            canvas.drawText(labelA, scaleLeft, scaleY + labelOffset, subtitlePaint);
            canvas.drawText(labelB, scaleRight, scaleY + labelOffset, subtitlePaint);
        }

        private void drawProximityReadout() {
            // Builds "Proximity = value unit" from three pieces, with the value in the highlight
            // paint.
            String valueText;
            String unitName;
            // The decimals match the threshold display for each unit, and raw mode 4 has no unit
            // text.
            if (unitMode == 0) {
                valueText = String.format(Locale.US, "%.2f", displayDistance);
                unitName = " cm";
            } else if (unitMode == 1) {
                valueText = String.format(Locale.US, "%.2f", displayDistance);
                unitName = " inches";
            } else if (unitMode == 2) {
                valueText = String.format(Locale.US, "%.1f", displayDistance);
                unitName = " mm";
            } else if (unitMode == 3) {
                valueText = String.format(Locale.US, "%.3f", displayDistance);
                unitName = " m";
            } else if (unitMode == 4) {
                valueText = String.format(Locale.US, "%.2f", displayDistance);
                unitName = "";
            } else {
                valueText = "";
                unitName = "";
            }

            // Each piece is measured with its own paint, so the sum gives the true width for
            // centring.
            float labelWidth = titlePaint.measureText("Proximity = ");
            float valueWidth = titleHighlightPaint.measureText(valueText);
            // halfWidth centres the whole phrase on proximityTextX. Each piece then starts where
            // the one before it ended.
            float halfWidth = (titlePaint.measureText(unitName) + labelWidth + valueWidth) * 0.5f;
            canvas.drawText("Proximity = ", proximityTextX - halfWidth, proximityTextY, titlePaint);
            canvas.drawText(valueText, proximityTextX - halfWidth + labelWidth, proximityTextY, titleHighlightPaint);
            canvas.drawText(unitName, proximityTextX - halfWidth + labelWidth + valueWidth, proximityTextY, titlePaint);
        }

        public void pause() {
            // running is cleared first, so the loop ends after its current pass, and then the join
            // waits for it.
            running = false;
            try {
                // join needs gameThread to exist, which the onResume that always comes before
                // onPause provides.
                gameThread.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        public void resume() {
            // running is set before the thread starts, so its loop runs from the first check.
            running = true;
            // A Thread runs only once, so each resume makes a new one around this view.
            gameThread = new Thread(this);
            gameThread.start();
        }

        /**
         * Draws one frame only while graphEnabled is set. drawingGraph stays true while the frame
         * is being drawn.
         */
        private void drawGraph() {
            // historyIndex and sampleCount are copied once, so readings arriving during the frame
            // do not change which samples this frame draws.
            int writePos = historyIndex;
            long sampleCount = MainActivity.this.sampleCount;

            // While onTouch is committing a gesture it clears graphEnabled. Frames then skip the
            // graph entirely.
            if (graphEnabled) {

                // Set before any live view value changes. onTouch waits for it to clear before
                // copying those values.
                drawingGraph = true;

                // These are reset on every frame. onTouch hit tests read them, so the graph area
                // used for touches is the drawn one.
                graphTop = graphTopBase;
                graphHeight = bottomInset;

                // graphShift is always zero here. Nothing below offsets the trace with it.
                graphShift = 0.0F;

                // graphBottom is the lower clamp for every plotted point.
                float graphBottom = graphTop + graphHeight;

                float valueZoom;
                float timeZoom;
                float valueShift;
                float timeShift;

                // With fewer than two samples, gestures have no effect and the view stays as
                // committed.
                if (sampleCount > 1L) {

                    // Pinch Zoom
                    if (activePointers == 2) {
                        // Vertical span against start span gives valueZoom. A wider vertical span
                        // widens the value window.
                        float spanY = Math.abs(touch2Y - touch1Y);
                        if (spanY < 20.0F) {
                            spanY = 20.0F;
                        }
                        float startSpanY = Math.abs(touch2StartY - touch1StartY);
                        if (startSpanY < 20.0F) {
                            startSpanY = 20.0F;
                        }
                        // Spans are floored at 20 px (30 px horizontally) so a near-zero start
                        // span cannot blow up the ratio or divide by zero. For example, a start
                        // span of 10 counts as 20, and a current span of 100 then gives 5. The
                        // vertical span drives valueZoom, which scales the value axis; the horizontal
                        // span drives timeZoom, which scales the sample count.
                        valueZoom = spanY / startSpanY;

                        // The horizontal spans give timeZoom, so spreading the fingers sideways
                        // shows more samples.
                        float spanX = Math.abs(touch2X - touch1X);
                        if (spanX < 30.0F) {
                            spanX = 30.0F;
                        }
                        float startSpanX = Math.abs(touch2StartX - touch1StartX);
                        if (startSpanX < 30.0F) {
                            startSpanX = 30.0F;
                        }
                        timeZoom = spanX / startSpanX;
                    } else {
                        // Without two pointers there is no zoom, which keeps the base values as
                        // they are.
                        valueZoom = 1.0F;
                        timeZoom = 1.0F;
                    }

                    // Drag
                    if (activePointers == 1) {
                        // Drag is a fraction of the graph size. Moving up gives a positive valueShift,
                        // which raises the window centre. Moving left gives a positive timeShift, which
                        // raises historyOffset and shows older samples.
                        valueShift = (touch1StartY - touch1Y) / graphHeight;
                        timeShift = (touch1StartX - touch1X) / graphWidth;
                    } else {
                        valueShift = 0.0F;
                        timeShift = 0.0F;
                    }
                } else {
                    // With fewer than two samples no gesture applies.
                    valueZoom = 1.0F;
                    timeZoom = 1.0F;
                    valueShift = 0.0F;
                    timeShift = 0.0F;
                }

                // For example, base 200 with timeZoom 1.5 gives 300 samples, kept within 10..2000.
                visibleSamples = (int) (baseSampleCount * timeZoom);
                // For example, a base of 1500 with timeZoom 2 gives 3000, which is capped at 2000.
                if (visibleSamples > 2000) {
                    visibleSamples = 2000;
                }
                if (visibleSamples < 10) {
                    visibleSamples = 10;
                }

                // When timerPaused is clear, the view is pinned to the newest samples and the pan
                // base is reset.
                boolean viewPaused = timerPaused;
                if (viewPaused) {
                    // For example, with 200 visible samples, dragging left by half the graph width
                    // adds 100 samples to the offset, showing older readings.
                    historyOffset = historyOffsetBase + (int) (timeShift * visibleSamples);
                    // The clamps run in this order so the zero floor wins last. For example, 50
                    // samples with visibleSamples 200 gives -150, which becomes 0.
                    if (historyOffset + visibleSamples > sampleCount) {
                        // The offset cannot go past the oldest recorded sample, nor past the 10000
                        // slots of the ring.
                        historyOffset = (int) (sampleCount - visibleSamples);
                    }
                    if (historyOffset + visibleSamples > 10000) {
                        historyOffset = 10000 - visibleSamples;
                    }
                    if (historyOffset < 0) {
                        historyOffset = 0;
                    }
                } else {
                    // While running, the graph follows the newest samples and any pan is dropped.
                    historyOffset = 0;
                    historyOffsetBase = 0;
                }

                // Samples actually drawn: the smallest of visibleSamples, the buffer size and the
                // samples recorded so far.
                int limit = visibleSamples;
                // The limit is the number of points drawn. Later loops walk exactly this many
                // slots back from the newest.
                if (limit > 10000) {
                    limit = 10000;
                }
                if (sampleCount < limit) {
                    limit = (int) sampleCount;
                }

                // xStep divides by visibleSamples, not limit, so with fewer samples than visibleSamples the
                // trace fills only the right part of the graph. For example, with visibleSamples 200 and
                // 50 samples it covers the rightmost quarter.
                float xStep = graphWidth / visibleSamples;

                // centerY is the graph bottom. A value equal to displayMin plots there, and larger
                // values plot higher.
                float centerY = graphTop + graphHeight;

                // The base grid step of 0.1 applies to cm, inches and raw. mm and m change it
                // below.
                float gridStep = 0.1F;

                // Until the first reading, the range from onCreate or the last frame is kept and
                // no scaling runs.
                if (sampleCount > 0L) {

                    // Auto range over the visible samples
                    if (autoscale && !viewPaused) {
                        // Autoscale starts from 0 to 110% of the sensor's range in the current
                        // unit and widens to include every visible sample. For example, a 5 cm
                        // range with readings 0 and 5 gives 0 to 5.5.
                        float range = maxRange;
                        if (unitMode == 1) range = range / 2.54f;       // inches
                        if (unitMode == 2) range = range * 10.0f;      // mm
                        if (unitMode == 3) range = range * 0.01f;       // m
                        dataMin = 0.0F;
                        dataMax = range * 1.1f;

                        // The newest visible sample is offset slots back from the newest write.
                        // The index then walks backward, wrapping below 0 to 9999.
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

                    // mx and mn are the committed range. While paused without autoscale, they stay
                    // fixed between gestures.
                    float mx = dataMax;
                    float mn = dataMin;
                    // The window keeps its centre mL, is shifted by valueShift times the data range, and
                    // each half is scaled by valueZoom. For example, with mn 0, mx 10, valueShift 0 and valueZoom 2, the
                    // display runs from -5 to 15.
                    float mL = (mx - mn) * 0.5f + mn;
                    // valueShift moves the centre by that fraction of the range, and valueZoom
                    // scales the distance from the centre to each edge.
                    float mC = (mx - mn) * valueShift + mL; // Drag
                    float mMn = mC - (mL - mn) * valueZoom; // Zoom
                    float sh;

                    // The display window is what gets drawn. dataMin and dataMax take its values
                    // only when a gesture is committed.
                    displayMin = mMn;
                    displayMax = mC + (mx - mL) * valueZoom;

                    // Keep the displayed window inside the unit's limits
                    if (unitMode == 0) {
                        // The window limits are twice the threshold limits: ±1000 cm, ±400 in,
                        // ±10000 mm, ±10 m and ±1000 raw. A clamped window keeps its width. For
                        // example, -1200 to -200 cm becomes -1000 to 0.
                        if (mMn < -1000.0f) {
                            displayMin = -1000.0f;
                            displayMax = (mx - mn) * valueZoom + -1000.0f;
                        }
                        // When the top edge is clamped, the bottom moves down by the same width,
                        // so the zoom level stays the same.
                        if (displayMax > 1000.0f) {
                            displayMax = 1000.0f;
                            displayMin = 1000.0f - (mx - mn) * valueZoom;
                        }
                    } else if (unitMode == 1) {
                        if (mMn < -400.0f) {
                            displayMin = -400.0f;
                            displayMax = (mx - mn) * valueZoom + -400.0f;
                        }
                        if (displayMax > 400.0f) {
                            displayMax = 400.0f;
                            displayMin = 400.0f - (mx - mn) * valueZoom;
                        }
                    } else if (unitMode == 2) {
                        if (mMn < -10000.0f) {
                            displayMin = -10000.0f;
                            displayMax = (mx - mn) * valueZoom + -10000.0f;
                        }
                        if (displayMax > 10000.0f) {
                            displayMax = 10000.0f;
                            displayMin = 10000.0f - (mx - mn) * valueZoom;
                        }
                    } else if (unitMode == 3) {
                        if (mMn < -10.0f) {
                            displayMin = -10.0f;
                            displayMax = (mx - mn) * valueZoom + -10.0f;
                        }
                        if (displayMax > 10.0f) {
                            displayMax = 10.0f;
                            displayMin = 10.0f - (mx - mn) * valueZoom;
                        }
                    } else if (unitMode == 4) {
                        if (mMn < -1000.0f) {
                            displayMin = -1000.0f;
                            displayMax = (mx - mn) * valueZoom + -1000.0f;
                        }
                        if (displayMax > 1000.0f) {
                            displayMax = 1000.0f;
                            displayMin = 1000.0f - (mx - mn) * valueZoom;
                        }
                    }

                    // Enforce a minimum data range and clamp it to the unit's limits
                    if (unitMode == 0) {
                        // The committed range has a minimum width per unit: 0.1 cm, 0.1 in, 1 mm,
                        // 0.01 m, 0.1 raw. For example, mn = mx = 2 cm becomes 1.95 to 2.05. The
                        // window above already used the old values, so the widening shows from the
                        // next frame.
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
                        // The mm case uses a 1.0 width. The clamps below match the window limits.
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
                        // The m case uses a 0.01 width and ±10 limits.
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

                // yScale is pixels per unit of value. The grid, the reference line and both traces
                // share it.
                float yScale = graphHeight / (displayMax - displayMin);

                // First grid value, rounded to the unit's resolution
                float gridValue;
                if (unitMode == 0) {
                    // The first line is rounded up to the unit's grid. For example, a displayMin
                    // of 1.23 cm starts the grid at 1.3.
                    gridValue = (float) Math.ceil(displayMin * 10.0F) / 10.0F;
                } else if (unitMode == 1) {
                    gridValue = (float) Math.ceil(displayMin * 10.0F) / 10.0F;
                } else if (unitMode == 2) {
                    // mm lines start on whole millimetres with a 1 mm base step. m lines use 0.001
                    // m.
                    gridValue = (float) Math.ceil(displayMin);
                    gridStep = 1.0F;
                } else if (unitMode == 3) {
                    // For example, a displayMin of 0.0123 m starts the grid at 0.013.
                    gridValue = (float) Math.ceil(displayMin * 1000.0F) / 1000.0F;
                    gridStep = 0.001F;
                } else {
                    gridValue = (float) Math.ceil(displayMin * 10.0F) / 10.0F;
                }

                // Grid spacing chosen from the number of steps in the range
                float gridRange = displayMax - displayMin;
                // The step grows so the range never holds more than about 50 lines. For example, 0
                // to 5.5 cm is 55 base steps, which is over 50, so the step becomes 1.0 and lines
                // fall at 0, 1, … 5.
                if (gridRange / gridStep > 1000000.0F) {
                    gridStep = gridStep * 200000.0F;
                } else if (gridRange / gridStep > 500000.0F) {
                    gridStep = gridStep * 100000.0F;
                } else if (gridRange / gridStep > 250000.0F) {
                    gridStep = gridStep * 50000.0F;
                } else if (gridRange / gridStep > 100000.0F) {
                    gridStep = gridStep * 20000.0F;
                } else if (gridRange / gridStep > 50000.0F) {
                    gridStep = gridStep * 10000.0F;
                } else if (gridRange / gridStep > 25000.0F) {
                    gridStep = gridStep * 5000.0F;
                } else if (gridRange / gridStep > 10000.0F) {
                    gridStep = gridStep * 2000.0F;
                } else if (gridRange / gridStep > 5000.0F) {
                    gridStep = gridStep * 1000.0F;
                } else if (gridRange / gridStep > 2500.0F) {
                    gridStep = gridStep * 500.0F;
                } else if (gridRange / gridStep > 1000.0F) {
                    gridStep = gridStep * 200.0F;
                } else if (gridRange / gridStep > 500.0F) {
                    gridStep = gridStep * 100.0F;
                } else if (gridRange / gridStep > 250.0F) {
                    gridStep = gridStep * 50.0F;
                } else if (gridRange / gridStep > 100.0F) {
                    gridStep = gridStep * 20.0F;
                } else if (gridRange / gridStep > 50.0F) {
                    gridStep = gridStep * 10.0F;
                } else if (gridRange / gridStep > 25.0F) {
                    gridStep = gridStep * 5.0F;
                } else if (gridRange / gridStep > 10.0F) {
                    gridStep = gridStep * 2.0F;
                }

                // The grid lines span the graph width minus one pixel, inside the border.
                float startX = graphLeft;
                float endX = graphWidth + startX - 1.0F;

                // No labels in the top part of the graph, where the unit is drawn
                float maxLabelledValue = displayMax - (displayMax - displayMin) * 0.065F;

                // Horizontal grid lines with labels
                String label;
                // gridY runs upward from the bottom as gridValue grows, and the loop ends once
                // gridValue reaches displayMax.
                float gridY;
                while (gridValue < displayMax) {
                    // For example, with 0 to 5.5 over 550 px, the line for 2 sits 200 px above the
                    // bottom.
                    gridY = centerY - (gridValue - displayMin) * yScale;
                    canvas.drawLine(startX, gridY, endX, gridY, darkGreyPaint);

                    // The decimals shrink as the magnitude grows: whole numbers from 100, one
                    // decimal from 10, two from 1, three below 1.
                    if (Math.abs(gridValue) >= 100.0f) {
                        label = String.valueOf((int) gridValue);
                    } else if (Math.abs(gridValue) >= 10.0f) {
                        label = String.format(Locale.US, "%.1f", gridValue);
                    } else if (Math.abs(gridValue) >= 1.0f) {
                        label = String.format(Locale.US, "%.2f", gridValue);
                    } else {
                        label = String.format(Locale.US, "%.3f", gridValue);
                    }
                    // Labels are right-aligned on labelRight, left of the graph.
                    float labelX = labelRight - smallInfoTextPaint.measureText(label);
                    // Lines near the top still draw, but without labels, so they do not overlap
                    // the unit text.
                    if (gridValue < maxLabelledValue) {
                        canvas.drawText(label, labelX, gridY + textHeight * 0.2f, smallInfoTextPaint);
                    }

                    // Repeated float addition can add small errors. The labels round them away.
                    gridValue = gridValue + gridStep;
                }

                // Units
                if (unitMode == 0) {
                    // The unit name goes at the top left of the graph, in the space kept free of
                    // grid labels.
                    label = "cm";
                } else if (unitMode == 1) {
                    label = "inches";
                } else if (unitMode == 2) {
                    label = "mm";
                } else if (unitMode == 3) {
                    label = "m";
                } else {
                    label = "";
                }

                // Right-aligned on labelRight like the grid labels. Raw mode shows nothing.
                float labelX = labelRight - infoTextPaint.measureText(label);
                canvas.drawText(label, labelX, graphTop + textHeight * 0.3f, infoTextPaint);

                // Zero line
                if ((displayMin < 0.0F) && (displayMax > 0.0F)) {
                    // The zero line is brighter than the grid and is drawn only when the window
                    // crosses zero.
                    gridY = centerY - (0.0f - displayMin) * yScale;
                    canvas.drawLine(startX, gridY, endX, gridY, lightGreyPaint);
                }

                // Border
                canvas.drawRect(graphLeft - 1.0F, graphTop - 1.0F, graphLeft + graphWidth + 1.0F, graphTop + graphHeight + 2.0F, borderPaint);

                // Primary graph
                if (sampleCount > 0L) {

                    // Same scale as the grid. The raw readings are plotted as the dark red trace.
                    yScale = graphHeight / (displayMax - displayMin);

                    // The newest point is at graphLeft + limit × xStep. For example, an 800 px
                    // graph with 200 visible samples gives 4 px steps, and 50 samples start at
                    // graphLeft + 200.
                    float currentXPos = graphLeft + limit * xStep;
                    // The index starts at the newest visible slot and walks backward with
                    // wraparound, in step with the x position moving left.
                    int readingIndex = writePos - 1 - historyOffset;
                    if (readingIndex < 0) {
                        readingIndex = readingIndex + 10000; // Wrap around
                    }

                    // Every point is clamped into the graph vertically, so values outside the
                    // window run along the top or bottom edge.
                    float currentYPos = centerY - (readings[readingIndex] - 0 - displayMin) * yScale;
                    if (currentYPos < graphTop) {
                        currentYPos = graphTop;
                    }
                    if (currentYPos > graphBottom) {
                        currentYPos = graphBottom;
                    }

                    // limit - 1 segments join limit points, drawn from newest to oldest.
                    for (int i = 1; i < limit; i++) {

                        float oldX = currentXPos;
                        float oldY = currentYPos;

                        currentXPos = currentXPos - xStep;
                        readingIndex--;
                        if (readingIndex < 0) {
                            readingIndex = readingIndex + 10000; // Wrap around
                        }

                        currentYPos = centerY - (readings[readingIndex] - 0 - displayMin) * yScale;
                        if (currentYPos < graphTop) {
                            currentYPos = graphTop;
                        }
                        if (currentYPos > graphBottom) {
                            currentYPos = graphBottom;
                        }

                        // The readings trace is a dark red line drawn under the history trace that
                        // follows.
                        canvas.drawLine(oldX, oldY, currentXPos, currentYPos, darkRedPaint);
                    }
                }

                // Reference line
                float drawRef = centerY - ((triggerValue - displayMin) * (graphHeight / (displayMax - displayMin)));
                // The gold line marks triggerValue. It is skipped when the threshold lies outside
                // the window.
                if ((drawRef >= graphTop) && (drawRef <= graphBottom)) {
                    canvas.drawLine(startX, drawRef, endX, drawRef, goldStrokePaint);
                }

                // Secondary graph; segment types of 4 and above use their own scale
                if (sampleCount > 0L) {
                    // Slots of type below 4 use the main window scale. Type 4 and above use the
                    // secondary range.
                    float yScaleLoop = graphHeight / (displayMax - displayMin);

                    // The secondary scale comes from secondaryMin and secondaryMax.
                    float yScale2 = graphHeight / (secondaryMax - secondaryMin);

                    // Walks the same slots as the primary trace, newest first, from the same x
                    // position.
                    float currentXPos = graphLeft + limit * xStep;
                    int readingIndex = writePos - 1 - historyOffset;
                    if (readingIndex < 0) {
                        readingIndex = readingIndex + 10000; // Wrap around
                    }

                    // barType holds the type of the previous point, so each segment can compare
                    // its two ends.
                    int barType = segmentTypes[readingIndex];
                    float currentYPos;
                    // Type 0 from processReading always takes this branch, so it plots on the main
                    // window.
                    if (barType < 4) {
                        currentYPos = centerY - (distanceHistory[readingIndex] - displayMin) * yScaleLoop;
                    } else {
                        currentYPos = centerY - (distanceHistory[readingIndex] - secondaryMin) * yScale2;
                    }

                    // prevMatched holds the triggered flag of the previous point, used to colour
                    // the segment.
                    boolean prevMatched = historyTriggered[readingIndex];

                    if (currentYPos < graphTop) {
                        currentYPos = graphTop;
                    }
                    if (currentYPos > graphBottom) {
                        currentYPos = graphBottom;
                    }

                    // Each step moves one slot older and one xStep to the left, like the primary
                    // loop.
                    for (int i = 1; i < limit; i++) {

                        float oldX = currentXPos;
                        float oldY = currentYPos;

                        currentXPos = currentXPos - xStep;
                        readingIndex--;
                        if (readingIndex < 0) {
                            readingIndex = readingIndex + 10000; // Wrap around
                        }

                        int nextType = segmentTypes[readingIndex];
                        if (nextType < 4) {
                            currentYPos = centerY - (distanceHistory[readingIndex] - displayMin) * yScaleLoop;
                        } else {
                            currentYPos = centerY - (distanceHistory[readingIndex] - secondaryMin) * yScale2;
                        }

                        if (currentYPos < graphTop) {
                            currentYPos = graphTop;
                        }
                        if (currentYPos > graphBottom) {
                            currentYPos = graphBottom;
                        }

                        // The triggered flag of the older end, used together with prevMatched
                        // below.
                        boolean matched = historyTriggered[readingIndex];

                        // Segments are only joined within the same type
                        if (barType == nextType) {
                            // A segment is grey while the counter stayed triggered across both
                            // ends, and purple otherwise. This shows where the counter was waiting
                            // to re-arm.
                            if (prevMatched && matched) {
                                canvas.drawLine(oldX, oldY, currentXPos, currentYPos, greyLinePaint);
                            } else {
                                canvas.drawLine(oldX, oldY, currentXPos, currentYPos, purpleLinePaint);
                            }
                        }

                        // A red dot of radius 5 px marks each reading that raised the count.
                        if (historyCounted[readingIndex]) {
                            canvas.drawCircle(currentXPos, currentYPos, 5f, redFillPaint);
                        }

                        // The older point becomes the previous one for the next segment.
                        barType = nextType;
                        prevMatched = matched;
                    }
                }
            }

            // Runs even when graphEnabled is off, so drawingGraph is false outside drawing.
            drawingGraph = false;

        }

        // NUMBERS -------------------------------------------

        // Draws the number right to left from locX; leading positions are blank
        private void drawDigits(long value, float locX, float locY, int digitCount) {

            // The value is split from the lowest digit upward, one image per position from right
            // to left.
            long remaining = value;

            // Only digitCount positions are drawn, so higher digits are dropped. With 8 positions,
            // 123456789 shows as 23456789.
            for (int pos = 0; pos < digitCount; pos++) {
                // Each digit's left edge is digitSpacing further left. The first one is drawn just
                // left of the right edge passed in.
                locX = locX - digitSpacing;
                int digit;
                // Once the remaining value is 0, later positions are blank. Only position 0 draws
                // a 0, so a zero count shows a single 0.
                if (remaining == 0L) {
                    if (pos == 0) {
                        digit = 0;
                    } else {
                        digit = -1;
                    }
                } else {
                    // For example, 305 gives 5 and then 30, then 0 and 3, then 3 and 0, so the
                    // display reads 305 followed by five blanks to the left.
                    digit = (int) (remaining % 10L);
                    // Subtracting the digit makes the remainder an exact multiple of 10 before the
                    // division.
                    remaining = remaining - digit;
                    if (remaining != 0L) {
                        remaining = remaining / 10L;
                    }
                }

                // -1 draws the blank digit image, so unused leading positions keep the same
                // background as lit ones.
                if (digit == -1) {
                    canvas.drawBitmap(digitBlankBitmap, locX, locY, null);
                } else if (digit == 0) {
                    canvas.drawBitmap(digit0Bitmap, locX, locY, null);
                } else if (digit == 1) {
                    canvas.drawBitmap(digit1Bitmap, locX, locY, null);
                } else if (digit == 2) {
                    canvas.drawBitmap(digit2Bitmap, locX, locY, null);
                } else if (digit == 3) {
                    canvas.drawBitmap(digit3Bitmap, locX, locY, null);
                } else if (digit == 4) {
                    canvas.drawBitmap(digit4Bitmap, locX, locY, null);
                } else if (digit == 5) {
                    canvas.drawBitmap(digit5Bitmap, locX, locY, null);
                } else if (digit == 6) {
                    canvas.drawBitmap(digit6Bitmap, locX, locY, null);
                } else if (digit == 7) {
                    canvas.drawBitmap(digit7Bitmap, locX, locY, null);
                } else if (digit == 8) {
                    canvas.drawBitmap(digit8Bitmap, locX, locY, null);
                } else if (digit == 9) {
                    canvas.drawBitmap(digit9Bitmap, locX, locY, null);
                }
            }
        }

    } // end gameview

    Paint textPaint;
    float areaLeft;
    float areaTop;
    Paint fillPaint;
    Bitmap extraBitmap;
    boolean enabledFlag;
    float areaRight;
    float areaBottom;
    Paint outlinePaint;
    Bitmap overlayBitmap;
    /**
     * drawGraph sets this to zero on every frame.
     */
    float graphShift;
    float areaScale;
    Bitmap canvasBitmap;
    float sensorReading;
    Paint buttonPaint;
    float layoutMargin;
    /**
     * Time of the current drawing pass, set at the top of each loop pass and compared with
     * splashStartTime and lastFrameTime.
     */
    long now;
    /**
     * Time of the last main-screen frame. The drawing loop sleeps 10 ms when it is less than 10 ms
     * ago.
     */
    long lastFrameTime;
    int defaultInterval = 50;
    int loopCount = 0;
    /**
     * Number of progress steps for a full loading circle; with 34, a bitmapLoadCount of 17 gives a
     * 180 degree arc.
     */
    int loadSteps = 34;
    /**
     * Minimum splash time in ms. It also caps the loading arc to 360 degrees per 800 ms.
     */
    int splashDuration = 800;
    /**
     * Cleared once by the drawing thread when the splash is over. From then on every frame takes
     * the main-screen branch.
     */
    boolean showSplash = true;
    boolean holdEnabled = false;
}
