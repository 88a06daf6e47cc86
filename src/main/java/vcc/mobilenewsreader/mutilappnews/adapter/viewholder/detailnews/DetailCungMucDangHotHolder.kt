/*
 * Fills the two-page block with a new pager adapter on each bind and ties the tabs to that pager.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.DetailLatestPagerAdapter
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemCungMucAndDangHotBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative

/**
 * The "same section / trending" block: two pages of the block's news, those of box 1 (same
 * section) and the others (trending), with the block's ad under them.
 */
class DetailCungMucDangHotHolder(
    private val binding: ItemCungMucAndDangHotBinding,
    val context: Context,
    private val callbackDetailNative: OnClickDetailNative
) : AdsSdkHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, isNativeType: Boolean) {
        // A null list gives two empty pages rather than an error.
        val list = item.detailNewsPosition.orEmpty()
        // Only boxID 1 goes to the first page, and every other value lands on the second. For
        // boxIDs 1, 2, 1, 3 the first page gets items one and three, and the second gets items two
        // and four.
        val adapter = DetailLatestPagerAdapter(context, list.filter { it.boxID == 1 }, list.filter { it.boxID != 1 }, callbackDetailNative)
        adapter.setNative(isNativeType)
        binding.vpCungMucDangHot.adapter = adapter
        // The tabs are built from the pager's adapter, so this runs after the adapter is set.
        binding.tabCungMucDangHot.setupWithViewPager(binding.vpCungMucDangHot)
    }
}
