// Stand-in for Google Mobile Ads' user-earned-reward listener (given to the rewarded ad's show
// call; told the reward once the ad has been watched).
package adsapi;

public interface RewardListener {
    void onUserEarnedReward(String rewardType, int rewardAmount);
}
