/*
 * Read-only access to the current activity, which may be null.
 */
package com.evvitia.cut.gdpr2

import androidx.appcompat.app.AppCompatActivity

interface IActivityProvider {
    val activity: AppCompatActivity?
}
