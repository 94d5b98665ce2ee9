package com.garvolor.jigsawpuzzlescollectionhd.di

/**
 * Arguments are positional, so they must follow the target constructor's parameter order.
 */
fun SupportedEvent.toDomain(): com.garvolor.analytics.data.model.SupportedEvent =
        com.garvolor.analytics.data.model.SupportedEvent(
            name,
            params,
        )
