/*
 * Shows the app's toasts and modal dialogs from one singleton object, and reports button presses
 * back to callers through DialogCallback. The MaterialDialog builders use the primary colour with
 * white text, and all of them except showCancelableConfirmDialog make the dialog non-cancelable.
 * Each builder attaches small listener classes that dismiss the dialog first and then call
 * onPositive or onNegative, and it prints rather than rethrows any exception raised while the
 * dialog is built. The alias methods forward to these builders under other names, and showDialog
 * adapts a DialogListener into a DialogCallback. showDashboardDialog inflates a custom layout into
 * an AlertDialog, and the session-expired path clears stored data before it opens the login
 * screen.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.activity.LoginActivity
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository
import bravira.smoothcreation.com.bravira.encryption.FileUtils

object DialogHelper {
    @JvmField val instance = this // Java callers use DialogHelper.instance

    /**
     * Used for the "Ok" button of showOptionalButtonsDialog; dismissal always happens, and the
     * callback is optional.
     */
    private class OkButtonListener
        (private val callback: DialogCallback?) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
            callback?.onPositive()
        }
    }

    /**
     * Used for the "Cancel" button of showOptionalButtonsDialog; it dismisses the dialog before
     * calling onNegative, so the callback runs with the dialog already gone.
     */
    private class CancelButtonListener
        (private val callback: DialogCallback?) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
            callback?.onNegative()
        }
    }

    /**
     * Receives the outcome of a button press; onPositive maps to the positive button and
     * onNegative to the negative one, and neither is called when the dialog closes any other way.
     */
    interface DialogCallback {
        fun onPositive()
        fun onNegative()
    }

    /**
     * Positive-button listener for showConfirmDialog with custom labels; it behaves the same as
     * OkButtonListener.
     */
    private class ConfirmButtonListener
        (private val callback: DialogCallback?) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
            if (callback != null)
                callback.onPositive()
        }
    }

    /**
     * Negative-button listener for showConfirmDialog with custom labels; it is only attached when
     * the negative label is not blank.
     */
    private class DismissButtonListener
        (private val callback: DialogCallback?) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
            if (callback != null)
                callback.onNegative()
        }
    }

    /**
     * Positive-button listener for showCancelableConfirmDialog.
     */
    private class PrimaryButtonListener
        (private val callback: DialogCallback?) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
            if (this.callback != null) {
                this.callback.onPositive()
            }
        }
    }

    /**
     * Negative-button listener for showCancelableConfirmDialog.
     */
    private class SecondaryButtonListener
        (private val callback: DialogCallback?) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
            if (callback != null) {
                callback.onNegative()
            }
        }
    }

    /**
     * The context must be an Activity, because onPositive casts it in order to finish the current
     * screen once the login screen has been started.
     */
    private class SessionExpiredCallback(private val context: Context) : DialogCallback {

        override fun onPositive() {
            // A failure while clearing recently played entries, temp files or preferences is
            // printed and skipped, so navigation to login still happens; a failure in an earlier
            // step skips the later clearing steps.
            try {
                RecentlyPlayedRepository(context).clear()
                FileUtils.clearTemp(context)
                PreferenceKeys.accessor.clearAllPrefs(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val i = Intent(context, LoginActivity::class.java)
            context.startActivity(i)
            (context as Activity).finish()
        }

        /**
         * Session expiry shows only an Ok button, so this is never reached from that dialog.
         */
        override fun onNegative() {

        }
    }

    /**
     * Closes the dashboard dialog; because that dialog is non-cancelable, this tap is the only way
     * to dismiss it.
     */
    private class DismissClickListener
        (private val dialog: AlertDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Logging hook; currently does nothing.
     *
     * @param tag String holds the tag of the log message.
     * @param msg String holds the content of the log message.
     */
    fun logMessage(tag: String, msg: String) {
    }

    fun showMessage(context: Context, message: String) = showToast(context, message)

    /**
     * Shows the session-expired dialog, whose Ok button clears local data and returns the user to
     * LoginActivity.
     */
    fun handleUnauthorized(context: Context) = showSessionExpiredDialog(context)
    // other names the screens call (activity/): the same dialogs with Ok/Cancel visibility flags
    fun showConfirmDialog(context: Context, title: String, message: String, ok: Boolean, cancel: Boolean, callback: DialogCallback?) = showOptionalButtonsDialog(context, title, message, ok, cancel, callback)
    fun showAlertDialog(context: Context, title: String, message: String, ok: Boolean, cancel: Boolean, callback: DialogCallback?) = showOptionalButtonsDialog(context, title, message, ok, cancel, callback)
    fun showMessageDialog(context: Context, title: String, message: String, isHtml: Boolean) = showDashboardDialog(context, title, message, isHtml)
    fun log(tag: String, msg: String) = logMessage(tag, msg)
    interface DialogListener { fun onPositiveClick(); fun onNegativeClick() }
    /**
     * When the listener is null, null is passed on, so the buttons only dismiss the dialog.
     */
    fun showDialog(context: Context, title: String, message: String, ok: Boolean, cancel: Boolean, listener: DialogListener?) =
        showOptionalButtonsDialog(context, title, message, ok, cancel, if (listener == null) null else object : DialogCallback {
            override fun onPositive() = listener.onPositiveClick()
            override fun onNegative() = listener.onNegativeClick()
        })

    fun showAlert(context: Context, title: String, message: String, ok: Boolean, cancel: Boolean, callback: DialogCallback?) = showOptionalButtonsDialog(context, title, message, ok, cancel, callback)

    /**
     * Uses a long toast, and any exception raised while showing it is printed instead of thrown.
     */
    fun showToast(context: Context, message: String) {
        try {
            Toast.makeText(context,
                    message, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A button is added only when its label has text: the positive label must be non-empty, and
     * the negative label must also be non-blank, so a negative label of " " produces no negative
     * button.
     */
    fun showConfirmDialog(context: Context, title: String, message: String, positive: String, negative: String, callback: DialogCallback?) {
        try {
            val dialogBuilder = com.afollestad.materialdialogs.MaterialDialog.Builder(context)
            dialogBuilder.cancelable(false)
            dialogBuilder.title(title)
            // The message is prefixed with a tab character, which indents the first line of the
            // content.
            dialogBuilder.content("\t$message")
            dialogBuilder.backgroundColor(context.resources.getColor(R.color.colorPrimary))
            dialogBuilder.titleColor(context.resources.getColor(R.color.white))
            dialogBuilder.contentColor(context.resources.getColor(R.color.white))
            if (positive.isNotEmpty()) {
                dialogBuilder.positiveText(positive)
                dialogBuilder.positiveColor(context.resources.getColor(R.color.white))
                dialogBuilder.onPositive(ConfirmButtonListener(callback))
            }
            if (negative.isNotBlank()) {
                dialogBuilder.negativeText(negative)
                dialogBuilder.negativeColor(context.resources.getColor(R.color.white))
                dialogBuilder.onNegative(DismissButtonListener(callback))
            }
            dialogBuilder.build().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both buttons are always added, even with empty labels; cancelable only controls closing
     * through back or outside touch, and that route calls neither callback method.
     */
    fun showCancelableConfirmDialog(context: Context, title: String, message: String, positive: String, negative: String, cancelable: Boolean, callback: DialogCallback?) {
        try {
            val dialogBuilder = com.afollestad.materialdialogs.MaterialDialog.Builder(context)
            dialogBuilder.cancelable(cancelable)
            dialogBuilder.title(title)
            dialogBuilder.content("\t$message")
            dialogBuilder.backgroundColor(context.resources.getColor(R.color.colorPrimary))
            dialogBuilder.titleColor(context.resources.getColor(R.color.white))
            dialogBuilder.contentColor(context.resources.getColor(R.color.white))

            dialogBuilder.positiveText(positive)
            dialogBuilder.positiveColor(context.resources.getColor(R.color.white))
            dialogBuilder.onPositive(PrimaryButtonListener(callback))

            dialogBuilder.negativeText(negative)
            dialogBuilder.negativeColor(context.resources.getColor(R.color.white))
            dialogBuilder.onNegative(SecondaryButtonListener(callback))

            dialogBuilder.build().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The title and message are fixed English strings, and Ok is the only button.
     */
    fun showSessionExpiredDialog(context: Context) {
        showOptionalButtonsDialog(context, "Session Expired", "Your Session has Expired. Please Login Again.",
                true, false, SessionExpiredCallback(context))
    }

    /**
     * Not wrapped in try, so an inflation failure or missing view ids propagate to the caller.
     */
    fun showDashboardDialog(context: Context, title: String, message: String, isHtml: Boolean) {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.dashboard_dialog, null)

        val dialog = AlertDialog.Builder(context).create()
        dialog.setView(layout)
        dialog.setCancelable(false)

        val tvMessage = layout.findViewById<TextView>(R.id.tv_dashboard_message)
        val tvDismiss = layout.findViewById<TextView>(R.id.tv_dismiss)

        // In HTML mode the title is ignored, and only the parsed message is shown.
        if (isHtml) {
            val htmlMessage: Spanned
            // FROM_HTML_MODE_LEGACY needs API 24; older devices use the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
            } else {
                htmlMessage = Html.fromHtml(message)
            }
            tvMessage.text = htmlMessage
        } else {
            // With a title the text is stacked, so title "Hi" and message "Body" give "Hi \n \n
            // \nBody"; with a blank title only the message is shown.
            if (title.isBlank())
                tvMessage.text = message
            else
                tvMessage.text = title + " \n \n \n" + message
        }

        tvDismiss.setOnClickListener(DismissClickListener(dialog))

        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.color.transparent))
        dialog.show()
    }

    /**
     * The button labels are fixed as "Ok" and "Cancel"; the flags only decide which buttons
     * appear.
     */
    fun showOptionalButtonsDialog(context: Context, title: String, message: String, isOkButtonVisible: Boolean, isCancelButtonVisible: Boolean, callback: DialogCallback?) {
        try {
            val dialogBuilder = com.afollestad.materialdialogs.MaterialDialog.Builder(context)
            dialogBuilder.cancelable(false)
            dialogBuilder.title(title)
            dialogBuilder.content(message)
            dialogBuilder.backgroundColor(context.resources.getColor(R.color.colorPrimary))
            dialogBuilder.titleColor(context.resources.getColor(R.color.white))
            dialogBuilder.contentColor(context.resources.getColor(R.color.white))
            if (isOkButtonVisible) {
                dialogBuilder.positiveText("Ok")
                dialogBuilder.positiveColor(context.resources.getColor(R.color.white))
                dialogBuilder.onPositive(OkButtonListener(callback))
            }
            if (isCancelButtonVisible) {
                dialogBuilder.negativeText("Cancel")
                dialogBuilder.negativeColor(context.resources.getColor(R.color.white))
                dialogBuilder.onNegative(CancelButtonListener(callback))
            }
            dialogBuilder.build().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
