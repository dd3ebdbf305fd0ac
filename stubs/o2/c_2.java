// Stand-in for the consent SDK's consent information (o2.c_2), not the SDK itself: it keeps the
// consent status that a request and the consent form set, and reset() clears it.
package o2;

import android.app.Activity;

public class c_2 {
    /** Called when a consent information request has been answered. */
    public interface b_2 {
        void a();
    }

    /** Called when a consent information request fails. */
    public interface a_2 {
        void a(e_2 error);
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    static int status;

    /**
     * This stub asks no server: onFailed is never called, onAnswered runs before the method
     * returns, and an unknown status always becomes 2. The real request can fail and answers only
     * after a server reply.
     */
    public void b(Activity activity, d_2 params, b_2 onAnswered, a_2 onFailed) {
        if (status == 0) {
            status = 2;
        }
        onAnswered.a();
    }

    /** Whether ads may be requested. */
    public boolean a() {
        return status == 1 || status == 3;
    }

    public int c() {
        return status;
    }

    public void reset() {
        status = 0;
    }
}
