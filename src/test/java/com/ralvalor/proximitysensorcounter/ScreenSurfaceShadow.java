/*
 * Robolectric shadow for SurfaceView that lets the game view's drawing loop run in tests, through
 * a holder whose surface is always valid. Each lockCanvas draws into a back bitmap; each post
 * swaps it with the front bitmap and counts the post, and freshFrame waits on that count before
 * copying the front bitmap.
 */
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
    private final ScreenHolder holder = new ScreenHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** A copy of a frame of the activity's game view begun after this call. */
    static Bitmap freshFrame(MainActivity activity) {
        // The cast holds only when the game view's ourHolder is the holder this shadow's getHolder
        // returned.
        ScreenHolder screen = (ScreenHolder) activity.gameView.ourHolder;
        int seen = screen.posted;
        // Two more posts are needed because a frame may already be half drawn at the call. With
        // posted at 5, post 6 may finish that older frame, so post 7 is the first frame begun
        // after the call.
        AppHost.runUntil(() -> screen.posted >= seen + 2);
        return screen.frame();
    }

    static class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        /**
         * The bitmaps take the display size the application reports when the holder is built.
         */
        private final int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        private final int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        private Bitmap back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        private Bitmap front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        volatile int posted;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            // Nothing clears the back bitmap, so a drawer that paints only part of it leaves
            // pixels from the frame two posts back.
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored and the whole bitmap is given.
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            Bitmap drawn = back;
            back = front;
            front = drawn;
            posted++;
        }

        /** A copy of the last frame posted. */
        synchronized Bitmap frame() {
            return front.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}
