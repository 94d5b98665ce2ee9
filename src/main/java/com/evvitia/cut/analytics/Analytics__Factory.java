/*
 * Toothpick factory for Analytics that resolves a dispatcher provider, an analytics manager and a
 * UCE tracker, then passes them to the constructor in that order. Unlike its sibling factories, it
 * flags both a singleton and a scope annotation and targets the root scope.
 */
package com.evvitia.cut.analytics;

import com.garvolor.analytics.data.api.AnalyticsManagerApi;
import com.garvolor.core.IDispatcherProvider;

import toothpick.Factory;
import toothpick.Scope;

// This code is generated. Do not modify!
public final class Analytics__Factory implements Factory<Analytics> {
  @SuppressWarnings("unchecked")
  @Override
  public Analytics createInstance(Scope scope) {
    // Resolution goes through the root scope rather than the caller's scope, so all three
    // dependencies must be bound at or reachable from the root.
    Scope targetScope = getTargetScope(scope);
    IDispatcherProvider iDispatcherProvider = (IDispatcherProvider) targetScope.getInstance(IDispatcherProvider.class);
    AnalyticsManagerApi.IAnalyticsManager iAnalyticsManager = (com.garvolor.analytics.data.api.AnalyticsManagerApi.IAnalyticsManager) targetScope.getInstance(com.garvolor.analytics.data.api.AnalyticsManagerApi.IAnalyticsManager.class);
    AnalyticsManagerApi.IUceTracker iUceTracker = (com.garvolor.analytics.data.api.AnalyticsManagerApi.IUceTracker) targetScope.getInstance(com.garvolor.analytics.data.api.AnalyticsManagerApi.IUceTracker.class);
    Analytics analytics = new Analytics(iDispatcherProvider, iAnalyticsManager, iUceTracker);
    return analytics;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  /**
   * Together with the scope flag and the root target scope, this marks Analytics as a single
   * shared instance held at the root.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  /**
   * Any caller scope is redirected to its root, so every requester resolves through the same root
   * scope.
   */
  @Override
  public Scope getTargetScope(Scope currentScope) {
    return currentScope.getRootScope();
  }

}
