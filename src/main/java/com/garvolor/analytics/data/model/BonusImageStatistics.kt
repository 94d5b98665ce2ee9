package com.garvolor.analytics.data.model

/**
one BonusImageStatistics object holds a data of the current bonus images status
 */
data class BonusImageStatistics(
    val unlocked: List<String>,
    val started: List<String>,
    val completed: List<String>
)
