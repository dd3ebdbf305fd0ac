// Stand-in for the ads SDK's AdMob mediation adapter, not the SDK itself: only its class is named.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
