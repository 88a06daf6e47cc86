/*
 * Turns a push payload into a system notification and an inbox event. The JSON is read field by
 * field into a Data for the article to open, and whole into NotificationFirebase for its ids and
 * flags. The tap intent carries both forms to MainActivity, and a DataNotification goes out on
 * EventBus with the socket flag.
 */
package vcc.mobilenewsreader.mutilappnews.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.eventbus.UpdateNotiNumber
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification
import vcc.mobilenewsreader.mutilappnews.model.notification.NotificationFirebase
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity

/**
 * The app's pushes (FCM, and the socket's through showCommonNotify): each shows a notification
 * that opens the article (or video) in MainActivity, and raises the notification tab's badge.
 * A new FCM token is kept for the next registration with the notify back-end.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // Overwrites any earlier token; nothing is sent from here.
        PrefsUtil.getInstance(this).savePref(AppConstants.KeySharePreferences.TOKEN_FIREBASE, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // FCM data values are all strings, so every key reaches the JSON as text.
        showCommonNotify(JSONObject(remoteMessage.data as Map<*, *>), applicationContext, false)
    }

    /**
     * The push's keys: newsId, url, title, body, and those of NotificationFirebase
     * (notification_id, contentType, community, typeNotify, orderID).
     */
    fun showCommonNotify(json: JSONObject, context: Context?, isSocket: Boolean) {
        // A null context shows nothing and posts no event.
        if (context == null) return
        val jsonFirebase = json.toString()
        // Missing keys leave fields null. Gson reads numeric text into contentType and orderID,
        // and text that is not a number there makes fromJson throw.
        val notificationFirebase = Gson().fromJson(jsonFirebase, NotificationFirebase::class.java)
        val data = Data()
        // optString returns an empty string for a missing key, so these fields are never null.
        data.newsId = json.optString("newsId")
        data.url = json.optString("url")
        data.title = json.optString("title")
        data.type = AppConstants.KeyTypeDetailNative.TYPE_FIREBASE
        data.notificationID = notificationFirebase.notification_id

        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP hands the
        // intent to a MainActivity already on top through onNewIntent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(AppConstants.KeyTypeDetailNative.KEY_DATA, Gson().toJson(data))
        intent.putExtra(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE, jsonFirebase)
        // PendingIntents match on request code and intent, not on extras. A per-notification code
        // therefore keeps each tap on its own article, while two pushes with the same code share
        // one PendingIntent and both open the later payload.
        val requestCode = (notificationFirebase.notification_id ?: data.newsId).hashCode()
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0; re-creating an existing id keeps the importance
        // the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // The title falls back to the app name only when the key is missing; tapping the
        // notification removes it.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(json.optString("title", context.getString(R.string.app_name)))
            .setContentText(json.optString("body"))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // under the news id, which NotificationFragment cancels when the socket deletes the post
        manager.notify(data.newsId.hashCode(), notification)
        LogUtils.d("showCommonNotify ${data.newsId} socket=$isSocket")

        // Rebuilds the inbox entry from the push, timed in seconds (1700000000123 ms becomes
        // 1700000000), with isRead set to 0.
        val customData = DataNotification.CustomData()
        customData.id = data.newsId
        customData.url = data.url
        customData.title = data.title
        val extension = DataNotification.Extension()
        extension.contentType = notificationFirebase.contentType
        val dataNoti = DataNotification.DataNoti()
        dataNoti.customData = customData
        dataNoti.extension = extension
        // onMessageReceived runs off the main thread, so subscribers that touch views need
        // EventBus main-thread delivery.
        EventBus.getDefault().post(
            UpdateNotiNumber(
                isSocket,
                DataNotification(System.currentTimeMillis() / 1000, notificationFirebase.community, dataNoti, 0, notificationFirebase.notification_id)
            )
        )
    }

    companion object {
        /**
         * The same id names the channel and the channel of every notification; changing it creates
         * a new channel and leaves the old one in settings.
         */
        private const val CHANNEL_ID = "genk_notification"
    }
}
