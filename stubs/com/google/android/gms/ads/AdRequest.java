// Stand-in for Google Mobile Ads' ad request (what a banner or a rewarded ad is loaded with).
package com.google.android.gms.ads;

import adrequest.AdRequestOptions;

public class AdRequest {
    final AdRequestOptions options;

    public AdRequest(AdRequestOptions options) {
        if (options == null) {
            throw new NullPointerException("AdRequest options must not be null");
        }
        this.options = options;
    }

    /** Builds a request with default options. */
    public static final class Builder extends AdRequestOptions {
        public Builder() {
            super(AdRequestOptions.DEFAULT_KIND);
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
