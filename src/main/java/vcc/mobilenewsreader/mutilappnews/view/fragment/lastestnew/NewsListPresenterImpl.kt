/*
 * Routes the latest-news, search and video requests through one private load that shows progress,
 * hides it on either outcome and reports back with the requested page.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew

import retrofit2.Retrofit
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.HomeService

/** Loads a page of the latest news, of a search or of the videos (news back-end). */
class NewsListPresenterImpl(retrofitNew: Retrofit, view: NewsListManager.View) :
    BasePresenter<NewsListManager.View>(), NewsListManager.Presenter {
    private val service: HomeService = retrofitNew.create(HomeService::class.java)

    init {
        attachView(view)
    }

    /**
     * The page is used twice: once in the service call and once so the answer can say which page
     * it is.
     */
    override fun getListLastest(page: Int) = load(service.getListLastest(page), page)

    override fun search(keyword: String, page: Int) = load(service.search(keyword, page), page)

    override fun getListVideo(zoneId: String?, page: Int) = load(service.getListVideo(zoneId, page), page)

    /**
     * Example: search("x", 2) becomes load(service.search("x", 2), 2), and its answer reaches
     * returnListNews(model, 2).
     */
    private fun load(call: Observable<NewRespone>, page: Int) {
        mvpView?.showLoading()
        addSubscription(call, object : ApiCallback<NewRespone>() {
            override fun onSuccess(model: NewRespone?) {
                mvpView?.hideLoading()
                // A null answer is reported as a failure of that page, after progress is hidden.
                if (model != null) mvpView?.returnListNews(model, page) else mvpView?.getListNewsFail(page)
            }

            override fun onFailure(msg: String?) {
                mvpView?.hideLoading()
                mvpView?.getListNewsFail(page)
            }

            override fun onFinish() {}
        })
    }
}
