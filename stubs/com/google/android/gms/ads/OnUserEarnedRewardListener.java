// Stand-in for Google Mobile Ads' user-earned-reward listener (given to the rewarded ad's show
// call; told the reward once the ad has been watched).
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * Mobile Ads passes a RewardItem; this stub passes its type and amount.
     */
    void onUserEarnedReward(String rewardType, int rewardAmount);
}
