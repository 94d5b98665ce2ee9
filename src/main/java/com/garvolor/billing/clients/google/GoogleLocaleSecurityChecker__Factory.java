/*
 * Supplies Toothpick with a GoogleLocaleSecurityChecker built around the key provider resolved
 * from the requesting scope. The local variable is named for an encrypted key provider, but it is
 * typed and looked up as IGoogleSecurityKeyProvider, and that type decides which binding is used.
 * All flags are false, so the checker is unscoped.
 */
package com.garvolor.billing.clients.google;

import com.garvolor.billing.clients.BillingClientsApi;

import toothpick.Factory;
import toothpick.Scope;

public final class GoogleLocaleSecurityChecker__Factory implements Factory<GoogleLocaleSecurityChecker> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public GoogleLocaleSecurityChecker createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BillingClientsApi.IGoogleSecurityKeyProvider iEncryptedKeyProvider = targetScope.getInstance(BillingClientsApi.IGoogleSecurityKeyProvider.class);
    return new GoogleLocaleSecurityChecker(iEncryptedKeyProvider );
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
