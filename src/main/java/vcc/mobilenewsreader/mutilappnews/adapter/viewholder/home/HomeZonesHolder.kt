/*
 * Rebuilds the zones row as one tappable name per zone of the box. A tap opens that zone with a
 * Data built from the zone's ids.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeZonesBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.home.CategoriesBox

/** The home feed's zones row: the names of the zones box; a tap opens that zone (onClickItemCategoty). */
class HomeZonesHolder(
    private val binding: ItemHomeZonesBinding,
    private val callback: OnClickHomeListener
) : RecyclerView.ViewHolder(binding.root) {

    fun setData(box: CategoriesBox?) {
        // Clears the names left from this recycled row's previous bind.
        binding.llHomeZones.removeAllViews()
        // A null box or a null data list leaves the row empty; position is the zone's index in the
        // box.
        box?.data.orEmpty().forEachIndexed { position, zone ->
            val name = LayoutInflater.from(itemView.context).inflate(R.layout.item_tag, binding.llHomeZones, false) as TextView
            name.text = zone.name
            name.setOnClickListener {
                // The ids become strings, so zone id 12 turns into "12", while a null id stays
                // null because of the safe call.
                callback.onClickItemCategoty(Data().apply {
                    id = zone.id?.toString()
                    idZone = zone.zoneId?.toString()
                    this.name = zone.name
                }, position)
            }
            binding.llHomeZones.addView(name)
        }
    }
}
