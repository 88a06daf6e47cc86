/*
 * Shows an animated image with its caption, and pauses the shared player when this block is the
 * one in focus.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGifphotoBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/**
 * An animated photo with its caption. It plays (is loaded) when it is the block in focus; the
 * other players are paused then.
 */
class DetailGiftPhotoHolder(
    private val binding: ItemGifphotoBinding,
    val context: Context,
    private val playerController: PlayerController
) : RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, positionFocus: Int, position: Int) {
        // A null caption shows as empty text.
        binding.tvCaption.text = item.caption.orEmpty()
        // Only the focused block pauses the player; the image below is loaded whether or not the
        // block has focus.
        if (positionFocus == position) playerController.pause()
        // The image object's src is used when present; otherwise the block's value is taken as the
        // image address.
        ImageUtils.loadGlide(context, item.imgobject?.src ?: item.value, binding.imgGif)
    }
}
