/*
 * Creates a DecryptorManagerBuilder around a DecryptorManager resolved by concrete class from the
 * requesting scope. When no binding exists, that lookup runs DecryptorManager__Factory, which in
 * turn resolves a package-name provider and a key generator, so a single call builds the whole
 * chain. All flags are false, so this factory caches nothing in that chain.
 */
package com.garvolor.decryptor.di.dagger;

import com.garvolor.decryptor.data.DecryptorManager;

import toothpick.Factory;
import toothpick.Scope;

public final class DecryptorManagerBuilder__Factory implements Factory<DecryptorManagerBuilder> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DecryptorManagerBuilder createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DecryptorManager decryptorManager = targetScope.getInstance(DecryptorManager.class);
    return new DecryptorManagerBuilder(decryptorManager);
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
