package com.ralvalor.proximitysensorcounter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Display stand-in for the tests: Robolectric's own SurfaceView holder has no surface, so this one
 * gives a valid surface and a screen-sized bitmap to draw on, and keeps the last frame posted.
 */
@Implements(SurfaceView.class)
public class ScreenSurfaceShadow extends ShadowSurfaceView {
    private static final Object LOCK = new Object();
    private static Bitmap lastFrame;
    static volatile int posted;
    private final SurfaceHolder holder = new ScreenHolder();

    /** A copy of a frame begun after this call. */
    static Bitmap freshFrame() {
        int seen = posted;
        AppHost.runUntil(() -> posted >= seen + 2);
        return frame();
    }

    /** A copy of the last frame posted. */
    static Bitmap frame() {
        synchronized (LOCK) {
            return lastFrame.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private final int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        private final int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        private Bitmap back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (LOCK) {
                Bitmap posted = back;
                back = lastFrame != null && lastFrame.getWidth() == width && lastFrame.getHeight() == height
                        ? lastFrame : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                lastFrame = posted;
                ScreenSurfaceShadow.posted++;
            }
        }
    }
}
