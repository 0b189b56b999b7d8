// Stand-in for the Google Mobile Ads SDK (AdMob): AdActivity.
// An empty activity with the class name of the SDK's ad screen.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
