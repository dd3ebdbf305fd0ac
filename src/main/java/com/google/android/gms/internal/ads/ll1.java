/*
 * On success, casts the result to cm0 and calls H0 with the stored text and value. Failures are
 * ignored.
 */
package com.google.android.gms.internal.ads;

final class ll1 implements hg3 {

    final String a;
    final tz b;

    @Override
    public final void a(Throwable throwable) {
    }

    @Override
    public final void b(Object object) {
        ((cm0) object).H0(a, b);
    }

    /**
     * owner is accepted but not stored.
     */
    ll1(vl1 owner, String text, tz value) {
        this.a = text;
        this.b = value;
    }
}
