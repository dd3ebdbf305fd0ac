package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import o2.c_2;
import o2.d_2;
import o2.f_2;

/**
 * Most float fields are pixel metrics filled by computeLayout from canvasWidth, canvasHeight and
 * densityDpi.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {
  static boolean adsEnabled;
  static boolean consentReady;
  static boolean adViewAttached;
  static FrameLayout adContainer;
  float btn1Width;
  float btn18Width;
  float iconHeight;
  float btn1Height;
  float btn18Height;
  float iconLeft;
  float btn1Left;
  float btn18Left;
  float iconTop;
  float btn1Top;
  float btn18Top;
  float headerTextX;
  float btn2Width;
  float btn19Width;
  float headerTextY;
  float btn2Height;
  float btn19Height;
  float subHeaderTextY;
  float btn2Left;
  float btn19Left;
  float headerTextSize;
  SensorManager sensorManager;
  float btn2Top;
  float btn19Top;
  float lowerLabel2X;
  float adTop;
  float btn3Width;
  float btn13Width;
  float lowerLabel2Y;
  float labelTop;
  float btn3Height;
  float btn13Height;
  float footerTextX;
  float adWidth;
  int stateCode;
  float btn3Left;
  float btn13Left;
  float footerTextY;
  float adLeft;
  String labelText;
  float btn3Top;
  float btn13Top;
  float footerTextSize;
  float sensorMaxRange;
  float btn4Width;
  float btn14Width;
  float panelTop;
  float graphLeft;
  float btn4Height;
  float btn14Height;
  float panelLeft;
  float graphTop;
  float btn4Left;
  float btn14Left;
  float panelWidth;
  float graphWidth;
  float btn4Top;
  float btn14Top;
  float panelHeight;
  float graphHeight;
  float btn5Width;
  float btn16Width;
  float innerTop;
  float plotTop;
  float btn5Height;
  float btn16Height;
  float innerLeft;
  float frameTop;
  float btn5Left;
  float btn16Left;
  float innerWidth;
  float plotHeight;
  float btn5Top;
  float btn16Top;
  float innerHeight;
  float frameHeight;
  float btn6Width;
  float btn17Width;
  float innerBottom;
  float columnX1;
  float btn6Height;
  float btn17Height;
  float panelBorder;
  float columnX2;
  float btn6Left;
  float btn17Left;
  float displayCenterX;
  float columnX3;
  float btn6Top;
  float btn17Top;
  float displayTextY;
  float columnX4;
  float btn7Width;
  float lowerLabelX;
  float displayTextSize;
  float columnY1;
  float btn7Height;
  float lowerLabelY;
  float columnY2;
  float btn7Left;
  float lowerLabelTextSize;
  float columnY3;
  float btn7Top;
  float displayLeft;
  float columnY4;
  float btn8Width;
  float displayTop;
  float columnTextSize;
  float btn8Height;
  float displayWidth;
  float btn8Left;
  float displayHeight;
  SoundPool soundPool;
  float btn8Top;
  float barLeft;
  float btn9Width;
  float barRight;
  float axisTextSize;
  float btn9Height;
  float barSegment;
  private c_2 proximityCounter;
  float axisLabelX;
  boolean started;
  float btn9Left;
  float barHeight;
  float axisRightX;
  float btn9Top;
  float barTop;
  RelativeLayout rootLayout;
  float btn10Width;
  float barWidth;
  float btn10Height;
  float statusIconWidth;
  float btn10Left;
  float statusIconHeight;
  float btn10Top;
  float statusIconTop;
  float btn11Width;
  float statusTextTop;
  float btn11Height;
  float statusTextSize;
  float btn11Left;
  float statusTextWidth;
  float btn11Top;
  float statusGap;
  float popupLeft;
  float btn12Width;
  float statusOffset;
  float popupTop;
  float btn12Height;
  float indicatorX1;
  float popupWidth;
  float btn12Left;
  float statusLineY;
  float popupHeight;
  float btn12Top;
  float statusFontSize;
  float backgroundY;
  float btn15Width;
  float indicatorX2;
  float canvasWidth;
  float backgroundX;
  float btn15Height;
  float indicatorX3;
  float canvasHeight;
  float backgroundWidth;
  float btn15Left;
  float indicatorX4;
  float densityDpi;
  float backgroundHeight;
  float btn15Top;
  float iconWidth;
  boolean adsWanted = true;
  boolean dialogOpen = false;
  boolean overlayOpen = false;
  boolean blocked = false;
  int unitMode = 0;
  /**
   * The re-count time is in milliseconds and is always 0 or more when set through the dialog.
   */
  int deTriggerTime = 0;
  /**
   * This is the upper limit for the re-count time in milliseconds, which is 100000 s.
   */
  int maxCount = 100000000;
  float flashDuration = 1.0f;
  int refreshDelay = 50;
  boolean beepOnCount = true;
  boolean paused = false;
  boolean altIconsActive = false;
  /**
   * This is in the unit chosen by unitMode, and its allowed range depends on that unit.
   */
  float detectionThreshold = 2.0f;
  boolean holdActive = false;
  boolean soundEnabled = true;
  /**
   * A no-argument Handler binds to the looper of the constructing thread, which is the main thread
   * for an Activity.
   */
  final Handler mainHandler = new Handler();

  /**
   * Builds the dialog for editing the detection level, the re-count time and the count direction.
   * blocked stays true from here until the dialog is dismissed.
   */
  private void showDetectionDialog() {
    blocked = true;
    // create and make an object of the dialog
    AlertDialog.Builder alertDialogBuilder;
    final AlertDialog alertDialog;
    View layout;
    LayoutInflater inflater = LayoutInflater.from(this);
    layout = inflater.inflate(R.layout.edit_detection_values, null);

    alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setView(layout);

    final TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
    final EditText editText1 = (EditText) layout.findViewById(R.id.editText1);
    final EditText editText3 = (EditText) layout.findViewById(R.id.editText3);
    final RadioGroup radiogroup2 = (RadioGroup) layout.findViewById(R.id.radiogroup2);
    final RadioButton radioButton0 = (RadioButton) layout.findViewById(R.id.radioButton_rise);
    final RadioButton radioButton1 = (RadioButton) layout.findViewById(R.id.radioButton_fall);

    // The rise button maps to altIconsActive being true and the fall button to false.
    if (altIconsActive)
      radioButton0.setChecked(true);
    else
      radioButton1.setChecked(true);
    // Any unitMode outside 0..4 leaves the label text from the layout.
    if (unitMode == 0) textView1.setText("Count detection level (cm)");
    if (unitMode == 1) textView1.setText("Count detection level (inches)");
    if (unitMode == 2) textView1.setText("Count detection level (mm)");
    if (unitMode == 3) textView1.setText("Count detection level (m)");
    if (unitMode == 4) textView1.setText("Count detection level");
    // Locale.US forces a '.' decimal point, which is the only form Float.valueOf parses back on
    // OK.
    editText1.setText(String.format(Locale.US, "%.5f", detectionThreshold));
    // deTriggerTime is held in milliseconds and shown in seconds, so 1500 is shown as "1.500".
    editText3.setText(String.format(Locale.US, "%.3f", deTriggerTime / 1000.0));

    // This keeps the dialog's controls quiet when sound is turned off.
    if (!soundEnabled) {
      radioButton0.setSoundEffectsEnabled(false);
      radioButton1.setSoundEffectsEnabled(false);
      editText1.setSoundEffectsEnabled(false);
      editText3.setSoundEffectsEnabled(false);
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
            boolean checked;
            // count direction from the radio buttons
            if (radioButton0.isChecked()) altIconsActive = true;
            checked = radioButton1.isChecked();
            if (checked) altIconsActive = false;
            // get detection level value from edittext
            boolean AllGood = true;
            float detectionLevel = 0;
            try {
              detectionLevel = Float.valueOf(editText1.getText().toString());
            } catch (NumberFormatException e) {
              AllGood = false;
              e.printStackTrace();
              final Toast toast =
                  Toast.makeText(MainActivity.this, "Could not covert detection level to a number!", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
            // Each limit is about 5 m in its unit (500 cm, 5000 mm, 5 m, 200 in). Mode 4 has no
            // unit. A unitMode outside 0..4 skips the range check entirely.
            if (AllGood) {
              // detection level limits
              if (unitMode == 0) {
                if ((detectionLevel > 500) || (detectionLevel < -500)) {
                  AllGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -500 and 500 cm",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 1) {
                // inches
                if ((detectionLevel > 200) || (detectionLevel < -200)) {
                  AllGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -200 and 200 inches",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 2) {
                if ((detectionLevel > 5000) || (detectionLevel < -5000)) {
                  AllGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -5000 and 5000 mm",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 3) {
                if ((detectionLevel > 5) || (detectionLevel < -5)) {
                  AllGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -5 and 5 m",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              } else if (unitMode == 4) {
                if ((detectionLevel > 500) || (detectionLevel < -500)) {
                  AllGood = false;
                  final Toast toast = Toast.makeText(MainActivity.this, "Count detection level must be between -500 and 500",
                      Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
                }
              }
              // save detection level
              if (AllGood) detectionThreshold = detectionLevel;
            }

            // Ok, now de-trigger time
            // get re-count time value from edittext
            AllGood = true;
            float detriggerTime = deTriggerTime / 1000.0f;
            try {
              detriggerTime = Float.valueOf(editText3.getText().toString());
            } catch (NumberFormatException e) {
              AllGood = false;
              e.printStackTrace();
              final Toast toast =
                  Toast.makeText(MainActivity.this, "Could not no re-count time to a number! ", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER, 0, 0);
              toast.show();
            }
            if (AllGood) {
              // Milliseconds
              int detriggerTimeMilliSec = Math.round(detriggerTime * 1000);
              if (detriggerTimeMilliSec < 0) {
                AllGood = false;
                final Toast toast =
                    Toast.makeText(MainActivity.this, "no re-count time value can not be negative!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }
              if (detriggerTimeMilliSec > maxCount) {
                AllGood = false;
                final Toast toast = Toast.makeText(MainActivity.this, "no re-count time value too high!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
              }
              // save re-count time
              if (AllGood) deTriggerTime = detriggerTimeMilliSec;
            }
          }
        });
    // create alert dialog
    alertDialog = alertDialogBuilder.create();
    // This runs on every close: OK, Cancel and Back. The adViewAttached flag stops rootLayout from
    // being added to adContainer twice, since Android throws when a view that already has a parent
    // is added again.
    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface arg0) {
        blocked = false;
        if ((adsWanted) && (!overlayOpen) && (!dialogOpen)) {
          if (!consentReady) buildAdBanner();
          if (consentReady && !adViewAttached) {
            adContainer.addView(rootLayout);
            adViewAttached = true;
          }
        }
      }
    });
    // While the dialog has focus, the volume keys adjust the music stream.
    alertDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // show dialog
    alertDialog.show();
    // Dialog buttons can only be fetched after show(), so this must stay after that call.
    if (!soundEnabled) {
      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
      alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(false);
    }
  }

  private void requestConsent() {
    d_2 consentRequestParams = new d_2.a_2().b(false).a();
    proximityCounter = f_2.a(this);
    proximityCounter.b(this, consentRequestParams, () -> registerListener(), formError -> setSuppressed(formError));
  }

  /**
   * adsEnabled is set before the post, so it is already true when adRunnable runs 20 ms later.
   */
  private void initAds() {
    MobileAds.b(MobileAds.a().f().b("PG").a());
    adsEnabled = true;
    mainHandler.postDelayed(adRunnable, 20L);
  }

  // set all the layout metrics as field
  private void computeLayout() {
    adTop = 0;
    adLeft = 0;
    adWidth = canvasWidth;
    // The top strip is 50 pixels per 320 of width, rounded up, plus 2. For 1080 wide that is
    // ceil(168.75) + 2 = 171.
    labelTop = (float) Math.ceil(canvasWidth / 320 * 50) + 2;
    // This leaves a gap of 0.5% of the width below the top strip.
    float top = labelTop + canvasWidth * 0.005f;
    float available = canvasHeight - top;
    float scale = available / 1600;
    // fit the 960 x 1600 background into the space below the top bar
    if (scale < canvasWidth / 960) {
      backgroundY = top;
      backgroundHeight = available;
      backgroundWidth = scale * 960;
      backgroundX = (canvasWidth - backgroundWidth) * 0.5f;
    } else {
      backgroundX = 0;
      backgroundWidth = canvasWidth;
      float fitHeight = canvasWidth / 960 * 1600;
      backgroundHeight = fitHeight;
      backgroundY = (available - fitHeight) * 0.6f + top;
      adTop = (available - fitHeight) * 0.4f;
    }

    // Scale everything to the background rect size
    panelLeft = (int) (backgroundWidth / 960 * 146 + backgroundX);
    panelTop = (int) (backgroundHeight / 1600 * 488 + backgroundY);
    // The factor 0.6979167 is 670/960 and 0.4675 is 748/1600, so the panel spans 670 x 748 design
    // units starting at (146, 488).
    panelWidth = (int) (0.6979167f * backgroundWidth);
    panelHeight = (int) (0.4675f * backgroundHeight);
    // The border is 11 dp in pixels, for example 33 px at 480 dpi. The inner area is inset 2.5
    // borders on the left and 0.5 on the right, 1 border on top and 2 on the bottom.
    panelBorder = (int) (densityDpi / 160 * 11);
    innerLeft = panelLeft + 2.5f * panelBorder;
    innerWidth = panelWidth - panelBorder * 3;
    innerTop = 1.0f * panelBorder + panelTop;
    innerHeight = panelHeight - panelBorder * 3;
    innerBottom = innerTop + innerHeight;

    headerTextX = backgroundWidth / 960 * 480 + backgroundX;
    headerTextY = backgroundHeight / 1600 * 412 + backgroundY;
    headerTextSize = backgroundHeight / 1600 * 35;
    subHeaderTextY = backgroundHeight / 1600 * 435 + backgroundY;
    lowerLabelX = backgroundWidth / 960 * 222 + backgroundX;
    lowerLabelY = backgroundHeight / 1600 * 1132 + backgroundY;
    lowerLabelTextSize = backgroundHeight / 1600 * 34;
    lowerLabel2X = backgroundWidth / 960 * 354 + backgroundX;
    lowerLabel2Y = backgroundHeight / 1600 * 1352 + backgroundY;
    footerTextX = backgroundWidth / 960 * 254 + backgroundX;
    footerTextY = backgroundHeight / 1600 * 1470 + backgroundY;
    footerTextSize = backgroundHeight / 1600 * 30;

    // Buttons <---->
    btn1Height = btn1Width = (int) (backgroundWidth / 960 * 100);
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
    btn5Width = (int) (backgroundWidth / 960 * 120);
    btn5Height = (int) (backgroundHeight / 1600 * 90);
    btn5Top = backgroundHeight / 1600 * 1074 + backgroundY;
    btn5Left = backgroundWidth / 960 * 285 + backgroundX;
    // 6
    btn6Width = (int) (backgroundWidth / 960 * 120);
    btn6Height = (int) (backgroundHeight / 1600 * 90);
    btn6Top = backgroundHeight / 1600 * 1074 + backgroundY;
    btn6Left = backgroundWidth / 960 * 405 + backgroundX;
    // 7
    btn7Width = (int) (backgroundWidth / 960 * 120);
    btn7Height = (int) (backgroundHeight / 1600 * 90);
    btn7Top = backgroundHeight / 1600 * 1074 + backgroundY;
    btn7Left = backgroundWidth / 960 * 575 + backgroundX;
    // 8
    btn8Width = (int) (backgroundWidth / 960 * 120);
    btn8Height = (int) (backgroundHeight / 1600 * 90);
    btn8Top = backgroundHeight / 1600 * 1074 + backgroundY;
    btn8Left = backgroundWidth / 960 * 695 + backgroundX;
    // 9
    btn9Width = (int) (backgroundWidth / 960 * 110);
    btn9Height = (int) (backgroundHeight / 1600 * 90);
    btn9Top = backgroundHeight / 1600 * 1204 + backgroundY;
    btn9Left = backgroundWidth / 960 * 375 + backgroundX;
    // 10
    btn10Width = (int) (backgroundWidth / 960 * 110);
    btn10Height = (int) (backgroundHeight / 1600 * 90);
    btn10Top = backgroundHeight / 1600 * 1204 + backgroundY;
    btn10Left = backgroundWidth / 960 * 485 + backgroundX;
    // 11
    btn11Width = (int) (backgroundWidth / 960 * 110);
    btn11Height = (int) (backgroundHeight / 1600 * 90);
    btn11Top = backgroundHeight / 1600 * 1204 + backgroundY;
    btn11Left = backgroundWidth / 960 * 595 + backgroundX;
    // 12
    btn12Width = (int) (backgroundWidth / 960 * 110);
    btn12Height = (int) (backgroundHeight / 1600 * 90);
    btn12Top = backgroundHeight / 1600 * 1204 + backgroundY;
    btn12Left = backgroundWidth / 960 * 705 + backgroundX;
    // 13
    btn13Width = (int) (backgroundWidth / 960 * 120);
    btn13Height = (int) (backgroundHeight / 1600 * 90);
    btn13Top = backgroundHeight / 1600 * 1294 + backgroundY;
    btn13Left = backgroundWidth / 960 * 455 + backgroundX;
    // 14
    btn14Width = (int) (backgroundWidth / 960 * 120);
    btn14Height = (int) (backgroundHeight / 1600 * 90);
    btn14Top = backgroundHeight / 1600 * 1294 + backgroundY;
    btn14Left = backgroundWidth / 960 * 575 + backgroundX;
    // 15
    btn15Width = (int) (backgroundWidth / 960 * 120);
    btn15Height = (int) (backgroundHeight / 1600 * 90);
    btn15Top = backgroundHeight / 1600 * 1294 + backgroundY;
    btn15Left = backgroundWidth / 960 * 695 + backgroundX;
    // 16
    btn16Width = (int) (backgroundWidth / 960 * 120);
    btn16Height = (int) (backgroundHeight / 1600 * 90);
    btn16Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn16Left = backgroundWidth / 960 * 345 + backgroundX;
    // 17
    btn17Width = (int) (backgroundWidth / 960 * 120);
    btn17Height = (int) (backgroundHeight / 1600 * 90);
    btn17Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn17Left = backgroundWidth / 960 * 465 + backgroundX;
    // 18
    btn18Width = (int) (backgroundWidth / 960 * 110);
    btn18Height = (int) (backgroundHeight / 1600 * 90);
    btn18Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn18Left = backgroundWidth / 960 * 595 + backgroundX;
    // 19
    btn19Width = (int) (backgroundWidth / 960 * 110);
    btn19Height = (int) (backgroundHeight / 1600 * 90);
    btn19Top = backgroundHeight / 1600 * 1414 + backgroundY;
    btn19Left = backgroundWidth / 960 * 705 + backgroundX;

    // centered box relative to the screen width
    popupLeft = canvasWidth * 0.25f;
    popupWidth = canvasWidth * 0.5f;
    popupTop = canvasWidth * 0.3f;
    popupHeight = canvasWidth * 0.5f;

    iconWidth = (int) (backgroundWidth / 960 * 78);
    // The icon keeps a 120:200 aspect ratio. At scale 1.125 the width is 87 and the height is 145.
    // It is centred vertically on design y = 280.
    iconHeight = (int) (iconWidth / 120 * 200);
    iconLeft = (int) (backgroundX + backgroundWidth / 960 * 800);
    iconTop = (int) (backgroundY + backgroundHeight / 1600 * 280 - iconHeight * 0.5f);

    // graph area inside the panel
    graphLeft = 0.15f * panelWidth + panelLeft;
    plotTop = 0.295f * panelHeight + panelTop;
    plotHeight = 0.67f * panelHeight;
    graphWidth = 0.81f * panelWidth;
    // The graph and frame share the same top and height. The plot starts lower, at 29.5% of the
    // panel height.
    graphTop = frameTop = 0.2f * panelHeight + panelTop;
    graphHeight = frameHeight = 0.755f * panelHeight;

    // display strip at the top of the panel
    displayLeft = panelLeft;
    displayWidth = panelWidth;
    displayTop = panelTop;
    // The display strip is the top quarter of the panel. The bar sits at 60% to 90% of the strip's
    // height.
    displayHeight = panelHeight * 0.25f;
    displayTextSize = 0.25f * displayHeight;
    displayCenterX = 0.5f * panelWidth + panelLeft;
    displayTextY = displayHeight * 0.3f + panelTop;
    barLeft = 0.1f * panelWidth + panelLeft;
    barRight = 0.9f * panelWidth + panelLeft;
    barWidth = barRight - barLeft;
    barHeight = 0.3f * displayHeight;
    barTop = displayHeight * 0.6f + panelTop;
    // The bar is divided into ten equal segments.
    barSegment = barWidth * 0.1f;
    statusIconHeight = panelHeight * 0.07f;
    statusTextSize = 0.09f * panelHeight;
    statusIconTop = 0.015f * panelHeight + panelTop;
    statusTextTop = panelHeight * 0.005f + panelTop;
    statusIconWidth = 0.13f * panelWidth;
    statusTextWidth = 0.15f * panelWidth;
    statusLineY = panelHeight * 0.07f + panelTop;
    statusGap = 0.07f * panelWidth;
    statusOffset = 0;
    statusFontSize = (int) (0.055f * panelHeight);
    // indicatorX1..4 are not set in this method. The columns take whatever those fields hold when
    // this runs, which is 0 if they were never assigned.
    columnX1 = indicatorX1;
    columnX2 = indicatorX2;
    columnX3 = indicatorX3;
    columnX4 = indicatorX4;
    float columnY = panelTop + 0.155f * panelHeight;
    columnY3 = columnY;
    columnY2 = columnY;
    columnY1 = columnY;
    columnY4 = columnY;
    columnTextSize = (int) (0.055f * panelHeight);
    axisTextSize = panelHeight * 0.045f;
    axisLabelX = graphLeft - 0.01f * panelWidth;
    axisRightX = panelLeft + panelWidth * 0.92f;
  }
}
