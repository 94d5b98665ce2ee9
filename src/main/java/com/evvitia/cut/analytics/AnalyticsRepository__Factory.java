/*
 * Toothpick factory that constructs an AnalyticsRepository around an
 * AnalyticsManagerApi.IAnalyticsManager looked up in the caller's scope. All annotation flags are
 * false, and getTargetScope hands back the scope it receives, so construction and lookup stay
 * local to the requester.
 */
package com.evvitia.cut.analytics;

import com.garvolor.analytics.data.api.AnalyticsManagerApi;

import toothpick.Factory;
import toothpick.Scope;

// This code is generated. Do not modify!
public final class AnalyticsRepository__Factory implements Factory<AnalyticsRepository> {
  @SuppressWarnings("unchecked")
  @Override
  public AnalyticsRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The manager is fetched fresh from the scope on each createInstance call and handed straight
    // to the repository constructor.
    AnalyticsManagerApi.IAnalyticsManager iAnalyticsManager = (com.garvolor.analytics.data.api.AnalyticsManagerApi.IAnalyticsManager) targetScope.getInstance(com.garvolor.analytics.data.api.AnalyticsManagerApi.IAnalyticsManager.class);
    AnalyticsRepository analyticsRepository = new AnalyticsRepository(iAnalyticsManager);
    return analyticsRepository;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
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
    return false;
  }

  @Override
  public Scope getTargetScope(Scope currentScope) {
    return currentScope;
  }

}
