/*
 * Shows the account and app settings screen and reacts to taps on its rows, filling profile,
 * subscription, playback, download-quality and notification state from stored preferences.
 * onCreateView binds every view, sends clicks and the notification switch to this fragment's
 * onClick and onCheckedChanged, and fills the first labels. onResume refreshes the switch and the
 * subscription row and registers for EventBus refresh events, which onPause undoes. Dialog choices
 * are written through PreferenceKeys.accessor and then read back by the matching update method, so
 * the preferences, not the fields, decide what is shown. SubscriptionGate checks run before paid
 * options open, and unsubscribing calls PackageUnsubscriber and stores the returned package data.
 */
package bravira.smoothcreation.com.bravira.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.balysv.materialripple.MaterialRippleLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ResponseCallback
import bravira.smoothcreation.com.bravira.activity.ChangePasswordActivity
import bravira.smoothcreation.com.bravira.activity.DashboardActivity
import bravira.smoothcreation.com.bravira.activity.LoginActivity
import bravira.smoothcreation.com.bravira.activity.PlayerActivity
import bravira.smoothcreation.com.bravira.activity.ReportActivity
import bravira.smoothcreation.com.bravira.activity.SubscriptionHelperActivity
import bravira.smoothcreation.com.bravira.activity.WebViewActivity
import bravira.smoothcreation.com.bravira.database.DownloadIndexRepository
import bravira.smoothcreation.com.bravira.database.NotificationRepository
import bravira.smoothcreation.com.bravira.database.RadioRepository
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository
import bravira.smoothcreation.com.bravira.encryption.FileUtils
import bravira.smoothcreation.com.bravira.helpers.AnimationHelper
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.helpers.SubscriptionGate
import bravira.smoothcreation.com.bravira.model.SubscribeResponseModel
import bravira.smoothcreation.com.bravira.model.UserModel
import bravira.smoothcreation.com.bravira.webserivces.PackageUnsubscriber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both listener interfaces itself, so a single onClick that matches on the bound view
 * fields and a single onCheckedChanged for the notification switch handle every row. All view
 * fields stay null until onCreateView binds them.
 */
