/*
 * Creates an AdsClient by fetching a dispatcher provider and an Android Context from the supplied
 * Toothpick scope and handing them to its constructor. Every flag method returns false, so the
 * factory itself requests no singleton or scoped caching.
 */
package com.garvolor.advertising_applovin.ads_id;

import android.content.Context;

import com.garvolor.core.IDispatcherProvider;

import toothpick.Factory;
import toothpick.Scope;

public final class AdsClient__Factory implements Factory<AdsClient> {
  @Override
  public AdsClient createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IDispatcherProvider dispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    // Context must be bound in this scope or a parent, and it is looked up only after the
    // dispatcher provider.
    Context context = targetScope.getInstance(Context.class);
    return new AdsClient(dispatcherProvider, context);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
