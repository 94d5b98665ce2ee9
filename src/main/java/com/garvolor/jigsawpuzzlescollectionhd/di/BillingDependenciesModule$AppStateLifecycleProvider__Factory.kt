/*
 * Toothpick factory that builds AppStateLifecycleProvider, resolving the IAppStateService it needs
 * from the scope it is given.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import toothpick.Factory
import toothpick.Scope

// Target: com.garvolor.jigsawpuzzlescollectionhd.di.BillingDependenciesModule$AppStateLifecycleProvider
class `BillingDependenciesModule$AppStateLifecycleProvider__Factory` : Factory<BillingDependenciesModule.AppStateLifecycleProvider> {
  override fun createInstance(scope: Scope): BillingDependenciesModule.AppStateLifecycleProvider = BillingDependenciesModule.AppStateLifecycleProvider(getTargetScope(scope)
      .getInstance(com.evvitia.cut.gdpr2.IAppStateService::class.java))

  /**
   * Returns the incoming scope unchanged, so IAppStateService is looked up in whatever scope
   * requests the provider.
   */
  override fun getTargetScope(scope: Scope): Scope = scope

  /**
   * Every annotation flag below is false: no singleton, scope or releasable annotation is reported
   * to Toothpick.
   */
  override fun hasProvidesSingletonAnnotation(): Boolean = false

  override fun hasScopeAnnotation(): Boolean = false

  override fun hasSingletonAnnotation(): Boolean = false

  override fun hasProvidesReleasableAnnotation(): Boolean = false

  override fun hasReleasableAnnotation(): Boolean = false
}
