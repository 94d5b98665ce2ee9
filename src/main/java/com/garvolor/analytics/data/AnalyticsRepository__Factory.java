/*
 * Constructs an AnalyticsRepository from a dispatcher provider, remote and local analytics data
 * sources and an IDecryptorManager, each obtained from the Toothpick scope handed to
 * createInstance. getTargetScope returns the scope unchanged, and the five flag methods all return
 * false, so singleton or scoped behaviour comes only from the scope's own bindings.
 */
package com.garvolor.analytics.data;

import com.garvolor.analytics.data.api.AnalyticsManagerApi;
import com.garvolor.core.IDispatcherProvider;
import com.garvolor.decryptor.data.IDecryptorManager;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsRepository__Factory implements Factory<AnalyticsRepository> {
  @Override
  public AnalyticsRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IDispatcherProvider dispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    AnalyticsManagerApi.IAnalyticsRemoteDataSource remoteDataSource = targetScope.getInstance(AnalyticsManagerApi.IAnalyticsRemoteDataSource.class);
    AnalyticsManagerApi.IAnalyticsLocalDataSource localDataSource = targetScope.getInstance(AnalyticsManagerApi.IAnalyticsLocalDataSource.class);
    // The decryptor is resolved last; UceTracker__Factory looks up the same IDecryptorManager
    // interface.
    IDecryptorManager decryptorManager = targetScope.getInstance(IDecryptorManager.class);
    return new AnalyticsRepository(dispatcherProvider, remoteDataSource, localDataSource, decryptorManager);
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
