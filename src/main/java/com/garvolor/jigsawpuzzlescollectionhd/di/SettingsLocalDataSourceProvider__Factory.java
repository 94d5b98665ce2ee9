/*
 * Supplies Toothpick with a new SettingsLocalDataSourceProvider from its no-argument constructor;
 * getTargetScope returns its argument unchanged, and each flag method reports false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Factory for {@link
 * com.garvolor.jigsawpuzzlescollectionhd.di.SettingsLocalDataSourceProvider}.
 */
public final class SettingsLocalDataSourceProvider__Factory
    implements Factory<SettingsLocalDataSourceProvider> {
  @Override
  public SettingsLocalDataSourceProvider createInstance(Scope scope) {
    // Nothing is looked up in the scope, so every call builds the same kind of object regardless
    // of the caller's bindings.
    return new SettingsLocalDataSourceProvider();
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
