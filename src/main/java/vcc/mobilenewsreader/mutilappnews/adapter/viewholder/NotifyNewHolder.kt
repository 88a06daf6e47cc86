/*
 * Binds one notification to a title, a time and an image, and greys the title when the item is
 * marked read. Subclasses pass their own layout's views through the primary constructor, so every
 * layout shares this binding code. The secondary constructor maps the default layout's views.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotiBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickNotifyListenener
import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

/**
 * A notification row (of the cafef layout here; the other layouts' holders bind theirs the same
 * way); a read one is greyed.
 */
open class NotifyNewHolder(
    root: View,
    private val title: TextView,
    private val time: TextView,
    private val image: ImageView,
    private val context: Context
) : RecyclerView.ViewHolder(root) {
    constructor(binding: ItemNotiBinding, context: Context) :
        this(binding.root, binding.tvTitleNotify, binding.tvTimeNotify, binding.imgNotify, context)

    fun setData(item: DataNotification, position: Int, listener: OnClickNotifyListenener) {
        title.text = item.data?.customData?.title
        // A null updateTime sets empty text, so a recycled row never keeps the previous row's
        // time.
        time.text = item.updateTime?.let { TimeUtils.convertSecondToTime(it) } ?: ""
        // Only isRead == 1 counts as read; null or any other value gets the unread colour. The
        // colour is set on every bind because holders are reused.
        title.setTextColor(
            ContextCompat.getColor(context, if (item.isRead == 1) R.color.color_notify_read else R.color.color_notify_unread)
        )
        ImageUtils.loadGlide(context, item.data?.customData?.image, image)
        // Reports the position passed to this bind.
        itemView.setOnClickListener { listener.onClickItemNotify(item, position) }
    }
}
