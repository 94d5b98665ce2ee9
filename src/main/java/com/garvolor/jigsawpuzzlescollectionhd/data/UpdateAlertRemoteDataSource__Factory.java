/*
 * Builds an UpdateAlertRemoteDataSource for Toothpick from a HeadersDataRepository and a Moshi
 * instance, both resolved in the scope that requests it. getTargetScope passes that scope through
 * unchanged, and each flag method answers false, so the factory declares no scope, singleton or
 * releasable behaviour.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data;

import com.evvitia.cut.gdpr2.api.HeadersDataRepository;
import com.squareup.moshi.Moshi;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link com.garvolor.jigsawpuzzlescollectionhd.data.UpdateAlertRemoteDataSource}. */
public final class UpdateAlertRemoteDataSource__Factory
    implements Factory<UpdateAlertRemoteDataSource> {
  @Override
  public UpdateAlertRemoteDataSource createInstance(Scope scope) {
    // Computed once so that both dependencies come from the same scope, fetched in the order the
    // constructor takes them.
    Scope targetScope = getTargetScope(scope);
    HeadersDataRepository headersDataRepository =
        targetScope.getInstance(HeadersDataRepository.class);
    Moshi moshi = targetScope.getInstance(Moshi.class);
    return new UpdateAlertRemoteDataSource(headersDataRepository, moshi);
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
