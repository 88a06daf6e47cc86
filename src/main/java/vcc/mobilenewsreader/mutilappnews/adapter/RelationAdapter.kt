/*
 * Shows related-news rows and colours each title by whether its id occurs in the saved read-posts
 * string. The background type, the native flag and the click listener are set through setters
 * before binding. The list is copied at construction and can be replaced by setListData, which
 * does not notify the adapter. A tap passes the item and the holder's current adapter position to
 * the listener.
 */
package vcc.mobilenewsreader.mutilappnews.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemRelationNewsBinding
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil

/**
 * Related news of an article (image and title). Titles of news already read are greyed (the
 * read marks kept in prefs); a tap reports the news and its position.
 */
class RelationAdapter(val context: Context, list: List<NewsRelation>) :
    RecyclerView.Adapter<RelationAdapter.RelationHolder>() {
    /**
     * toMutableList makes a new list, so later changes to the constructor's list do not show here.
     */
    private var listData: MutableList<NewsRelation> = list.toMutableList()
    private var newId: String = ""
    private var parentUrl: String = ""
    private var typeBG: Int = 0
    private var onClickRelationLatestNew: OnClickRelationLatestNew? = null
    var nativeType: Boolean = false

    interface OnClickRelationLatestNew {
        fun onClickRelationLatestNew(newsRelation: NewsRelation, positionRelation: Int)
    }

    fun setNewId(newId: String) {
        this.newId = newId
    }

    fun setParentUrl(parentUrl: String) {
        this.parentUrl = parentUrl
    }

    fun setOnClickRelationLatestNew(listener: OnClickRelationLatestNew) {
        onClickRelationLatestNew = listener
    }

    fun setTypeBG(typeBG: Int) {
        this.typeBG = typeBG
    }

    fun setListData(list: MutableList<NewsRelation>) {
        listData = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelationHolder =
        RelationHolder(ItemRelationNewsBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: RelationHolder, position: Int) {
        val item = listData[position]
        holder.binding.tvItemRelationTitle.text = item.title
        ImageUtils.loadGlide(context, item.avatar, holder.binding.imgItemRelation)
        // All read marks are one string in prefs. With nothing stored, no row counts as read.
        val readPosts = PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.SAVE_READ_POST, "")
        // A plain substring test on the stored string. A null or empty id is never treated as
        // read.
        val isRead = !item.newsId.isNullOrEmpty() && readPosts.contains(item.newsId!!)
        // The read colour comes first. White is used only when nativeType is true and typeBG is 4;
        // every other case gets black.
        val color = when {
            isRead -> R.color.text_color_mark_read
            nativeType && typeBG == 4 -> R.color.white
            else -> R.color.black
        }
        holder.binding.tvItemRelationTitle.setTextColor(context.resources.getColor(color))
        holder.binding.root.setOnClickListener {
            // adapterPosition is read at tap time, so it reflects moves since binding. It is
            // NO_POSITION (-1) if the holder is no longer bound.
            onClickRelationLatestNew?.onClickRelationLatestNew(item, holder.adapterPosition)
        }
    }

    class RelationHolder(val binding: ItemRelationNewsBinding) : RecyclerView.ViewHolder(binding.root)
}
