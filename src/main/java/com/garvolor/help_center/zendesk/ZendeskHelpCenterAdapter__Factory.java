/*
 * Toothpick factory for ZendeskHelpCenterAdapter, built from the scope's Context, a provider of
 * the Zendesk configurator and the activity provider. All annotation flags are false, so this
 * factory sets no scope or singleton rule.
 */
package com.garvolor.help_center.zendesk;

import android.content.Context;
import com.garvolor.help_center.api.HelpCenterApi;

import javax.inject.Provider;

import toothpick.Factory;
import toothpick.Scope;

public final class ZendeskHelpCenterAdapter__Factory implements Factory<ZendeskHelpCenterAdapter> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public ZendeskHelpCenterAdapter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    // The configurator is taken as a Provider rather than an instance, so it isn't created here;
    // each get on that provider asks the scope at the moment the adapter calls it.
    Provider<IZendeskHelpCenterConfigurator> iZendeskHelpCenterConfiguratorProvider = targetScope.getProvider(IZendeskHelpCenterConfigurator.class);
    // The activity provider and Context are fetched immediately, so both must be resolvable when
    // the adapter is built.
    HelpCenterApi.IActivityProvider helpCenterApiIActivityProvider = targetScope.getInstance(HelpCenterApi.IActivityProvider.class);
    return new ZendeskHelpCenterAdapter(context, iZendeskHelpCenterConfiguratorProvider, helpCenterApiIActivityProvider);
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
