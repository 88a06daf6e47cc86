/*
 * Binds the share-and-comment bar at the bottom of a native article. setData stores the article,
 * writes its comment and share counts and makes this holder the listener for all five buttons.
 * onClick then passes a ViewUtils click throttle and routes each tap by view id to
 * OnClickDetailNative, handing over the stored article.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemShareBottomBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils

class DetailShareBottomHolder(private val binding: ItemShareBottomBinding, val context: Context, private val callbackDetailNative: OnClickDetailNative) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    /**
     * Set by setData and null until then; the share callbacks receive it as is, even when null.
     */
    var news: ChildNewsDetailNative? = null

    override fun onClick(view: View?) {
        // Taps that canClick rejects are dropped entirely.
        if (!ViewUtils.getInstance().canClick()) return
        when (view?.id) {
            R.id.btn_bottom_share_comment -> {
                // Comment opens only when a bound article has a comment URL; otherwise the tap
                // does nothing.
                news?.let {
                    it.commentUrl?.let { it1 -> callbackDetailNative.onCLickComment(it1) }
                }
            }
            R.id.btn_bottom_share_fb ->
                callbackDetailNative.onCLickShareFB(news)

            R.id.btn_bottom_share_fb_message ->
                callbackDetailNative.onCLickShareMessage(news)

            R.id.btn_bottom_share_message ->
                callbackDetailNative.onCLickShareSMS(news)

            R.id.btn_bottom_share_mail ->
                callbackDetailNative.onCLickShareMail(news)
        }
    }

    fun setData(data: ChildNewsDetailNative) {
        try {
            news = data

            // A null or zero count leaves the label's current text in place. Above 1000 the count
            // shows as whole thousands by integer division: 1500 shows as 1 K, while 1000 itself
            // still shows as 1000.
            data.commentCount?.let {

                if (it > 0) {
                    binding.tvNewsDetailViewCmt.text = String.format("%s %s", data.commentCount, context.getString(R.string.comment))
                    if (data.commentCount!! > 1000) {
                        binding.tvNewsDetailViewCmt.text = String.format("%s %s", "${(data.commentCount!! / 1000)} K", context.getString(R.string.comment))
                    }
                }
            }
            // Shares follow the same rules as comments.
            data.shareCount?.let {
                if (it > 0) {
                    binding.tvNewsDetailViewShareBottom.text = String.format("%s %s", data.shareCount, context.getString(R.string.share))
                    if (data.shareCount!! > 1000) {
                        binding.tvNewsDetailViewShareBottom.text = String.format("%s %s", "${data.shareCount!! / 1000} K", context.getString(R.string.share))
                    }
                }
            }
            // Listeners are set again on each bind, and they read news at tap time, so they always
            // act on the latest bound article.
            binding.btnBottomShareFb.setOnClickListener(this)
            binding.btnBottomShareComment.setOnClickListener(this)
            binding.btnBottomShareMail.setOnClickListener(this)
            binding.btnBottomShareMessage.setOnClickListener(this)
            binding.btnBottomShareFbMessage.setOnClickListener(this)
        } catch (e: Exception) {
            // A failure is printed and leaves the remaining labels and listeners unset.
            e.printStackTrace()
        }
    }
}
