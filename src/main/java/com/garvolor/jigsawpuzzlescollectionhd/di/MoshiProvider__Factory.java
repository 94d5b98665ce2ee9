/*
 * Supplies Toothpick with a new MoshiProvider built by its no-argument constructor; getTargetScope
 * passes its argument back, and each flag method answers false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link com.garvolor.jigsawpuzzlescollectionhd.di.MoshiProvider}. */
public final class MoshiProvider__Factory implements Factory<MoshiProvider> {
  @Override
  public MoshiProvider createInstance(Scope scope) {
    // The scope is not read, so the result does not depend on which scope asked.
    return new MoshiProvider();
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
