package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.viv.ads.transport.VccAds

/**
 * A row that can carry an ad of the VCC ads SDK: setAds adds the zone's ad into the row's
 * view_ads_sdk container (or the row itself when it has none).
 */
open class AdsSdkHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var vccAds: VccAds? = null

    fun setAds(tagName: String, requestId: String?, zoneId: String) {
        if (requestId.isNullOrEmpty() || zoneId.isEmpty()) return
        vccAds = VccAds.getInstance()
        val container = itemView.findViewById<View>(R.id.view_ads_sdk) ?: itemView
        vccAds?.adAdd(container, tagName, requestId, zoneId)
    }

    fun getItemViewHolder(): View = itemView
}
