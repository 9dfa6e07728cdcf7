// Stand-in for Google Mobile Ads' ad host: the type a rewarded-ad load is requested for
// (RewardedAdLoader.loadRewardedAd takes one). It carries no members: no caller uses any.
package adhost;

public interface AdHost {
}
