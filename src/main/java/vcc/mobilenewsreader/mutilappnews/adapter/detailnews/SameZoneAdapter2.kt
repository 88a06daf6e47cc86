/*
 * Short RecyclerView list that shows at most the first three entries of listData, each as an image
 * and title. The divider is hidden on the last row, and a tap forwards the item's fields to
 * OnClickDetailNative.onClickRelationNews. Every row uses one view type and one holder,
 * NormalHolder. It is an inner class, so it reads the adapter's context and isNative flag at bind
 * time. The isNative flag decides whether the saved text-size preference is applied, so setNative
 * should run before rows are bound.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.databinding.ItemNewsZoneDetailBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil

class SameZoneAdapter2(
    private var context: Context,
    private var listData: List<Data>,
    private var type: String,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var isNative: Boolean = false
    /**
     * Caps rows at three: a 5-item list shows 3 rows, and a 2-item list shows 2. This also keeps
     * listData[position] in range during binding.
     */
    override fun getItemCount(): Int {
        return if (listData.size < 3) {
            listData.size
        } else {
            3
        }
    }

    /**
     * Single type, so onCreateViewHolder always builds a NormalHolder and the holder check in
     * onBindViewHolder always passes.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = listData[position]
        if (holder is NormalHolder) {
            holder.setData(data, position, callbackDetailNative)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemNewsZoneDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NormalHolder(view)
    }

    fun setNative(isNative: Boolean) {
        this.isNative = isNative
    }

    /**
     * Inner class so setData can read the outer context, isNative and itemCount.
     */
    inner class NormalHolder(private val binding: ItemNewsZoneDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun setData(data: Data?, position: Int, callbackDetailNative: OnClickDetailNative) {
            if (data == null) {
                return
            }
            try {
                // The size is stored as a string with default "1". A non-numeric value throws here
                // and is caught below, which leaves the rest of the row unbound.
                val textSizeSetting: String =
                    PrefsUtil.getInstance(context).getPref(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, "1")
                val textSize: Int = Integer.parseInt(textSizeSetting)
                // Only native mode resizes the title, passing 13 as the last argument.
                if (isNative) {
                    CommonUtils.changeTextSize(textSize, binding.tvItemZoneSapo, 13)
                }
                ImageUtils.loadGlide(context, data.avatar, binding.imgItemZoneAvatar)
                // A null title leaves whatever text the reused view already had.
                data.title?.let { binding.tvItemZoneSapo.setText(it) }

                LogUtils.d(
                    "NormalHolder" +
                            "  position $position" +
                            " itemCount ${itemCount  }"
                )
                // With three rows, positions 0 and 1 show the divider and position 2 hides it.
                binding.viewNewsZoneDivider.visibility =
                    if (position == itemCount - 1) View.GONE else View.VISIBLE
                // Null newsId and url are sent as empty strings. The last three arguments are
                // always null, "-1" and false.
                itemView.rootView.setOnClickListener {
                    callbackDetailNative.onClickRelationNews(
                        data.newsId ?: "",
                        data.type.toString(),
                        data.url ?: "",
                        data.boxID.toString(),
                        null, "-1", false
                    )

                }
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }


    companion object {
        private const val TYPE_VIEW_PLUS = 3
        private const val TYPE_ITEM      = 1
    }
}
