/*
 * Builds a DidomiCmpAdapter from the Gdpr2ManagerApi shared-preferences repository interface,
 * resolved in the requesting scope. Gdpr2Manager__Factory requests this adapter through a
 * Provider, so the lookup here happens lazily, only when that provider is read. Every flag is
 * false, so the adapter is unscoped.
 */
package com.garvolor.gdpr2;

import com.garvolor.gdpr2.di.Gdpr2ManagerApi;

import toothpick.Factory;
import toothpick.Scope;

public final class DidomiCmpAdapter__Factory implements Factory<DidomiCmpAdapter> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DidomiCmpAdapter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Gdpr2ManagerApi.ISharedPrefsRepository iRepository = targetScope.getInstance(Gdpr2ManagerApi.ISharedPrefsRepository.class);
    return new DidomiCmpAdapter(iRepository );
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
