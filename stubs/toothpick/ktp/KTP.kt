// Stand-in for toothpick's Kotlin front end (toothpick-ktp, not served): the two scope calls the app
// makes, handed on to toothpick-runtime.
package toothpick.ktp

import toothpick.Scope
import toothpick.Toothpick

object KTP {
    fun openScope(name: Any): Scope = Toothpick.openScope(name)

    fun openScopes(vararg names: Any): Scope = Toothpick.openScopes(*names)
}
