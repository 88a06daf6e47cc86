/*
 * Shows a home-screen section as a horizontally paged ViewPager with an indicator and a title.
 * setData picks one of three adapter builders by comparing fixed strings. Each builder also styles
 * the section icon, title colour and background according to the section index i, and hides most
 * of the section when the list is empty. The pager keeps padding on one or both sides so a
 * neighbouring page peeks into view. A page-change listener moves that padding as the user pages.
 * Padding is based on the screen width from DeviceUtil.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import java.util.Locale

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.ViewPageInHome
import vcc.mobilenewsreader.mutilappnews.adapter.home.ViewPagerItemInHomeAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutNewsViewpagerBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.DeviceUtil

class HomeOtherHolder(
    private val binding: LayoutNewsViewpagerBinding,
    val context: Context,
    val callback: OnClickHomeListener
) : AdsSdkHolder(binding.root), View.OnClickListener {
    init {
        binding.layoutViewPager.apply {
            // With clipToPadding off, pages draw into the padding, which is what lets the
            // neighbouring page show there.
            clipToPadding = false
            setPadding(0, 0, getPaddingItem(), 0)
        }
    }

    /**
     * Takes 45% of the screen width, truncated to an Int, and returns half of what is left. A 1000
     * px wide screen gives 450 and then (1000 - 450) / 2 = 275. Missing display metrics give 0.
     */
    private fun getPaddingItem(): Int {
        return (DeviceUtil.getDisplayMetrics(context)?.widthPixels?.times(0.45))?.toInt()
            ?.let { (DeviceUtil.getDisplayMetrics(context)?.widthPixels?.minus(it))?.div(2) } ?: 0
    }

    /**
     * Hides the body, pager, read-more, spacing, divider and indicator; the title and its icon are
     * left visible.
     */
    private fun hideIfNotData() {
        binding.apply {
            layoutLlRootChild.visibility = View.GONE
            layoutViewPager.visibility = View.GONE
            tvReadMore.visibility = View.GONE
            viewSpace.visibility = View.GONE
            viewDivider.visibility = View.GONE
            layoutIndicator.visibility = View.GONE
        }
    }

    /**
     * Indices other than 1 and 2 get no styling, and the empty-list check is skipped for them.
     */
    private fun viewPagerAutoPro(data: List<Data>, i: Int): PagerAdapter {
        return ViewPageInHome(
            i,
            context,
            data.toMutableList(),
            object : OnClickRecycleItem {
                override fun onClickItem(data: Data, position: Int) {
                    callback.onClickItemNativeOther(data, position)
                }
            }
        ).apply {
            when (i) {
                1 -> {
                    if (data.isEmpty()) hideIfNotData()
                    setLayoutDonForget(R.layout.item_review_car)
                    binding.imgIconTitle.setImageResource(R.drawable.ic_home_review_car)
                }
                2 -> {
                    setLayoutCaring(R.layout.item_other)
                    if (data.isEmpty()) hideIfNotData()
                    binding.imgIconTitle.setImageResource(R.drawable.ic_trend)
                    // The later setTextColor(Color.WHITE) overrides this, so the title ends up
                    // white on a black background.
                    binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
                    binding.layoutRelRootViewpager.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black
                        )
                    )
                    binding.tvTitle.setTextColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * For i = 2 the title is black on white; for i = 1 only the layout and icon change.
     */
    private fun viewPagerCafeBiz(data: List<Data>, i: Int): PagerAdapter {
        return ViewPageInHome(
            i,
            context,
            data.toMutableList(),
            mCallback = object : OnClickRecycleItem {
                override fun onClickItem(data: Data, position: Int) {
                    callback.onClickItemNativeOther(data, position)
                }
            }
        ).apply {
            when (i) {
                1 -> {
                    if (data.isEmpty()) hideIfNotData()
                    setLayoutDonForget(R.layout.item_caring_cafe_biz)
                    binding.imgIconTitle.setImageResource(R.drawable.ic_trend_color)
                }
                2 -> {
                    setLayoutCaring(R.layout.item_other)
                    if (data.isEmpty()) hideIfNotData()
                    binding.imgIconTitle.setImageResource(R.drawable.ic_pin)
                    binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black))
                    binding.layoutRelRootViewpager.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                }
            }
        }
    }

    /**
     * Unlike the other two builders, the list is passed as-is instead of copied, and styling runs
     * before the adapter is returned rather than in apply.
     */
    private fun viewPagerDefault(data: List<Data>, i: Int): PagerAdapter {
        val adapter =
            ViewPagerItemInHomeAdapter(
                context,
                data,
                object : OnClickRecycleItem {
                    override fun onClickItem(data: Data, position: Int) {
                        callback.onClickItemNativeOther(data, position)
                    }
                },
                i
            )
        when (i) {
            1 -> {
                if (data.isEmpty()) hideIfNotData()
                binding.imgIconTitle.setImageResource(R.drawable.ic_trend_color)
            }
            // Section 2 gets white title text on the color_other_new_icon background; both
            // sections use the same icon.
            2 -> {
                if (data.isEmpty()) hideIfNotData()
                binding.imgIconTitle.setImageResource(R.drawable.ic_trend_color)
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.layoutRelRootViewpager.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_other_new_icon
                    )
                )
            }
        }
        return adapter
    }

    override fun onClick(view: View?) {
    }

    /**
     * A null list returns before any view is touched, so the views keep whatever they showed
     * before.
     */
    fun setData(b: List<Data>?, titleParam: String?, i: Int) {
        if (b == null) return
        try {
            // Locale.ROOT keeps the lowercase comparison independent of the device language.
            if ("Genk".lowercase(Locale.ROOT) == "cafebiz") {
                binding.layoutViewPager.adapter = viewPagerCafeBiz(b, i)
            } else if ("Genk".lowercase(Locale.ROOT) == "autopro") {
                binding.layoutViewPager.adapter = viewPagerAutoPro(b, i)
            } else {
                binding.layoutViewPager.adapter = viewPagerDefault(b, i)
            }
            // The indicator is linked only after the adapter is assigned, so it is built from the
            // new adapter.
            binding.layoutIndicator.setupWithViewPager(binding.layoutViewPager)
            binding.tvTitle.text = titleParam

            binding.layoutViewPager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Each newly selected page moves the peek padding, using the same list that
                    // the adapter received.
                    setPadding(position, b)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With 275 px from getPaddingItem, the first page gets 275 on the right, the last page gets
     * 275 on the left, and middle pages get 137 on each side. A single-item list matches position
     * 0 first.
     */
    fun setPadding(position: Int, data: List<Data>) {
        when (position) {
            0 -> {
                binding.layoutViewPager.setPadding(
                    0,
                    0,
                    getPaddingItem(),
                    0
                )
            }
            data.size - 1 -> {
                binding.layoutViewPager.setPadding(
                    getPaddingItem(),
                    0,
                    0,
                    0
                )
            }
            else -> {
                binding.layoutViewPager.setPadding(
                    getPaddingItem().div(2),
                    0,
                    getPaddingItem().div(2),
                    0
                )
            }
        }
    }
}
