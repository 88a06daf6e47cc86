package vcc.mobilenewsreader.mutilappnews.player_controller

import android.content.Context

/**
 * The app's one inline video player, shared by the video rows: a row that starts a video makes
 * it the current one; a screen that covers the rows pauses or stops it.
 */
class PlayerController private constructor() {
    private var current: Playback? = null

    /** What a video row plays through this controller. */
    interface Playback {
        fun pause()

        fun stop()

        fun isPlaying(): Boolean
    }

    /** The row's playback becomes the current one; the one before is stopped. */
    fun play(playback: Playback) {
        if (current !== playback) current?.stop()
        current = playback
    }

    fun pause() {
        current?.pause()
    }

    fun stop() {
        current?.stop()
        current = null
    }

    fun isPlaying(): Boolean = current?.isPlaying() == true

    companion object {
        private val instance = PlayerController()

        @JvmStatic
        fun getInstance(context: Context?): PlayerController = instance
    }
}
