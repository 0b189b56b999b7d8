/*
 * Holds one ad network's settings within a placement (platform name, ad unit id, position) and
 * orders configs by that position, so sorting puts lower values first.
 */
package link.enjoy.admediation;

import android.support.annotation.NonNull;

/**
 * 广告单位配置信息
 */
class AdUnitConfig implements Comparable {

    /**
     * 广告平台
     */
    private String platform;

    /**
     * 广告单位ID
     */
    private String adUnitId;

    /**
     * 广告单位在组内排序
     */
    private int order;

    /**
     * Filled by RewardVideoAdManager with a new short id from DeviceUtil for each config it
     * builds.
     */
    private String uuid;

    private String tag;

    public String getUuid() {
        return uuid;
    }

    public String getTag() {
        return tag;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getOrder() {
        return order;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Null or non-config arguments give -1, which places this config first; equal orders give
        // 0. Example: order 2 against order 5 returns -1.
        if (o == null) return -1;
        if (!(o instanceof AdUnitConfig)) return -1;
        AdUnitConfig other = (AdUnitConfig)o;
        if (this.order > other.getOrder()) return 1;
        if (this.order < other.getOrder()) return -1;
        return 0;
    }
}
