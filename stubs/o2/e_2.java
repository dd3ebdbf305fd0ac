// Stand-in for the consent SDK's form error (o2.e_2), not the SDK itself.
package o2;

public class e_2 {
}
