// Stand-in for the ads SDK's banner view (u0.h_2), not the SDK itself.
package u0;

import android.content.Context;

public class h_2 extends j_2 {
    public h_2(Context context) {
        super(context);
    }
}
