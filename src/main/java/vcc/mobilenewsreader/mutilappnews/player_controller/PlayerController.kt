/*
 * Keeps one process-wide instance holding at most one current player reference. play, pause, stop
 * and isPlaying all act on that single reference.
 */
package vcc.mobilenewsreader.mutilappnews.player_controller

import android.content.Context
import com.solvevia.playerexts.VCCPlayer

/**
 * The app's one inline video player, shared by the video rows: a row that starts a video makes
 * its player the current one; a screen that covers the rows pauses or stops it.
 */
class PlayerController private constructor() {
    private var player: VCCPlayer? = null

    /** The row's player becomes the current one; the one before is stopped. */
    fun play(player: VCCPlayer) {
        // The identity check means that calling play again with the same player does not stop it.
        if (this.player !== player) this.player?.stopVideo()
        this.player = player
    }

    fun pause() {
        player?.pauseVideo()
    }

    fun stop() {
        player?.stopVideo()
        // Clearing the reference makes later pause and stop calls do nothing until the next play.
        player = null
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    companion object {
        private val instance = PlayerController()

        /**
         * The context is ignored; every call returns the same instance.
         */
        @JvmStatic
        fun getInstance(context: Context?): PlayerController = instance
    }
}
