// Stand-in for Google Mobile Ads: the AdMob adapter class, which names the extras bundle of an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
