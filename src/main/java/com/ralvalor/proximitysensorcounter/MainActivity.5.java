package com.ralvalor.proximitysensorcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ads.ConsentHelper;

// ---------------------------------------------------------------
public class MainActivity extends Activity implements View.OnTouchListener, SensorEventListener {

	// =============================================================
	// === consent / advert state
	static boolean consent_started;
	static boolean consent_finished;
	static int proximityCount;
	static boolean ads_started;
	static boolean revoked;
	static boolean ad_layout_created;
	static boolean ad_layout_shown;
	static FrameLayout frameOut;

	// === global vars
	long last_draw_time;
	SensorManager sensorManager;
	int counter_mode;
	Vibrator vibrator;
	long lastSampleTime;
	Paint paint_text;
	SoundPool soundPool;
	Paint paint_graph;
	private ConsentHelper mProgressDialog;
	float dist_from_prox;
	boolean near_state;
	float trans_x;
	float trans_y;
	int time_scale;
	RelativeLayout rl;
	GameSurfaceView gameView;
	Thread drawThread;
	long last_update_time;
	long next_update_time;
	int sensor_delay_microseconds;
	Thread sensor_thread;
	long last_sensor_time;
	float surface_width_float;
	long drawnow_caught;
	float surface_height_float;
	float zoom;
	float baseline_float;
	boolean has_sensor = true;
	boolean sensor_useallsamples_permission = false;
	boolean sensor_posthigh_permission = false;
	boolean help_open = false;
	boolean settings_open = false;
	boolean about_open = false;
	boolean sensor_thread_active = false;
	boolean sounds_loaded = false;
	int _3gui_update_rate_setting = 1;
	boolean keepScreenOn = true;
	int unit_mode = 0;
	boolean hasproximity = false;
	float max_range = 1.0f;
	boolean vibration_on = true;
	boolean has_vibrator = false;
	int vibration_length = 50;
	boolean vibration_count = false;
	boolean count_beep = true;
	boolean counting_paused = false;
	long pause_start = 0L;
	boolean zoomed = false;
	float range_zero = 2.0f;
	boolean dragging = false;
	int sound_click = 0;
	int sound_beep = 0;
	int sound_count = 0;
	boolean soundEnabled = true;
	Boolean gameloop_active = Boolean.FALSE;
	Boolean started = Boolean.FALSE;
	int frame_count = 0;
	int time_scale_index = 6;
	// time scales in nanoseconds
	int[] time_scales = {2000000000, 1000000000, 500000000, 200000000, 100000000, 50000000, 20000000, 10000000, 5000000, 2000000,
			1000000, 500000};
	int time_scale_ns = 20000000;
	float range_min = 0.0f;
	float range_max = 0.0f;
	float view_min = 0.0f;
	float view_max = 0.0f;
	long cnt = 0L;
	long lastPauseTime = 0L;
	long elapsedBase = 0L;
	boolean autoscale = true;
	float[] smoothvals = new float[10000];
	boolean[] smoothvals2 = new boolean[10000];
	boolean[] smoothvals3 = new boolean[10000];
	int[] smoothcnts = new int[10000];
	boolean stopped = false;
	boolean paused_running = false;
	final Handler mainHandler = new Handler();
	final Handler dialogHandler = new Handler();


