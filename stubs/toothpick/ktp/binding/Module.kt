// Stand-in for toothpick-ktp's module DSL (not served): `module { bind(X).to(Y).singleton() }` builds a
// plain toothpick-runtime Module.
package toothpick.ktp.binding

import toothpick.config.Module

fun module(bindings: Module.() -> Unit): Module = Module().apply(bindings)
