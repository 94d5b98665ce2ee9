/*
 * Toothpick factory for HelpCenterManager: it pulls the help center adapter, the dispatcher
 * provider and the GDPR manager from the requesting scope and passes them to the constructor in
 * that order. Its annotation flags are all false, so this factory adds no scope, singleton or
 * releasable rule of its own.
 */
package com.garvolor.help_center;

import com.garvolor.core.IDispatcherProvider;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;
import com.garvolor.help_center.api.HelpCenterApi;

import toothpick.Factory;
import toothpick.Scope;

public final class HelpCenterManager__Factory implements Factory<HelpCenterManager> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public HelpCenterManager createInstance(Scope scope) {
    // Every dependency is looked up in the calling scope, since getTargetScope returns it
    // unchanged; the scope must be able to supply all three for the manager to be built.
    Scope targetScope = getTargetScope(scope);
    HelpCenterApi.IHelpCenterAdapter helpCenterApiIHelpCenterAdapter = targetScope.getInstance(HelpCenterApi.IHelpCenterAdapter.class);
    IDispatcherProvider iDispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    Gdpr2ManagerApi.IGdprManager gdpr2ManagerApiIGdprManager = targetScope.getInstance(Gdpr2ManagerApi.IGdprManager.class);
    return new HelpCenterManager(helpCenterApiIHelpCenterAdapter, iDispatcherProvider, gdpr2ManagerApiIGdprManager);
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
