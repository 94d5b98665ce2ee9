/*
 * Builds RequestData objects for toothpick. createInstance constructs one with new, then
 * RequestData__MemberInjector fills headersDataRepository from the scope passed in, which
 * getTargetScope returns unchanged. Every annotation flag is false, so the type is treated as
 * unscoped and non-singleton, and each request yields a new instance.
 */
package com.evvitia.cut;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class RequestData__Factory implements Factory<RequestData> {
  private MemberInjector<RequestData> memberInjector = new RequestData__MemberInjector();

  @SuppressWarnings("unchecked")
  @Override public RequestData createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    RequestData requestData = new RequestData();
    memberInjector.inject(requestData, targetScope);
    return requestData;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }
}