	// ---------------------------------------------------------------
	// Settings dialog
	// ---------------------------------------------------------------
	public void show_settings() {
		// settings_open is cleared in onDismiss, which also brings the advert layout back.
		settings_open = true;
		View view = LayoutInflater.from(this).inflate(R.layout.settings, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		final CheckBox cb_autoscale = (CheckBox) view.findViewById(R.id.checkBoxAutoscale);
		final CheckBox cb_vibrate = (CheckBox) view.findViewById(R.id.checkBoxVibrate);
		final CheckBox cb_stayawake = (CheckBox) view.findViewById(R.id.checkBoxStayAwake);
		final CheckBox cb_sound = (CheckBox) view.findViewById(R.id.checkBoxSoundOn);
		final CheckBox cb_beep = (CheckBox) view.findViewById(R.id.checkBoxBeepOnCount);
		final CheckBox cb_vibonbeep = (CheckBox) view.findViewById(R.id.checkBoxVibrateOnCount);
		final Button button_defaults = (Button) view.findViewById(R.id.button1);
		final Button button_edit = (Button) view.findViewById(R.id.button3);
		final Button button_range = (Button) view.findViewById(R.id.button3b);
		RadioGroup radiogroup_units = (RadioGroup) view.findViewById(R.id.radiogroup1);
		final RadioButton rb_cm = (RadioButton) view.findViewById(R.id.radioButton_cm);
		final RadioButton rb_inch = (RadioButton) view.findViewById(R.id.radioButton_inches);
		final RadioButton rb_mm = (RadioButton) view.findViewById(R.id.radioButton_mm);
		final RadioButton rb_m = (RadioButton) view.findViewById(R.id.radioButton_m);
		final RadioButton rb_none = (RadioButton) view.findViewById(R.id.radioButton_none);
		RadioGroup radiogroup_rate = (RadioGroup) view.findViewById(R.id.radiogroup2);
		final RadioButton rb_slow = (RadioButton) view.findViewById(R.id.radioButton_slow);
		final RadioButton rb_med = (RadioButton) view.findViewById(R.id.radioButton_med);
		final RadioButton rb_fast = (RadioButton) view.findViewById(R.id.radioButton_fast);
		final Button button_revoke = (Button) view.findViewById(R.id.revoke);

		// Revoke button only when a consent status allows it
		if (has_sensor) {
			revoked = false;
			int status = proximityCount;
			// The revoke button is only visible for consent status 2 or 3, and only when a
			// proximity sensor exists.
			if (status != 2 && status != 3) {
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
		cb_vibrate.setEnabled(has_vibrator);
		if (vibration_on) {
			cb_vibrate.setChecked(true);
		} else {
			cb_vibrate.setChecked(false);
		}
		if (keepScreenOn) {
			cb_stayawake.setChecked(true);
		} else {
			cb_stayawake.setChecked(false);
		}
		if (soundEnabled) {
			cb_sound.setChecked(true);
		} else {
			cb_sound.setChecked(false);
		}
		if (vibration_count) {
			cb_vibonbeep.setChecked(true);
		} else {
			cb_vibonbeep.setChecked(false);
		}
		// Vibrate-on-count is only usable when vibration is on and the device has a vibrator. The
		// listener on cb_vibrate below applies the same rule.
		cb_vibonbeep.setEnabled(vibration_on && has_vibrator);
		if (count_beep) {
			cb_beep.setChecked(true);
		} else {
			cb_beep.setChecked(false);
		}
		cb_beep.setEnabled(soundEnabled);

		if (unit_mode == 0) {
			rb_cm.setChecked(true);
		}
		if (unit_mode == 1) {
			rb_inch.setChecked(true);
		}
		if (unit_mode == 2) {
			rb_mm.setChecked(true);
		}
		if (unit_mode == 3) {
			rb_m.setChecked(true);
		}
		if (unit_mode == 4) {
			rb_none.setChecked(true);
		}
		if (_3gui_update_rate_setting == 0) {
			rb_slow.setChecked(true);
		}
		if (_3gui_update_rate_setting == 1) {
			rb_med.setChecked(true);
		}
		if (_3gui_update_rate_setting == 2) {
			rb_fast.setChecked(true);
		}

		// This list of widgets must match the one in the cb_sound listener. Otherwise some widgets
		// keep clicking after sound is turned off.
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

		builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				vibration_on = cb_vibrate.isChecked();
				vibration_count = cb_vibonbeep.isChecked();
				keepScreenOn = cb_stayawake.isChecked();
				soundEnabled = cb_sound.isChecked();
				autoscale = cb_autoscale.isChecked();
				count_beep = cb_beep.isChecked();

				int new_unit_mode = 0;
				if (rb_cm.isChecked()) new_unit_mode = 0;
				if (rb_inch.isChecked()) new_unit_mode = 1;
				if (rb_mm.isChecked()) new_unit_mode = 2;
				if (rb_m.isChecked()) new_unit_mode = 3;
				if (rb_none.isChecked()) new_unit_mode = 4;
				if (rb_slow.isChecked()) _3gui_update_rate_setting = 0;
				if (rb_med.isChecked()) _3gui_update_rate_setting = 1;
				if (rb_fast.isChecked()) _3gui_update_rate_setting = 2;

				// Update interval from the rate setting
				if (_3gui_update_rate_setting == 0) sensor_delay_microseconds = 120;
				if (_3gui_update_rate_setting == 1) sensor_delay_microseconds = 50;
				if (_3gui_update_rate_setting == 2) sensor_delay_microseconds = 15;

				// On unit change, convert the scale from the old unit
				int old_unit_mode = unit_mode;
				if (new_unit_mode != old_unit_mode) {
					// unit_mode must hold the new unit before convertUnits runs, because only the
					// old unit is passed in.
					unit_mode = new_unit_mode;
					convertUnits(old_unit_mode);
				}
				saveSettings();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				settings_open = false;
				// The advert layout is restored only when no help or about dialog is still open.
				// Those dialogs are expected to restore it when they close.
				if (has_sensor && !help_open && !about_open) {
					if (!ad_layout_created) {
						createAdLayout();
					}
					// ad_layout_shown guards against adding rl to frameOut twice, since addView
					// throws if the child already has a parent.
					if (ad_layout_created && !ad_layout_shown) {
						frameOut.addView(rl);
						ad_layout_shown = true;
					}
				}
			}
		});
		dialog.show();
		// getButton returns null until the dialog has been shown, so this has to come after
		// show().
		if (!soundEnabled) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
		}

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		// The dialog is 95% of the display size taken in onCreate; a 1080 × 2400 screen gives 1026
		// × 2280. copyFrom keeps the dialog's other window attributes.
		params.width = (int) (surface_width_float * 0.95f);
		params.height = (int) (surface_height_float * 0.95f);
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);

		// The defaults listener is given every widget it resets. A new setting needs adding here
		// too.
		button_defaults.setOnClickListener(new ConfirmDialogClickListener(this, cb_beep, cb_vibrate, cb_vibonbeep, rb_slow,
				rb_med, rb_fast, cb_stayawake, cb_sound, cb_autoscale, rb_cm));

		// Edit counter value
		button_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View editView = LayoutInflater.from(MainActivity.this).inflate(R.layout.edit_counter_values, null);
				AlertDialog.Builder editBuilder = new AlertDialog.Builder(MainActivity.this);
				editBuilder.setView(editView);
				final EditText input = (EditText) editView.findViewById(R.id.editText1);
				input.setText(String.valueOf(cnt));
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
						// value starts as the current count, but it is only stored when parsing
						// succeeds. Empty text, or anything past the int range, throws
						// NumberFormatException and gets the toast.
						int value = (int) cnt;
						boolean accepted = false;
						boolean valid;
						try {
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
							if (value < 0) {
								Toast toast = Toast.makeText(MainActivity.this, "Counter Value can not be negative!",
										Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								valid = false;
							}
							// Accepted range is 0 to 90000000. A negative value also reaches this
							// branch, but accepted stays false because valid is false.
							if (value > 90000000) {
								Toast toast = Toast.makeText(MainActivity.this, "Counter Value too high!", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} else {
								accepted = valid;
							}
							if (accepted) {
								cnt = value;
							}
						}
					}
				});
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
				int new_unit_mode = 0;
				if (rb_cm.isChecked()) new_unit_mode = 0;
				if (rb_inch.isChecked()) new_unit_mode = 1;
				if (rb_mm.isChecked()) new_unit_mode = 2;
				if (rb_m.isChecked()) new_unit_mode = 3;
				if (rb_none.isChecked()) new_unit_mode = 4;
				// The unit change is committed here, before the range dialog opens. A later Done
				// then sees no difference and does not convert a second time.
				int old_unit_mode = unit_mode;
				if (new_unit_mode != old_unit_mode) {
					unit_mode = new_unit_mode;
					convertUnits(old_unit_mode);
				}
				showRangeSettings();
			}
		});

		cb_stayawake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The window flag changes immediately, not when Done is pressed. The field is
				// still written again by Done.
				keepScreenOn = isChecked;
				if (isChecked) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});

		cb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

		cb_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				vibration_on = isChecked;
				cb_vibonbeep.setEnabled(isChecked && has_vibrator);
			}
		});

		// Revoke consent: remove the advert layout and restart the consent flow
		button_revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = proximityCount;
				// Status 2 always allows a revoke; status 3 allows it only while revoked is false.
				// show_settings clears revoked each time it opens, so the flag only lasts for one
				// settings session.
				if (status == 2 || (status == 3 && !revoked)) {
					proximityCount = 0;
					revoked = true;
					if (ad_layout_created) {
						if (ad_layout_shown) {
							// The layout has to leave frameOut before rl is dropped. Clearing
							// ad_layout_created makes the next settings dismiss build a fresh
							// layout.
							frameOut.removeView(rl);
							ad_layout_shown = false;
						}
						ad_layout_created = false;
						rl = null;
					}
					// A failure in reset is ignored so the consent flags below are still cleared.
					try {
						mProgressDialog.reset();
					} catch (Exception e) {
						// ignored
					}
					if (mainHandler != null) {
						// Pending advert and reset runnables are removed before resetRunnable is
						// posted again below, so only one reset is queued after a revoke.
						mainHandler.removeCallbacks(adRunnable);
						mainHandler.removeCallbacks(resetRunnable);
					}
					consent_started = false;
					consent_finished = false;
					ads_started = false;
					proximityCount = 0;
					resetCounts();
					mainHandler.post(resetRunnable);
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
		super.onCreate(savedInstanceState);
		has_sensor = true;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager.getSensorList(Sensor.TYPE_PROXIMITY).size() == 0) {
			has_sensor = false;
		}

		// Launched again from the launcher while already running
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
				finish();
				return;
			}
		}

		ad_layout_created = false;
		ad_layout_shown = false;
		// The consent and advert flags are static, so they outlive the activity. They are reset
		// here only when the device has a proximity sensor.
		if (has_sensor) {
			revoked = false;
			consent_started = false;
			consent_finished = false;
			ads_started = false;
			proximityCount = 0;
			resetCounts();
		}

		// This must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		baseline_float = getResources().getDisplayMetrics().densityDpi;
		surface_width_float = getResources().getDisplayMetrics().widthPixels;
		surface_height_float = getResources().getDisplayMetrics().heightPixels;
		drawnow_caught = System.currentTimeMillis();

		sensor_posthigh_permission = false;
		sensor_useallsamples_permission = false;
		// Below Android S, high sampling rates need no runtime permission. Request code 7 must
		// match the one checked in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			sensor_posthigh_permission = true;
			sensor_useallsamples_permission = true;
		} else if (checkSelfPermission("android.permission.HIGH_SAMPLING_RATE_SENSORS") != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{"android.permission.HIGH_SAMPLING_RATE_SENSORS"}, 7);
		} else {
			sensor_posthigh_permission = true;
			sensor_useallsamples_permission = true;
		}

		// Every count slot starts at -1 rather than 0.
		for (int i = 0; i < 10000; i++) {
			smoothvals[i] = 0.0f;
			smoothvals2[i] = false;
			smoothvals3[i] = false;
			smoothcnts[i] = -1;
		}

		lastPauseTime = lastSampleTime = System.currentTimeMillis();
		elapsedBase = 0L;

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager.getSensorList(Sensor.TYPE_PROXIMITY).size() == 0) {
			hasproximity = false;
			Toast toast = Toast.makeText(this, "No Proximity Sensor Detected!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			hasproximity = true;
			max_range = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY).getMaximumRange();
			// A non-positive reported range becomes 1, so the range and view span never collapse
			// to zero.
			if (max_range <= 0.0f) {
				max_range = 1.0f;
			}
			// Sensor range in the chosen unit
			float range = max_range;
			int unit = unit_mode;
			if (unit == 1) {
				range /= 2.54f;
			}
			if (unit == 2) {
				range *= 10.0f;
			}
			float scaled = unit == 3 ? range * 0.01f : range;
			range_min = 0.0f;
			view_min = 0.0f;
			view_max = range_max = scaled * 1.1f;
		}
		// range_zero is in raw sensor units, not the display unit. With a 5 cm sensor it is 2.5.
		range_zero = max_range * 0.5f;

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		has_vibrator = vibrator.hasVibrator();
		// These defaults are set before loadSettings, so saved values override them.
		vibration_on = false;
		soundEnabled = true;
		loadSettings();

		// Index 6 selects 20000000 ns, which is a 20 ms time scale.
		time_scale = time_scale_ns = time_scales[time_scale_index];
		// The mapping is rate 0 gives 120, rate 2 gives 15, and anything else gives 50. It must
		// stay in step with the Done handler in show_settings.
		sensor_delay_microseconds = 50;
		int rate = _3gui_update_rate_setting;
		if (rate == 0) {
			sensor_delay_microseconds = 120;
		}
		if (rate == 2) {
			sensor_delay_microseconds = 15;
		}
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		started = Boolean.FALSE;
		frame_count = 0;
		prepareCounting();

		long now = System.currentTimeMillis();
		last_sensor_time = now;
		last_update_time = now;
		last_draw_time = now;
		// next_update_time is in milliseconds, one update interval after now.
		next_update_time = now + sensor_delay_microseconds;

		gameView = new GameSurfaceView(this);
		gameView.setOnTouchListener(this);
		// frameOut is static. It holds gameView first and later the advert layout rl on top of it.
		frameOut = new FrameLayout(this);
		frameOut.addView(gameView);
		setContentView(frameOut);
	}


	// ---------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
		// The loop flag is cleared before the draw thread is joined, so the join can return.
		gameloop_active = Boolean.FALSE;

		// Queued runnables are dropped so none of them fire while the activity is paused.
		if (mainHandler != null) {
			mainHandler.removeCallbacks(resetRunnable);
			mainHandler.removeCallbacks(adRunnable);
		}
		if (dialogHandler != null) {
			dialogHandler.removeCallbacks(copyRunnable);
			dialogHandler.removeCallbacks(upCounterRunnable);
			dialogHandler.removeCallbacks(downCounterRunnable);
			dialogHandler.removeCallbacks(fallRunnable);
			dialogHandler.removeCallbacks(riseRunnable);
		}

		saveSettings();

		// Only the view is detached. ad_layout_created stays true, so the same rl can be added
		// back later.
		if (ad_layout_created && ad_layout_shown) {
			frameOut.removeView(rl);
			ad_layout_shown = false;
		}

		// paused_running records whether counting was running at pause. lastPauseTime is only
		// updated in that case.
		paused_running = false;
		if (!stopped) {
			lastPauseTime = System.currentTimeMillis();
			paused_running = true;
		}

		gameView.pause();
		if (drawThread.isAlive()) {
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The flag is cleared before the join so the sensor loop sees it and ends.
		sensor_thread_active = false;
		Thread thread = sensor_thread;
		if (thread != null && thread.isAlive()) {
			try {
				sensor_thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// sounds_loaded is cleared before release so nothing plays on the released pool. The ids
		// are zeroed because they belong to that pool.
		sounds_loaded = false;
		soundPool.release();
		sound_count = 0;
		sound_beep = 0;
		sound_click = 0;
		sensorManager.unregisterListener(this);
		sensor_thread_active = false;
	}


	// ---------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults can be empty if the request is interrupted. In that case both flags keep
		// their current values.
		if (requestCode == 7 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				sensor_useallsamples_permission = true;
				sensor_posthigh_permission = true;
			} else {
				sensor_useallsamples_permission = false;
				sensor_posthigh_permission = true;
			}
		}
	}
}
