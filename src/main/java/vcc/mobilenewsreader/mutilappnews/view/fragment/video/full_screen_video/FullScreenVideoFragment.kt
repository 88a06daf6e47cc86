/*
 * Plays a video in landscape by wrapping FullVideoFragment, which does all the playing. It locks
 * the activity to sensor landscape before the parent builds its view, and hands orientation back
 * to the system when the view is destroyed.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_screen_video

import android.content.pm.ActivityInfo
import android.os.Bundle
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment

/** A video in landscape over the whole screen; plays as FullVideoFragment does, back turns the screen upright. */
class FullScreenVideoFragment : FullVideoFragment() {
    companion object {
        fun newInstance(videoId: String): FullScreenVideoFragment {
            val fragment = FullScreenVideoFragment()
            // Only the video id is stored, so the tab, position and page id that the parent's
            // factories set are absent here.
            fragment.arguments = Bundle().apply { putString(KEY_VIDEO_ID, videoId) }
            return fragment
        }
    }

    override fun initView() {
        // Set before super.initView, so the screen is already turning while the player is
        // prepared.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        super.initView()
    }

    override fun onDestroyView() {
        // This releases the lock rather than forcing portrait, so the activity follows its own
        // setting again.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onDestroyView()
    }
}
