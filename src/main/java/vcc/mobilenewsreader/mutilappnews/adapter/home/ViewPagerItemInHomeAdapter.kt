/*
 * A PagerAdapter that inflates one card per item when the pager asks for it. It adds the card to
 * the container, uses the view itself as the page key and removes it again in destroyItem.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.ItemViewpagerInHomeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/** The cards of a home pager section: avatar and title; a tap reports the card. */
class ViewPagerItemInHomeAdapter(
    private val context: Context,
    private val listData: List<Data>,
    private val mCallback: OnClickRecycleItem,
    private val type: Int
) : PagerAdapter() {
    override fun getCount(): Int = listData.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ItemViewpagerInHomeBinding.inflate(LayoutInflater.from(context), container, false)
        val data = listData[position]
        binding.tvItemTitle.text = data.title
        ImageUtils.loadGlide(context, data.avatar, binding.imgItemAvatar)
        // Pages are rebuilt rather than rebound, so the captured position stays correct.
        binding.root.setOnClickListener { mCallback.onClickItem(data, position) }
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Matches the key that instantiateItem returns. Returning anything other than the view there
     * would break this check.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
