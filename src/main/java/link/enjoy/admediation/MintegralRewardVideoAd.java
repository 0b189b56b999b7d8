/*
 * Reward-video adapter for Mintegral, built on its reward video handler. init creates the handler
 * for the unit id, maps its callbacks to AdEvents and starts a load; each close starts another
 * load.
 */
package link.enjoy.admediation;

import android.app.Activity;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

public class MintegralRewardVideoAd extends BaseRewardVideoAd {

    MTGRewardVideoHandler rewardVideoHandler;

    protected MintegralRewardVideoAd(Activity mActivity, String placementId) {
        super(mActivity, placementId);
    }

    @Override
    AdPlatform getPlatform() {
        return AdPlatform.mintegral;
    }

    @Override void init(){
        // Runs from the base constructor, so adUnitId is already set. rewardVideoHandler has no
        // initializer, so the handler assigned here survives construction.
        rewardVideoHandler = new MTGRewardVideoHandler(activity,adUnitId);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            // Only the video load success below counts as Loaded; this callback is ignored.
            @Override
            public void onLoadSuccess(String s) {

            }

            @Override
            public void onVideoLoadSuccess(String s) {
                LogUtil.e("MintegralRewardVideoAd","Load Success");
                dispatchEvent(AdEvent.Loaded);
            }

            @Override
            public void onVideoLoadFail(String errormsg) {
                LogUtil.e("MintegralRewardVideoAd","Load Fail"+":"+errormsg);
                // Load failures carry code -1 and show failures -2, each with the SDK's message.
                dispatchErrorEvent(AdEvent.Error,new AdError(platform,"Load Fail"+":"+errormsg,-1));
            }

            @Override
            public void onAdShow() {
                dispatchEvent(AdEvent.Show);
            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                // Reward and Completed are sent only for a completed view. Closed is sent either
                // way.
                if(isCompleteView){
                    dispatchEvent(AdEvent.Reward);
                    dispatchEvent(AdEvent.Completed);
                }
                dispatchEvent(AdEvent.Closed);
                // Reloading after a close keeps an ad ready for the next show.
                loadAd();
            }

            @Override
            public void onShowFail(String s) {
                LogUtil.e("MintegralRewardVideoAd","Show Fail"+":"+s);
                dispatchErrorEvent(AdEvent.Error,new AdError(platform,"Show Fail"+":"+s,-2));
            }

            @Override
            public void onVideoAdClicked(String s) {
                dispatchEvent(AdEvent.Clicked);
            }
        });
        loadAd();
    }

    /**
     * No lifecycle call is passed to the handler, so all four hooks are empty.
     */
    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void loadAd() {
        rewardVideoHandler.load();
    }

    /**
     * A false answer starts a new load, so polling this method keeps requesting ads.
     */
    @Override
    public boolean adIsReady() {
        if (rewardVideoHandler.isReady()){
            return true;
        }
        loadAd();
        return false;
    }

    @Override
    public void show() {
        // Show is sent from the SDK's onAdShow callback, not here.
        if(adIsReady()) {
            rewardVideoHandler.show("1");
        }
    }
}
