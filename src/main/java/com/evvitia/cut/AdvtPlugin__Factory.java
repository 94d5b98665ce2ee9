/*
 * Toothpick factory that builds an AdvtPlugin with its no-argument constructor and then fills its
 * injected fields through AdvtPlugin__MemberInjector, using the caller's own scope. Every
 * annotation flag returns false, so the class declares no scope, singleton or releasable binding.
 */
package com.evvitia.cut;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class AdvtPlugin__Factory implements Factory<AdvtPlugin> {
  private MemberInjector<AdvtPlugin> memberInjector = new AdvtPlugin__MemberInjector();

  @Override public AdvtPlugin createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    AdvtPlugin advtPlugin = new AdvtPlugin();
    memberInjector.inject(advtPlugin, targetScope);
    return advtPlugin;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }
}
