/*
 * Turns the ad info loaded into AdConfigManager into per-placement lists of ad unit configs and
 * ordered network groups, then fans show and lifecycle calls out to those groups. The constructor
 * reads each placement's per-platform config entries and records each platform's app id and key in
 * the static configStore. It then builds one AdNetworkGroup per unit, sorted by order, and sets
 * them on that placement's AdInfoBean. hasAvailableAd and showAd walk those groups in that order
 * and stop at the first that succeeds. The static getters let the per-network ad classes read app
 * ids, keys and unit ids from configStore.
 */
package link.enjoy.admediation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the ad unit configs and network groups of every placement from the loaded ad info.
 */

class RewardVideoAdManager {

    /**
     * Placements of the loaded ad info
     */
    private String[] placements;

    /**
     * Callback listener
     */
    private RewardVideoAdListener listener;

    /**
     * A Map store available advertisement unit config.
     */
    private Map<String, List<AdUnitConfig>> adUnitsByPlacement = new HashMap<>();

    /**
     * Map of placement to its ad info with network groups
     */
    Map<String, AdInfoBean> adInfoByPlacement = new HashMap<>();
    /**
     * Shared store of app ids, app keys and ad unit configs
     */
    private static AdConfigStore configStore = new AdConfigStore();

    /**
     * Placement keys are taken once here, so the lifecycle fan-out covers only placements present
     * at construction.
     */
    protected RewardVideoAdManager(@NonNull Activity activity, @Nullable RewardVideoAdListener listener){
        this.listener = listener;
        Set<String> set = AdConfigManager.getInstance().getAdInfoMap().keySet();
        placements = set.toArray(new String[set.size()]);
        for (int i = 0; i < placements.length; i++) {
            AdInfoBean adInfoBean = AdConfigManager.getInstance().getAdInfoMap().get(placements[i]);
            List<AdUnitConfig> adUnitConfigs = new ArrayList<>();
            Map<String, AdInfoBean.ConfigDataListBean> data= adInfoBean.getConfigDataMap();
            // A placement with no config entries gets no unit list and no network groups.
            if (data.size()<1) continue;
            for (Map.Entry<String, AdInfoBean.ConfigDataListBean> mapEntry:data.entrySet()){
                AdUnitConfig adUnitConfig = new AdUnitConfig();
                adUnitConfig.setUuid(DeviceUtil.getShortUuid());
                adUnitConfig.setPlatform(mapEntry.getKey());
                adUnitConfig.setOrder(mapEntry.getValue().getOrderId());
                adUnitConfig.setAdUnitId(mapEntry.getValue().getConfig().getAdUnitId());
                // App id and key are stored by platform name, not by placement, so when two
                // placements use the same platform the one read last overwrites the other.
                configStore.getIdMap().put(mapEntry.getKey(),mapEntry.getValue().getConfig().getAdAppId());
                configStore.getKeyMap().put(mapEntry.getKey(),mapEntry.getValue().getConfig().getAdAppKey());

                adUnitConfigs.add(adUnitConfig);
            }
            if (!(adUnitConfigs.size()>0))
                continue;
            adUnitsByPlacement.put(placements[i],adUnitConfigs);
            configStore.setPlacementGroups(adUnitsByPlacement);
        }
        buildPlatformAds(activity);
    }

    /**
     * 根据所有设置过广告ID的广告配置生成广告列表
     */
    private void buildPlatformAds(Activity activity){
        for (int i = 0; i < this.placements.length; i++) {
            List<AdNetworkGroup> groups = new ArrayList<>();
            List<AdUnitConfig> units = configStore.getPlacementGroups().get(placements[i]);
            // Placements without units are skipped, so their AdInfoBean gets no network groups
            // here.
            if(units == null) continue;
            // Sorts ascending by order. Example: units with orders 3, 1, 2 yield groups in order
            // 1, 2, 3, which is the order hasAvailableAd and showAd try them.
            Collections.sort(units);
            for (int j = 0; j < units.size();j++){
                String platform = units.get(j).getPlatform();
                // The platform key must match an AdPlatform constant name exactly, or valueOf
                // throws IllegalArgumentException and construction fails.
                AdNetworkGroup adNetworkGroup = new AdNetworkGroup(activity,configStore, AdPlatform.valueOf(platform), listener);
                adNetworkGroup.setPriority(units.get(j).getOrder());
                groups.add(adNetworkGroup);
            }
            AdInfoBean adInfoBean  = AdConfigManager.getInstance().getAdInfoMap().get(placements[i]);
            adInfoBean.setNetworkGroups(groups);
            this.adInfoByPlacement.put(this.placements[i],adInfoBean);
        }
    }

