/*
 * Lists the interstitial ad placements, each with the raw string the advertising API receives, and
 * maps a raw string back to its placement.
 */
package com.evvitia.cut.ads2

import com.garvolor.advertising_applovin.api.AdvertisingApi

enum class InterstitialPlacement(
    override val rawValue: String
) : AdvertisingApi.IInterstitialPlacement {
    /**
     * Fallback that fromString returns when no placement matches.
     */
    UNDEFINED("None"),
    GAME_FROM_DAILY("gameFromDaily"),
    GAME_FROM_GAME_END("gameFromGameEnd"),
    GAME_FROM_OWN("gameFromOwn"),
    GAME_FROM_IN_PROGRESS("gameFromInProgress"),
    GAME_FROM_PACK("gameFromPack"),
    PACK_FROM_STORE("packFromStore"),
    PACK_FROM_COLLECTION("packFromCollection"),
    OWN_PUZZLE_TAB("ownPuzzleTab"),
    IN_PROGRESS_TAB("inProgressTab"),
    STORE_TAB("storeTab"),
    COLLECTION_TAB("collectionTab"),
    GAME_PAUSE("gamePause"),
    GAME_COMPLETED("gameCompleted"),
    PACK_FROM_GAME_END("packFromGameEnd"),
    RETURN_TO_MAIN("returnToMain"),
    SELECT_PACK_FROM_STORE("selectPackFromStore");

    companion object {
        /**
         * Scans every entry and compares rawValue exactly, so case matters. For example,
         * "gamePause" gives GAME_PAUSE, but "GamePause" gives UNDEFINED.
         */
        fun fromString(value: String): AdvertisingApi.IInterstitialPlacement =
            values().firstOrNull { it.rawValue == value } ?: UNDEFINED
    }
}
