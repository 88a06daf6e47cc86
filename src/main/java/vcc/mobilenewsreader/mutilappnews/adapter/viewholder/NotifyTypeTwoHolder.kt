package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotifyDisplaytypeTwoBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickNotifyListenener
import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

/**
 * A notification row with a large image under the title; a read one is greyed.
 */
class NotifyTypeTwoHolder(private val binding: ItemNotifyDisplaytypeTwoBinding, private val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(item: DataNotification, position: Int, listener: OnClickNotifyListenener) {
        binding.tvTitleNotify.text = item.data?.customData?.title
        binding.tvTimeNotify.text = item.updateTime?.let { TimeUtils.convertSecondToTime(it) } ?: ""
        binding.tvTitleNotify.setTextColor(
            ContextCompat.getColor(context, if (item.isRead == 1) R.color.color_notify_read else R.color.color_notify_unread)
        )
        ImageUtils.loadGlide(context, item.data?.customData?.image, binding.imgNotify)
        binding.root.setOnClickListener { listener.onClickItemNotify(item, position) }
    }
}
