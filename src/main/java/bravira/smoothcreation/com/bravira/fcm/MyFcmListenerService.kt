/*
 * Turns Firebase Cloud Messaging data messages into local notifications whose tap sends a
 * broadcast to NotificationHandler, and reports new registration tokens through AdLogger.
 * onMessageReceived copies the payload into a Bundle and hands it to showNotification, which fills
 * per-message fields, builds the broadcast intent, and either stores a plain message in
 * NotificationRepository or carries a link. It then posts an EventBus refresh event and returns
 * early when the push-notification preference reads true. The fields are overwritten on every
 * message, so they hold only the latest payload.
 */
package bravira.smoothcreation.com.bravira.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.database.NotificationEntity
import bravira.smoothcreation.com.bravira.database.NotificationRepository
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.EventBusKeys
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys
import bravira.smoothcreation.com.bravira.webserivces.AdLogger
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

class MyFcmListenerService : FirebaseMessagingService() {
    private var notificationManager: NotificationManager? = null
    private var context: Context? = null
    private var extrasBundle: Bundle? = null
    /**
     * Epoch milliseconds taken when a message arrives, later used as the date of the stored
     * entity.
     */
    private var receivedAt: Long = 0
    private var notificationId: Long = 0
    private var notificationStore: NotificationRepository? = null
    private var title: String = ""
    private var message: String = ""
    private var body: String = ""
    private var autoCancel = true

    /**
     * Each data pair is copied as a string and the FCM message id is added under "Message_Id".
     * context must be set before showNotification runs, since it is dereferenced with !! when the
     * PendingIntent is built.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = Bundle()
        val calendar = Calendar.getInstance()
        receivedAt = calendar.timeInMillis
        for ((key, value) in remoteMessage.data) {
            data.putString(key, value)
        }
        data.putString("Message_Id", remoteMessage.messageId)
        context = this
        showNotification(data)

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("TOKENREFRES", token)
        // context is still null if no message has arrived in this service instance, so the service
        // itself is used instead.
        try {
            (context ?: this).let { AdLogger(it).sendToken(AppUtils.instance.getAppVersionCode(it).toString(), token, "android") }
        } catch (e: Exception) {
            // a failed token upload is ignored
        }
    }

    fun showNotification(b: Bundle) {

        // Any exception, such as a bad id or a missing system service, is caught at the end, so
        // that message simply shows no notification.
        try {
            notificationStore = NotificationRepository(this)
            notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            extrasBundle = b
            if (extrasBundle != null) {
                Log.e("FCM_BUNDLE", extrasBundle!!.toString())
            } else {
                throw NullPointerException()
            }

            title = b.getString("title") ?: ""
            val intent = Intent(this, NotificationHandler::class.java)
            // A missing key and a null value both give "", and an empty link selects the
            // plain-message branch.
            var link = if (b.containsKey("link")) {
                b.getString("link")
            } else {
                null
            } ?: ""
            if (link.isEmpty()) {
                message = b.getString("message") ?: ""
                body = message
                // A missing key gives 0. A non-numeric value throws NumberFormatException and ends
                // the call before anything is stored. For example, "42" gives id 42, which is also
                // used as the notification id and the PendingIntent request code.
                notificationId = b.getString("title_loc_key")?.toLong() ?: 0
                intent.putExtra(AppConstants.IntentKeys.getTitleKey(), title)
                intent.putExtra(AppConstants.IntentKeys.getMessageKey(), message)
                intent.action = AppConstants.IntentKeys.getActionMessage()
                // Only link-less messages are saved. The entity is dated with receivedAt from
                // onMessageReceived.
                notificationStore?.update(NotificationEntity(notificationId, title, message, "", "", "", false, false, "", false, Date(receivedAt)))
            } else {
                message = b.getString("message") ?: ""
                body = message
                link = b.getString("link") ?: ""
                notificationId = b.getString("title_loc_key")?.toLong() ?: 0
                intent.putExtra(AppConstants.IntentKeys.getLinkKey(), link)
                intent.action = AppConstants.IntentKeys.getActionLink()
            }

            intent.putExtra(AppConstants.IntentKeys.getNotificationIdKey(), notificationId)
            // The refresh is posted before the preference check, so listeners reload even when
            // nothing is shown.
            EventBus.getDefault().post(EventBusKeys.getRefreshNotificationEvent())
            // The preference defaults to false. When it is true, the message has already been
            // saved but no notification is built.
            if (PreferenceKeys.ACCESSOR.getBooleanPref(this, PreferenceKeys.ACCESSOR.getPushNotificationStatusKey(), false)) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on every message. Creating one with an id that already
                // exists does not add a second channel.
                val notificationChannel = NotificationChannel(AppConstants.IntentKeys.getChannelId(), AppConstants.IntentKeys.getChannelId(), NotificationManager.IMPORTANCE_HIGH)
                if (notificationManager != null) {
                    notificationManager!!.createNotificationChannel(notificationChannel)
                } else {
                    throw NullPointerException()
                }
            }
            val builder = NotificationCompat.Builder(this)
            builder.setContentTitle(title)
            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setSound(defaultSound)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(body)
            builder.setStyle(bigTextStyle)
            builder.setContentText(body)
            builder.setAutoCancel(autoCancel)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_notification)

                builder.setColorized(true)
                builder.setColor(Color.WHITE)
            } else {
                builder.setSmallIcon(R.drawable.ic_notification)
            }

            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code. FLAG_IMMUTABLE is added only on API 23 and above.
            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            // The Long id is narrowed to Int, keeping its low 32 bits, for the request code. The
            // same narrowed value is used for notify, so an equal id replaces the earlier
            // notification.
            builder.setContentIntent(PendingIntent.getBroadcast(context!!, notificationId.toInt(), intent, pendingFlags))

            builder.setChannelId(AppConstants.IntentKeys.getChannelId())
            if (notificationManager != null) {
                notificationManager!!.notify(notificationId.toInt(), builder.build())
            } else {
                throw NullPointerException()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        private val counter = AtomicInteger(0)
    }

}
