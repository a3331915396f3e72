// Stand-in for the Google Mobile Ads SDK, which the registry does not serve. An ad service is not
// rebuilt here: this plain stand-in never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
