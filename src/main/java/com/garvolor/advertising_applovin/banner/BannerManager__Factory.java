/*
 * Supplies BannerManager instances to Toothpick. createInstance resolves the advertising
 * repository, the AdvertisingApi manager interface and the subscription repository from the given
 * scope, then constructs the manager with them. Because the manager is requested by interface,
 * whatever implementation the scope binds to it is injected. All flags are false, leaving caching
 * to the scope's bindings.
 */
package com.garvolor.advertising_applovin.banner;

import com.garvolor.advertising_applovin.api.AdvertisingApi;
import com.garvolor.advertising_applovin.repository.IAdvertisingRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class BannerManager__Factory implements Factory<BannerManager> {
  @Override
  public BannerManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IAdvertisingRepository repository = targetScope.getInstance(IAdvertisingRepository.class);
    AdvertisingApi.IAdvertisingManager advertisingManager = targetScope.getInstance(AdvertisingApi.IAdvertisingManager.class);
    AdvertisingApi.ISubscriptionRepository subscriptionRepository = targetScope.getInstance(AdvertisingApi.ISubscriptionRepository.class);
    return new BannerManager(repository, advertisingManager, subscriptionRepository);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The scope comes back unchanged, so every lookup in createInstance starts from the caller's
    // scope.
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
