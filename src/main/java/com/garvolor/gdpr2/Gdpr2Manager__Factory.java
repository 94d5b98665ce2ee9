/*
 * Assembles a Gdpr2Manager for Toothpick from the Application, a dispatcher provider, remote and
 * shared-preferences repositories, and two CMP adapters. The first four are resolved eagerly from
 * the requesting scope. The two adapters are passed as Providers, so the manager decides when, and
 * whether, to build each one. All annotation flags are false, so the manager itself is unscoped.
 */
package com.garvolor.gdpr2;

import android.app.Application;

import com.garvolor.core.IDispatcherProvider;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;

import javax.inject.Provider;

import toothpick.Factory;
import toothpick.Scope;

public final class Gdpr2Manager__Factory implements Factory<Gdpr2Manager> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public Gdpr2Manager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Application application = targetScope.getInstance(Application.class);
    IDispatcherProvider iDispatcherProvider = targetScope.getInstance(IDispatcherProvider.class);
    Gdpr2ManagerApi.IRemoteRepository iIRemoteRepository = targetScope.getInstance(Gdpr2ManagerApi.IRemoteRepository.class);
    Gdpr2ManagerApi.ISharedPrefsRepository iRepository = targetScope.getInstance(Gdpr2ManagerApi.ISharedPrefsRepository.class);
    // getProvider returns a handle rather than an instance, and each get() on it resolves through
    // the scope again. For these unscoped adapters, that means a new object on each call unless a
    // module binds them otherwise.
    Provider<DidomiCmpAdapter> didomiCmpAdapterProvider = targetScope.getProvider(DidomiCmpAdapter.class);
    Provider<DeniedCmpAdapter> deniedCmpAdapterProvider = targetScope.getProvider(DeniedCmpAdapter.class);
    return new Gdpr2Manager(application, iDispatcherProvider, iIRemoteRepository, iRepository, didomiCmpAdapterProvider, deniedCmpAdapterProvider );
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
