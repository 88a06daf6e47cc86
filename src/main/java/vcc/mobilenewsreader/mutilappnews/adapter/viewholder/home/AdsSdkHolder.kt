/*
 * Base for rows that host an ad of the VCC ads SDK. setAds remembers the zone and hands the row's
 * container to the SDK. The other methods find that container, measure it, and show or hide the
 * view_line_ads separator.
 */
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
    /**
     * Holds the SDK instance only after a setAds that passed its checks; it stays null otherwise.
     */
    var vccAds: VccAds? = null
    private var adsSlot: String = ""

    fun setAds(tagName: String, requestId: String?, zoneId: String) {
        // Recorded before the checks, so getAdsSlot reports the zone even when no ad was
        // requested.
        adsSlot = zoneId
        if (requestId.isNullOrEmpty() || zoneId.isEmpty()) return
        vccAds = VccAds.getInstance()
        // Rows whose layout lacks view_ads_sdk get the ad put into the row view itself.
        val container = itemView.findViewById<View>(R.id.view_ads_sdk) ?: itemView
        vccAds?.adAdd(container, tagName, requestId, zoneId)
    }

    fun getItemViewHolder(): View = itemView

    /** The home feed's ad row (viewAdsSdk), or the row itself. */
    fun getViewAdsSdk(): View = itemView.findViewById(R.id.viewAdsSdk) ?: itemView

    /** The height of what the ads SDK put in the container, in the row's width: 0 when no ad came. */
    fun measureViewHeight(): Int {
        // Uses the same view_ads_sdk container as setAds, else the viewAdsSdk view, else the row
        // itself.
        val container = itemView.findViewById<View>(R.id.view_ads_sdk) ?: getViewAdsSdk()
        // The width is fixed to the row's width and the height is left free; a row not yet laid
        // out has width 0.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(itemView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return container.measuredHeight
    }

    /** The ad zone asked for by the last setAds. */
    fun getAdsSlot(): String = adsSlot

    fun showLine() {
        // A layout without view_line_ads makes this a no-op, and the same holds for hideLine.
        itemView.findViewById<View>(R.id.view_line_ads)?.visibility = View.VISIBLE
    }

    fun hideLine() {
        itemView.findViewById<View>(R.id.view_line_ads)?.visibility = View.GONE
    }

    /** A video ad is played and paused by the ads SDK inside its own view; the row has nothing more to do. */
    fun playVideoAds() {}

    fun pauseVideoAds() {}
}
