/*
 * Creates a DeviceIdGenerator through its no-argument constructor and never touches the scope it
 * receives. No flag is set and getTargetScope returns its argument, so Toothpick treats the
 * generator as unscoped and this factory keeps no shared instance.
 */
package com.garvolor.core;

import toothpick.Factory;
import toothpick.Scope;

public final class DeviceIdGenerator__Factory implements Factory<DeviceIdGenerator> {
  @Override
  @SuppressWarnings({
      "unchecked",
      "deprecation"
  })
  public DeviceIdGenerator createInstance(Scope scope) {
    return new DeviceIdGenerator();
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
