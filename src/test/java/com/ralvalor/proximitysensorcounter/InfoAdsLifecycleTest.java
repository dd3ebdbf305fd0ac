/*
 * Checks the info dialog's contents and links, where the banner sits as dialogs open and close,
 * the consent reset, and what pause, resume and destroy release or restore. Each test adds the
 * sensor first and launches through start(). The banner counts as shown only while adLayout is a
 * child of rootFrame. Dialog contents are found by walking the decor view tree for a TextView with
 * exactly the wanted text, and started activities are read from the shadow activity's queue.
 */
package com.ralvalor.proximitysensorcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The info dialog, ads and consent through the stand-ins, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class InfoAdsLifecycleTest {
    private Sensor sensor;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        sensor = AppHost.addProximitySensor();
    }

    @After
    public void tearDown() {
        // Skips activities the test already destroyed itself, and the one the leak test set to
        // null.
        if (activity != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        controller = AppHost.launch();
        activity = controller.get();
    }

    /**
     * Collects the view and all its descendants depth first, with the view itself first.
     */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    private static View withText(List<View> views, String text) {
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        // Throws rather than returning null, so a missing text fails with that text in the
        // message.
        throw new AssertionError("no view shows " + text);
    }

    private Dialog openInfo() {
        AppHost.tap(activity, activity.btn2Left, activity.btn2Top, activity.btn2Width, activity.btn2Height);
        // getLatestDialog gives the most recently shown dialog, here the one opened by the tap on
        // btn2.
        return ShadowDialog.getLatestDialog();
    }

    private boolean bannerShown() {
        return activity.adLayout != null && activity.adLayout.getParent() == activity.rootFrame;
    }

    @Test
    public void infoShowsTheSensorTheLinksAndTheGuide() {
        start();
        activity.unitMode = 2;
        Dialog info = openInfo();
        assertTrue(activity.infoDialogOpen);
        List<View> views = views(info.getWindow().getDecorView());
        withText(views, "Detected");
        withText(views, "  Name = Test proximity");
        // Unit mode 2 shows the maximum range of 5 times ten, as 50.0 mm.
        withText(views, "  Max Range = 50.0 mm");
        withText(views, "  Version = " + sensor.getVersion());
        withText(views, "  Power = " + sensor.getPower() + " mW");
        withText(views, "    Tap here for more apps from Examplesoft").performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees the intent
        // from the second click.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://search?q=pub:examplesoft", store.getDataString());
        withText(views, "Tap here for Privacy Policy").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://"));
        WebView guide = (WebView) views.stream().filter(v -> v instanceof WebView).findFirst().get();
        assertEquals("file:///android_asset/index_proximitysensorcounter.html", shadowOf(guide).getLastLoadedUrl());
        info.dismiss();
        // The short idle lets the dismiss handling run before infoDialogOpen is read.
        AppHost.idle(10);
        assertFalse(activity.infoDialogOpen);
    }

    @Test
    public void infoWithoutASensorSaysNotDetected() {
        shadowOf(AppHost.sensorManager()).removeSensor(sensor);
        start();
        withText(views(openInfo().getWindow().getDecorView()), "Not Detected");
    }

    @Test
    public void consentIsAskedThenTheBannerFollowsTheDialogsAndThePause() {
        start();
        // The banner is attached some time after launch, so the test polls for it instead of
        // checking at once.
        AppHost.runUntil(this::bannerShown);
        assertTrue(MainActivity.adsAllowed);
        assertEquals(3, MainActivity.consentStatus);
        LinearLayout strip = (LinearLayout) activity.adLayout.getChildAt(0);
        assertTrue(strip.getChildAt(0) instanceof u0.h_2);

        Dialog info = openInfo();
        // Opening the info dialog takes the banner off rootFrame, and dismissing the dialog puts
        // it back.
        assertFalse(bannerShown());
        info.dismiss();
        AppHost.idle(10);
        assertTrue(bannerShown());

        AppHost.tap(activity, activity.btn11Left, activity.btn11Top, activity.btn11Width, activity.btn11Height);
        assertFalse(bannerShown());
        // Answering btn11's alert with its negative button brings the banner back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(10);
        assertTrue(bannerShown());

        controller.pause();
        // Pause detaches the banner, and resume attaches it again.
        assertFalse(bannerShown());
        controller.resume();
        AppHost.idle(10);
        assertTrue(bannerShown());
    }

    @Test
    public void revokingDropsTheBannerResetsConsentAndAsksAgain() {
        start();
        AppHost.runUntil(this::bannerShown);
        activity.counterCount = 5;
        // btn1 opens the settings alert, which also takes the banner down.
        AppHost.tap(activity, activity.btn1Left, activity.btn1Top, activity.btn1Width, activity.btn1Height);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(bannerShown());
        View revoke = settings.findViewById(R.id.revoke);
        assertEquals(View.VISIBLE, revoke.getVisibility());
        revoke.performClick();
        // Revoking drops the ad layout, clears the static built flag and disables the revoke
        // control itself.
        assertNull(activity.adLayout);
        assertFalse(MainActivity.adLayoutBuilt);
        assertFalse(revoke.isEnabled());
        assertFalse(o2.f_2.a(activity).a());
        // The positive button starts things again: the banner comes back and the consent status is
        // 3 once more.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(this::bannerShown);
        assertEquals(3, MainActivity.consentStatus);
    }

    @Test
    public void pauseStopsAndReleasesEverythingAndResumeBringsItBack() {
        start();
        // This count is checked after pause to have been saved under CounterCount in the prefs
        // file.
        AppHost.sense(sensor, 0f);
        assertEquals(1, activity.counterCount);
        Thread draw = activity.gameView.gameThread;
        Thread update = activity.updateThread;
        controller.pause();
        // Pause must end the draw, update and init threads, set the beep sound id back to 0, and
        // unregister the sensor listener.
        assertFalse(draw.isAlive());
        assertFalse(update.isAlive());
        assertFalse(activity.initThread.isAlive());
        assertEquals(0, activity.beepSoundId);
        assertFalse(shadowOf(AppHost.sensorManager()).hasListener(activity));
        assertEquals(1, activity.getSharedPreferences("prefs", 0).getLong("CounterCount", -1));

        controller.resume();
        assertTrue(activity.gameView.gameThread.isAlive());
        assertTrue(activity.updateThread.isAlive());
        // Resume starts new threads and loads the sound again; the far-then-near readings reach a
        // count of 2, which shows that counting works.
        assertTrue(activity.beepSoundId != 0);
        AppHost.sense(sensor, AppHost.MAX_RANGE);
        AppHost.sense(sensor, 0f);
        assertEquals(2, activity.counterCount);
    }

    @Test
    public void nothingHoldsTheActivityOnceItIsDestroyed() {
        start();
        AppHost.runUntil(this::bannerShown);
        controller.pause().stop().destroy();
        // The weak reference is taken after destroy, and the strong fields are cleared, so only
        // other holders could keep the activity alive.
        WeakReference<MainActivity> destroyed = new WeakReference<>(activity);
        activity = null;
        controller = null;
        // System.gc is only a request, so it is retried up to 20 times with short idles in
        // between.
        for (int i = 0; i < 20 && destroyed.get() != null; i++) {
            System.gc();
            AppHost.idle(10);
        }
        assertNull(destroyed.get());
    }

    @Test
    public void aSecondLauncherStartOfARunningTaskFinishesItself() {
        start();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent());
        // Marking the second instance as not the task root makes create finish it at once, before
        // its game view is built.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertNull(second.get().gameView);
    }

    @Test
    public void theHighSamplingRateAnswerIsKept() {
        start();
        // Request code 7 carries the high sampling rate permission. A grant sets fastSensorRate, a
        // later denial clears it, and either answer is recorded.
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.HIGH_SAMPLING_RATE_SENSORS"},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.fastSensorRate);
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.HIGH_SAMPLING_RATE_SENSORS"},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(activity.fastSensorRate);
        assertTrue(activity.highRatePermissionAnswered);
    }
}
