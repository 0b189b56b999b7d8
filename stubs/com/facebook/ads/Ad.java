// Stand-in for the Facebook Audience Network SDK: Ad.
// The common type of the SDK's ads, handed to the listener callbacks.
package com.facebook.ads;

public interface Ad {
}
