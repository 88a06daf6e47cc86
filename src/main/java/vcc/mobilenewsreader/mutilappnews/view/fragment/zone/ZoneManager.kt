/*
 * Defines the contract for the zone screen. The presenter starts zone-news, car-list and
 * related-news loads, and the view receives each result through a matching callback.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone

import java.io.UnsupportedEncodingException

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

interface ZoneManager {
    interface Presenter {
        fun getListNewZone(postEntity: PostEntity?)
        fun getListCar(postEntity: PostEntity?)
        fun getStreamRelationNews(devideId: String, urlNews: String, page: Int, number: Int)
    }

    interface View : BaseView {
        /**
         * The annotation declares the checked exception so Java implementers and callers see it.
         */
        @Throws(UnsupportedEncodingException::class)
        fun returnListNewZone(newRespone: NewRespone)
        fun getListNewZoneFail()
        /**
         * There is no failure counterpart, and page is echoed back so the view knows which page
         * the result belongs to.
         */
        fun getStreamRelationNewsSuccess(newsRelation: NewsRelation2?, page: Int)

        fun getListCarSuccess(listCar: ListCar?)
        fun getListCarFail()
    }
}
