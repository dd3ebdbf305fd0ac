// Stand-in for the ads SDK's load error (u0.l_2), not the SDK itself.
package u0;

public class l_2 {
}
