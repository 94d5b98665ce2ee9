/*
 * Lets Toothpick create DecryptorDependenciesModule.PackageNameProvider: createInstance asks the
 * scope it is given for a Context and passes that Context to the constructor.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import android.content.Context

import toothpick.Factory
import toothpick.Scope

public class `DecryptorDependenciesModule$PackageNameProvider__Factory` :
    Factory<DecryptorDependenciesModule.PackageNameProvider> {
  public override fun createInstance(scope: Scope): DecryptorDependenciesModule.PackageNameProvider = DecryptorDependenciesModule.PackageNameProvider(getTargetScope(scope).getInstance(Context::class.java))

  /**
   * Context is looked up in the caller's own scope, and the false flags below report the class as
   * unscoped, not singleton and not releasable.
   */
  public override fun getTargetScope(scope: Scope): Scope = scope

  public override fun hasScopeAnnotation(): Boolean = false

  public override fun hasProvidesSingletonAnnotation(): Boolean = false

  public override fun hasProvidesReleasableAnnotation(): Boolean = false

  public override fun hasSingletonAnnotation(): Boolean = false

  public override fun hasReleasableAnnotation(): Boolean = false
}
