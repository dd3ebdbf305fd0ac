// Stand-in for the consent SDK's entry point (o2.f_2), not the SDK itself: no form is drawn; showing
// the form answers as a user who gives consent.
package o2;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    /** Called when the consent form is dismissed; the error is null when there was none. */
    public interface a_2 {
        void a(e_2 error);
    }

    private static final c_2 INFORMATION = new c_2();

    public static c_2 a(Context context) {
        return INFORMATION;
    }

    /** Shows the consent form when consent is required. */
    public static void b(Activity activity, a_2 onDismissed) {
        if (c_2.status == 2) {
            c_2.status = 3;
        }
        onDismissed.a(null);
    }
}