    protected boolean hasAvailableAd(@NonNull String placementId){
        AdInfoBean adInfoBean = AdConfigManager.getInstance().getAdInfoMap().get(placementId);
        // A max of 0 means no cap; otherwise the networks are not asked once the cap is reached.
        // Example: max 3 with 3 shows gives false.
        if (adInfoBean.getMaxShowTimes()!=0 && adInfoBean.getShowTimes()>=adInfoBean.getMaxShowTimes()){
            return false;
        }
        List<AdNetworkGroup> adNetworkGroups = adInfoBean.getNetworkGroups();
        boolean adReady = false;
        for (int i = 0; i < adNetworkGroups.size(); i++) {
            AdNetworkGroup adNetworkGroup = adNetworkGroups.get(i);
            if(adNetworkGroup.isAdReady(placementId)){
                adReady = true;
                break;
            }
        }
        return adReady;
    }

    protected void showAd(@NonNull String placementId, String tag){
        AdInfoBean adInfoBean = AdConfigManager.getInstance().getAdInfoMap().get(placementId);
        adInfoBean.setTag(tag);
        List<AdNetworkGroup> adNetworkGroups = adInfoBean.getNetworkGroups();
        for (int i = 0; i < adNetworkGroups.size(); i++) {
            AdNetworkGroup adNetworkGroup = adNetworkGroups.get(i);
            // The first group whose showAd returns true ends the loop; if none does, nothing is
            // shown and this method reports nothing.
            if(adNetworkGroup.showAd(placementId)){
                break;
            }
        }
    }

    /**
     * Covers only placements that got groups in buildPlatformAds; the pause, stop and destroy
     * methods below walk the same map.
     */
    protected void resumeAll(){
        for (Map.Entry<String,AdInfoBean> entry:adInfoByPlacement.entrySet()){
            List<AdNetworkGroup> groups = entry.getValue().getNetworkGroups();
            for (AdNetworkGroup group:groups){
                group.resumeAds();
            }
        }
    }

    protected void pauseAll(){
        for (Map.Entry<String,AdInfoBean> entry:adInfoByPlacement.entrySet()){
            List<AdNetworkGroup> groups = entry.getValue().getNetworkGroups();
            for (AdNetworkGroup group:groups){
                group.pauseAds();
            }
        }
    }

    protected void stopAll(){
        for (Map.Entry<String,AdInfoBean> entry:adInfoByPlacement.entrySet()){
            List<AdNetworkGroup> groups = entry.getValue().getNetworkGroups();
            for (AdNetworkGroup group:groups){
                group.stopAds();
            }
        }
    }

    protected void destroyAll(){
        for (Map.Entry<String,AdInfoBean> entry:adInfoByPlacement.entrySet()){
            List<AdNetworkGroup> groups = entry.getValue().getNetworkGroups();
            for (AdNetworkGroup group:groups){
                group.destroyAds();
            }
        }
    }


    protected void setListener(@NonNull RewardVideoAdListener listener){
        // Only this field changes; groups already built keep the listener passed to them in the
        // constructor.
        this.listener = listener;
    }


    /**
     * placementId is the same key as in AdConfigManager's ad info map.
     */
    protected static List<AdUnitConfig> getAdUnits(String placementId) {
        // Null for a placement that had no units.
        return configStore.getPlacementGroups().get(placementId);
    }

    protected static AdUnitConfig getAdUnit(String placementId, AdPlatform platform){
        for (AdUnitConfig adUnitConfig : getAdUnits(placementId)) {
            // Matches the stored platform string against the enum name; returns null if the
            // placement lists no unit for that platform.
            if(adUnitConfig.getPlatform().equals(platform.name())){
                return adUnitConfig;
            }
        }
        return null;
    }

    protected static String getAppId(AdPlatform platform){
        return configStore.getIdMap().get(platform.name());
    }

    protected static String getAppKey(AdPlatform platform){
        return configStore.getKeyMap().get(platform.name());
    }

    /**
     * Collects the unit ids of this platform across every placement, in map iteration order;
     * VungleRewardVideoAd passes this list to Vungle.init.
     */
    protected static Collection<String> getAdUnitIds(AdPlatform platform){
        Set<Map.Entry<String, List<AdUnitConfig>>> entries = configStore.getPlacementGroups().entrySet();
        List<String> ids = new ArrayList<>();
        for(Map.Entry<String, List<AdUnitConfig>> entry : entries){
            for (int i = 0; i <entry.getValue().size() ; i++) {
                if(entry.getValue().get(i).getPlatform().equals(platform.name()))
                ids.add(entry.getValue().get(i).getAdUnitId());
            }
        }
        return ids;
    }

}
