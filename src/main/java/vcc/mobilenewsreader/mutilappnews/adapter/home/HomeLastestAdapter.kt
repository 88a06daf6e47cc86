/*
 * Supplies a RecyclerView with one row per Data item, inflating a single row layout and passing
 * each item, its position and the click callback to HomeItemLastestHolder to fill. A null list is
 * treated as empty.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeItemLastestHolder
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data

class HomeLastestAdapter(
    private val context: Context,
    private val dataList: MutableList<Data>?,
    private var mCallback: OnClickRecycleItem
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list yields zero rows, so onBindViewHolder is never asked for a position in that
     * case.
     */
    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The literal string does not contain "cafebiz", so the false branch runs and every row
        // uses item_home_lastest. Both branches build the same holder type.
        val viewHolder: HomeItemLastestHolder = when ("vcc.mobilenewsreader.genk".contains("cafebiz")) {
            true -> {
                val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.item_home_my_cafe_biz, null)
                HomeItemLastestHolder(viewItem, context)
            }
            false -> {
                // Inflating with a null root means the layout's own root layout attributes are not
                // applied. The annotation above silences the lint check about this.
                val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.item_home_lastest, null)
                HomeItemLastestHolder(viewItem, context)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dataList?.let {
            val data = it[position]
            data?.let {
                (holder as HomeItemLastestHolder).setData(it, position, mCallback)
            }
        }
    }
}
