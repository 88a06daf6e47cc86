/*
 * Shows a video block's poster and caption. A tap pauses the shared player, then asks the host to
 * open the video full screen.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemVideoDetailNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/** A video of an article: its poster and caption; a tap stops what plays and opens the video full screen. */
class DetailVideoStreamHolder(
    private val binding: ItemVideoDetailNativeBinding,
    val context: Context,
    private val playerController: PlayerController,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, positionFocus: Int, position: Int) {
        binding.tvCaption.text = item.caption.orEmpty()
        // The poster is the image object's src when present, else the item's avatar.
        ImageUtils.loadGlide(context, item.imgobject?.src ?: item.avatar, binding.imgThumbVideo)
        // Replaced on each bind, so a tap reports the item and position of the latest bind; the
        // shared player is paused before the full-screen request goes out.
        binding.layoutVideo.setOnClickListener {
            playerController.pause()
            callbackDetailNative.onClickFullVideo(item, position)
        }
    }
}
