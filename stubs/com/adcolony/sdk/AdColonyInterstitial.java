// Stand-in for the AdColony SDK: a filled interstitial.
// It can be shown once; show plays it at once: opened, clicked, reward, closed.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                listener.onClicked(AdColonyInterstitial.this);
                // The reward listener is process-wide: the one set when this runs gets the reward.
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(true));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getZoneID() {
        return zoneId;
    }
}
