/*
 * The notification inbox's view and presenter talk through these two interfaces. The view asks the
 * presenter for a page of notifications, or asks it to mark some read. Each request later comes
 * back as a success call or a failure call on the view.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.notify

import org.json.JSONObject
import retrofit2.Response
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.DataObject
import vcc.mobilenewsreader.mutilappnews.model.notification.ResultNotification

/**
 * Contract between the notification inbox and its presenter.
 */
interface NotificationManager {
    interface Presenter {
        /**
         * An empty cursor asks for the newest page; the JSON object is the request body, to which
         * the cursor and the limit are added.
         */
        fun getListNotification(afterCursor: String, limit: Int, jsonObject: JSONObject)
        /**
         * source is sent in the request body next to the ids. The outcome arrives through
         * requestMarkReadSuccess or requestMarkReadFail.
         */
        fun requestMarkRead(notificationID: Array<String>, source: String)
    }

    interface View : BaseView {
        fun returnListNotify(resultNotification: ResultNotification)
        fun returnListNotifyFail()
        /**
         * Receives the whole Retrofit response, so the view can read its status and body. The
         * presenter calls it only when isSuccessful is true.
         */
        fun requestMarkReadSuccess(response: Response<BaseResult<DataObject>>)
        fun requestMarkReadFail()
    }
}
