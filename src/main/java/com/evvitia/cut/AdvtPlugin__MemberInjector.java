/*
 * Fills four AdvtPlugin fields from a Toothpick scope, with one getInstance lookup per dependency
 * type. The factory calls this right after construction, so these fields are only set once inject
 * has run.
 */
package com.evvitia.cut;

import com.evvitia.cut.analytics.Analytics;
import com.evvitia.cut.gdpr2.AdvtPluginK;
import com.evvitia.cut.gdpr2.api.HeadersDataRepository;
import com.evvitia.cut.rateApp.RateAppManager;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AdvtPlugin__MemberInjector implements MemberInjector<AdvtPlugin> {
  @Override public void inject(AdvtPlugin target, Scope scope) {
    target.advtPluginK = scope.getInstance(AdvtPluginK.class);
    target.headersDataRepository = scope.getInstance(HeadersDataRepository.class);
    target.analytics = scope.getInstance(Analytics.class);
    target.rateAppManager = scope.getInstance(RateAppManager.class);
  }
}
