/*
 * Builds an AdvertisingManager for Toothpick by pulling its repository, GDPR manager and build
 * config from the scope it is given and passing them to the constructor in that order. The flag
 * methods all return false, so nothing here asks Toothpick to cache the result or tie it to a
 * scope.
 */
package com.garvolor.advertising_applovin;

import com.garvolor.advertising_applovin.repository.IAdvertisingRepository;
import com.garvolor.core.IBuildConfig;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;

import toothpick.Factory;
import toothpick.Scope;

public final class AdvertisingManager__Factory implements Factory<AdvertisingManager> {
  @Override
  public AdvertisingManager createInstance(Scope scope) {
    // Lookups run against the caller's scope, since getTargetScope returns it unchanged.
    Scope targetScope = getTargetScope(scope);
    IAdvertisingRepository repository = targetScope.getInstance(IAdvertisingRepository.class);
    Gdpr2ManagerApi.IGdprManager gdprManager = targetScope.getInstance(Gdpr2ManagerApi.IGdprManager.class);
    IBuildConfig buildConfig = targetScope.getInstance(IBuildConfig.class);
    return new AdvertisingManager(repository, gdprManager, buildConfig);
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
