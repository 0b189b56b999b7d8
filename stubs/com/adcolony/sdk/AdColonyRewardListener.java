// Stand-in for the AdColony SDK: the process-wide reward listener.
// It is told of the reward when a shown interstitial plays to its end.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
