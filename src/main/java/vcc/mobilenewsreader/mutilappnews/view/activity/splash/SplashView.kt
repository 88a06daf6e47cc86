/*
 * Receives the outcome of the config request: the parsed config on success, or a bare failure
 * callback.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.splash

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse

/** The splash screen as its presenter sees it: the remote config came, or didn't. */
interface SplashView : BaseView {
    fun getConfigSuccess(configResponse: ConfigResponse)
    fun getConfigFail()
}
