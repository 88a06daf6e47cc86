/*
 * Two-page ViewPager adapter in which each page inflates the same-zone layout and fills its
 * RecyclerView with a SameZoneAdapter2. Page 0 uses dataList1 with type "1", and page 1 uses
 * dataList2 with type "2". The page count comes from the two-entry Title array. The isNative flag
 * is copied into each SameZoneAdapter2 when the page is created, so setNative must be called
 * before the pager instantiates its pages. destroyItem and isViewFromObject cast the page object
 * to RelativeLayout, so the inflated root has to be one.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import vcc.mobilenewsreader.mutilappnews.databinding.FragmentSameZoneBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil

class DetailLatestPagerAdapter(
    var context: Context,
    private val dataList1: List<Data>,
    private val dataList2: List<Data>,
    private val onClickDetailNative: OnClickDetailNative
) : PagerAdapter() {

    /**
     * Keeps only the most recently built page adapter, so creating page 1 replaces the reference
     * to page 0's adapter.
     */
    private var zoneAdapter: SameZoneAdapter2? = null
    private var isNative: Boolean = false
    /**
     * The count follows Title's length, which is two.
     */
    override fun getCount(): Int {
        return Title.size
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragmentSameZoneBinding =
            FragmentSameZoneBinding.inflate(LayoutInflater.from(context), container, false)
        // With nested scrolling off, the list's scrolls are not dispatched to an enclosing
        // nested-scrolling parent.
        fragmentSameZoneBinding.rclSameZone.isNestedScrollingEnabled = false
        // Position chooses both the data list and the type string passed to the page adapter;
        // positions other than 0 and 1 get a list with no adapter.
        when (position) {
            0 -> {
                zoneAdapter = SameZoneAdapter2(context, dataList1, "1", onClickDetailNative)
                zoneAdapter!!.setNative(isNative)
                fragmentSameZoneBinding.rclSameZone.adapter = zoneAdapter
            }
            1 -> {
                zoneAdapter = SameZoneAdapter2(context, dataList2, "2", onClickDetailNative)
                zoneAdapter!!.setNative(isNative)
                fragmentSameZoneBinding.rclSameZone.adapter = zoneAdapter
            }
        }
        val hai_char: String =
            PrefsUtil.getInstance(context).getPref(AppConstants.ThemeApp.SELECT_BG_POPUP, "0")
        hai_char.toInt()
        (container as ViewPager).addView(fragmentSameZoneBinding.root)
        return fragmentSameZoneBinding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as RelativeLayout)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return Title[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity check, so only the exact root returned by instantiateItem matches its view.
        return view === `object` as RelativeLayout
    }

    companion object {
        private val Title = arrayOf(
            "CÙNG MỤC",
            "ĐANG HOT"
        )
    }

    /**
     * Changes only pages instantiated after this call.
     */
    fun setNative(isNative: Boolean) {
        this.isNative = isNative
    }
}
