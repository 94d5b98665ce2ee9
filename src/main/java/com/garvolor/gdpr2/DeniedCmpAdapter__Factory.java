/*
 * Creates a DeniedCmpAdapter through its no-argument constructor and ignores the scope.
 * Gdpr2Manager__Factory asks for this adapter through a Provider, so this factory runs only when
 * that provider is read. Because the adapter is unscoped, each read yields a new adapter unless a
 * module binds it otherwise.
 */
package com.garvolor.gdpr2;

import toothpick.Factory;
import toothpick.Scope;

public final class DeniedCmpAdapter__Factory implements Factory<DeniedCmpAdapter> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DeniedCmpAdapter createInstance(Scope scope) {
    return new DeniedCmpAdapter();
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
