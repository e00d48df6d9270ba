// Stand-in for Meta Audience Network, which is not served here: the ad a listener is told about.
package com.facebook.ads;

public interface Ad {
}