class SettingsFragment : Fragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    private var downloadSettings: RelativeLayout? = null
    private var contentView: View? = null
    private var logoutButton: ImageView? = null
    private var editProfileButton: ImageView? = null
    private var username: TextView? = null
    private var email: TextView? = null
    private var equalizerType: LinearLayout? = null
    private var aboutUs: LinearLayout? = null
    private var privacyPolicy: LinearLayout? = null
    private var contactUs: LinearLayout? = null
    private var termsCondition: LinearLayout? = null
    private var faq: LinearLayout? = null
    private var rateUsView: LinearLayout? = null
    private var logoutView: LinearLayout? = null
    private var shareView: LinearLayout? = null
    private var reportView: LinearLayout? = null
    private var settingPushNotification: RelativeLayout? = null
    private var settingTimer: TextView? = null
    private var downloadText: TextView? = null
    private var playbackRipple: RelativeLayout? = null
    private var buyPackageButton: TextView? = null
    private var subDetailsText: TextView? = null
    private var playbackText: TextView? = null
    /**
     * Its checked state is the inverse of the stored push-notification flag: checked means the
     * preference holds false. onCheckedChanged writes it that way and updateNotificationSwitch
     * reads it that way.
     */
    private var settingSwitch: Switch? = null
    /**
     * Index into playbackOptions that is currently shown on the playback row. It is set by
     * updatePlaybackLabel and unwrapped with !! as the preselected item of the playback dialog, so
     * that method must run before the row is tapped, as it does in onCreateView.
     */
    private var playbackSelection: Int? = null
    private var settingSubscription: RelativeLayout? = null
    private var karaokeDownloadContainer: RelativeLayout? = null
    private var karaokeDownloadText: TextView? = null
    /**
     * Wrapper of the karaoke download-quality row. onCreateView hides it unless the dashboard's
     * country matches the one code checked there.
     */
    private var bitrateRippleKaraoke: MaterialRippleLayout? = null
    private var cleanStorageRipple: MaterialRippleLayout? = null
    private var cleanStorage: LinearLayout? = null
    /**
     * Created once per view in onCreateView and shown while an unsubscribe request is running.
     * Both request callbacks hide it, and onDestroyView dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Rebuilt from the root view and activity on every onResume, and its onDestroy is called on
     * every onPause, so one instance belongs to each resumed period.
     */
    private var visibilityTracker: VisibilityTracker? = null
    private var changePasswordView: LinearLayout? = null
    /**
     * Visible only for the default login type; see refreshProfile.
     */
    private var changePasswordRipple: MaterialRippleLayout? = null
    private var subscriptionNoteText: TextView? = null

    private fun resetPendingState() {
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside. On Logout it
     * wipes local data and replaces the current activity with LoginActivity; Cancel only closes
     * the dialog.
     */
    private fun showLogoutDialog() {
        val alertDialogBuilder = MaterialDialog.Builder(context!!)
        alertDialogBuilder.title("Confirm logout?")
        alertDialogBuilder.content("Are you sure you want to logout?")
        alertDialogBuilder.positiveText("Logout")
        alertDialogBuilder.onPositive { _, _ ->
            try {
                RecentlyPlayedRepository(context!!).clear()
                NotificationRepository(context!!).deleteAll()
                RadioRepository(context!!).clear()
                FileUtils.clearTemp(context!!)
                // Runs last. After this, the login type, subscription and quality preferences read
                // elsewhere in this class fall back to their defaults.
                PreferenceKeys.accessor.clearAllPrefs(context!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // finish only schedules the activity to close, so activity is still attached on the
            // next line when the LoginActivity intent is built.
            activity?.finish()
            startActivity(Intent(activity!!, LoginActivity::class.java))
        }
        alertDialogBuilder.negativeText("Cancel")
        alertDialogBuilder.cancelable(false)
        alertDialogBuilder.show()
    }

    /**
     * Launches PlayerActivity when the equalizer row is tapped.
     */
    private fun openPlayer() {
        val intent = Intent(context, PlayerActivity::class.java)
        context?.startActivity(intent)

    }

    /**
     * Passes only the package name, not a full link, to AppUtils.openInPlayStore.
     */
    private fun rateApp() {
        val url: String = context!!.packageName
        AppUtils.instance.openInPlayStore(activity!!, url)
    }

    /**
     * Builds the public store link from this app's package name and hands it, with a fixed subject
     * and message, to AppUtils.shareText.
     */
    private fun shareApp() {
        val url: String = "https://play.google.com/store/apps/details?id=${context!!.packageName}"

        AppUtils.instance.shareText(
            activity!!, "Check out this cool app.",
            "\n Click here to install Daami Music.\n" + url
        )
    }

    /**
     * Flips the switch rather than the preference. Changing isChecked fires onCheckedChanged, and
     * that is the step that saves the new state. When the switch is unbound, toggle is null and
     * neither branch runs.
     */
    private fun toggleNotifications() {
        val toggle = settingSwitch?.isChecked
        if (toggle == true) {
            settingSwitch?.isChecked = false
        } else if (toggle == false) {
            settingSwitch?.isChecked = true
        }
    }

    /**
     * Fills the profile header and the change-password visibility from stored preferences only.
     */
    private fun refreshProfile() {
        // An unset login type defaults to the Default ordinal, so change password stays visible
        // unless a different login type was stored.
        val loginType =
            PreferenceKeys.accessor.getIntPref(
                context!!,
                PreferenceKeys.accessor.loginTypeKey,
                AppConstants.LoginType.Default.ordinal
            )
        if (loginType == AppConstants.LoginType.Default.ordinal) {
            changePasswordRipple?.visibility = View.VISIBLE
        } else {
            changePasswordRipple?.visibility = View.GONE
        }
        val userDetailsJson =
            PreferenceKeys.accessor.getStringPref(
                context!!,
                PreferenceKeys.accessor.userDetailsKey,
                ""
            )
        // Blank or missing user JSON skips the block, leaving the name and email views as they
        // were.
        if (userDetailsJson?.isNotBlank() == true) {
            val model = Gson().fromJson(userDetailsJson, UserModel::class.java)
            val userName = model?.results?.code.toString()
            // An email missing from the stored user model falls back to the separate email
            // preference. If that is also missing, the view shows "-".
            var mail = model?.results?.email ?: "-"
            if (mail == "-") {
                mail =
                    PreferenceKeys.accessor.getStringPref(
                        context!!,
                        PreferenceKeys.accessor.emailKey,
                        "-"
                    ) ?: "-"

            }

            username?.text = userName
            email?.text = mail

        }

    }


    /**
     * Reloads both download-quality choices (default 1) into the fields and shows their labels.
     * Index 0 shows the first label and 1 the second; any other stored value leaves that label's
     * text unchanged.
     */
    private fun updateQualityLabels() {
        bitrateSelection =
            PreferenceKeys.accessor.getIntPref(
                context!!,
                PreferenceKeys.accessor.downloadQualityKey,
                1
            )

        if (bitrateSelection == 0) {
            // Labels come from playbackOptions, whose first two entries match qualityOptions, so
            // the text equals the item picked in showQualityDialog.
            downloadText?.text = playbackOptions[0]
        } else if (bitrateSelection == 1) {
            downloadText?.text = playbackOptions[1]
        }

        bitrateSelectionKaraoke =
            PreferenceKeys.accessor.getIntPref(
                context!!,
                PreferenceKeys.accessor.karaokeDownloadQualityKey,
                1
            )

        if (bitrateSelectionKaraoke == 0) {
            karaokeDownloadText?.text = playbackOptions[0]
        } else if (bitrateSelectionKaraoke == 1) {
            karaokeDownloadText?.text = playbackOptions[1]
        }
    }

    /**
     * Builds the subscription row from three preferences: expiry in seconds, payment method and
     * package status. The blocks run in order and later ones overwrite earlier ones. Active versus
     * inactive sets the base text, the Google Pay check can hide the button and change the note,
     * and the expiry check overrides them all.
     */
    private fun updateSubscriptionStatus() {
        try {
            val songDate =
                PreferenceKeys.accessor.getStringPref(
                    context!!,
                    PreferenceKeys.accessor.subscriptionDateKey,
                    ""
                )
            // Holds the song payment-method preference, which is compared below against fixed
            // method values.
            val country = PreferenceKeys.accessor.getStringPref(
                context!!,
                PreferenceKeys.accessor.songPaymentMethodKey,
                ""
            )
            val packageStatus = PreferenceKeys.accessor.getStringPref(
                context!!,
                PreferenceKeys.accessor.packageStatusKey,
                ""
            )
            // No stored expiry means no package: the else branch shows SUBSCRIBE with a dash as
            // the date.
            if (!songDate.isNullOrEmpty()) {
                // Stored expiry is in seconds
                val date = Date(songDate!!.toLong() * 1000L)
                // The date is formatted in the device's default time zone.
                val sdf = SimpleDateFormat("MMM,dd,yyyy")
                sdf.timeZone=TimeZone.getDefault()
                val finalDate = sdf.format(date)
                // Set first as a default; the branches below may replace it with UNSUBSCRIBE or
                // SUBSCRIBE.
                buyPackageButton?.text = "EXTEND"
                // An active package under the current subscription code gets the UNSUBSCRIBE text,
                // which onClick turns into the unsubscribe confirmation.
                if (SubscriptionGate.instance.isPackageActive(
                        context!!, SubscriptionGate.instance
                            .getSubscriptionCodeValue()
                    )
                ) {
                    buyPackageButton?.visibility = View.VISIBLE
                    buyPackageButton?.text = "UNSUBSCRIBE"
                    subDetailsText?.text = finalDate
                    subscriptionNoteText?.text =
                        "Note: Your current subscription is auto-renewal enabled."
                    buyPackageButton?.visibility = View.VISIBLE
                } else {
                    buyPackageButton?.visibility = View.VISIBLE
                    subDetailsText?.text = finalDate
                    subscriptionNoteText?.text =
                        "Note: You are currenty subscribed to our package."
                    // For these two payment-method values the button is hidden while the package
                    // is not active. Any other method keeps it visible with the EXTEND text.
                    if (country.equals("ncell", true) || country.equals("ntc", true)) {
                        buyPackageButton?.visibility = View.GONE
                    } else {
                        buyPackageButton?.visibility = View.VISIBLE
                    }
                }
                val method = PreferenceKeys.accessor.getStringPref(
                    context!!,
                    PreferenceKeys.accessor.songSubscriptionMethodKey,
                    ""
                )
                // The button is hidden if either the subscription method or the payment method
                // equals Google Pay, ignoring case. A cancelled status then replaces the note to
                // say no renewal follows.
                if (method.equals("Google Pay", true) || country.equals(
                        "Google Pay",
                        true
                    )
                ) {
                    buyPackageButton?.visibility = View.GONE
                    if (packageStatus.equals("cancelled", true)) {
                        subscriptionNoteText?.text =
                            "Note: Auto-renewable subscription has been cancelled. Package will not be renewed after expired."
                    }
                }
                val current = Calendar.getInstance().timeInMillis
                val tempDate = Date(current)
                // Date.after is strict, so an expiry equal to the current millisecond still counts
                // as not expired. Once it has passed, this block overrides every earlier branch,
                // including the Google Pay hiding.
                val isPackageExpired = tempDate.after(date)
                if (isPackageExpired) {
                    subscriptionNoteText?.text = "Package Expired"
                    buyPackageButton?.visibility = View.VISIBLE
                    buyPackageButton?.text = "SUBSCRIBE"
                }

            } else {
                subDetailsText?.text = "-"
                subscriptionNoteText?.text = "No packages subscribed"
                buyPackageButton?.visibility = View.VISIBLE
                buyPackageButton?.text = "SUBSCRIBE"
            }
        } catch (e: Exception) {
            subDetailsText?.text = "-"
            subscriptionNoteText?.text = "No packages subscribed"
            buyPackageButton?.text = "SUBSCRIBE"
        }
    }

    /**
     * Shared by updateQualityLabels and showQualityDialog. It holds the song choice after a label
     * refresh, but showQualityDialog overwrites it with whichever key that dialog edits.
     */
    private var bitrateSelection: Int? = null
    /**
     * Karaoke download-quality index, set only by updateQualityLabels.
     */
    private var bitrateSelectionKaraoke: Int? = null
    /**
     * Stores the inverse of the switch, so checked writes false; updateNotificationSwitch applies
     * the same inversion, keeping the round trip consistent. It also fires for isChecked changes
     * made in code, including those from toggleNotifications and updateNotificationSwitch.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        PreferenceKeys.accessor.setBooleanPref(
            context!!,
            PreferenceKeys.accessor.pushNotificationStatusKey,
            !isChecked
        )
    }

    /**
     * Playback choices, indexed 0 to 2 by the stored playback preference. Index 2 is also the
     * value updatePlaybackLabel forces outside the free window.
     */
    private val playbackOptions: List<String> = listOf("High Quality", "Regular", "Low")
    /**
     * Download-quality choices. Only indexes 0 and 1 exist, so a pick in showQualityDialog always
     * stores one of those.
     */
    private val qualityOptions: List<String> = listOf("High Quality", "Regular")

    /**
     * Shows the stored playback choice (default 1). If SubscriptionGate reports the user is
     * outside the song free window, both the label and playbackSelection become 2 without changing
     * the stored preference. Example: a stored 0 shows "Low" outside the window and "High Quality"
     * again once the gate allows it.
     */
    private fun updatePlaybackLabel() {
        playbackSelection = PreferenceKeys.accessor.getIntPref(
            context!!,
            PreferenceKeys.accessor.playbackQualityKey, 1
        )
        if (!SubscriptionGate.instance.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song)) {
            playbackSelection = 2
        }
        playbackText?.text = playbackOptions[playbackSelection ?: 1]
    }

    /**
     * An unset preference reads as false, which checks the switch. The change listener is attached
     * before this first runs, so when the switch's state actually changes here, onCheckedChanged
     * writes the same value back.
     */
    private fun updateNotificationSwitch() {
        try {
            val isAllowed = PreferenceKeys.accessor.getBooleanPref(
                context!!, PreferenceKeys.accessor.pushNotificationStatusKey, false
            )
            if (!isAllowed) {
                settingSwitch?.isChecked = true
            } else {
                settingSwitch?.isChecked = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun resetDownloadState() {
    }

    private fun resetStorageState() {
    }

    /**
     * Binds every view, attaches listeners, then fills profile, playback, download-quality and
     * notification state. Subscription status is left to onResume, which runs after this.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.activity_settings, container, false)
        logoutButton = contentView?.findViewById<ImageView>(R.id.iv_logout)
        editProfileButton = contentView?.findViewById<ImageView>(R.id.iv_settings_editprofile)
        username = contentView?.findViewById<TextView>(R.id.tv_profile_username)
        email = contentView?.findViewById<TextView>(R.id.tv_profile_email)
        equalizerType = contentView?.findViewById<LinearLayout>(R.id.container_setting_equalizer)
        subDetailsText = contentView?.findViewById<TextView>(R.id.tv_subdetails)
        buyPackageButton = contentView?.findViewById<TextView>(R.id.btn_buypackage)
        contentView?.findViewById<ImageView>(R.id.iv_bg_setting)
        settingTimer = contentView?.findViewById<TextView>(R.id.tv_settimer_settings)
        downloadSettings =
            contentView?.findViewById<RelativeLayout>(R.id.container_download_setting)
        playbackText = contentView?.findViewById<TextView>(R.id.tv_playback_settings)
        settingPushNotification =
            contentView?.findViewById<RelativeLayout>(R.id.container_pushnotification_settings)
        settingSubscription =
            contentView?.findViewById<RelativeLayout>(R.id.container_subscription_settings)
        settingSwitch = contentView?.findViewById<Switch>(R.id.switch_notification_settings)
        aboutUs = contentView?.findViewById<LinearLayout>(R.id.container_setting_about_us)
        contactUs = contentView?.findViewById<LinearLayout>(R.id.container_setting_contact_us)
        rateUsView = contentView?.findViewById<LinearLayout>(R.id.container_setting_rate_us)
        shareView = contentView?.findViewById<LinearLayout>(R.id.container_setting_share)
        faq = contentView?.findViewById<LinearLayout>(R.id.container_faq)
        privacyPolicy =
            contentView?.findViewById<LinearLayout>(R.id.container_setting_privacy_policy)
        playbackRipple = contentView?.findViewById<RelativeLayout>(R.id.mrl_playback_setting)
        termsCondition = contentView?.findViewById<LinearLayout>(R.id.container_setting_toc)
        logoutView = contentView?.findViewById<LinearLayout>(R.id.container_setting_logout)
        changePasswordView =
            contentView?.findViewById<LinearLayout>(R.id.container_changepassowrd)
        bitrateRippleKaraoke =
            contentView?.findViewById<MaterialRippleLayout>(R.id.mrl_karaoke_downloadsetting)
        changePasswordRipple =
            contentView?.findViewById<MaterialRippleLayout>(R.id.mrl_container_changepassword)
        karaokeDownloadContainer =
            contentView?.findViewById<RelativeLayout>(R.id.container_download_setting_karaoke)
        karaokeDownloadText =
            contentView?.findViewById<TextView>(R.id.tv_download_settings_karaoke)
        cleanStorageRipple = contentView?.findViewById<MaterialRippleLayout>(R.id.mrl_clear_storage)
        cleanStorage = contentView?.findViewById<LinearLayout>(R.id.container_clear_storage)
        downloadText = contentView?.findViewById<TextView>(R.id.tv_download_settings)
        reportView = contentView?.findViewById<LinearLayout>(R.id.mrl_setting_report)
        subscriptionNoteText = contentView?.findViewById<TextView>(R.id.tv_subscription_note)
        // Built here so it exists before any unsubscribe request can start.
        loadingDialog = LoadingDialog(context!!)
        logoutButton?.setOnClickListener(this)
        equalizerType!!.setOnClickListener(this)
        editProfileButton?.setOnClickListener(this)
        settingTimer?.setOnClickListener(this)
        downloadSettings?.setOnClickListener(this)
        settingPushNotification?.setOnClickListener(this)
        settingSubscription?.setOnClickListener(this)
        aboutUs?.setOnClickListener(this)
        contactUs?.setOnClickListener(this)
        privacyPolicy?.setOnClickListener(this)
        playbackRipple?.setOnClickListener(this)
        shareView?.setOnClickListener(this)
        rateUsView?.setOnClickListener(this)
        termsCondition?.setOnClickListener(this)
        faq?.setOnClickListener(this)
        logoutView?.setOnClickListener(this)
        reportView?.setOnClickListener(this)
        // Attached before updateNotificationSwitch runs below, so that first sync goes through
        // onCheckedChanged whenever it changes the switch.
        settingSwitch?.setOnCheckedChangeListener(this)
        changePasswordRipple?.setOnClickListener(this)
        karaokeDownloadContainer?.setOnClickListener(this)
        cleanStorageRipple?.setOnClickListener(this)
        cleanStorage?.setOnClickListener(this)
        // Hidden by default and shown only when DashboardActivity.country matches the code below,
        // ignoring case.
        bitrateRippleKaraoke?.visibility = View.GONE
        if (DashboardActivity.country.equals("np", true)) {
            bitrateRippleKaraoke?.visibility = View.VISIBLE
        }
        buyPackageButton?.setOnClickListener(this)
        // Uses its own lambda instead of this fragment's onClick, so taps on this view open
        // ChangePasswordActivity directly.
        changePasswordView?.setOnClickListener {
            startActivity(Intent(context!!, ChangePasswordActivity::class.java))
        }

        refreshProfile()
        // Must run before the playback row can be tapped, because onClick unwraps
        // playbackSelection with !!.
        updatePlaybackLabel()
        updateQualityLabels()
        updateNotificationSwitch()

        return contentView
    }

    /**
     * Lets the user pick a download quality: itemSelected 0 edits the song preference and any
     * other value edits the karaoke one. Outside the song free window it shows SubscriptionGate's
     * prompt and returns before the dialog is shown. The gate check uses the Song media type in
     * both cases.
     */
    private fun showQualityDialog(itemSelected: Int) {
        val dialog = MaterialDialog.Builder(context!!)
        val title =
            if (itemSelected == 0) "Select song download quaility." else "Select karaoke download quality."
        dialog.title(title)
        dialog.items(qualityOptions)
        if (!SubscriptionGate.instance.isWithinFreeWindow(context!!, AppConstants.MediaType2.Song
            )
        ) {
            SubscriptionGate.instance.checkAccessOrPrompt(activity!!, AppConstants.MediaType2.Song)
            return
        }
        // The current value (default 1) preselects the matching item. It is kept in
        // bitrateSelection, which updateQualityLabels later overwrites with the song value.
        if (itemSelected == 0) {
            bitrateSelection = PreferenceKeys.accessor.getIntPref(
                context!!,
                PreferenceKeys.accessor.downloadQualityKey, 1
            )
        } else {
            bitrateSelection = PreferenceKeys.accessor.getIntPref(
                context!!,
                PreferenceKeys.accessor.karaokeDownloadQualityKey, 1
            )
        }
        // The callback writes the picked index to the same key that was read, then refreshes both
        // labels from preferences.
        dialog.itemsCallbackSingleChoice(bitrateSelection!!) { _, _, selection, _ ->
            if (itemSelected == 0) {
                PreferenceKeys.accessor.setIntPref(
                    context!!,
                    PreferenceKeys.accessor.downloadQualityKey, selection
                )
            } else {
                PreferenceKeys.accessor.setIntPref(
                    context!!,
                    PreferenceKeys.accessor.karaokeDownloadQualityKey, selection
                )
            }


            updateQualityLabels()
            true // allow selection
        }

        dialog.cancelable(false)
        dialog.positiveText("Select")
        dialog.show()

    }

    /**
     * Dispatches by matching the tapped view against the bound fields. Rows behind the
     * subscription gate check it before opening any dialog.
     */
    override fun onClick(view: View?) {
        when (view) {
            changePasswordRipple -> {

            }
            playbackRipple -> {

                // Outside the free window only the gate's prompt appears, so the playback dialog
                // never opens with the forced index 2 from updatePlaybackLabel preselected.
                if (!SubscriptionGate.instance.isWithinFreeWindow(
                        context!!,
                        AppConstants.MediaType2.Song
                    )
                ) {
                    SubscriptionGate.instance.checkAccessOrPrompt(
                        activity!!,
                        AppConstants.MediaType2.Song
                    )
                    return
                }
                val dialog = MaterialDialog.Builder(context!!)
                dialog.title("Select playback item.")
                dialog.items(playbackOptions)

                // Preselects the index shown on the label. After a pick it stores that index and
                // calls updatePlaybackLabel, so the label and the field match the new preference.
                dialog.itemsCallbackSingleChoice(playbackSelection!!) { _, _, selection, _ ->
                    PreferenceKeys.accessor.setIntPref(
                        context!!,
                        PreferenceKeys.accessor.playbackQualityKey, selection
                    )
                    updatePlaybackLabel()
                    true // allow selection
                }

                dialog.cancelable(false)
                dialog.positiveText("Select")
                dialog.show()
            }

            logoutButton -> {

                // The logout dialog opens only when the press animation ends, through the listener
                // passed to AnimationHelper.
                AnimationHelper.startAnimation(
                    context!!, logoutButton as View, AnimationHelper.animRes,
                    AnimationHelper.AnimationEndListener { showLogoutDialog() })
            }
            editProfileButton -> {

                AnimationHelper.startAnimation(
                    context!!, editProfileButton as View, AnimationHelper.animRes,
                    AnimationHelper.AnimationEndListener { resetPendingState() })
            }
            cleanStorageRipple -> {

            }
            cleanStorage -> {

                // Nothing is deleted until the user confirms. The positive callback then runs
                // FileUtils.clearTempAndData and opens and closes a DownloadIndexRepository.
                DialogHelper.showConfirmDialog(context!!,
                    "Warning?",
                    "Clearing downloaded data will delete all the downloaded songs and karaoke from your phone.Do you want to continue?",
                    "Ok",
                    "Cancel",
                    object : DialogHelper.DialogCallback {
                        override fun onPositive() {
                            FileUtils.clearTempAndData(context!!)
                            val repository = DownloadIndexRepository(context)
                            repository.close()

                        }

                        override fun onNegative() {

                        }

                    })

            }

            karaokeDownloadContainer -> {
                // 1 selects the karaoke preference in showQualityDialog; the download row below
                // passes 0 for songs.
                val itemSelected = 1
                showQualityDialog(itemSelected)
            }
            equalizerType -> {

                openPlayer()
            }
            downloadSettings -> {

                showQualityDialog(0)
            }
            settingTimer -> {

                AnimationHelper.startAnimation(
                    context!!, settingTimer as View, AnimationHelper.animRes,
                    AnimationHelper.AnimationEndListener { resetStorageState() }
                )
            }
            playbackText -> {

                AnimationHelper.startAnimation(context!!,
                    playbackText as View,
                    AnimationHelper.animRes,
                    AnimationHelper.AnimationEndListener {
                        resetDownloadState()
                    })
            }
            settingPushNotification -> {

                // The whole row toggles the switch, so tapping the row and tapping the switch both
                // end in onCheckedChanged.
                toggleNotifications()
            }
            settingSubscription -> {

            }
            aboutUs -> {

                openWebPage(AppConstants.IntentKeys.aboutUsUrl)

            }
            contactUs -> {

                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:" + AppConstants.IntentKeys.supportEmail) // only email apps should handle this
                startActivity(intent)
            }
            privacyPolicy -> {
                openWebPage(AppConstants.IntentKeys.privacyPolicyUrl)

            }
            termsCondition -> {

                openWebPage(AppConstants.IntentKeys.termsUrl)

            }
            faq -> {

                openWebPage(AppConstants.IntentKeys.faqUrl)

            }
            rateUsView -> {

                rateApp()

            }
            shareView -> {

                shareApp()

            }
            logoutView -> {
                showLogoutDialog()


            }
            reportView -> {

                startActivity(Intent(context!!, ReportActivity::class.java))

            }
            // The button follows the state set by updateSubscriptionStatus. With an active package
            // it starts the unsubscribe flow; otherwise it opens SubscriptionHelperActivity.
            buyPackageButton -> {

                if (SubscriptionGate.instance.isPackageActive(
                        context!!, SubscriptionGate.instance
                            .getSubscriptionCodeValue()
                    )
                ) {
                    DialogHelper.showOptionalButtonsDialog(context!!,
                        "Are you sure?",
                        "Do you want to unsubscribe the recurring package?Unsubscribing will result in user to manually buy package everytime it expires.",
                        true,
                        true,
                        object : DialogHelper.DialogCallback {
                            override fun onPositive() {
                                // The song payment method decides the route. One value hands off
                                // to an SMS composer with a prefilled body instead of calling the
                                // server; every other value calls PackageUnsubscriber.
                                val method = PreferenceKeys.accessor.getStringPref(
                                    context!!,
                                    PreferenceKeys.accessor.songPaymentMethodKey,
                                    ""
                                )
                                if (method.equals("ntc", true)) {
                                    val intent=Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse("sms:")
                                    intent.putExtra("sms_body","UNSUB DAAMI")
                                    intent.data = Uri.parse("smsto:1422")

                                    startActivity(intent)
                                } else {
                                    // Shown before the request starts; both onSuccess and onError
                                    // hide it.
                                    loadingDialog?.show()
                                    // Requests cancellation of the song package; the result
                                    // arrives through the ResponseCallback below.
                                    PackageUnsubscriber(context!!, "song", object : ResponseCallback {
                                        override fun onSuccess(jsonObject: JsonObject) {
                                            loadingDialog?.hide()
                                            // Stops here when the fragment is no longer attached,
                                            // since every step below needs a non-null context.
                                            if (context == null) return
                                            try {
                                                val model =
                                                    Gson().fromJson<SubscribeResponseModel>(
                                                        jsonObject,
                                                        SubscribeResponseModel::class.java
                                                    )
                                                // The success dialog shows the server's message
                                                // before the preferences below are updated.
                                                DialogHelper.showOptionalButtonsDialog(
                                                    context!!,
                                                    "Success",
                                                    model?.message.toString(),
                                                    true,
                                                    false,
                                                    object :
                                                        DialogHelper.DialogCallback {
                                                        override fun onPositive() {

                                                        }

                                                        override fun onNegative() {

                                                        }

                                                    }
                                                )
                                                val results = model.results
                                                // Stored later in its string form.
                                                // updateSubscriptionStatus reads the subscription
                                                // date back with toLong and multiplies it by 1000,
                                                // so that value must be whole seconds.
                                                val date = results.expiryDatetime
                                                // Package type "s" (ignoring case) updates the song
                                                // subscription keys. Any other type, including a
                                                // missing one, updates the karaoke keys.
                                                if (model.results?.packageType.equals(
                                                    "s",
                                                    true
                                                )
                                                ) {
                                                    PreferenceKeys.accessor.removePref(
                                                        context!!,
                                                        PreferenceKeys.accessor.subscriptionDateKey
                                                    )
                                                    PreferenceKeys.accessor.removePref(
                                                        context!!,
                                                        PreferenceKeys.accessor.packageDetailSongKey
                                                    )
                                                    PreferenceKeys.accessor.setStringPref(
                                                        context!!,
                                                        PreferenceKeys.accessor.packageDetailSongKey,
                                                        jsonObject.toString()
                                                    )
                                                    PreferenceKeys.accessor.setStringPref(
                                                        context!!,
                                                        PreferenceKeys.accessor.subscriptionDateKey,
                                                        date.toString()
                                                    )
                                                    // Defaults to 0 when results is null or reading the
                                                    // flag throws, so the recurring flag is written on
                                                    // every song update.
                                                    var hasRecurring = 0
                                                    try {
                                                        val recurringResults = model.results
                                                        if (recurringResults != null) {
                                                            hasRecurring = recurringResults.hasRecurring
                                                        }
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    }
                                                    PreferenceKeys.accessor.setIntPref(
                                                        context!!,
                                                        PreferenceKeys.accessor.packageRecurringKey,
                                                        hasRecurring
                                                    )
                                                    // The stored Google Pay token is removed along with
                                                    // the rest of the song package state.
                                                    PreferenceKeys.accessor.removePref(
                                                        context!!,
                                                        PreferenceKeys.accessor.googlePayTokenKey
                                                    )

                                                } else {
                                                    // The karaoke branch leaves the recurring flag and
                                                    // the Google Pay token as they were and replaces
                                                    // only the karaoke expiry and detail.
                                                    PreferenceKeys.accessor.removePref(
                                                        context!!,
                                                        PreferenceKeys.accessor.karaokeExpiryDateKey
                                                    )
                                                    PreferenceKeys.accessor.setStringPref(
                                                        context!!,
                                                        PreferenceKeys.accessor.karaokeExpiryDateKey,
                                                        date.toString()
                                                    )
                                                    PreferenceKeys.accessor.removePref(
                                                        context!!,
                                                        PreferenceKeys.accessor.packageDetailKaraokeKey
                                                    )
                                                    PreferenceKeys.accessor.setStringPref(
                                                        context!!,
                                                        PreferenceKeys.accessor.packageDetailKaraokeKey,
                                                        jsonObject.toString()
                                                    )
                                                }

                                            } catch (e: JsonParseException) {
                                                // A malformed response shows the parse-error
                                                // message. Any other exception shows the generic
                                                // message.
                                                e.printStackTrace()
                                                DialogHelper.showOptionalButtonsDialog(
                                                    context!!,
                                                    "Error",
                                                    context!!.getString(R.string.parse_error),
                                                    true,
                                                    false,
                                                    null
                                                )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                DialogHelper.showOptionalButtonsDialog(
                                                    context!!,
                                                    "Error",
                                                    context!!.getString(R.string.somethingwentwrong_message),
                                                    true,
                                                    false,
                                                    null
                                                )                                            }
                                            // Runs after the success path and after either caught
                                            // failure, but not after the early return when
                                            // detached, so the row reflects whatever the
                                            // preferences now hold.
                                            updateSubscriptionStatus()
                                        }

                                        // On a failed request only the loading dialog is hidden;
                                        // the preferences and the row stay unchanged.
                                        override fun onError() {
                                            loadingDialog?.hide()
                                        }

                                    })
                                }
                            }

                            override fun onNegative() {

                            }

                        })
                } else {
                    val intent: Intent = Intent(context!!, SubscriptionHelperActivity::class.java)
                    startActivity(intent)
                }


            }

        }


    }

    /**
     * Opens WebViewActivity with the address under AppConstants.IntentKeys.urlKey. The about,
     * privacy, terms and FAQ rows all go through here.
     */
    private fun openWebPage(url: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(AppConstants.IntentKeys.urlKey, url)
        startActivity(intent)
    }

    override fun onDestroyView() {
        // The loading dialog is dismissed before the view is torn down, so it is not left showing
        // over a destroyed view.
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Receives String events only between onResume and onPause, on the main thread, so the views
     * can be updated directly. Any event other than the subscription refresh key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {
        if (event == EventBusKeys.getRefreshSubscriptionEvent()) {
            updateSubscriptionStatus()
        }
    }

    override fun onPause() {
        super.onPause()
        visibilityTracker?.onDestroy()
        // Pairs with the register call in onResume, so the fragment is registered once per resumed
        // period and gets no events while paused.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Both refreshes run on every resume, so preference changes made while this fragment was
        // paused show when it returns.
        updateNotificationSwitch()
        updateSubscriptionStatus()
        // contentView!! depends on onCreateView having run; the fragment lifecycle calls it before
        // onResume.
        visibilityTracker = VisibilityTracker(contentView!!, activity!!)
        EventBus.getDefault().register(this)
    }
}
