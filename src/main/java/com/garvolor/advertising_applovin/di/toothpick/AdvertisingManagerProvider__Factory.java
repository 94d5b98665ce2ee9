/*
 * Creates an AdvertisingManagerProvider by resolving the AdvertisingApi.IAdvertisingManager
 * binding from the supplied Toothpick scope and passing it to the constructor. getTargetScope
 * returns its argument, and every flag method returns false, so the factory asks for no singleton,
 * scope or releasable handling of its own.
 */
package com.garvolor.advertising_applovin.di.toothpick;

import com.garvolor.advertising_applovin.api.AdvertisingApi;

import toothpick.Factory;
import toothpick.Scope;

public final class AdvertisingManagerProvider__Factory implements Factory<AdvertisingManagerProvider> {
  @Override
  public AdvertisingManagerProvider createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AdvertisingApi.IAdvertisingManager advertisingManager = targetScope.getInstance(AdvertisingApi.IAdvertisingManager.class);
    return new AdvertisingManagerProvider(advertisingManager);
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
