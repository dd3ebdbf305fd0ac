/*
 * Implements several listener interfaces and forwards some of their callbacks to the nf0 held in
 * g, while the remaining callbacks have empty bodies. B0, C0, Q0, U, a, q and t each call a
 * different method on g, and g() and p pass a value straight through. No state is kept beyond the
 * two constructor arguments.
 */
package com.google.android.gms.internal.ads;

import y1.d_2;

public final class l11 implements x51, b1.a_2, g71, d51, j41, u91 {
    private final d_2 f;
    private final nf0 g;

    public l11(d_2 f, nf0 g) {
        this.f = f;
        this.g = g;
    }

    @Override
    public final void o(mb0 item, String first, String second) {
    }

    @Override
    public final void B0(rs2 value) {
        // f.b() is read again on every call, and its current result is passed to g.k.
        g.k(this.f.b());
    }

    @Override
    public final void C0(to value) {
        g.g();
    }

    @Override
    public final void Q0(to value) {
        g.i();
    }

    @Override
    public final void U() {
        g.d();
    }

    @Override
    public final void U0(wa0 item) {
    }

    @Override
    public final void a() {
        g.e();
    }

    @Override
    public final void b() {
    }

    @Override
    public final void b0(boolean flag) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void f() {
    }

    public final String g() {
        return g.c();
    }

    public final void p(b1.c4 value) {
        g.j(value);
    }

    @Override
    public final void q() {
        g.f();
    }

    @Override
    public final void t() {
        g.h(true);
    }

    @Override
    public final void v0(to value) {
    }

    @Override
    public final void x(boolean flag) {
    }

}
