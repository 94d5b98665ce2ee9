/*
 * Supplies Toothpick with a new BuildConfigProvider from its no-argument constructor;
 * getTargetScope hands back its argument, and each flag method answers false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link com.garvolor.jigsawpuzzlescollectionhd.di.BuildConfigProvider}. */
public final class BuildConfigProvider__Factory implements Factory<BuildConfigProvider> {
  @Override
  public BuildConfigProvider createInstance(Scope scope) {
    // No lookups are made here, so the scope argument has no effect on the object that is built.
    return new BuildConfigProvider();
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
