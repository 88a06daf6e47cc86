/*
 * Shows a profile box's HTML in the reader's font and size. Unlike the binding-based holders, it
 * finds its text view by id.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/** A profile box inside an article (a framed HTML block). */
class DetailProfileContentHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once when the holder is made, then reused on every bind.
     */
    private val tvProfileContent: TextView = itemView.findViewById(R.id.tv_profile_content)

    fun setData(item: ChildNewsDetailNative) {
        // Legacy HTML mode separates block elements such as paragraphs with blank lines.
        tvProfileContent.text = HtmlCompat.fromHtml(item.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        CommonUtils.changeFontTextViewNormal(context, tvProfileContent, item.font, item.sizeText, false)
    }
}
