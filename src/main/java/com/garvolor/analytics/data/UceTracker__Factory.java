/*
 * Creates a UceTracker by resolving five bindings from the supplied Toothpick scope: a dispatcher
 * provider, the session repository, the analytics repository, the analytics manager interface and
 * a decryptor manager. getTargetScope returns the scope it receives, and every flag method returns
 * false, so the factory requests no caching of its own.
 */
package com.garvolor.analytics.data;

import com.garvolor.analytics.data.api.AnalyticsManagerApi;
import com.garvolor.core.IDispatcherProvider;
import com.garvolor.decryptor.data.IDecryptorManager;

import toothpick.Factory;
import toothpick.Scope;

public final class UceTracker__Factory implements Factory<UceTracker> {
  @Override
  public UceTracker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IDispatcherProvider dispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    AnalyticsManagerApi.ISessionRepository sessionRepository = targetScope.getInstance(AnalyticsManagerApi.ISessionRepository.class);
    IAnalyticsRepository analyticsRepository = targetScope.getInstance(IAnalyticsRepository.class);
    // The manager is requested through its AnalyticsManagerApi interface, so which implementation
    // the tracker gets depends on the scope's binding for that interface.
    AnalyticsManagerApi.IAnalyticsManager analyticsManager = targetScope.getInstance(AnalyticsManagerApi.IAnalyticsManager.class);
    IDecryptorManager decryptorManager = targetScope.getInstance(IDecryptorManager.class);
    return new UceTracker(dispatcherProvider, sessionRepository, analyticsRepository, analyticsManager, decryptorManager);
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
