package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a list while more is on its way. */
class FooterHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView)
