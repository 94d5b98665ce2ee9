package com.evvitia.cut.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The update alert: a message and one button, shown on the given activity. It can't be cancelled,
 * so the button is the only way out.
 */
class UpdateDialog(activity: Activity) {

    private val builder = AlertDialog.Builder(activity).setCancelable(false)

    fun setMessage(message: String) = apply { builder.setMessage(message) }

    fun setPositiveButton(text: String, listener: (DialogInterface, Int) -> Unit) =
        apply { builder.setPositiveButton(text, listener) }

    fun show(): AlertDialog = builder.show()
}
