/*
 * Drives three of the ad library's internal objects with recording fakes and checks what reaches
 * the far side. The fakes are an anonymous nf0 that logs every call into one shared list, a cm0
 * lambda that appends to the same list, and a Binder whose onTransact logs the transaction code
 * and the string it reads.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad library internals relay what they are handed. */
@RunWith(RobolectricTestRunner.class)
public class AdInternalsTest {
    @Test
    public void theyRelayToWhatTheyAreGiven() {
        List<Object> calls = new ArrayList<>();
        nf0 target = new nf0() {
            public void k(Object value) { calls.add(value); }
            public void g() { calls.add("g"); }
            public void i() { calls.add("i"); }
            public void d() { calls.add("d"); }
            public void e() { calls.add("e"); }
            public String c() { return "name"; }
            public void j(b1.c4 value) { calls.add(value); }
            public void f() { calls.add("f"); }
            public void h(boolean flag) { calls.add(flag); }
        };
        l11 relay = new l11(() -> "from f", target);
        relay.B0(null);
        relay.C0(null);
        relay.t();
        // The list holds exactly what the recorder saw, in order: the supplier's string, then "g",
        // then true; any extra or missing call fails here.
        assertEquals(List.of("from f", "g", true), calls);
        assertEquals("name", relay.g());

        new ll1(null, "key", null).b((cm0) (name, value) -> calls.add(name));
        // Index 3 because the three entries checked above come first, and the lambda's name
        // argument is appended after them.
        assertEquals("key", calls.get(3));

        List<String> sent = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the parcel carries this interface token, so a
                // transaction written for another interface fails the test.
                data.enforceInterface("com.google.android.gms.ads.internal.h5.client.IH5AdsEventListener");
                sent.add(code + ":" + data.readString());
                return true;
            }
        };
        new o00(remote).y("event");
        assertEquals(List.of("1:event"), sent);
    }
}
