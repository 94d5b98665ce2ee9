/*
 * Toothpick factory for AnalyticsRemoteDataSource, built from the scope's HeadersDataRepository
 * and Moshi instance. All annotation flags are false, so this factory adds no scope, singleton or
 * releasable rule.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import com.evvitia.cut.gdpr2.api.HeadersDataRepository;
import com.squareup.moshi.Moshi;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsDependenciesModule$AnalyticsRemoteDataSource__Factory implements Factory<AnalyticsDependenciesModule.AnalyticsRemoteDataSource> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public AnalyticsDependenciesModule.AnalyticsRemoteDataSource createInstance(Scope scope) {
    // getTargetScope returns the requesting scope, so both the headers repository and Moshi must
    // be available there; they are passed to the constructor in that order.
    Scope targetScope = getTargetScope(scope);
    HeadersDataRepository headersDataRepository = targetScope.getInstance(HeadersDataRepository.class);
    Moshi moshi = targetScope.getInstance(Moshi.class);
    return new AnalyticsDependenciesModule.AnalyticsRemoteDataSource(headersDataRepository, moshi);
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
