/*
 * Shows trend tags as a RecyclerView list, using a row layout chosen by the caller. Each bind logs
 * a one-time view event, writes "# name" into the tag view, may restyle it from saved font
 * preferences, records the position on the Data item and wires clicks to OnClickItemTrend. The
 * constructor flags are passed unchanged to every bind and decide the logging values and styling.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickItemTrend
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil

class TrendAdapter(
    val context: Context,
    @LayoutRes private val layoutRes: Int,
    private val dataList: MutableList<Data>,
    private val onClickItemTrend: OnClickItemTrend,
    private val isDetail: Boolean,
    private val isNativeType : Boolean,
    private val isHome: Boolean = false
    ):
    RecyclerView.Adapter<TrendAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the parent while
        // leaving it to RecyclerView to add the view.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent,false)
        return ViewHolder(view, onClickItemTrend)
    }

    override fun getItemCount(): Int {
        return dataList.size;
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(dataList[position], isDetail, context, isNativeType, isHome, position)
    }

    class ViewHolder(itemView: View, private var onClickItemTrend: OnClickItemTrend):
        RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder. Every use goes through ?., so a row layout without
         * tv_item_trend_tag shows nothing and gets no click handler.
         */
        private var tvItemTrendTag : AppCompatTextView? = null
        init {
            tvItemTrendTag = itemView.findViewById(R.id.tv_item_trend_tag)
        }

        fun setData(data : Data, isDetail: Boolean, context: Context , isNativeType:Boolean, isHome: Boolean, position: Int) {
            try {
                // Log the tag impression only once per item
                if (!data.isShowlog) {
                    // The flag lives on the Data object, so rebinding the same instance does not
                    // log again. Home and non-home screens send different fixed values.
                    Module.getInstance(context).logItemTag(Event.VIEW_TAG.id,
                        if (isHome) 1 else 2,
                        data.id, if (isHome) "10001" else "10010")
                    data.isShowlog = true
                }
                tvItemTrendTag?.apply {
                    text = "# ${data.name}"
                }

                if (isDetail && isNativeType){
                    // Both preferences are stored as strings and parsed here, defaulting to 0 for
                    // font type and 1 for size. A non-numeric stored value throws, and the catch
                    // below absorbs it, skipping the rest of this bind.
                    var mTypeFont =     (PrefsUtil.getInstance(context).getPref(AppConstants.ThemeApp.SELECT_TYPE_FONT_POPUP, "0") as String).toInt()
                    var selectSize = (PrefsUtil.getInstance(context).getPref(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, "1") as String).toInt()

                        CommonUtils.changeFontTextViewNormal12(
                            context,
                            tvItemTrendTag,
                            mTypeFont,
                            selectSize,
                            false,
                            11
                        )
                }

                data.positionLog2 =position
                // Only the tag view is clickable, not the whole row, and the callback receives the
                // Data rather than the position.
                tvItemTrendTag?.setOnClickListener {
                    onClickItemTrend.onClickItemTrend(data)
                }

                // These two literals differ even ignoring case, so the grey text colour is not
                // applied.
                if ("Genk".equals("afamily",true)){
                    tvItemTrendTag?.setTextColor(Color.parseColor("#555555"))
                }
                tvItemTrendTag?.let { tag ->
                    val jsonConfig = ConfigResponse.getResponseFromJson(context)
                    jsonConfig?.let {
                        val isChangeTheme = it.mObjectAds?.isChangeTheme ?: false
                        if (isChangeTheme) {
                            tag.setBackgroundDrawable(context.getDrawable(R.drawable.background_item_trend_grey))
                            tag.setTextColor(context.getColor(R.color.dark_gray))
                        }
                    }
                }

            } catch (e: java.lang.Exception) {
                e.stackTrace
            }
        }
    }
}
