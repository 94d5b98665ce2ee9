/*
 * Builds the AnalyticsManager for Toothpick from six dependencies resolved out of the given scope:
 * the Application, a dispatcher provider, the GDPR manager, a session repository, the analytics
 * repository and a custom user-id provider. They are fetched one after another and passed to the
 * constructor in the same order. getTargetScope returns its argument, and every flag returns
 * false, so no caching is requested here.
 */
package com.garvolor.analytics.data;

import android.app.Application;

import com.garvolor.analytics.data.api.AnalyticsManagerApi;
import com.garvolor.core.IDispatcherProvider;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;

import toothpick.Factory;
import toothpick.Scope;

public final class AnalyticsManager__Factory implements Factory<AnalyticsManager> {
  @Override
  public AnalyticsManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Application, not Context, is requested here, so the scope must bind the Application class
    // itself.
    Application application = targetScope.getInstance(Application.class);
    IDispatcherProvider dispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    Gdpr2ManagerApi.IGdprManager gdprManager = targetScope.getInstance(Gdpr2ManagerApi.IGdprManager.class);
    AnalyticsManagerApi.ISessionRepository sessionRepository = targetScope.getInstance(AnalyticsManagerApi.ISessionRepository.class);
    IAnalyticsRepository analyticsRepository = targetScope.getInstance(IAnalyticsRepository.class);
    AnalyticsManagerApi.IAnalyticsCustomUserIdProvider analyticsCustomUserIdProvider = targetScope.getInstance(AnalyticsManagerApi.IAnalyticsCustomUserIdProvider.class);
    return new AnalyticsManager(application, dispatcherProvider, gdprManager, sessionRepository, analyticsRepository, analyticsCustomUserIdProvider);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
