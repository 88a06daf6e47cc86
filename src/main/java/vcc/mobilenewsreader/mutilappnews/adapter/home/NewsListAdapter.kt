/*
 * Binds rows of a paged list to a title, an info line and an avatar. setData either replaces the
 * list (first page) or appends to it (later pages), then redraws every row. A tap reports the row
 * and its current binding position.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNewsListBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

/** The rows of a news or video list (latest news, a zone, search, videos): avatar, title, zone and time; a tap reports the row. */
class NewsListAdapter(
    private val context: Context,
    private val dataList: MutableList<Data>,
    private val mCallback: OnClickRecycleItem
) : RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemNewsListBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Changes the list passed to the constructor in place, so the caller holding that list sees
     * the same contents.
     */
    fun setData(list: List<Data>, isFirstPage: Boolean) {
        if (isFirstPage) dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun getDataList(): List<Data> = dataList

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemNewsListBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.binding.tvNewsTitle.text = data.title
        // Zone and time are joined with a middle dot, and a missing part is dropped: with no date
        // only the zone shows, with no zone only the time.
        holder.binding.tvNewsInfo.text = listOfNotNull(data.zoneName, TimeUtils.convertStringToTime(data.distributionDate).takeIf { data.distributionDate != null }).joinToString(" · ")
        ImageUtils.loadGlide(context, data.avatar, holder.binding.imgNewsAvatar)
        // bindingAdapterPosition is read at tap time and is -1 if the holder is no longer bound.
        holder.binding.root.setOnClickListener { mCallback.onClickItem(data, holder.bindingAdapterPosition) }
    }
}
