/*
 * Creates an AdTrackerRepository whose sole dependency, an IAdTrackerLocalDataSource, is resolved
 * from the Toothpick scope passed to createInstance. getTargetScope hands back that same scope,
 * and all five flag methods return false, so the factory does not ask Toothpick to cache or scope
 * the result.
 */
package com.garvolor.analytics.data;

import com.garvolor.analytics.data.data_source.IAdTrackerLocalDataSource;

import toothpick.Factory;
import toothpick.Scope;

public final class AdTrackerRepository__Factory implements Factory<AdTrackerRepository> {
  @Override
  public AdTrackerRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IAdTrackerLocalDataSource localDataSource = targetScope.getInstance(IAdTrackerLocalDataSource.class);
    return new AdTrackerRepository(localDataSource);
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
