/*
 * Assembles an AdvertisingRepository from five scope bindings: a dispatcher provider, remote and
 * local ad data sources, an IAdsClient and an app-state interface, all resolved through the
 * Toothpick scope handed to createInstance. The scope is used as given, and every flag method
 * returns false, so this factory requests no singleton or scope caching itself.
 */
package com.garvolor.advertising_applovin.repository;

import com.garvolor.advertising_applovin.ads_id.IAdsClient;
import com.garvolor.advertising_applovin.api.AdvertisingApi;
import com.garvolor.core.IDispatcherProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class AdvertisingRepository__Factory implements Factory<AdvertisingRepository> {
  @Override
  public AdvertisingRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IDispatcherProvider dispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    AdvertisingApi.IAdsRemoteDataSource remoteDataSource = targetScope.getInstance(AdvertisingApi.IAdsRemoteDataSource.class);
    AdvertisingApi.IAdsLocalDataSource localDataSource = targetScope.getInstance(AdvertisingApi.IAdsLocalDataSource.class);
    // IAdsClient is requested by interface, so the scope's binding decides which implementation
    // the repository receives.
    IAdsClient adsClient = targetScope.getInstance(IAdsClient.class);
    AdvertisingApi.IAppState appState = targetScope.getInstance(AdvertisingApi.IAppState.class);
    return new AdvertisingRepository(dispatcherProvider, remoteDataSource, localDataSource, adsClient, appState);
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
