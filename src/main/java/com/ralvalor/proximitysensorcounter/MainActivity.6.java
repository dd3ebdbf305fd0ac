package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class MainActivity extends Activity implements View.OnTouchListener,
		SensorEventListener {
	boolean startupFlag = false;
	boolean adsWanted = true;
	boolean fastSensorRate = false;
	boolean dialogOpen = false;
	boolean blocked = false;
	boolean isPaused = false;

	float lastFilteredValue = -1.0f;

	boolean drawingActive = false;
	boolean processingReading = false;
	boolean pollingStarted = false;
	boolean sensorAvailable = false;
	float maxRange = 1.0f;

	long sampleCount = 0L;
	boolean countingEnabled = true;

	boolean baselineSet = false;
	int templateSoundId = 0;
	int singleSoundId = 0;
	int errorSound = 0;

	Boolean isResumed;
	int defaultOffset = 20000000;

	RelativeLayout rootLayout;
	GameSurfaceView gameView;
	Sensor proximitySensor;

	static boolean adLayoutBuilt;
	static boolean adAttached;
	static FrameLayout adContainer;

	static boolean countReady;

	boolean sessionStarted = false;

	final Handler mainHandler = new Handler();

	long firstTimestamp;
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

	boolean armed = true;
	boolean triggered = false;

	boolean[] flagArray = new boolean[20];
	SensorManager sensorManager;
	SoundPool soundPool;
	int initialCount;
	long lastPauseTime = 0L;
	long elapsedBase = 0L;
	boolean dirtyFlag = false;

	boolean wasPaused = false;
	boolean resyncPending = false;
	boolean firstFlashActive;
	boolean secondFlashActive;
	boolean buttonFlashActive;
	boolean thirdFlashActive;
	boolean fourthFlashActive;
	boolean sixthFlashActive;
	boolean seventhFlashActive;
	boolean fifthFlashActive;

	// Lifecycle: onResume

	@Override
	protected void onResume() {
		super.onResume();

		// attach the ad banner if ads are wanted
		if (adsWanted) {
			if (!countReady) {
				mainHandler.post(resetRunnable);
			} else {
				if (!dialogOpen && !blocked && !isPaused) {
					if (!adLayoutBuilt)
						buildAdBanner();
					// adAttached is static, so rootLayout is added to the shared container only
					// once across activity instances.
					if (adLayoutBuilt && !adAttached) {
						adContainer.addView(rootLayout);
						adAttached = true;
					}
				}
			}
		}

		resyncPending = false;
		if (!dirtyFlag && wasPaused) {
			// Adds the paused time to elapsedBase and marks the next sensor event to
			// resynchronise.
			elapsedBase += System.currentTimeMillis() - lastPauseTime;
			resyncPending = true;
		}

		firstFlashActive = false;
		secondFlashActive = false;
		buttonFlashActive = false;
		thirdFlashActive = false;
		fourthFlashActive = false;
		sixthFlashActive = false;
		seventhFlashActive = false;
		fifthFlashActive = false;

		// Checks the list first so getDefaultSensor is only called when a proximity sensor exists;
		// otherwise no listener is registered.
		boolean proxAvailable = sensorManager.getSensorList(
				Sensor.TYPE_PROXIMITY).size() != 0;
		if (!proxAvailable) {
			sensorAvailable = false;
			Toast toast = Toast.makeText(this, "No Proximity Sensor Detected!",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			readSensorInfo();
			// A zero or negative range would make the 5% threshold zero or negative, so almost
			// every reading would count as a change.
			if (maxRange <= 0f) maxRange = 1f;
			if (fastSensorRate)
				sensorManager.registerListener(this, proximitySensor,
						SensorManager.SENSOR_DELAY_FASTEST);
			else
				sensorManager.registerListener(this, proximitySensor,
						SensorManager.SENSOR_DELAY_GAME);
			drawingActive = true;
			if (!pollingStarted) startPolling();

		}

		// A new pool is created on each resume, so the sound ids are reloaded with it.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		templateSoundId = soundPool
				.load(this, R.raw.clickdown, 1);
		singleSoundId = soundPool.load(this, R.raw.clcik,
				1);
		errorSound = soundPool.load(this, R.raw.smash2, 1);

		for (int i = 0; i < 20; i++) {
			flagArray[i] = false;
		}

		gameView.resume();

		isResumed = Boolean.TRUE;
	}

	// SensorEventListener

	@Override
	public void onSensorChanged(SensorEvent event) {
		float value = event.values[0];
		long timestamp = event.timestamp;

		currentValue = value;

		// Filter noise: only process if value changed by more than 5% of the range
		if (!dirtyFlag && Math.abs(value - lastFilteredValue) > maxRange * 0.05f) {
			processingReading = true;
			lastFilteredValue = value;
			processReading(value);
			processingReading = false;
		}

		// Restart segment tracking at the first event after a resume so the paused gap is not
		// measured as one long segment.
		if (resyncPending) {
			currentValue = value;
			segmentStartValue = value;
			segmentStart = timestamp;
			lastSegmentTime = timestamp;
			accumulatedG = accumulatedF = accumulatedE = 0;
			lastEventTime = timestamp;
			// Event timestamps are in nanoseconds, so the 20000000 default is 20 ms; a timestamp
			// of 5,000,000,000 gives a nextThreshold of 5,020,000,000.
			nextThreshold = initialCount + timestamp;
			resyncPending = false;
		}

		// Runs before prevTimestamp is updated, and only until baselineSet is true; on the first
		// event it overrides the resync values above.
		if (!dirtyFlag && !baselineSet) {
			firstTimestamp = timestamp;
			prevTimestamp = timestamp;
			initTimestamp = timestamp;
			baselineSet = true;

			initialCount = defaultOffset;
			currentValue = value;
			segmentStartValue = value;
			segmentStart = timestamp;
			lastSegmentTime = timestamp;
			accumulatedG = accumulatedF = accumulatedE = 0;
			lastEventTime = timestamp;
			nextThreshold = initialCount + timestamp;
			sampleCount = 0;

			sessionStarted = true;
			armed = true;
			triggered = false;
			elapsedSum = 0;
		}

		prevTimestamp = timestamp;

	}

}
