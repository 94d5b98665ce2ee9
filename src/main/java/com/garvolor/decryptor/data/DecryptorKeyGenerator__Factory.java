/*
 * Creates a DecryptorKeyGenerator through its no-argument constructor and ignores the scope passed
 * in. All flags are false, so the generator is left unscoped. DecryptorManager__Factory resolves
 * it by concrete class, and that lookup comes back here unless a module binds the class
 * differently.
 */
package com.garvolor.decryptor.data;

import toothpick.Factory;
import toothpick.Scope;

public final class DecryptorKeyGenerator__Factory implements Factory<DecryptorKeyGenerator> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DecryptorKeyGenerator createInstance(Scope scope) {
    return new DecryptorKeyGenerator();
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
