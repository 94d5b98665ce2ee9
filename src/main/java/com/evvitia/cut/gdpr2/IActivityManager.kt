/*
 * Contract for setting and clearing the current activity.
 */
package com.evvitia.cut.gdpr2

import androidx.appcompat.app.AppCompatActivity

interface IActivityManager {
    fun setActivity(activity: AppCompatActivity)
    fun clearActivity()
}
