/*
 * Toothpick factory that wraps the scope's HelpCenterManager in a new HelpCenterBuilder. All of
 * its annotation flags are false, so nothing here ties the builder to a scope or caches it.
 */
package com.garvolor.help_center;

import toothpick.Factory;
import toothpick.Scope;

public final class HelpCenterBuilder__Factory implements Factory<HelpCenterBuilder> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public HelpCenterBuilder createInstance(Scope scope) {
    // The target scope is the calling scope itself, so the manager comes from the same place the
    // builder was requested.
    Scope targetScope = getTargetScope(scope);
    HelpCenterManager helpCenterManager = targetScope.getInstance(HelpCenterManager.class);
    return new HelpCenterBuilder(helpCenterManager);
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
