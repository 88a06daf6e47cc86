package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An empty row (a block that has nothing to show on this screen). */
class BlankHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
