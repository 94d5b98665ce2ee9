/*
 * Toothpick factory that builds BillingClientsActivityProvider, resolving its IActivityProvider
 * dependency from the given scope.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import toothpick.Factory
import toothpick.Scope

// Target: com.garvolor.jigsawpuzzlescollectionhd.di.BillingDependenciesModule$BillingClientsActivityProvider
class `BillingDependenciesModule$BillingClientsActivityProvider__Factory` : Factory<BillingDependenciesModule.BillingClientsActivityProvider> {
  /**
   * The IActivityProvider is resolved at construction, and the built provider keeps that one
   * instance.
   */
  override fun createInstance(scope: Scope): BillingDependenciesModule.BillingClientsActivityProvider = BillingDependenciesModule.BillingClientsActivityProvider(getTargetScope(scope)
      .getInstance(com.evvitia.cut.gdpr2.IActivityProvider::class.java))

  /**
   * Returns the incoming scope unchanged, so resolution happens in the requesting scope rather
   * than in a named one.
   */
  override fun getTargetScope(scope: Scope): Scope = scope

  /**
   * All five flags report no singleton, scope or releasable annotation on the target.
   */
  override fun hasProvidesSingletonAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false

  override fun hasSingletonAnnotation(): Boolean = false

  override fun hasProvidesReleasableAnnotation(): Boolean = false

  override fun hasReleasableAnnotation(): Boolean = false
}
