package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Activity that takes both touch and sensor callbacks. The static ad fields are shared by every
 * instance, so an ad view attached by one instance counts as attached for all.
 */
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {
	
	static boolean consentReady;
	static boolean adViewAttached;
	static FrameLayout adContainer;
	float btn1Width;
	float btn9Width;
	float digitHeight;
	float btn1Height;
	float btn9Height;
	float btn2Width;
	float btn10Width;
	float btn2Height;
	float btn10Height;
	Sensor proximitySensor;
	SensorManager sensorManager;
	float btn3Width;
	float resolution;
	float btn3Height;
	int sensorVersion;
	String labelText;
	float sensorPower;
	float btn4Width;
	String name;
	float btn4Height;
	float leftBtnWidth;
	float lastReading;
	float leftBtnHeight;
	Bitmap digitBlankBitmap;
	Bitmap digit0Bitmap;
	float rightBtnWidth;
	Bitmap digit1Bitmap;
	float rightBtnHeight;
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
	RelativeLayout rootLayout;
	Bitmap pauseBitmap;
	Bitmap pauseHlBitmap;
	Bitmap leftBitmap;
	Bitmap leftHlBitmap;
	Bitmap rightBitmap;
	Bitmap rightHlBitmap;
	Bitmap editBitmap;
	Bitmap editHlBitmap;
	long nextUpdateTime;
	Bitmap riseBitmap;
	Bitmap riseHlBitmap;
	Thread updateThread;
	float splashWidth;
	Bitmap fallBitmap;
	float splashHeight;
	Bitmap fallHlBitmap;
	float btn11Width;
	float btn11Height;
	float backgroundWidth;
	Bitmap splashBitmap;
	float backgroundHeight;
	float digitSpacing;
	boolean active = true;
	boolean isPaused = false;
	boolean adsWanted = true;
	boolean dialogOpen = false;
	boolean menuOpen = false;
	boolean blocked = false;
	boolean threadRunning = false;
	boolean paused = false;
	boolean threadStarted = false;
	/**
	 * Unit code used across this class: 0 cm, 1 inches, 2 mm, 3 m, 4 the sensor's own value
	 * without conversion. Any other value falls through every unit branch untouched.
	 */
	int unitMode = 0;
	boolean sensorPresent = false;
	float maxRange = 1.0f;
	boolean optionEnabled = false;
	boolean firstLaunch = true;
	float baseline = 0.0f;
	/**
	 * Stepped and clamped per unit by stepThreshold and clampToUnitRange, so it is read in
	 * whatever unit unitMode selects.
	 */
	float threshold = 2.0f;
	boolean touchDown = false;
	int count = 0;
	int bitmapLoadCount = 0;
	boolean splashLoaded = false;
	boolean dirtyFlag = false;

	// raises the threshold by one step of the current unit
	private void stepThreshold() {
		// Step sizes per unit: 0.1 cm, 0.1 in, 1 mm, 0.01 m, 0.1 raw. An unknown mode leaves the
		// threshold unchanged.
		int mode = unitMode;
		if (mode == 0) {
			threshold += 0.1f;
		} else if (mode == 1) {
			threshold += 0.1f;
		} else if (mode == 2) {
			threshold += 1.0f;
		} else if (mode == 3) {
			threshold += 0.01f;
		} else if (mode == 4) {
			threshold += 0.1f;
		}
	}

	// limits a value to the range allowed for the current unit
	private float clampToUnitRange(float value) {
		int mode = unitMode;
		// Raw mode shares the cm limits. The limits are about the same length in each unit: 500 cm
		// is 5000 mm and 5 m, and 200 in is about 508 cm.
		if (mode == 0 || mode == 4) {
			if (value < -500.0f) { value = -500.0f; }
			if (value > 500.0f) { value = 500.0f; }
		} else if (mode == 1) {
			if (value < -200.0f) { value = -200.0f; }
			if (value > 200.0f) { value = 200.0f; }
		} else if (mode == 2) {
			if (value < -5000.0f) { value = -5000.0f; }
			if (value > 5000.0f) { value = 5000.0f; }
		} else if (mode == 3) {
			if (value < -5.0f) { value = -5.0f; }
			if (value > 5.0f) { value = 5.0f; }
		}
		// Returned unchanged for an unknown unit code.
		return value;
	}

	private void readSensorInfo() {
		// Only filled when a sensor was found, which also means proximitySensor is non-null.
		// Otherwise the fields keep their defaults, so maxRange stays 1.0 and name and vendor stay
		// null.
		if (sensorPresent) {
			name = proximitySensor.getName();
			labelText = proximitySensor.getVendor();
			sensorVersion = proximitySensor.getVersion();
			resolution = proximitySensor.getResolution();
			maxRange = proximitySensor.getMaximumRange();
			sensorPower = proximitySensor.getPower();
		}
	}

	private void startUpdateThread() {
		updateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Set inside the new thread, so it may still be false right after start() returns.
				threadStarted = true;
				// The loop ends only when threadRunning goes false. It must be true before start()
				// or the thread exits at once, and the flag is checked again only after each
				// sleep.
				while (threadRunning) {
					long now = System.currentTimeMillis();
					// Polls about every 2 ms. A reading is processed only when not paused, not
					// dirty, and the clock has reached nextUpdateTime. It always uses the last
					// stored reading, not a fresh sensor event.
					if (!paused && !dirtyFlag && now >= nextUpdateTime) {
						processReading(lastReading);
					}
					try {
						Thread.sleep(2L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		updateThread.start();
	}

	/**
	 * All width, height and spacing fields must be set first. Each size is truncated by the int
	 * cast, and createScaledBitmap throws for a width or height below 1, so a size of 0.9 would
	 * fail.
	 */
	public void loadBitmaps() {
               
        // decode at fixed density without automatic scaling, then scale to the wanted size
    	BitmapFactory.Options options = new BitmapFactory.Options();

    	options.inScaled = false;
    	options.inSampleSize = 1;
        options.inTargetDensity = (int)320;  
		
  	   	splashBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash, options);
        splashBitmap = Bitmap.createScaledBitmap(splashBitmap,(int)splashWidth,(int)splashHeight,true);
        // Counts finished loads; it reaches 31 once every bitmap below is done.
        bitmapLoadCount++;
        // Set right after the splash, so the splash can be used before the remaining bitmaps are
        // loaded.
        splashLoaded = true;
        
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
             
	    background = BitmapFactory.decodeResource(this.getResources(), R.drawable.background, options);
	    background = Bitmap.createScaledBitmap(background,(int)backgroundWidth,(int)backgroundHeight,true); 
	    bitmapLoadCount++;
    
	    settingsBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.settings, options);
	    // Each highlighted image is scaled to the same size as its normal image, so swapping them
	    // on touch keeps the button's footprint.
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
	    leftBitmap = Bitmap.createScaledBitmap(leftBitmap,(int)leftBtnWidth,(int)leftBtnHeight,true); 
	    bitmapLoadCount++;

	    leftHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.left_hl, options);
	    leftHlBitmap = Bitmap.createScaledBitmap(leftHlBitmap,(int)leftBtnWidth,(int)leftBtnHeight,true); 
	    bitmapLoadCount++;
	    
	    rightBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.right, options);
	    rightBitmap = Bitmap.createScaledBitmap(rightBitmap,(int)rightBtnWidth,(int)rightBtnHeight,true); 
	    bitmapLoadCount++;
	    
	    rightHlBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.right_hl, options);
	    rightHlBitmap = Bitmap.createScaledBitmap(rightHlBitmap,(int)rightBtnWidth,(int)rightBtnHeight,true); 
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
    	
    	// Cleared only by the dismiss listener below.
    	dialogOpen = true;
    	final AlertDialog.Builder infoDialog = new AlertDialog.Builder(this);
    	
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
            
            TextView infoLink = new TextView(this);
            infoLink.setText("    Tap here for more apps from Examplesoft");
            infoLink.setTextColor(Color.rgb(30,170,250));
            infoLink.setTextSize(12);
            infoLink.setPadding(2*2, 2*5, 2*2, 2*4);
            topLayout.addView(infoLink);
            infoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
     				// Recolours the link to mark it as used.
     				infoLink.setTextColor(Color.rgb(120,100,220));
                    // The store choice depends on these two flags. If both are true both pages
                    // open, and if neither is true the tap only recolours the link.
                    if(active) {
                		// opens the publisher page in the Google Play store
                		Intent i = new Intent(Intent.ACTION_VIEW);
                		i.setData(Uri.parse("market://search?q=pub:examplesoft"));
                		startActivity(i);
                    }
                    if(isPaused) {
                		// opens the publisher page in the Amazon store
                		Intent i = new Intent(Intent.ACTION_VIEW);
                		i.setData(Uri.parse("https://www.amazon.com/gp/mas/dl/android?asin=YOUR_ASIN&showAll=1"));
                		startActivity(i);
                    	}
                }
            });
            

            dialogLayout.addView(topLayout);
            
            
            TextView PrivacyLink = new TextView(this);
            PrivacyLink.setText("Tap here for Privacy Policy");
            PrivacyLink.setTextColor(Color.rgb(30,170,250));
            PrivacyLink.setTextSize(12);
            PrivacyLink.setPadding(2*2, 2*12, 2*2, 2*14);
            PrivacyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg1) {
                	PrivacyLink.setTextColor(Color.rgb(120,100,220));
            		Intent intentA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplesoft.example/privacy_policy/b/039pp3.html"));
                    startActivity(intentA);
            		}
            });
            dialogLayout.addView(PrivacyLink);
            
            LinearLayout topLayout2 = new LinearLayout(this);
            topLayout2.setOrientation(LinearLayout.HORIZONTAL);
            
            TextView sensorInfo = new TextView(this);
            sensorInfo.setText(" Proximity Sensor:  ");
            sensorInfo.setTextColor(Color.rgb(255,200,50));
            sensorInfo.setTextSize(14);
            topLayout2.addView(sensorInfo);
            
            if (!sensorPresent){
                TextView yesOrNo = new TextView(this);
                yesOrNo.setText("Not Detected");
                yesOrNo.setTextColor(Color.rgb(150,150,150));
                yesOrNo.setTextSize(14);
                
                topLayout2.addView(yesOrNo);
                dialogLayout.addView(topLayout2);
          
            } else {
                TextView yesOrNo = new TextView(this);
                yesOrNo.setText("Detected");
                yesOrNo.setTextColor(Color.rgb(250,250,250));
                yesOrNo.setTextSize(14);
                topLayout2.addView(yesOrNo);
                dialogLayout.addView(topLayout2);
                
                TextView info1 = new TextView(this);
               	info1.setText("  Name = "+name);
                info1.setTextColor(Color.rgb(200,180,150));
                info1.setTextSize(12);
                dialogLayout.addView(info1);
                
                TextView info2 = new TextView(this);
                info2.setText("  Vendor = "+labelText);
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
                if(unitMode == 1){ m0 = 0.39370078f; }
                if(unitMode == 2){ m0 = 10.0f; }
                if(unitMode == 3){ m0 = 0.01f; }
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
                	// Raw mode prints no unit name.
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
                // Power is shown as the sensor reports it, whatever the unit.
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

            WebView webView = new WebView(this);

            dialogLayout.addView(dialogText);
            dialogLayout.addView(webView);

            scrollLayout.addView(dialogLayout);
            
        // Loaded from the app's bundled assets.
        webView.loadUrl("file:///android_asset/index_proximitysensorcounter.html");
        infoDialog.setView(scrollLayout);
        Dialog dialog = infoDialog.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                dialogOpen = false;
                // Ads come back only when wanted and no menu or block is active. If consent is not
                // ready the banner is built; otherwise rootLayout is added to adContainer.
                if (adsWanted && !menuOpen && !blocked) {
                    if (!consentReady) {
                        buildAdBanner();
                    }
                    // The attach flag keeps rootLayout from being added to adContainer twice.
                    // adContainer must already exist whenever consentReady is true.
                    if (consentReady && !adViewAttached) {
                        adContainer.addView(rootLayout);
                        adViewAttached = true;
                    }
                }
            }
        });
        dialog.show();
    }
}
