/*
 * Toothpick factory that builds an AnalyticsConfigDataRetrievalCommand from an
 * IAnalyticsRepository resolved in the requesting scope. No singleton, releasable or scope flag is
 * set, and the target scope is the scope passed in.
 */
package com.evvitia.cut.analytics;

import toothpick.Factory;
import toothpick.Scope;

// This code is generated. Do not modify!
public final class AnalyticsConfigDataRetrievalCommand__Factory implements Factory<AnalyticsConfigDataRetrievalCommand> {
  @SuppressWarnings("unchecked")
  @Override
  public AnalyticsConfigDataRetrievalCommand createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // An IAnalyticsRepository binding must be reachable from this scope, or the lookup fails
    // before the command is constructed.
    IAnalyticsRepository iAnalyticsRepository = (IAnalyticsRepository) targetScope.getInstance(IAnalyticsRepository.class);
    AnalyticsConfigDataRetrievalCommand analyticsConfigDataRetrievalCommand = new AnalyticsConfigDataRetrievalCommand(iAnalyticsRepository);
    return analyticsConfigDataRetrievalCommand;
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
