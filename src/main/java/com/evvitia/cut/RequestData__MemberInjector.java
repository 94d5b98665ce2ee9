/*
 * Sets RequestData's package-private headersDataRepository field to the HeadersDataRepository
 * instance taken from the given toothpick scope.
 */
package com.evvitia.cut;

import com.evvitia.cut.gdpr2.api.HeadersDataRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class RequestData__MemberInjector implements MemberInjector<RequestData> {
  @Override public void inject(RequestData target, Scope scope) {
    target.headersDataRepository = scope.getInstance(HeadersDataRepository.class);
  }
}
