/*
 * Starts a fresh rewarded-ad load through the Google Mobile Ads SDK; the result arrives in
 * RewardedAdLoadCallback.
 */
package app.billing;

import adhost.AdHost;

import adrequest.AdRequestOptions;

import ads.AdManager;

import com.google.android.gms.ads.AdRequest;

import client.ClientBase;

import com.google.android.gms.ads.rewarded.RewardedAd;

import net.pelvevo.connect.me.logic.puzzle.App;

public final class RewardedAdLoader {
    public static void loadRewardedAd(final AdHost code) {
        // State is reset before the load begins, so no earlier ad remains and isLoading stays true
        // until the callback clears it.
        AdManager.adShown = false;
        AdManager.loadRequested = true;
        AdManager.rewardedAd = null;
        AdManager.isLoading = true;
        final App context = ClientBase.getApp();
        final String adUnitId;
        adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        final AdRequest request = new AdRequest(new AdRequestOptions(13));
        final RewardedAdLoadCallback callback = new RewardedAdLoadCallback();
        RewardedAd.load(context, adUnitId, request, callback);
    }


}
