// Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad.
package com.mivorio.dev605364.app573046;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void showContentAd(Activity activity, LinearLayout layout) {
    }

    public static void notifyActivityCreated() {
    }

    public static void loadAds(Activity activity, LinearLayout layout) {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }

    public static void onInterstitialFinished() {
    }
}
