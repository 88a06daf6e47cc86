/*
 * Binds one article row and manages an inline list of related news under it. The open and loaded
 * flags and the newsRelation list live on the Data item, not in the holder, so a recycled holder
 * redraws whatever state its new item has. toggleRelation either hides the list, reshows cached
 * relations, or asks the callback to load them behind a progress bar. A load result is stored on
 * the item but drawn only if the holder still shows that item.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeNewsBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeRelationBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

/**
 * One article of a news list: avatar, title, sapo, zone and time. A tap opens the article; the
 * relation button loads the related news (once) and shows them under the item, a second tap hides them.
 */
class StandardNewsHolder(
    private val binding: ItemHomeNewsBinding,
    val context: Context,
    private val callback: OnClickHomeListener
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The item bound last. The async load compares against it before drawing.
     */
    private var data: Data? = null

    fun setData(data: Data, position: Int) {
        this.data = data
        binding.tvTitle.text = data.title
        binding.tvSapo.text = data.sapo
        // Zone and time are joined with a middle dot, and null parts are dropped.
        binding.tvZoneTime.text = listOfNotNull(data.zoneName, TimeUtils.convertStringToTime(data.distributionDate)).joinToString(" · ")
        ImageUtils.loadGlide(context, data.avatar, binding.imgAvatar)
        binding.root.setOnClickListener { callback.onCLickLatestNew(data, bindingAdapterPosition, false) }
        binding.imgRelation.setOnClickListener { toggleRelation() }
        // Restores the item's own relation state on every bind, clearing rows left by a previous
        // item.
        showRelation(data)
    }

    /** Opens the related news of the item without a tap (after coming back from its article). */
    fun autoShowRelation() {
        // Acts only when the list is not already shown, because toggling an open list would close
        // it.
        if (data?.isShowRelation() != true) toggleRelation()
    }

    private fun toggleRelation() {
        val item = data ?: return
        // Order matters. An open list closes first; a loaded one reopens without a new request;
        // only otherwise does a load start.
        if (item.isShowRelation() == true) {
            item.setShowRelation(false)
            showRelation(item)
            return
        }
        if (item.isLoadedRelation()) {
            item.setShowRelation(true)
            showRelation(item)
            return
        }
        binding.pbRelation.visibility = View.VISIBLE
        // The position is taken when the load starts. The result goes to the captured item, so the
        // right item is updated even if the row has moved.
        callback.onClickRelationTagOnItem(item, bindingAdapterPosition, object : OnLoadRelationNews {
            override fun onLoadFinish(datas: List<NewsRelation>) {
                binding.pbRelation.visibility = View.GONE
                item.newsRelation = datas
                // An empty result leaves the item unloaded and hidden, so the next tap asks again.
                item.setLoadedRelation(datas.isNotEmpty())
                item.setShowRelation(datas.isNotEmpty())
                // The holder may have been rebound to another row during the load. The identity
                // check keeps the result off the wrong row, while the item keeps it for its next
                // bind.
                if (data === item) showRelation(item)
            }
        })
    }

    private fun showRelation(item: Data) {
        binding.llRelation.removeAllViews()
        // Shown only when the flag is on and there is at least one relation. Otherwise the
        // container stays emptied and hidden.
        val show = item.isShowRelation() == true && !item.newsRelation.isNullOrEmpty()
        binding.llRelation.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        item.newsRelation.forEachIndexed { index, relation ->
            val row = ItemHomeRelationBinding.inflate(LayoutInflater.from(context), binding.llRelation, true)
            row.tvRelationTitle.text = relation.title
            row.root.setOnClickListener {
                // A new Data is built from the relation's fields so the usual article-open
                // callback can be used. Passing true separates it from a main-row tap, which
                // passes false.
                val news = Data()
                news.newsId = relation.newsId
                news.title = relation.title
                news.url = relation.url
                news.type = relation.type
                news.box = relation.box
                news.alg_id = relation.alg_id
                // index is the relation's place in its own list, not an adapter position.
                callback.onCLickLatestNew(news, index, true)
            }
        }
    }
}
