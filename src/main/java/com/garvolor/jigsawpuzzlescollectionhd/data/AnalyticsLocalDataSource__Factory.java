/*
 * Builds an AnalyticsLocalDataSource for Toothpick from three dependencies looked up in the
 * requesting scope: a shared-preferences service, an analytics storage and a Moshi instance.
 * getTargetScope returns that same scope, and each flag method answers false, so no scope,
 * singleton or releasable marking applies to the result.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data;

import com.squareup.moshi.Moshi;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link com.garvolor.jigsawpuzzlescollectionhd.data.AnalyticsLocalDataSource}. */
public final class AnalyticsLocalDataSource__Factory implements Factory<AnalyticsLocalDataSource> {
  @Override
  public AnalyticsLocalDataSource createInstance(Scope scope) {
    // Fetched once so that all three lookups resolve in one scope, run in constructor argument
    // order, before the constructor is called.
    Scope targetScope = getTargetScope(scope);
    ISharedPrefsAppService iSharedPrefsAppService =
        targetScope.getInstance(ISharedPrefsAppService.class);
    IAnalyticsStorage iAnalyticsStorage =
        targetScope.getInstance(IAnalyticsStorage.class);
    Moshi moshi = targetScope.getInstance(Moshi.class);
    return new AnalyticsLocalDataSource(iSharedPrefsAppService, iAnalyticsStorage, moshi);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
