package com.garvolor.decryptor.data

import javax.inject.Inject

class DecryptorKeyGenerator @Inject constructor() {

    companion object {
        private const val FILTER_STRING = "garvolor"
    }

    /**
     * Builds the key from the package name:
     * 1) reverse the name
     * 2) drop every character contained in FILTER_STRING
     * 3) replace each non-letter with the first digit of its running count
     */
    fun generateKeyFromPackageName(name: String): String {
        val encrypted =
            name
                .reversed()
                .filter {
                    !FILTER_STRING.contains(it)
                }
        var nonLetterCount = 0
        return encrypted
            .map {
                // The count starts at 1 and only its first digit is kept, so the tenth non-letter
                // becomes '1'. Example: "a.b" reverses to "b.a", loses 'a', and gives "b1".
                if (it.isLetter()) it else (++nonLetterCount).toString().first()
            }
            .toCharArray()
            .let(::String)
    }
}
