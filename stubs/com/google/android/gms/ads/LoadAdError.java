// Stand-in for the Google Mobile Ads SDK, which the registry does not serve. An ad service is not
// rebuilt here: this plain stand-in never fills an ad.
package com.google.android.gms.ads;

public class LoadAdError {
}
