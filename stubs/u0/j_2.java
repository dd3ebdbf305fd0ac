// Stand-in for the ads SDK's ad view (u0.j_2), not the SDK itself: a plain view that loads no ad.
package u0;

import android.content.Context;
import android.view.View;

public class j_2 extends View {
    public j_2(Context context) {
        super(context);
    }

    /**
     * The stub ignores size, listener and unit id, so no listener callback ever runs; a real ad
     * view keeps them and reports load events to the listener.
     */
    public void setAdSize(g_2 size) {
    }

    public void setAdListener(c_2 listener) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad; the stand-in has none to load. */
    public void b(f_2 request) {
    }
}
