/*
 * Binds a video row of the home feed and drives its playback through the shared PlayerController.
 * Calls go in order: setData stores the item, setupAdsVideo sends its url to the host, and
 * setupContentVideo later receives the ad JSON and starts the player. Player errors arrive through
 * onPrepareContentError and are shown as text on the row.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvevia.playerexts.VCCPlayer
import com.solvevia.playerexts.callbacks.OnPreparePlayer
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeVideoBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController

/**
 * A video row of the home feed. When it becomes the centred row, setupAdsVideo asks the fragment
 * for its pre-roll ad (onLoadAdsVideoHome); the answer comes to setupContentVideo, which makes the
 * row's player and plays the video (with the ad, if one was served). The player refuses without a
 * licence: the row then shows the player's message.
 */
open class HomeVideoHolder(
    private val binding: ItemHomeVideoBinding,
    val context: Context,
    private val callback: OnClickHomeListener,
    private val playerController: PlayerController
) : RecyclerView.ViewHolder(binding.root), OnPreparePlayer {
    /**
     * The item bound last; before the first setData it is null, and the url sent on is then null
     * too.
     */
    private var data: Data? = null

    fun setData(data: Data, position: Int) {
        this.data = data
        binding.tvVideoTitle.text = data.title
        // Hidden on each bind, so a recycled row does not show the previous video's error.
        binding.tvVideoError.visibility = View.GONE
        binding.root.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so it gives the row's current place; a
            // newsId that is missing or not a number is sent as 0.
            callback.onClickFullVideo(data.newsId?.toLongOrNull() ?: 0L, bindingAdapterPosition)
        }
    }

    fun setupAdsVideo(position: Int) {
        // Only the video url is passed; the first and last arguments are null.
        callback.onLoadAdsVideoHome(null, data?.url, null)
    }

    fun setupContentVideo(position: Int, adsJson: String) {
        // When no player is made, nothing plays and this method shows no error.
        val player = VCCPlayer.newInstance(context, true, this) ?: return
        // Registered with the shared controller before it prepares.
        playerController.play(player)
        // An empty adsJson means no ad, so null is passed in its place; any ad given is read as
        // VAST.
        player.prepareWithUrl(data?.url, if (adsJson.isEmpty()) null else adsJson, VCCPlayer.AdTypeInput.vast, this)
    }

    override fun onPlayerPreparing() {}

    override fun onPlayerPrepared() {}

    override fun onPlayerReleased() {}

    override fun onPrepareContentError(code: Int, message: String?) {
        // Shown as given; a null message leaves the error text empty.
        binding.tvVideoError.text = message
        binding.tvVideoError.visibility = View.VISIBLE
    }
}
