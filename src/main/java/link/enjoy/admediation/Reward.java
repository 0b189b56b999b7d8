/*
 * Reward details handed to RewardVideoAdListener.onRewarded. The placement id, reward id, count
 * and ad mark come from the placement's AdInfoBean, and the transaction id is the ad unit's tag.
 * SerializedName sets the snake_case JSON names Gson uses, while groupId keeps its field name.
 */
package link.enjoy.admediation;

import com.google.gson.annotations.SerializedName;

public class Reward {

    private String groupId;

    @SerializedName("reward_id") private String rewardId;
    @SerializedName("reward_num") private int rewardNum;
    @SerializedName("ad_mark") private String adMark;
    @SerializedName("transaction_id") private String transactionId;

    /**
     * The argument order differs from the field order: groupId comes first.
     */
    public Reward(String groupId,String rewardId,int rewardNum,String adMark,String transactionId){
        this.rewardId = rewardId;
        this.rewardNum = rewardNum;
        this.adMark = adMark;
        this.transactionId = transactionId;
        this.groupId = groupId;
    }

    /**
     * Returns the same value as getGroupId; the placement id is stored as groupId.
     */
    public String getPlacementId() {
        return groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getAdMark() {
        return adMark;
    }

    public void setAdMark(String adMark) {
        this.adMark = adMark;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
