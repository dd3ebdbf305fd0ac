// Stand-in for the ads SDK's ad listener (u0.c_2), not the SDK itself.
package u0;

public abstract class c_2 {
    public void U() {
    }

    public void d() {
    }

    public void e(l_2 error) {
    }

    public void f() {
    }

    public void g() {
    }

    public void o() {
    }
}
