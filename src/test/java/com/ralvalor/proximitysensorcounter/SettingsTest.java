/*
 * Robolectric tests that drive MainActivity's settings, defaults, counter and detection dialogs as
 * a user would. Each test launches a fresh activity through AppHost with a proximity sensor
 * present. It taps the rectangle the activity keeps for an on-screen button, sets widgets or types
 * into the latest dialog and presses a dialog button. It then checks the activity's fields, its
 * stored preferences or the latest toast. After each test the activity is taken through pause,
 * stop and destroy.
 */
package com.ralvalor.proximitysensorcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings, defaults, counter and detection dialogs, settings kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The sensor is added before the launch so the activity finds it when it starts.
        AppHost.addProximitySensor();
        start();
    }

    @After
    public void tearDown() {
        // The restart test replaces controller, so this always ends the activity launched last.
        controller.pause().stop().destroy();
    }

    private void start() {
        controller = AppHost.launch();
        activity = controller.get();
    }

    private AlertDialog openSettings() {
        // getLatestAlertDialog is only the dialog this tap opened if the tap landed in the
        // button's rectangle; otherwise it is an older dialog or null.
        AppHost.tap(activity, activity.btn1Left, activity.btn1Top, activity.btn1Width, activity.btn1Height);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets work queued by the click run before the test asserts on its effects.
        AppHost.idle(10);
    }

    private AlertDialog openFrom(AlertDialog settings, int id) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        settings.findViewById(id).performClick();
        AppHost.idle(10);
        AlertDialog opened = ShadowAlertDialog.getLatestAlertDialog();
        // Fails when the click opened nothing, instead of letting the test go on with the previous
        // dialog.
        assertNotSame(before, opened);
        return opened;
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void settingsAreSetOnDoneAndTheUnitChangeConvertsTheLevel() {
        activity.triggerValue = 2.0f;
        AlertDialog settings = openSettings();
        assertTrue(activity.settingsOpen);
        ((CheckBox) settings.findViewById(R.id.checkBoxAutoscale)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.checkBoxVibrate)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.checkBoxVibrateOnCount)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.checkBoxBeepOnCount)).setChecked(false);
        ((RadioButton) settings.findViewById(R.id.radioButton_mm)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.radioButton_fast)).setChecked(true);
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.autoscale);
        assertTrue(activity.vibrateEnabled);
        assertTrue(activity.vibrateOnCount);
        assertFalse(activity.beepOnCount);
        assertEquals(2, activity.unitMode);
        // The level keeps its distance while its unit changes: 2.0 in cm (unitMode 0 by default)
        // becomes 20.0 mm once unitMode becomes 2.
        assertEquals(20.0f, activity.triggerValue, 1e-4f);
        assertEquals(2, activity.updateRateSetting);
        // The fast rate gives setting 2 and a reading interval of 15; the slow rate below gives
        // 120.
        assertEquals(15, activity.readingInterval);
        assertFalse(activity.settingsOpen);
        assertEquals(2, activity.getSharedPreferences("prefs", 0).getInt("Units", -1));

        settings = openSettings();
        ((RadioButton) settings.findViewById(R.id.radioButton_slow)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.radioButton_inches)).setChecked(true);
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals(120, activity.readingInterval);
        // From mm to inches: 20 / 25.4 = 2 / 2.54, about 0.787.
        assertEquals(2.0f / 2.54f, activity.triggerValue, 1e-3f);
    }

    @Test
    public void stayAwakeActsAtOnceAndSoundGovernsTheClicksAndTheBeepBox() {
        AlertDialog settings = openSettings();
        CheckBox stayAwake = (CheckBox) settings.findViewById(R.id.checkBoxStayAwake);
        CheckBox sound = (CheckBox) settings.findViewById(R.id.checkBoxSoundOn);
        CheckBox beep = (CheckBox) settings.findViewById(R.id.checkBoxBeepOnCount);
        stayAwake.setChecked(false);
        // Stay awake takes effect as soon as the box changes, before Done is pressed.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stayAwake.setChecked(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        sound.setChecked(false);
        assertFalse(beep.isEnabled());
        // Sound off greys out the beep box, turns off click sounds on the dialog's views and
        // clears soundEnabled at once. Turning it on restores them, as button1 shows.
        assertFalse(settings.findViewById(R.id.radioButton_cm).isSoundEffectsEnabled());
        assertFalse(activity.soundEnabled);
        sound.setChecked(true);
        assertTrue(beep.isEnabled());
        assertTrue(settings.findViewById(R.id.button1).isSoundEffectsEnabled());
    }

    @Test
    public void defaultsAskFirstThenPutEverythingBack() {
        activity.counterCount = 7;
        activity.triggerValue = 4f;
        activity.beepOnCount = false;
        activity.autoscale = false;
        activity.countOnRise = true;
        activity.deTriggerTime = 1500;
        AlertDialog settings = openSettings();
        AlertDialog sure = openFrom(settings, R.id.button1);
        // The negative answer leaves every value as it was.
        click(sure, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, activity.counterCount);
        assertEquals(4f, activity.triggerValue, 0f);

        sure = openFrom(settings, R.id.button1);
        click(sure, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, activity.counterCount);
        // The default level is half of AppHost.MAX_RANGE.
        assertEquals(AppHost.MAX_RANGE * 0.5f, activity.triggerValue, 0f);
        assertTrue(activity.beepOnCount);
        assertTrue(activity.autoscale);
        assertFalse(activity.countOnRise);
        assertEquals(0, activity.deTriggerTime);
        assertEquals(0, activity.unitMode);
        // The settings dialog stays open and its widgets are reset to the defaults, with med as
        // the rate and cm as the unit.
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxBeepOnCount)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxAutoscale)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton_med)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton_cm)).isChecked());
    }

    @Test
    public void theCounterDialogTakesZeroToNinetyMillionAndRefusesTheRest() {
        AlertDialog settings = openSettings();
        AlertDialog edit = openFrom(settings, R.id.button3);
        type(edit, R.id.editText1, "123");
        click(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals(123, activity.counterCount);
        // Each row holds the typed text and the exact toast the app shows for it. Empty and
        // non-numeric text share one message.
        String[][] refused = {{"", "Could not covert to a number! (too high?)"}, {"ten", "Could not covert to a number! (too high?)"},
                {"-5", "Counter Value can not be negative!"}, {"90000001", "Counter Value too high!"}};
        for (String[] input : refused) {
            edit = openFrom(settings, R.id.button3);
            type(edit, R.id.editText1, input[0]);
            click(edit, DialogInterface.BUTTON_POSITIVE);
            assertEquals(input[1], ShadowToast.getTextOfLatestToast());
            // A refused value never changes the count set earlier.
            assertEquals(123, activity.counterCount);
        }
    }

    @Test
    public void theDetectionDialogSetsLevelRecountTimeAndDirection() {
        AppHost.tap(activity, activity.btn11Left, activity.btn11Top, activity.btn11Width, activity.btn11Height);
        AlertDialog detection = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(activity.detectionDialogOpen);
        // The level field shows the current triggerValue with five decimals.
        assertEquals("2.50000", ((EditText) detection.findViewById(R.id.editText1)).getText().toString());
        type(detection, R.id.editText1, "3.5");
        type(detection, R.id.editText3, "1.5");
        ((RadioButton) detection.findViewById(R.id.radioButton_rise)).setChecked(true);
        click(detection, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3.5f, activity.triggerValue, 0f);
        // The re-count time is typed in seconds and stored in milliseconds: 1.5 gives 1500.
        assertEquals(1500, activity.deTriggerTime);
        assertTrue(activity.countOnRise);
        assertFalse(activity.detectionDialogOpen);
    }

    @Test
    public void theDetectionDialogRefusesBadValuesOneByOne() {
        // Each row holds the level text, the re-count text and the expected toast. 600 is outside
        // the -500 to 500 cm range, and 100001 is above the re-count limit.
        String[][] refused = {{"x", "1", "Could not covert detection level to a number!"},
                {"600", "1", "Count detection level must be between -500 and 500 cm"},
                {"1", "x", "Could not no re-count time to a number! "},
                {"1", "-1", "no re-count time value can not be negative!"},
                {"1", "100001", "no re-count time value too high!"}};
        for (String[] input : refused) {
            // Both values are reset each pass so every row starts from a level of 2 and 500 ms.
            activity.triggerValue = 2f;
            activity.deTriggerTime = 500;
            AppHost.tap(activity, activity.btn11Left, activity.btn11Top, activity.btn11Width, activity.btn11Height);
            AlertDialog detection = ShadowAlertDialog.getLatestAlertDialog();
            type(detection, R.id.editText1, input[0]);
            type(detection, R.id.editText3, input[1]);
            click(detection, DialogInterface.BUTTON_POSITIVE);
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            // Each field is checked on its own, and a valid one is applied even when the other is
            // refused. The row x, 1 keeps the level at 2 yet sets 1000 ms, and the row 1, -1 sets
            // the level to 1 and keeps 500 ms.
            assertEquals(input[0].equals("1") ? 1f : 2f, activity.triggerValue, 0f);
            assertEquals(input[1].equals("1") ? 1000 : 500, activity.deTriggerTime);
        }
    }

    @Test
    public void theDetectionValuesButtonAppliesTheChosenUnitFirst() {
        activity.triggerValue = 2f;
        AlertDialog settings = openSettings();
        ((RadioButton) settings.findViewById(R.id.radioButton_m)).setChecked(true);
        AlertDialog detection = openFrom(settings, R.id.button3b);
        // The detection values button commits the unit chosen in the still-open settings dialog
        // first. unitMode becomes 3 and the level of 2 cm is shown as 0.02 m.
        assertEquals(3, activity.unitMode);
        assertEquals("0.02000", ((EditText) detection.findViewById(R.id.editText1)).getText().toString());
        type(detection, R.id.editText1, "6");
        click(detection, DialogInterface.BUTTON_POSITIVE);
        // In metres the range is -5 to 5, so 6 is refused and the level stays 0.02.
        assertEquals("Count detection level must be between -5 and 5 m", ShadowToast.getTextOfLatestToast());
        assertEquals(0.02f, activity.triggerValue, 1e-6f);
    }

    @Test
    public void settingsAndTheCountSurviveARestart() {
        activity.counterCount = 77;
        activity.unitMode = 1;
        activity.deTriggerTime = 2500;
        activity.countOnRise = true;
        // The fields are set directly, with no dialog, so they come back only if the activity
        // saves them as it pauses, stops or is destroyed, and reads them again on launch.
        controller.pause().stop().destroy();
        start();
        assertEquals(77, activity.counterCount);
        assertEquals(1, activity.unitMode);
        assertEquals(2500, activity.deTriggerTime);
        assertTrue(activity.countOnRise);
    }
}
