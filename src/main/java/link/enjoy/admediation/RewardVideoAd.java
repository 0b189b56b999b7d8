/*
 * Public handle for one placement. The constructor throws unless EnjoyMediation has an instance.
 * isReady and show look up the manager on every call, returning false or doing nothing while it is
 * null.
 */
package link.enjoy.admediation;

public class RewardVideoAd{

    final EnjoyMediation mediation;
    private RewardVideoAdManager rewardVideoAdManager;
    private String placementId;

    public RewardVideoAd(String placementId) {
        this.placementId = placementId;
        this.mediation = EnjoyMediation.getInstance();

        if (null == mediation) {
            throw new RuntimeException("EnjoyMediation Not Init");
        }
    }

    public boolean isReady(){
        rewardVideoAdManager = mediation.getRewardVideoAdManager();
        if (null == rewardVideoAdManager) {
            return false;
        }
        return rewardVideoAdManager.hasAvailableAd(placementId);
    }

    public void show(){
        // Passes an empty tag.
        show("");
    }

    public void show(String tag){
        rewardVideoAdManager = mediation.getRewardVideoAdManager();
        if (null != rewardVideoAdManager) {
            rewardVideoAdManager.showAd(placementId,tag);
        }
    }
}
