// Stand-in for the Unity Ads SDK: the activity that shows an ad.
// It is empty; the adapter only compares its class name.
package com.unity3d.ads.adunit;

import android.app.Activity;

public class AdUnitActivity extends Activity {
}
