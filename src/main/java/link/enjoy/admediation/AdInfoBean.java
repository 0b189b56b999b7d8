package link.enjoy.admediation;

import java.util.List;
import java.util.Map;

/**
 * One placement's config as the mediation server sends it. networkGroups and tag are set at run
 * time; networkGroups is transient, so Gson neither reads nor writes it.
 */
class AdInfoBean {

    private String rewardId;
    private int rewardNum;
    private String adMark;
    private int maxShowTimes;
    private int showTimes;
    private String tag;
    /**
     * Keyed by AdPlatform name.
     */
    private Map<String, ConfigDataListBean> configDataMap;
    private transient List<AdNetworkGroup> networkGroups;

    public String getRewardId() {
        return rewardId;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public String getAdMark() {
        return adMark;
    }

    public void setAdMark(String adMark) {
        this.adMark = adMark;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Map<String, ConfigDataListBean> getConfigDataMap() {
        return configDataMap;
    }

    public List<AdNetworkGroup> getNetworkGroups() {
        return networkGroups;
    }

    public void setNetworkGroups(List<AdNetworkGroup> networkGroups) {
        this.networkGroups = networkGroups;
    }

    /**
     * One network's entry: its priority within the placement and its ids.
     */
    static class ConfigDataListBean {
        private int orderId;
        private ConfigBean config;

        public int getOrderId() {
            return orderId;
        }

        public ConfigBean getConfig() {
            return config;
        }

        static class ConfigBean {
            private String adUnitId;
            private String adAppId;
            private String adAppKey;

            public String getAdUnitId() {
                return adUnitId;
            }

            public String getAdAppId() {
                return adAppId;
            }

            public String getAdAppKey() {
                return adAppKey;
            }
        }
    }
}
