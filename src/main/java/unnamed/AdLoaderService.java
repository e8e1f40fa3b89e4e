/*
 * Declares a Binder interface, since it extends IInterface, through which a caller reads SDK and
 * adapter info, asks whether an ad request is ready or can be shown, loads banner, interstitial,
 * rewarded, rewarded-interstitial, app-open, custom and native ads, and shows an ad from bundles.
 * Every load method except loadNativeAd takes a unit string, a server parameter, an AdSize and a
 * wrapped context, then reports through a format-specific callback plus a shared AdCallback.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface AdLoaderService extends IInterface {

  SdkInfo getSdkInfo();

  SdkInfo getAdapterInfo();

  boolean isReadyForAd(AdRequest2 adRequest);

  void loadBannerAd(String unitId, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, BannerCallback bannerCallback, AdCallback callback);

  void loadAdManagerBanner(String unitId, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, BannerCallback bannerCallback, AdCallback callback);

  void loadInterstitialAd(String unitString, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, InterstitialCallback interstitialCallback, AdCallback callback);

  void loadRewardedAd(String unitId, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, RewardedCallback rewardedCallback, AdCallback callback,
      Bundle2 bundle);

  boolean canShow(AdRequest2 adRequest);

  void loadRewardedInterstitialAd(String unitId, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, RewardedCallback rewardedCallback, AdCallback callback,
      Bundle2 bundle);

  void loadAppOpenAd(String unitId, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, AppOpenCallback appOpenCallback, AdCallback callback);

  boolean isShowing(IObjectWrapper contextWrapper);

  /**
   * Takes two platform Bundles and a Bundle2 named adSize, and reports through a ShowCallback
   * rather than an AdCallback.
   */
  void showAdWithBundle(IObjectWrapper contextWrapper, String serverParameter, Bundle admobBundle,
      Bundle adapterServerParameters, Bundle2 adSize, ShowCallback showCallback);

  void loadCustomAd(String thirdPartyAdServer, String serverParameter, AdSize size,
      IObjectWrapper contextWrapper, NativeCallback nativeCallback, AdCallback callback,
      CustomCallback customCallback);

  /**
   * Unlike the other load methods, this one takes no context wrapper and receives AdRequest2 and
   * NativeAdOptions in its place.
   */
  void loadNativeAd(String adLoaderAdapterClassName, String serverParameter,
      AdSize nativeAdOptionsParcel,
      AdRequest2 adLoaderOptions, NativeAdOptions nativeAdOptions, AdCallback adLoaderCallback);

  VideoController getVideoController();

  void setAppId(String appId);

}
