// Stand-in for Google Mobile Ads (the AdMob mediation adapter class): the project only names it as the key of the
// network extras bundle it adds to an AdRequest (AdRequest.Builder.addNetworkExtrasBundle(AdMobAdapter.class, extras)).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
