/*
 * Builds the home feed's row list from a HomeItem: the server rows in order, an ad row after every
 * fifth article while unused zones remain, and a zones row at the end when the categories box has
 * data. Row types come from boxID; a null or unknown value falls back to the article view. The
 * latest, trend and zones rows take their content from the HomeItem rather than from their own
 * Data. Ad rows carry their zone id in Data.id. refreshHomeModel rebuilds every row, which drops
 * the header ad row until setAdsHeader runs again.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeLastestHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeOtherHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeVideoHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeZonesHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeNewsBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeVideoBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeZonesBinding
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutNewsLastestBinding
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutNewsViewpagerBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.home.HomeItem
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController

/**
 * The home feed. Each row is a Data; its boxID says what it shows: an article, the latest-news
 * box, a card pager, a video, or an ad slot. The ad slots are rows the adapter adds: the header
 * slot on top (setAdsHeader) and one after every ADS_EVERY articles, with the home zones in turn.
 * The zones box (categoriesBox) is a row of its own at the end.
 */
class HomeAdapter(
    private val context: Context,
    private var homeItem: HomeItem,
    private val callback: OnClickHomeListener,
    private val playerController: PlayerController,
    private val tagName: String,
    private val requestIdAds: String?,
    private val tagAds: String,
    private val navigationManager: NavigationManager?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val BOX_NEWS = 0
        const val BOX_LASTEST = 1
        const val BOX_OTHER = 2
        const val BOX_VIDEO = 3
        /**
         * Negative values mark rows built here rather than taken from HomeItem.data.
         */
        const val BOX_ADS = -1
        const val BOX_ZONES = -2
        const val ADS_EVERY = 5
    }

    /**
     * Built at construction and holds no header ad row yet.
     */
    private var dataList: MutableList<Data> = rows(homeItem)
    private var isReloadAds = false
    /**
     * Only stored and handed back; no binding here reads it.
     */
    private var listCar: List<vcc.mobilenewsreader.mutilappnews.model.car.Data>? = null

    private fun adsRow(zoneId: String): Data = Data().apply {
        boxID = BOX_ADS
        id = zoneId
    }

    /**
     * Rows with a null boxID count as articles. Zone index 0 is left out for the header slot, so
     * in-feed slots start at index 1.
     */
    private fun rows(homeItem: HomeItem): MutableList<Data> {
        val zones = vcc.mobilenewsreader.libs.AppConstants.LIST_ZONE_ID_HOME
        val rows = ArrayList<Data>()
        var news = 0
        var slot = 1
        for (data in homeItem.data.orEmpty()) {
            rows.add(data)
            // Thanks to &&, ++news runs only for articles. Example with three zones: article 5
            // gets zone 1 after it, and article 10 gets zone 2. From article 15 on, no ad row is
            // added, because slot has reached zones.size.
            if ((data.boxID ?: BOX_NEWS) == BOX_NEWS && ++news % ADS_EVERY == 0 && slot < zones.size) {
                rows.add(adsRow(zones[slot++]))
            }
        }
        // The zones row carries no data of its own; its holder reads homeItem.categoriesBox.
        if (!homeItem.categoriesBox?.data.isNullOrEmpty()) rows.add(Data().apply { boxID = BOX_ZONES })
        return rows
    }

    /** Puts the header ad slot on top, once. */
    fun setAdsHeader() {
        // Checks only the first row. A repeated call adds nothing.
        if (dataList.firstOrNull()?.boxID == BOX_ADS) return
        dataList.add(0, adsRow(vcc.mobilenewsreader.libs.AppConstants.LIST_ZONE_ID_HOME[0]))
        notifyItemInserted(0)
    }

    /**
     * Gives the first ad row: the header once setAdsHeader has run, otherwise the first in-feed
     * slot, or -1 if there are no ad rows.
     */
    fun getAdsHeaderPosition(): Int = dataList.indexOfFirst { it.boxID == BOX_ADS }

    /** The ad slots ask for their ads again when next bound. */
    fun setReloadAds(isReload: Boolean) {
        isReloadAds = isReload
    }

    /**
     * Replaces every row and rebinds them all. The header ad has to be added again.
     */
    fun refreshHomeModel(homeItem: HomeItem) {
        this.homeItem = homeItem
        dataList = rows(homeItem)
        notifyDataSetChanged()
    }

    fun deletePost(newsId: String?) {
        // Rows with a null newsId are skipped, so a null argument matches nothing. Only the first
        // match is removed.
        val position = dataList.indexOfFirst { it.newsId != null && it.newsId == newsId }
        if (position < 0) return
        dataList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun getDataList(): List<Data>? = dataList

    fun setListCar(listCar: List<vcc.mobilenewsreader.mutilappnews.model.car.Data>) {
        this.listCar = listCar
    }

    fun getListDataCar(): List<vcc.mobilenewsreader.mutilappnews.model.car.Data>? = listCar

    override fun getItemCount(): Int = dataList.size

    /**
     * Any box value outside the known set is drawn as an article.
     */
    override fun getItemViewType(position: Int): Int = when (val box = dataList[position].boxID ?: BOX_NEWS) {
        BOX_LASTEST, BOX_OTHER, BOX_VIDEO, BOX_ADS, BOX_ZONES -> box
        else -> BOX_NEWS
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            BOX_ADS -> AdsSdkHolder(inflater.inflate(R.layout.item_ads_home, parent, false))
            BOX_LASTEST -> HomeLastestHolder(LayoutNewsLastestBinding.inflate(inflater, parent, false), context, callback)
            BOX_OTHER -> HomeOtherHolder(LayoutNewsViewpagerBinding.inflate(inflater, parent, false), context, callback)
            BOX_VIDEO -> HomeVideoHolder(ItemHomeVideoBinding.inflate(inflater, parent, false), context, callback, playerController)
            BOX_ZONES -> HomeZonesHolder(ItemHomeZonesBinding.inflate(inflater, parent, false), callback)
            else -> StandardNewsHolder(ItemHomeNewsBinding.inflate(inflater, parent, false), context, callback)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        when (holder) {
            is HomeLastestHolder -> holder.setData(homeItem.lastest, callback)
            is HomeOtherHolder -> holder.setData(homeItem.trend, data.title, 1)
            is AdsSdkHolder -> if (isReloadAds || holder.getAdsSlot() != data.id) {
                holder.setAds(tagName, requestIdAds, data.id ?: "")
                // The reload flag is cleared only when the first ad row is bound. Ad rows bound
                // before it also reload. Rows bound after it load only when their zone differs.
                if (position == getAdsHeaderPosition()) isReloadAds = false
            }
            is HomeVideoHolder -> holder.setData(data, position)
            is HomeZonesHolder -> holder.setData(homeItem.categoriesBox)
            is StandardNewsHolder -> holder.setData(data, position)
        }
    }
}
