/*
 * Binds a "hot news" block inside a detail-news list: a ViewPager of related stories with a page
 * indicator, a title and a read-more label. setData builds a new DetailHotNewPagerAdapter on each
 * bind and sends its item clicks to the caller's OnClickDetailNative. The holder also listens for
 * page changes and adjusts the pager's padding so neighbouring pages stay partly visible.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.DetailHotNewPagerAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutNewsViewpagerBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

class DetailHotNewsHolder(private val binding: LayoutNewsViewpagerBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root), ViewPager.OnPageChangeListener {
    lateinit var adapter: DetailHotNewPagerAdapter

    /**
     * Turning off clipToPadding lets pages draw into the right padding, so the next page shows at
     * the right edge before any page is selected.
     */
    init {
        binding.layoutViewPager.setClipToPadding(false)
        binding.layoutViewPager.setPadding(0, 0, AppConstants.PADDING_RIGHT_VIEWPAGER, 0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The first page has nothing to its left, so it keeps only right padding; every later page
     * gets equal left and right padding so both neighbours show.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            binding.layoutViewPager.setPadding(0, 0, AppConstants.PADDING_RIGHT_VIEWPAGER, 0)
        } else {
            binding.layoutViewPager.setPadding(AppConstants.PADDING_LEFT_RIGHT_VIEWPAGER, 0, AppConstants.PADDING_LEFT_RIGHT_VIEWPAGER, 0)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    fun setData(data: ChildNewsDetailNative, onClickDetailNative: OnClickDetailNative, isNative: Boolean) {
        try {
            binding.tvTitle.text = context.getString(R.string.hot_news)
            binding.tvReadMore.visibility = View.VISIBLE
            binding.imgIconTitle.setImageResource(R.drawable.ic_trend_color)
            // Each tap on a pager item is sent on as a related-news click with the item's id,
            // type, url and box id plus the fixed values null, "-1" and false; a null id or url
            // becomes an empty string.
            adapter = DetailHotNewPagerAdapter(context, data.detailNewsPosition, object : OnClickRecycleItem{
                override fun onClickItem(dataNews: Data, position: Int) {
                    onClickDetailNative.onClickRelationNews(dataNews.newsId.orEmpty(), dataNews.type.toString(), dataNews.url.orEmpty(), dataNews.boxID.toString(),
                        null, "-1",false)
                }
            })
            adapter.setNative(isNative)
            adapter.setTextSize(data.sizeText)
            adapter.setType(data.typeColorBackground)
            // The adapter is fully configured before it is attached, and the indicator is linked
            // only after the pager has its adapter.
            binding.layoutViewPager.adapter = adapter
            binding.layoutIndicator.setupWithViewPager(binding.layoutViewPager)
            binding.layoutViewPager.addOnPageChangeListener(this)
            if(isNative) {
                // In native mode the title and read-more label are scaled by data.sizeText from
                // base sizes of 18 and 15.
                CommonUtils.changeTextSize(data.sizeText, binding.tvTitle, 18)
                CommonUtils.changeTextSize(data.sizeText, binding.tvReadMore, 15)
            }
        } catch (ex: Exception) {
            ex.stackTrace
        }
    }
}
