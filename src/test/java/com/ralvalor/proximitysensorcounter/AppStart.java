/*
 * One smoke run over the whole lifecycle, built on AppHost for the sensor and the launch and on
 * ScreenSurfaceShadow for the drawn frame. The PNG is a side output that no assertion reads.
 */
package com.ralvalor.proximitysensorcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher's part and no more. MainActivity from the MAIN/LAUNCHER intent through
 * create, start and resume, the main looper run until loading is done, the main screen's last frame
 * written to target/screen.png, then pause, stop and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.addProximitySensor();
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity activity = controller.get();
        assertEquals(34, activity.bitmapLoadCount);
        // The frame is taken before pause, because pause stops the draw thread that produces it.
        Bitmap frame = ScreenSurfaceShadow.freshFrame(activity);
        controller.pause();
        // FileOutputStream throws if the target directory is missing, so the test relies on the
        // build having made it.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        controller.stop().destroy();
        assertFalse(activity.gameView.gameThread.isAlive());
        assertTrue(activity.isFinishing() || activity.isDestroyed());
    }
}
