// Stand-in type of the ads SDK, not the SDK itself: what src/main/java/com/google/android/gms/internal/ads needs to compile.
package com.google.android.gms.internal.ads;

public interface nf0 {
    void k(Object value);

    void g();

    void i();

    void d();

    void e();

    String c();

    void j(b1.c4 value);

    void f();

    void h(boolean flag);
}
