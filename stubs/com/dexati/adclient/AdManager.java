// Plain stand-in for the ad client: ad services are not rebuilt here. No ad is ever there, so
// every has/is call answers false and the show calls have nothing to show.
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class AdManager {

    public static void init(Application application) {
    }

    public static boolean hasExitAd(Application application) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }

    public static boolean hasInterstitial(Application application) {
        return false;
    }

    public static void showInterstitial() {
    }

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
