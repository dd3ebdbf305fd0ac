// Stand-in for the ads SDK's ad request (u0.f_2), not the SDK itself.
package u0;

import android.os.Bundle;

public class f_2 {
    public static class a_2 {
        /**
         * The adapter class and extras are dropped here; a real request builder keeps them as
         * network extras for that adapter.
         */
        public a_2 b(Class<?> adapter, Bundle extras) {
            return this;
        }

        public f_2 c() {
            return new f_2();
        }
    }
}
