// Stand-in for the Google Mobile Ads native templates, which the registry does not serve. An ad
// service is not rebuilt here: no ad ever arrives, so the template view stays as the layout sets it.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    public static class Builder {
        public Builder withMainBackgroundColor(ColorDrawable background) {
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
