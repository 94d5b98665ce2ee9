/*
 * Toothpick factory that builds GoogleSecurityKeyProvider through its no-argument constructor.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import toothpick.Factory
import toothpick.Scope

// Target: com.garvolor.jigsawpuzzlescollectionhd.di.BillingDependenciesModule$GoogleSecurityKeyProvider
class `BillingDependenciesModule$GoogleSecurityKeyProvider__Factory` : Factory<BillingDependenciesModule.GoogleSecurityKeyProvider> {
  /**
   * The scope is never consulted because the target has no dependencies.
   */
  override fun createInstance(scope: Scope): BillingDependenciesModule.GoogleSecurityKeyProvider = BillingDependenciesModule.GoogleSecurityKeyProvider()

  /**
   * Returns the incoming scope unchanged, like the other factories for this module.
   */
  override fun getTargetScope(scope: Scope): Scope = scope

  override fun hasProvidesSingletonAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false

  override fun hasSingletonAnnotation(): Boolean = false

  override fun hasProvidesReleasableAnnotation(): Boolean = false

  override fun hasReleasableAnnotation(): Boolean = false
}
