/*
 * Toothpick factory that builds a ZendeskAdapterBuilder around the ZendeskHelpCenterAdapter
 * supplied by the requesting scope. All annotation flags report false, so this factory leaves the
 * builder unscoped and uncached.
 */
package com.garvolor.help_center;

import com.garvolor.help_center.zendesk.ZendeskHelpCenterAdapter;

import toothpick.Factory;
import toothpick.Scope;

public final class ZendeskAdapterBuilder__Factory implements Factory<ZendeskAdapterBuilder> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public ZendeskAdapterBuilder createInstance(Scope scope) {
    // Dependencies resolve in the same scope that asked, because getTargetScope returns it as is.
    Scope targetScope = getTargetScope(scope);
    ZendeskHelpCenterAdapter zendeskHelpCenterAdapter = targetScope.getInstance(ZendeskHelpCenterAdapter.class);
    return new ZendeskAdapterBuilder(zendeskHelpCenterAdapter);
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
