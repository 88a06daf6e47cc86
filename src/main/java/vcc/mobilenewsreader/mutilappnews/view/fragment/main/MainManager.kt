/*
 * Declares the main screen's four requests and the callbacks for three of them; updateStatusNoti
 * has none, as its answer is ignored.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.main

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.ConfigNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/** Contract between the main screen (the tabs) and its presenter. */
interface MainManager {
    interface Presenter {
        fun getNumberBadge()
        fun getConfigNews(postEntity: PostEntity)
        fun registerNotify(registerNotify: RegisterNotify)
        /**
         * status is sent as-is in the request's query string.
         */
        fun updateStatusNoti(status: Int)
    }

    interface MainView : BaseView {
        /**
         * Each request has one success and one failure callback; a null answer is reported through
         * the failure one.
         */
        fun getConfigSuccess(configNewsResponse: ConfigNewsResponse)
        fun getConfigFail()
        fun getNumberBadgeSuccess(responseBadge: BaseResult<ResponseRegister>)
        fun getNumberBadgeFail()
        fun registerNotifySuccess(responseRegister: BaseResult<ResponseRegister>)
        fun registerNotifyFail()
    }
}
