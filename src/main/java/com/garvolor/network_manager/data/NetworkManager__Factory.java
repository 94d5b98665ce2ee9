/*
 * Toothpick factory that builds a NetworkManager from the Context in the requesting scope. All of
 * its annotation flags report false, so this factory sets no scope or singleton rule.
 */
package com.garvolor.network_manager.data;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class NetworkManager__Factory implements Factory<NetworkManager> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public NetworkManager createInstance(Scope scope) {
    // The calling scope is used as is, so the Context comes from wherever the manager was
    // requested.
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    return new NetworkManager(context);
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
