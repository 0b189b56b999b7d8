// Stand-in for the AppLovin SDK: the incentivized (rewarded) interstitial of one zone.
// preload succeeds for a non-empty zone id once the SDK is initialized; show plays the ad at once.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills any preload once the SDK is initialized and the zone id is non-empty. show displays
 * nothing; it fires display, a click, a full view, a one-coin reward and hidden all at once,
 * whereas the real SDK reports these as the user acts.
 */
public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private final AppLovinSdk sdk;
    private final AppLovinAd ad = new AppLovinAd() {
    };
    private boolean ready;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        final boolean received = sdk.isInitialized() && zoneId != null && !zoneId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (received) {
                    ready = true;
                    listener.adReceived(ad);
                } else {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, final AppLovinAdClickListener clickListener) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(ad);
                playbackListener.videoPlaybackBegan(ad);
                clickListener.adClicked(ad);
                playbackListener.videoPlaybackEnded(ad, 100, true);
                Map<String, String> reward = new HashMap<>();
                reward.put("currency", "coins");
                reward.put("amount", "1");
                rewardListener.userRewardVerified(ad, reward);
                displayListener.adHidden(ad);
            }
        });
    }
}
