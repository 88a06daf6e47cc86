/*
 * Binds menu categories to a grid with two view types. A category with no children is a one-span
 * cell. One with children is a full-width row, and one text row is inflated into it for each
 * child. The view type, the span size and the holder class all follow from whether childs is null
 * or empty, so they always agree. A tap sends the listener either the category and its adapter
 * position, or the child and its index in the child list.
 */
package vcc.mobilenewsreader.mutilappnews.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemMenuCategoryBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemMenuOtherAppBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnMenuListenener
import vcc.mobilenewsreader.mutilappnews.model.menu.Category

/**
 * The menu's category grid: one cell per zone, and a full-width row for an entry that lists other
 * apps (its childs), one line per app. The list is read directly, so changes need a notify call.
 */
class CategoriesMenuAdapter(
    private val context: Context,
    private val listData: MutableList<Category>,
    private val onMenuListenener: OnMenuListenener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * These values are only compared inside this adapter, so they just need to differ.
         */
        const val TYPE_CATEGORY = 1
        const val TYPE_OTHER_APP = 2
    }

    /**
     * A null or empty childs makes a plain category. Any child makes it the full-width row.
     */
    override fun getItemViewType(position: Int): Int =
        if (listData[position].childs.isNullOrEmpty()) TYPE_CATEGORY else TYPE_OTHER_APP

    override fun getItemCount(): Int = listData.size

    /**
     * Span sizes apply only when the list uses a GridLayoutManager; with any other manager every
     * row gets its normal width. Example: with spanCount 3, a category cell takes 1 span and a
     * children row takes all 3.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.let { grid ->
            grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (getItemViewType(position) == TYPE_OTHER_APP) grid.spanCount else 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_OTHER_APP) OtherAppHolder(ItemMenuOtherAppBinding.inflate(inflater, parent, false))
        else CategoryHolder(ItemMenuCategoryBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = listData[position]
        when (holder) {
            is CategoryHolder -> {
                holder.binding.tvNameCategory.text = category.name
                // Reports the position passed to this bind.
                holder.binding.root.setOnClickListener { onMenuListenener.onClickItemCategoty(category, position) }
            }
            is OtherAppHolder -> {
                holder.binding.tvTitleOtherApp.text = category.name
                // Holders are recycled, so the previous entry's child rows must be cleared first.
                // Without this step, rows would pile up across binds.
                holder.binding.llOtherApp.removeAllViews()
                category.childs?.forEachIndexed { index, childs ->
                    val row = LayoutInflater.from(context).inflate(R.layout.item_menu_app, holder.binding.llOtherApp, false) as TextView
                    row.text = childs.name
                    // The index counts within childs, not adapter positions.
                    row.setOnClickListener { onMenuListenener.onClickItemOtherNew(childs, index) }
                    holder.binding.llOtherApp.addView(row)
                }
            }
        }
    }

    class CategoryHolder(val binding: ItemMenuCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    class OtherAppHolder(val binding: ItemMenuOtherAppBinding) : RecyclerView.ViewHolder(binding.root)
}
