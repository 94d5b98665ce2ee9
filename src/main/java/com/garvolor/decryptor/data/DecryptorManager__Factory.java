/*
 * Builds a DecryptorManager from a package-name provider and a DecryptorKeyGenerator, both taken
 * from the requesting scope. The key generator is requested by its concrete class, so when no
 * binding exists Toothpick falls back to DecryptorKeyGenerator__Factory and builds a new
 * generator. All flags are false, which leaves the manager unscoped.
 */
package com.garvolor.decryptor.data;

import toothpick.Factory;
import toothpick.Scope;

public final class DecryptorManager__Factory implements Factory<DecryptorManager> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DecryptorManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    IPackageNameProvider iPackageNameProvider = targetScope.getInstance(IPackageNameProvider.class);
    DecryptorKeyGenerator decryptorKeyGenerator = targetScope.getInstance(DecryptorKeyGenerator.class);
    return new DecryptorManager(iPackageNameProvider, decryptorKeyGenerator );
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
