// Stand-in for the Vungle SDK: the play options passed to Vungle.playAd.
// It holds nothing.
package com.vungle.warren;

public class AdConfig {
}
