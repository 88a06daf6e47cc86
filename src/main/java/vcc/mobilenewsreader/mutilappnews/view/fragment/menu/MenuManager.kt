/*
 * Declares what the menu presenter does (sign-in through the VietID SDK, user info, categories,
 * and push registration and release) and the callbacks through which the results reach the menu
 * view.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.menu

import com.solvevia.vietidsdk.VietIdController
import com.solvevia.vietidsdk.entities.AccessToken
import com.solvevia.vietidsdk.entities.ResponseUserInfo
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.menu.Category
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.RequestClearNotifi
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/**
 * Contract between the menu tab and its presenter.
 */
interface MenuManager {
    interface Presenter {
        /**
         * Listens to the VietID SDK: each sign-in it completes is reported with its access token.
         */
        fun getVietId(vietIdController: VietIdController)
        /**
         * The answer returns with the same token that was passed in, so the view gets both
         * together.
         */
        fun getInforUser(accessToken: AccessToken)
        fun getCategories(postEntity: PostEntity)
        fun registerNotify(registerNotify: RegisterNotify)
        /**
         * Has no view callback; the presenter only logs a failure.
         */
        fun requestNotiLogOut(requestClearNotifi: RequestClearNotifi)
    }

    interface View : BaseView {
        fun getInforUserSuccess(userInfo: ResponseUserInfo, accessTokenRp: AccessToken)
        fun getInforUserFail()
        /**
         * list may be null when the request succeeds with no body.
         */
        fun getListCategories(list: List<Category>?)
        fun getListCategoriesFail()
        fun getVietIdSuccess(accessTokenRp: AccessToken)
        fun getVietIdFail()
        fun registerNotifySuccess(responseRegister: BaseResult<ResponseRegister>)
        fun registerNotifyFail()
    }
}
