/*
 * Binds one news item into a list row: the plain title goes into one text view, a tap on the row
 * reports the item and its position to the callback, and the headline view gets the title followed
 * by a smaller, lighter time string. Views are looked up once at construction and are nullable, so
 * every update uses a safe call and skips views the layout lacks. Any exception during binding is
 * caught inside setData.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

class HomeItemLastestHolder(
    private val itemViewHolder: View,
    val context: Context
) : RecyclerView.ViewHolder(itemViewHolder) {
    /**
     * Each lookup runs once per holder; a layout without this id yields null, and later writes to
     * it are skipped.
     */
    private val imgPlus: AppCompatImageView? = itemViewHolder.findViewById(R.id.img_plus)
    private val tvItemMyCafeBizTitle: AppCompatTextView? =
        itemViewHolder.findViewById(R.id.tv_item_my_cafe_biz_title)
    private val tvStt: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_stt)
    private val tvItemNewsLastestTitle: AppCompatTextView? =
        itemViewHolder.findViewById(R.id.tv_item_news_lastest_title)

    /**
     * Builds one HTML line with the title in dark gray and the time in lighter gray at small size,
     * each preceded by a space; for title "Rain" and time "2h" the result shows " Rain" then a
     * small " 2h".
     */
    private fun formatText(title: String, time: String): Spanned {
        return Html.fromHtml(
            "<font color=#222222> " + title + "</font><font color=#999999><small> " + time + "</small></font>"
        )
    }

    /**
     * Called for each bind; the position passed in is handed back to the callback unchanged.
     */
    fun setData(data: Data, position: Int, mCallback: OnClickRecycleItem) {
        try {
            itemViewHolder.apply {
                tvItemMyCafeBizTitle?.text = data.title

                // setOnClickListener replaces any earlier listener, so the click always reports
                // the item bound most recently.
                rootView.setOnClickListener {
                    mCallback.onClickItem(data, position)
                }
                if ("Genk".equals("autopro", true)) {
                    tvStt?.visibility = visibility
                    tvStt?.text = "0" + (position + 1)
                    tvItemNewsLastestTitle?.maxLines = 2
                    data.title?.let {
                        tvItemNewsLastestTitle?.let { tvItemNewsLastestTitle ->
                            tvItemNewsLastestTitle.text = it
                        }
                    }
                } else {
                    // A null title becomes an empty string, and distributionDate goes through
                    // TimeUtils.convertStringToTime before both are joined by formatText.
                    tvItemNewsLastestTitle?.let {
                        it.text = formatText(
                            data.title.orEmpty(),
                            TimeUtils.convertStringToTime(data.distributionDate)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
