/*
 * Toothpick factory that builds a GdprManagerBuilder around the Gdpr2Manager it finds in the
 * requesting scope. Every annotation flag reports false, so this factory marks the builder with no
 * scope, singleton or releasable rule.
 */
package com.garvolor.gdpr2.di;

import com.garvolor.gdpr2.Gdpr2Manager;

import toothpick.Factory;
import toothpick.Scope;

public final class GdprManagerBuilder__Factory implements Factory<GdprManagerBuilder> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public GdprManagerBuilder createInstance(Scope scope) {
    // getTargetScope returns the scope passed in, so the manager is resolved from the scope that
    // asked for the builder, not from the root.
    Scope targetScope = getTargetScope(scope);
    Gdpr2Manager gdpr2Manager = targetScope.getInstance(Gdpr2Manager.class);
    return new GdprManagerBuilder(gdpr2Manager);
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
