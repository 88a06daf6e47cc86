/*
 * Carries out the menu's work: sign-in results arrive through a listener set on the
 * VietIdController, user info and push registration go to the notify back-end, and categories go
 * to the news back-end. Every request failure is logged with LogUtils before the view is told, and
 * the logout request only logs. Each answer reaches the view through the callback named after its
 * request.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.menu

import com.solvevia.vietidsdk.VietIdController
import com.solvevia.vietidsdk.entities.AccessToken
import com.solvevia.vietidsdk.entities.ResponseUserInfo
import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.menu.Category
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.DataObject
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.RequestClearNotifi
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.NewService
import vcc.mobilenewsreader.mutilappnews.service.model.NotifyService
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

/**
 * The two Retrofit instances come first and share a type, so swapping them still compiles but
 * sends each service to the other back-end.
 */
class MenuPresenterImpl(
    retrofitNotify: Retrofit,
    retrofitNew: Retrofit,
    menuView: MenuManager.View
) : BasePresenter<MenuManager.View>(), MenuManager.Presenter {
    private val notifyService: NotifyService = retrofitNotify.create(NotifyService::class.java)
    private val newService: NewService = retrofitNew.create(NewService::class.java)

    init {
        attachView(menuView)
    }

    override fun getVietId(vietIdController: VietIdController) {
        // Nothing is requested here: the listener only passes each later sign-in result to the
        // view when the SDK calls it.
        vietIdController.setLoginListener(object : VietIdController.LoginListener {
            override fun onLoginSuccess(accessToken: AccessToken) {
                mvpView?.getVietIdSuccess(accessToken)
            }

            override fun onLoginFail() {
                mvpView?.getVietIdFail()
            }
        })
    }

    override fun getInforUser(accessToken: AccessToken) {
        // Only the token string is sent; the view receives the user info together with the
        // original AccessToken object.
        addSubscription(notifyService.getInforUser(accessToken.accessToken), object : ApiCallback<ResponseUserInfo>() {
            override fun onSuccess(model: ResponseUserInfo) {
                mvpView?.getInforUserSuccess(model, accessToken)
            }

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
                mvpView?.getInforUserFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getCategories(postEntity: PostEntity) {
        addSubscription(newService.getCategories(postEntity), object : ApiCallback<List<Category>>() {
            override fun onSuccess(model: List<Category>?) {
                // The list is passed on as received, including null or empty, and the view decides
                // what to show.
                mvpView?.getListCategories(model)
            }

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
                mvpView?.getListCategoriesFail()
            }

            override fun onFinish() {}
        })
    }

    override fun registerNotify(registerNotify: RegisterNotify) {
        // Sends the registration to the notify back-end; its answer is passed whole to the view.
        addSubscription(notifyService.registerNotify(registerNotify), object : ApiCallback<BaseResult<ResponseRegister>>() {
            override fun onSuccess(model: BaseResult<ResponseRegister>) {
                mvpView?.registerNotifySuccess(model)
            }

            override fun onFailure(msg: String) {
                // Logged first, so the error message is kept even though the view only gets a bare
                // failure.
                LogUtils.e(msg)
                mvpView?.registerNotifyFail()
            }

            override fun onFinish() {}
        })
    }

    /**
     * The view is not told the answer: the menu has already reset itself to signed out.
     */
    override fun requestNotiLogOut(requestClearNotifi: RequestClearNotifi) {
        addSubscription(notifyService.requestNotiLogOut(requestClearNotifi), object : ApiCallback<BaseResult<DataObject>>() {
            override fun onSuccess(model: BaseResult<DataObject>) {}

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
            }

            override fun onFinish() {}
        })
    }
}
