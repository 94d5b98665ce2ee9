/*
 * Assembles a GoogleBillingClient for Toothpick from three values resolved in the requesting
 * scope: an Android Context, an activity provider and an app-state lifecycle. They are fetched one
 * after another and passed in the constructor's parameter order. The all-false flags and the
 * pass-through getTargetScope leave the client unscoped, so this factory caches nothing and builds
 * a client on each call.
 */
package com.garvolor.billing.clients.google;

import android.content.Context;

import com.garvolor.billing.clients.BillingClientsApi;

import toothpick.Factory;
import toothpick.Scope;

public final class GoogleBillingClient__Factory implements Factory<GoogleBillingClient> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public GoogleBillingClient createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    BillingClientsApi.IActivityProvider iActivityProvider = targetScope.getInstance(BillingClientsApi.IActivityProvider.class);
    BillingClientsApi.IAppStateLifecycle iAppStateObserver = targetScope.getInstance(BillingClientsApi.IAppStateLifecycle.class);
    return new GoogleBillingClient(context, iActivityProvider, iAppStateObserver );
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
