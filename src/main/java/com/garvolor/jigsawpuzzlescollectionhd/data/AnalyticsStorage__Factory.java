/*
 * Creates an AnalyticsStorage for Toothpick by taking an Android Context from the requesting scope
 * and passing it to the constructor. The lookup stays in that scope because getTargetScope returns
 * its argument, and every flag method reports false.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

/** Factory for {@link com.garvolor.jigsawpuzzlescollectionhd.data.AnalyticsStorage}. */
public final class AnalyticsStorage__Factory implements Factory<AnalyticsStorage> {
  @Override
  public AnalyticsStorage createInstance(Scope scope) {
    Context context = getTargetScope(scope).getInstance(Context.class);
    return new AnalyticsStorage(context);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the argument unchanged keeps the Context lookup in the caller's scope instead of
    // redirecting it to another one.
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
