/*
 * Creates a ReceiptGenerator for Toothpick and hands it the Moshi instance resolved from the
 * requesting scope. All flags return false and the target scope is the caller's own, so the
 * generator is unscoped and this factory does not cache it.
 */
package com.garvolor.billing.clients;

import com.squareup.moshi.Moshi;

import toothpick.Factory;
import toothpick.Scope;

public final class ReceiptGenerator__Factory implements Factory<ReceiptGenerator> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public ReceiptGenerator createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Moshi moshi = targetScope.getInstance(Moshi.class);
    return new ReceiptGenerator(moshi );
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
