/*
 * Shows a list of DataNotification entries in a RecyclerView and picks each row's layout from the
 * displayType string in the item's custom data. getItemViewType maps that string to a view type,
 * and onCreateViewHolder turns the view type into a binding and holder. onBindViewHolder then
 * dispatches on the holder's class, and each holder receives the item, its position and the shared
 * click listener.
 */
package vcc.mobilenewsreader.mutilappnews.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.FooterHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.NotifyNewHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.NotifyTypeOneHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.NotifyTypeTwoHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotiBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotifyDisplaytypeOneBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotifyDisplaytypeTwoBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickNotifyListenener
import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification

/**
 * listData is held as given, and getItemCount reads its size on each call.
 */
class NotificationAdapter(
    private val context: Context,
    private val listData: List<DataNotification>,
    private val onClickListenener: OnClickNotifyListenener,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val ITEM_NOTIFY_DISPLAY_ONE = 1
        const val ITEM_NOTIFY_DISPLAY_TWO = 2
    }

    /**
     * displayType "1" gives ITEM_NOTIFY_DISPLAY_TWO. "0", any other value such as "2", and null
     * (when data or customData is missing) all give ITEM_NOTIFY_DISPLAY_ONE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listData.get(position)
        val displayType = item.data?.customData?.displayType
        return when (displayType) {
            "0" -> ITEM_NOTIFY_DISPLAY_ONE
            "1" -> ITEM_NOTIFY_DISPLAY_TWO
            else -> {
                ITEM_NOTIFY_DISPLAY_ONE
            }
        }



    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * The smart cast on the holder's runtime class picks which setData to call. A holder of any
     * other class gets no data bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = listData.get(position)

        when (holder) {
            is NotifyNewHolder -> holder?.let {
                holder.setData(data, position, onClickListenener)
            }
            is NotifyTypeTwoHolder -> holder?.let {
                holder.setData(data, position, onClickListenener)
            }
            is NotifyTypeOneHolder -> holder?.let {
                holder.setData(data, position, onClickListenener)
            }
        }
    }

    /**
     * Uses the parent's inflater for the notification layouts. The fallback branch inflates the
     * loading layout through the adapter's own context instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_NOTIFY_DISPLAY_ONE -> {
                if ("Genk"
                        .equals("cafef", true)
                ) {
                    val binding = ItemNotiBinding.inflate(layoutInflater, parent, false)
                    NotifyNewHolder(binding, context)
                } else {
                    val binding =
                        ItemNotifyDisplaytypeOneBinding.inflate(layoutInflater, parent, false)
                    NotifyTypeOneHolder(binding, context)
                }

            }
            // Display type "1" rows use the type-two layout and holder.
            ITEM_NOTIFY_DISPLAY_TWO -> {
                val binding = ItemNotifyDisplaytypeTwoBinding.inflate(layoutInflater, parent, false)
                NotifyTypeTwoHolder(binding, context)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false)
                FooterHolder(view, context)
            }
        }


    }
}
