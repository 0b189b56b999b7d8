/*
 * Callbacks that handleEvent makes for each event of a placement. Every method except onRewarded
 * gets the placement id, and onAdError also gets the adapter's error.
 */
package link.enjoy.admediation;

public interface RewardVideoAdListener {
    void onAdLoaded(String placementId);//广告加载完成回调

    void onAdError(String placementId,AdError error);//广告出错回调

    void onAdShow(String placementId);//广告显示回调

    void onAdClicked(String placementId);//广告被点击回调

    void onAdStarted(String placementId);//广告开始播放回调

    void onAdClosed(String placementId);//广告关闭回调

    void onAdCompleted(String placementId);//广告播放完成回调

    void onRewarded(Reward reward);//广告奖励回调
}
