/*
 * Wires a BillingManager for Toothpick from three BillingManagerApi interfaces, a billing client,
 * a local security checker and a receipt generator, each resolved from the requesting scope.
 * Because they are interfaces, the scope must bind each one to an implementation; this factory
 * does not choose one. They are passed in constructor order. Every flag is false, which leaves the
 * manager unscoped.
 */
package com.garvolor.billing.manager;

import toothpick.Factory;
import toothpick.Scope;

public final class BillingManager__Factory implements Factory<BillingManager> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public BillingManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BillingManagerApi.IBillingClient iBillingClient = targetScope.getInstance(BillingManagerApi.IBillingClient.class);
    BillingManagerApi.ILocalSecurityChecker iLocaleSecurityChecker = targetScope.getInstance(BillingManagerApi.ILocalSecurityChecker.class);
    BillingManagerApi.IReceiptGenerator iReceiptGenerator = targetScope.getInstance(BillingManagerApi.IReceiptGenerator.class);
    return new BillingManager(iBillingClient, iLocaleSecurityChecker, iReceiptGenerator );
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
