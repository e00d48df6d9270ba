// Stand-in for the Google Mobile Ads SDK, which is not served here: a request that no ad ever fills.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {
    final Location location;

    AdRequest(Builder builder) {
        this.location = builder.location;
    }

    public static final class Builder {
        Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
