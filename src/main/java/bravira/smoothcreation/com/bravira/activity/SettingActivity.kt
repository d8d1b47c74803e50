/*
 * Shows the settings screen and sends clicks from all its views through one onClick, which picks
 * the action by comparing the clicked view with the stored fields. The logout, edit-profile, timer
 * and playback entries first play the AnimationHelper animation and run their action only in its
 * completion callback. The equalizer, download and notification entries act at once. onCreate
 * binds the views and registers the activity as their listener. Opening and leaving the screen use
 * matching slide transitions.
 */
package bravira.smoothcreation.com.bravira.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.helpers.AnimationHelper
import bravira.smoothcreation.com.bravira.helpers.AppUtils

class SettingActivity : AppCompatActivity(), View.OnClickListener{

    private var logoutButton: ImageView? = null
    private var editProfileButton: ImageView? = null
    private var equalizerContainer: LinearLayout? = null
    private var setTimerText: TextView? = null
    private var downloadContainer: RelativeLayout? = null
    private var playbackText: TextView? = null
    private var pushNotificationContainer: RelativeLayout? = null
    private var notificationSwitch: Switch? = null
    private var closeButton: ImageView? = null
    private var subscriptionContainer: RelativeLayout? = null

    private fun confirmEditProfile(){

    }

    private fun confirmLogout(){

    }

    private fun confirmPlaybackSettings(){

    }

    private fun confirmSetTimer() {

    }

    private fun openDownloadSettings() {
        
    }

    private fun openEqualizer(){
        // The equalizer entry opens PlayerActivity.
        val equalizerIntent = Intent(this, PlayerActivity::class.java)
        startActivity(equalizerIntent)
    }

    /**
     * Flips the switch; when the switch is missing, isChecked is null and nothing changes.
     */
    private fun toggleNotification() {
        val isChecked = notificationSwitch?.isChecked
        if(isChecked == true){
            notificationSwitch?.isChecked = false
        }else if(isChecked == false){
            notificationSwitch?.isChecked = true
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Slides left on exit, as the counterpart of the right slide set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * Views are matched by reference, and the first match wins. Views without a listener, such as
     * the profile name and email, never reach this method.
     */
    override fun onClick(v: View?) {
        if(v == logoutButton){
            AnimationHelper.companion.startAnimation(this, logoutButton as View, AnimationHelper.companion.getAnimRes(), object: AnimationHelper.AnimationEndListener{
                override fun onComplete() {
                    confirmLogout()
                }
            })
        }else if(v == editProfileButton){
            AnimationHelper.companion.startAnimation(this, editProfileButton as View, AnimationHelper.companion.getAnimRes(), object: AnimationHelper.AnimationEndListener{
                override fun onComplete() {
                    confirmEditProfile()
                }
            })
        }else if(v == equalizerContainer){
            openEqualizer()
        }else if(v == downloadContainer){
            openDownloadSettings()
        }else if(v == setTimerText){
            AnimationHelper.companion.startAnimation(this, setTimerText as View, AnimationHelper.companion.getAnimRes(), object: AnimationHelper.AnimationEndListener{
                override fun onComplete() {
                    confirmSetTimer()
                }
            })
        }else if(v == playbackText){
            AnimationHelper.companion.startAnimation(this, playbackText as View, AnimationHelper.companion.getAnimRes(), object: AnimationHelper.AnimationEndListener{
                override fun onComplete() {
                    confirmPlaybackSettings()
                }
            })
        }else if(v == pushNotificationContainer){
            toggleNotification()
        }else if(v == subscriptionContainer){
            // the subscription entry has no action
        }else if(v == closeButton){
            // Close reuses onBackPressed so that it gets the same exit transition as the back key.
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.prepareActivity(this)
        // Sets the entry transition for this screen before the layout is inflated.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        setContentView(R.layout.activity_settings)

        logoutButton = findViewById(R.id.iv_logout)
        editProfileButton = findViewById(R.id.iv_settings_editprofile)
        val profileFullName = findViewById<TextView>(R.id.tv_profile_username)
        val profileEmail = findViewById<TextView>(R.id.tv_profile_email)
        equalizerContainer = findViewById(R.id.container_setting_equalizer)
        val settingBg = findViewById<ImageView>(R.id.iv_bg_setting)
        setTimerText = findViewById(R.id.tv_settimer_settings)
        downloadContainer = findViewById(R.id.container_download_setting)
        playbackText = findViewById(R.id.tv_playback_settings)
        pushNotificationContainer = findViewById(R.id.container_pushnotification_settings)
        subscriptionContainer = findViewById(R.id.container_subscription_settings)
        notificationSwitch = findViewById(R.id.switch_notification_settings)
        closeButton = findViewById(R.id.iv_close_setting)

        logoutButton?.setOnClickListener(this)
        editProfileButton?.setOnClickListener(this)
        // Uses !!, so the layout must contain container_setting_equalizer; the other listeners are
        // null-safe.
        equalizerContainer!!.setOnClickListener(this)
        setTimerText?.setOnClickListener(this)
        downloadContainer?.setOnClickListener(this)
        playbackText?.setOnClickListener(this)
        pushNotificationContainer?.setOnClickListener(this)
        subscriptionContainer?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    public fun setConvertView(view: View?){
    }
}
