/*
 * Binds one native news-detail child item to an H3 text row. The item's value is parsed as HTML
 * into the TextView, and the text colour is chosen from the item's background type. A bold font
 * based on the item's font setting is then applied through CommonUtils.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.graphics.Color

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.databinding.ItemH3NativeBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

class DetailH3Holder (
    private val binding: ItemH3NativeBinding,
    val context: Context
) : RecyclerView.ViewHolder(binding.root) {
    fun setData(data: ChildNewsDetailNative) {
        // Any exception from HTML parsing, colour parsing or font loading is caught here, so one
        // bad item does not crash the list, though the row may be left partly bound.
        try {
            binding.tvH3.setText(
                HtmlCompat.fromHtml(
                    data.value.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            // Background type 4 gets light text; every other value falls back to black.
            if (data.typeColorBackground == 4) {
                binding.tvH3.setTextColor(Color.parseColor("#e5e5e5"))
            } else {
                binding.tvH3.setTextColor(Color.parseColor("#000000"))
            }
            CommonUtils.changeFontTextViewBold(
                context,
                binding.tvH3,
                data.font,
                100,
                18
            )
        } catch (e: Exception){
            e.stackTrace
        }
    }
}
