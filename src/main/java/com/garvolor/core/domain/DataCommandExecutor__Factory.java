/*
 * Builds a DataCommandExecutor for Toothpick from a timer scheduler, a network manager and a
 * dispatcher provider. They are resolved in that order from the requesting scope and passed
 * straight to the constructor. The three types are interfaces, so each needs a binding in this
 * scope or a parent. With every annotation flag false, the executor is unscoped and the factory
 * adds no sharing of its own.
 */
package com.garvolor.core.domain;

import com.garvolor.core.IDispatcherProvider;
import com.garvolor.core.modules.INetworkManager;

import toothpick.Factory;
import toothpick.Scope;

public final class DataCommandExecutor__Factory implements Factory<DataCommandExecutor> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DataCommandExecutor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ITimerScheduler iTimerScheduler = targetScope.getInstance(ITimerScheduler.class);
    INetworkManager iNetworkManager = targetScope.getInstance(INetworkManager.class);
    IDispatcherProvider iDispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    return new DataCommandExecutor(iTimerScheduler, iNetworkManager, iDispatcherProvider );
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
