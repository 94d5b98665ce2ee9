/*
 * Toothpick factory that builds an AnalyticsCustomUserIdProvider with no dependencies. Every
 * annotation flag is false, so this factory gives it no scope or singleton rule.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsDependenciesModule$AnalyticsCustomUserIdProvider__Factory implements Factory<AnalyticsDependenciesModule.AnalyticsCustomUserIdProvider> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public AnalyticsDependenciesModule.AnalyticsCustomUserIdProvider createInstance(Scope scope) {
    // The constructor takes nothing, so the scope passed in is never consulted and getTargetScope
    // isn't called here.
    return new AnalyticsDependenciesModule.AnalyticsCustomUserIdProvider();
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
