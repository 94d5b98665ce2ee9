/*
 * Toothpick factory for UnityPlayerActivityK, built from the GDPR AdvtPluginK and the advertising,
 * banner and interstitial managers. It reports both a scope and a singleton marking and resolves
 * from the root scope, so one instance lives in the root and every later request, from any child
 * scope, gets that same object.
 */
package com.garvolor.jigsawpuzzlescollectionhd;

import com.evvitia.cut.gdpr2.AdvtPluginK;
import com.garvolor.advertising_applovin.api.AdvertisingApi;

import toothpick.Factory;
import toothpick.Scope;

public final class UnityPlayerActivityK__Factory implements Factory<UnityPlayerActivityK> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public UnityPlayerActivityK createInstance(Scope scope) {
    // The target is the root scope, so all four dependencies come from the root, whichever child
    // scope asked; the root must bind the advertising managers.
    Scope targetScope = getTargetScope(scope);
    AdvtPluginK advtPluginK = targetScope.getInstance(AdvtPluginK.class);
    AdvertisingApi.IAdvertisingManager advertisingApiIAdvertisingManager = targetScope.getInstance(AdvertisingApi.IAdvertisingManager.class);
    AdvertisingApi.IBannerManager advertisingApiIBannerManager = targetScope.getInstance(AdvertisingApi.IBannerManager.class);
    AdvertisingApi.IInterstitialManager advertisingApiIInterstitialManager = targetScope.getInstance(AdvertisingApi.IInterstitialManager.class);
    return new UnityPlayerActivityK(advtPluginK, advertisingApiIAdvertisingManager, advertisingApiIBannerManager, advertisingApiIInterstitialManager);
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  /**
   * True together with hasScopeAnnotation, so Toothpick keeps the first instance it builds in the
   * target scope.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope.getRootScope();
  }
}
