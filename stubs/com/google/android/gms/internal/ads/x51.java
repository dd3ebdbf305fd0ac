// Stand-in type of the ads SDK, not the SDK itself: what src/main/java/com/google/android/gms/internal/ads needs to compile.
package com.google.android.gms.internal.ads;

public interface x51 {
    void o(mb0 item, String first, String second);

    void B0(rs2 value);

    void C0(to value);

    void Q0(to value);

    void U();

    void U0(wa0 item);

    void a();

    void b();

    void b0(boolean flag);

    void c();

    void d();

    void e();

    void f();

    void q();

    void t();

    void v0(to value);

    void x(boolean flag);
}
