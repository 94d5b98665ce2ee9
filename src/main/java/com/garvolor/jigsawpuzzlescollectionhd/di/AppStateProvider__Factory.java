/*
 * Creates an AppStateProvider for Toothpick by fetching an IAppStateService from the requesting
 * scope and wrapping it through the constructor. getTargetScope returns its argument, so that
 * lookup happens in the caller's scope, and every flag method answers false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import com.evvitia.cut.gdpr2.IAppStateService;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link com.garvolor.jigsawpuzzlescollectionhd.di.AppStateProvider}. */
public final class AppStateProvider__Factory implements Factory<AppStateProvider> {
  @Override
  public AppStateProvider createInstance(Scope scope) {
    IAppStateService appStateService =
        getTargetScope(scope).getInstance(IAppStateService.class);
    return new AppStateProvider(appStateService);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Passing the scope through unchanged means the IAppStateService is taken from whichever scope
    // requested the provider.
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
