/*
 * Creates a SharedPrefsRepositoryProvider for Toothpick by resolving a SharedPrefsRepository in
 * the requesting scope and passing it to the constructor. getTargetScope returns its argument, so
 * the lookup runs in the caller's scope, and every flag method answers false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Factory for {@link
 * com.garvolor.jigsawpuzzlescollectionhd.di.SharedPrefsRepositoryProvider}.
 */
public final class SharedPrefsRepositoryProvider__Factory
    implements Factory<SharedPrefsRepositoryProvider> {
  @Override
  public SharedPrefsRepositoryProvider createInstance(Scope scope) {
    // The repository is resolved before the constructor runs, through the same target scope used
    // by the other factories.
    return new SharedPrefsRepositoryProvider(getTargetScope(scope).getInstance(com.evvitia.cut.gdpr2.SharedPrefsRepository.class));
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
