/*
 * Produces InterstitialManager objects for Toothpick by resolving, from the scope passed in, the
 * advertising repository, the AdvertisingApi manager interface and the subscription repository,
 * and passing them to the constructor in that order. getTargetScope returns its argument, so the
 * lookups never move to another scope. Each flag returns false, so caching depends only on how the
 * scope binds the type.
 */
package com.garvolor.advertising_applovin.interstitial;

import com.garvolor.advertising_applovin.api.AdvertisingApi;
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class InterstitialManager__Factory implements Factory<InterstitialManager> {
  @Override
  public InterstitialManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IAdvertisingRepository repository = targetScope.getInstance(IAdvertisingRepository.class);
    AdvertisingApi.IAdvertisingManager advertisingManager = targetScope.getInstance(AdvertisingApi.IAdvertisingManager.class);
    // All three lookups finish before the constructor runs.
    AdvertisingApi.ISubscriptionRepository subscriptionRepository = targetScope.getInstance(AdvertisingApi.ISubscriptionRepository.class);
    return new InterstitialManager(repository, advertisingManager, subscriptionRepository);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
