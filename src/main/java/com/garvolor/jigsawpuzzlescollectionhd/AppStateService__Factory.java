/*
 * Toothpick factory that builds an AppStateService from the Application found in the requesting
 * scope. Its annotation flags are all false, so this factory adds no scope, singleton or
 * releasable rule.
 */
package com.garvolor.jigsawpuzzlescollectionhd;

import android.app.Application;

import toothpick.Factory;
import toothpick.Scope;

public final class AppStateService__Factory implements Factory<AppStateService> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public AppStateService createInstance(Scope scope) {
    // getTargetScope hands back the calling scope, so the Application is looked up where the
    // service was requested.
    Scope targetScope = getTargetScope(scope);
    Application application = targetScope.getInstance(Application.class);
    return new AppStateService(application);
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
