// Stand-in for the ads SDK's ad size (u0.g_2), not the SDK itself.
package u0;

public class g_2 {
    public static final g_2 i = new g_2();
}
