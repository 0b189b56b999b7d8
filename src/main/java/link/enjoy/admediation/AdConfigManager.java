/*
 * Lazily created process-wide holder for the map from placement id to AdInfoBean and for the app
 * key. AdServerApi.loadAdConfig fills the map, BaseRewardVideoAd reads and updates it, and every
 * server URL includes the app key.
 */
package link.enjoy.admediation;

import java.util.HashMap;

class AdConfigManager {

    private static AdConfigManager instance;

    private HashMap<String,AdInfoBean> adInfoMap;

    private String appKey;

    public static AdConfigManager getInstance() {
        if (null == instance) {
            synchronized (AdConfigManager.class) {
                if (null == instance) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public HashMap<String, AdInfoBean> getAdInfoMap() {
        return adInfoMap;
    }

    public void setAdInfoMap(HashMap<String, AdInfoBean> adInfoMap) {
        this.adInfoMap = adInfoMap;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
