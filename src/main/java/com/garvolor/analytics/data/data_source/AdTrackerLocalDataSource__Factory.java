/*
 * Builds an AdTrackerLocalDataSource for Toothpick by taking its single dependency, the analytics
 * shared-preferences interface, from the requesting scope and passing it to the constructor. Every
 * annotation flag is false and getTargetScope returns the scope it is given, so the data source is
 * unscoped and is created in whichever scope asked.
 */
package com.garvolor.analytics.data.data_source;

import com.garvolor.analytics.data.api.AnalyticsManagerApi;

import toothpick.Factory;
import toothpick.Scope;

public final class AdTrackerLocalDataSource__Factory implements Factory<AdTrackerLocalDataSource> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public AdTrackerLocalDataSource createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The type is an interface, so this scope or one of its parents must bind it to an
    // implementation.
    AnalyticsManagerApi.IAnalyticsSharedPrefs iAnalyticsSharedPrefs = targetScope.getInstance(AnalyticsManagerApi.IAnalyticsSharedPrefs.class);
    return new AdTrackerLocalDataSource(iAnalyticsSharedPrefs );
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
