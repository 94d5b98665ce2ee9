/*
 * Supplies the package name that the decryptor derives its key from.
 */
package com.garvolor.decryptor.data

interface IPackageNameProvider {
    val packageName: String
}
