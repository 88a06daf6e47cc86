/*
 * Puts an in-page ad from the VCC ads SDK into the row's layoutAdsInpage container, for the zone
 * and request id the host passes in.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemAdsInpageBinding
import vcc.viv.ads.transport.VccAds

/** The in-page ad slot inside an article body (zone given by the host). */
class DetailAdsInPageHolder(private val binding: ItemAdsInpageBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(requestIdAds: String?, tagName: String, zoneInpage: String, position: Int) {
        // A null or empty request id, or an empty zone, leaves the row without an ad, and the SDK
        // is never asked.
        if (requestIdAds.isNullOrEmpty() || zoneInpage.isEmpty()) return
        VccAds.getInstance()?.adAdd(binding.layoutAdsInpage, tagName, requestIdAds, zoneInpage)
    }
}
