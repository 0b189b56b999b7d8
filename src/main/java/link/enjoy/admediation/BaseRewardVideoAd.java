/*
 * Base class for one network's reward-video adapter on one placement. Subclasses turn SDK
 * callbacks into dispatchEvent or dispatchErrorEvent calls. handleEvent then updates the ad unit's
 * ids, calls the listener and reports to the server. The unit's uuid is renewed on each load and
 * copied to its tag on show and close. The tag becomes the actionId of ordinary events and the
 * Reward's transaction id, while reward reports use the uuid.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.enjoy.admediation.utils.net.HttpRequestCallBack;

abstract class BaseRewardVideoAd implements Ad {

    String placementId;
    String adUnitId;
    AdPlatform platform;
    Activity activity;
    final AdUnitConfig adUnit;
    /**
     * Called from the constructor, so it must return a constant without reading any subclass
     * field.
     */
    abstract AdPlatform getPlatform();

    /**
     * Also runs inside this constructor, before subclass field initializers. A field that init
     * assigns must not have its own initializer, or that initializer would overwrite the value
     * afterwards.
     */
    abstract void init();

    private RewardVideoAdListener listener;

    protected BaseRewardVideoAd(Activity mActivity,String placementId) {
        this.activity = mActivity;
        this.placementId = placementId;
        this.platform = getPlatform();
        // AdNetworkGroup makes adapters only for placements that list the platform, so adUnit is set.
        adUnit = RewardVideoAdManager.getAdUnit(placementId,platform);
        if(adUnit != null){
            adUnitId = adUnit.getAdUnitId();
        }
        init();
    }

    void dispatchEvent(AdEvent event) {
        dispatchEventFor(event, placementId, platform);
    }

    void dispatchErrorEvent(AdEvent event,final AdError error) {
        handleEvent(event, placementId, platform,error);
    }

    /**
     * Events without an error of their own still carry a placeholder AdError with code -1.
     */
    protected final void dispatchEventFor(AdEvent event, String placementId, AdPlatform platform) {
        handleEvent(event, placementId, platform,new AdError(platform,"unknown error",-1));
    }

    /**
     * Every event passes through here. After the switch, every event except Reward is posted to
     * the event URL with a null callback.
     */
    protected final void handleEvent(AdEvent event, final String placement, AdPlatform platform, AdError error) {
        switch (event) {
            case Loaded:
                // Each load gets a new uuid; the tag picks it up only on Show or Close.
                adUnit.setUuid(DeviceUtil.getShortUuid());
                if (listener != null) {
                    listener.onAdLoaded(placement);
                }
                break;
            case Error:
                if (listener != null) {
                    listener.onAdError(placement,error);
                }
                break;
            case Reward:
                // Expects the placement to be in AdConfigManager's map; the reward id, count and
                // mark come from that bean.
                AdInfoBean adInfoBean = AdConfigManager.getInstance().getAdInfoMap().get(placement);
                Reward reward = new Reward(placement, adInfoBean.getRewardId(), adInfoBean.getRewardNum(),adInfoBean.getAdMark(), adUnit.getTag());
                if (listener != null) {
                    listener.onRewarded(reward);
                }
                Map<String, String> data = new HashMap<>();
                // Reward reports use the current uuid as actionId, whereas other events use the
                // tag.
                data.put("actionId", adUnit.getUuid());
                data.put("adNetwork", adUnit.getPlatform());
                data.put("adUnitType", "reward");
                data.put("bundle", activity.getPackageName());
                data.put("groupId", placement);
                if (!TextUtils.isEmpty(adInfoBean.getAdMark())) {
                    data.put("adMark", adInfoBean.getAdMark());
                }
                AdServerApi.reportReward(activity, data);
                break;
            case Show:
                adUnit.setTag(adUnit.getUuid());
                if (listener != null) {
                    listener.onAdShow(placement);
                }
                break;
            case Clicked:
                if (listener != null) {
                    listener.onAdClicked(placement);
                }
                break;
            case Started:
                if (listener != null) {
                    listener.onAdStarted(placement);
                }
                break;
            case Closed:
                if (listener != null) {
                    listener.onAdClosed(placement);
                }
                adUnit.setTag(adUnit.getUuid());
                AdInfoBean adInfo = AdConfigManager.getInstance().getAdInfoMap().get(placement);
                // The mark is cleared before the generic post below, so the Closed event goes out
                // without adMark.
                adInfo.setAdMark("");
                // refresh the placement config and re-sort the network groups by their new priority
                AdServerApi.loadPlacement(placement, new HttpRequestCallBack() {
                    @Override
                    protected void onResponse(JsonObject data) {
                        AdInfoBean adInfoBean = new Gson().fromJson(data, AdInfoBean.class);
                        List<AdNetworkGroup> groups = AdConfigManager.getInstance().getAdInfoMap().get(placement).getNetworkGroups();
                        // Going backwards lets a group be removed by object without shifting
                        // entries not yet visited. For example, groups admob and vungle with a
                        // refreshed config listing only admob at order id 2 leave only admob, with
                        // priority 2.
                        for(int i=groups.size()-1;i>=0;i--){
                            AdNetworkGroup group = groups.get(i);
                            if(!adInfoBean.getConfigDataMap().containsKey(group.platform.name())){
                                groups.remove(group);
                            }
                            // A removed group finds no config here, so only the groups that stay
                            // get a new priority.
                            AdInfoBean.ConfigDataListBean configData =  adInfoBean.getConfigDataMap().get(group.platform.name());
                            if(configData != null){
                                group.setPriority(configData.getOrderId());
                            }
                        }
                        Collections.sort(groups);
                        // The refreshed bean takes over the existing sorted list and replaces the
                        // old bean in the map.
                        adInfoBean.setNetworkGroups(groups);
                        AdConfigManager.getInstance().getAdInfoMap().put(placement,adInfoBean);
                    }
                });
                break;
            case Completed:
                if (listener != null) {
                    listener.onAdCompleted(placement);
                }
                break;
        }

        if (event != AdEvent.Reward) {
            Map<String, String> data = new HashMap<>();
            AdInfoBean adInfoBean = AdConfigManager.getInstance().getAdInfoMap().get(placement);
            // Loaded and Error posts carry the tag set at the previous Show or Close, not the uuid
            // just renewed.
            data.put("actionId", adUnit.getTag());
            data.put("adNetwork", adUnit.getPlatform());
            data.put("adUnitType", "reward");
            data.put("bundle", activity.getPackageName());
            data.put("groupId", placement);
            if (!TextUtils.isEmpty(adInfoBean.getAdMark())) {
                data.put("adMark", adInfoBean.getAdMark());
            }
            AdServerApi.postEvent(event.getValue(), data, null);
        }
    }

    public void setRewardVideoAdListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }
}
