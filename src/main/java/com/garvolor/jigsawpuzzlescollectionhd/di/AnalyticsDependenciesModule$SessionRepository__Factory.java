/*
 * Toothpick factory for SessionRepository, built from the app's shared-prefs service and a
 * Context. All annotation flags are false, so this factory adds no scope, singleton or releasable
 * rule.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di;

import android.content.Context;
import com.garvolor.jigsawpuzzlescollectionhd.data.ISharedPrefsAppService;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsDependenciesModule$SessionRepository__Factory implements Factory<AnalyticsDependenciesModule.SessionRepository> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public AnalyticsDependenciesModule.SessionRepository createInstance(Scope scope) {
    // Both dependencies come from the scope that asked, since getTargetScope returns it unchanged;
    // prefs service first, then Context, as the constructor expects.
    Scope targetScope = getTargetScope(scope);
    ISharedPrefsAppService iSharedPrefsAppService = targetScope.getInstance(ISharedPrefsAppService.class);
    Context context = targetScope.getInstance(Context.class);
    return new AnalyticsDependenciesModule.SessionRepository(iSharedPrefsAppService, context);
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
