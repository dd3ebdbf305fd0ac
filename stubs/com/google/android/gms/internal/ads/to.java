// Stand-in type of the ads SDK, not the SDK itself: what src/main/java/com/google/android/gms/internal/ads needs to compile.
package com.google.android.gms.internal.ads;

public class to {
}
