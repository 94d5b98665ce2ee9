/*
 * Keeps the current AppCompatActivity reachable through activity; setActivity swaps it in and
 * clearActivity drops it.
 */
package com.evvitia.cut.gdpr2

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import javax.inject.Inject

class ActivityManager @Inject constructor(
) : IActivityManagerDi {

    /**
     * Starts empty, so activity reads null until setActivity runs, and the weak reference lets the
     * activity be collected even without clearActivity.
     */
    private var activityReference: WeakReference<AppCompatActivity?> = WeakReference(null)

    override fun setActivity(activity: AppCompatActivity) {
        this.activityReference = WeakReference(activity)
    }

    override fun clearActivity() {
        this.activityReference = WeakReference(null)
    }

    override val activity: AppCompatActivity?
        get() = activityReference.get()
}
