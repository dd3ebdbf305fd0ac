// Stand-in for the ads SDK's MobileAds entry point, not the SDK itself: it keeps the request
// configuration that the app sets.
package com.google.android.gms.ads;

public class MobileAds {
    /** Request configuration. */
    public static class a_2 {
        final String maxAdContentRating;

        a_2(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
        }

        public b_2 f() {
            return new b_2(maxAdContentRating);
        }
    }

    /** Request configuration builder. */
    public static class b_2 {
        String maxAdContentRating;

        b_2(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
        }

        public b_2 b(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public a_2 a() {
            return new a_2(maxAdContentRating);
        }
    }

    private static a_2 configuration = new a_2("");

    public static a_2 a() {
        return configuration;
    }

    public static void b(a_2 newConfiguration) {
        configuration = newConfiguration;
    }
}
