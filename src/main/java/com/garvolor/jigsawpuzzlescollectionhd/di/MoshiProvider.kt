/*
 * Builds a fresh Moshi on every get and registers InterstitialPlacementAdapter so placements map
 * to rawValue strings.
 */
package com.garvolor.jigsawpuzzlescollectionhd.di

import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Provider

class MoshiProvider @Inject constructor() : Provider<Moshi> {

    override fun get(): Moshi = Moshi.Builder()
        .add(InterstitialPlacementAdapter())
        .build()
}
