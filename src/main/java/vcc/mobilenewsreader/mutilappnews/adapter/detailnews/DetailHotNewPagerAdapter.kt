/*
 * A PagerAdapter that builds one page view per hot-news item on demand, adds it to the container
 * and returns the view as the page key; destroyItem removes it again. Text size and colour change
 * only in native mode, using the size and background type set beforehand. The setters affect only
 * pages built after the call.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHotNewsPagerBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/** The cards of the "hot news" pager inside an article: image and title; a tap opens the news. */
class DetailHotNewPagerAdapter(
    val context: Context,
    private val dataList: List<Data>?,
    private val callback: OnClickRecycleItem
) : PagerAdapter() {
    private var isNative = false
    private var textSize = 0
    private var type = 0

    fun setNative(isNative: Boolean) {
        this.isNative = isNative
    }

    fun setTextSize(textSize: Int) {
        this.textSize = textSize
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * A null list gives zero pages, so the pager never reaches the !! in instantiateItem.
     */
    override fun getCount(): Int = dataList?.size ?: 0

    /**
     * This holds because instantiateItem returns the view itself as the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemHotNewsPagerBinding.inflate(LayoutInflater.from(context), container, false)
        val data = dataList!![position]
        binding.tvHotNewsTitle.text = data.title
        ImageUtils.loadGlide(context, data.avatar, binding.imgHotNews)
        if (isNative) {
            CommonUtils.changeTextSize(textSize, binding.tvHotNewsTitle, 16)
            // the dark background (type 4) gets light text
            binding.tvHotNewsTitle.setTextColor(context.resources.getColor(if (type == 4) R.color.white else R.color.black))
        }
        // The position captured here stays correct, since pages are rebuilt rather than rebound.
        binding.root.setOnClickListener { callback.onClickItem(data, position) }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
