/*
 * Toothpick factory that builds an AdConfigDataRetrievalCommand by resolving an
 * AdvertisingApi.IAdvertisingManager from the requesting scope and passing it to the constructor.
 * Every annotation flag reports false and the target scope is the caller's own scope.
 */
package com.evvitia.cut.ads2;

import com.garvolor.advertising_applovin.api.AdvertisingApi;

import toothpick.Factory;
import toothpick.Scope;

// This code is generated. Do not modify!
public final class AdConfigDataRetrievalCommand__Factory implements Factory<AdConfigDataRetrievalCommand> {
  @SuppressWarnings("unchecked")
  @Override
  public AdConfigDataRetrievalCommand createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The manager must be bound in the given scope or one Toothpick can reach from it; resolution
    // happens on every createInstance call.
    AdvertisingApi.IAdvertisingManager iAdvertisingManager = (com.garvolor.advertising_applovin.api.AdvertisingApi.IAdvertisingManager) targetScope.getInstance(com.garvolor.advertising_applovin.api.AdvertisingApi.IAdvertisingManager.class);
    AdConfigDataRetrievalCommand adConfigDataRetrievalCommand = new AdConfigDataRetrievalCommand(iAdvertisingManager);
    return adConfigDataRetrievalCommand;
  }

  /**
   * With no singleton, releasable or scope flags set, nothing ties the built command to a
   * particular scope.
   */
  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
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
  public Scope getTargetScope(Scope currentScope) {
    return currentScope;
  }

}
