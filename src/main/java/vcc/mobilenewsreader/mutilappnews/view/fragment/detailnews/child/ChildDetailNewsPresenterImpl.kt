/*
 * Binds the given view in its constructor and defines no calls of its own, so it offers only what
 * BasePresenter provides.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child

import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter

/** The presenter of the stack of related articles: it holds the screen; each page loads its own article. */
class ChildDetailNewsPresenterImpl(
    retrofit: Retrofit,
    view: ChildDetailNewsManager.ChildDetailNewsView
) : BasePresenter<ChildDetailNewsManager.ChildDetailNewsView>() {
    init {
        attachView(view)
    }
}
