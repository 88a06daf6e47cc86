/*
 * Plays one video full screen with VCCPlayer. initView creates the player, registers it with
 * PlayerController, and starts preparing the video's URL. The player then calls back as it
 * prepares, finishes, or fails. The callbacks only toggle the progress bar and the error text, and
 * they keep working after the view is gone because the binding is null-checked. onDestroyView
 * stops the controller, so playback never outlives the view. No presenter work happens here, and
 * loading is shown only through the player's callbacks.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video

import android.os.Bundle
import android.view.View
import com.solvevia.playerexts.VCCPlayer
import com.solvevia.playerexts.callbacks.OnPreparePlayer
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentFullVideoBinding
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController

/**
 * A video over the whole screen (from a feed, the video tab or a notification): the app's player
 * plays it; without the player's licence the player refuses and its message is shown. Back closes it.
 */
open class FullVideoFragment : BaseFragment<FragmentFullVideoBinding, BaseView, BasePresenter<BaseView>>(FragmentFullVideoBinding::inflate),
    BaseView, OnPreparePlayer {
    companion object {
        /**
         * These keys are public so subclasses and other screens can build or read the same
         * arguments.
         */
        const val KEY_VIDEO_ID = "KEY_VIDEO_ID"
        const val KEY_TAB = "KEY_TAB"
        const val KEY_POSITION = "KEY_POSITION"
        const val KEY_POST_ID = "KEY_POST_ID"
        const val KEY_PAGE_ID = "KEY_PAGE_ID"

        fun newInstance(videoId: String, tab: Int, position: Int, pageId: String): FullVideoFragment {
            val fragment = FullVideoFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_VIDEO_ID, videoId)
                putInt(KEY_TAB, tab)
                putInt(KEY_POSITION, position)
                putString(KEY_PAGE_ID, pageId)
            }
            return fragment
        }

        /** From a notification: postId is the notification, dataFireBase its payload. */
        fun newInstance(videoId: String, tab: Int, postId: String, dataFireBase: String?, pageId: String): FullVideoFragment {
            val fragment = FullVideoFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_VIDEO_ID, videoId)
                putInt(KEY_TAB, tab)
                putString(KEY_POST_ID, postId)
                putString(vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE, dataFireBase)
                putString(KEY_PAGE_ID, pageId)
            }
            return fragment
        }
    }

    /**
     * Protected, so subclasses can use the id read from the arguments.
     */
    protected var videoId: String = ""
    private var player: VCCPlayer? = null

    override fun initArguments() {
        // Only the video id is read. The other stored arguments are not used in this class.
        videoId = arguments?.getString(KEY_VIDEO_ID).orEmpty()
    }

    override fun initView() {
        binding?.imgBack?.setOnClickListener { navigationManager?.goBack() }
        // The error text is hidden at the start, so it appears only after onPrepareContentError.
        binding?.tvVideoError?.visibility = View.GONE
        // If the player cannot be created, the method stops here. Nothing is prepared, and no
        // error is shown.
        player = VCCPlayer.newInstance(requireContext(), true, this) ?: return
        // The controller is told about the player before preparing starts, so its stop in
        // onDestroyView covers this player.
        PlayerController.getInstance(context).play(player!!)
        // The address is the backend.url system property followed by /video/, the id and .mp4. For
        // example, id 42 gives /video/42.mp4 under that base. The fallback address is used when
        // the property is unset.
        player?.prepareWithUrl(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/video/" + videoId + ".mp4", null, VCCPlayer.AdTypeInput.vast, this)
    }

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun onDestroyView() {
        // Stopped before super.onDestroyView clears the binding.
        PlayerController.getInstance(context).stop()
        super.onDestroyView()
    }

    override fun onPlayerPreparing() {
        binding?.progressVideo?.visibility = View.VISIBLE
    }

    override fun onPlayerPrepared() {
        binding?.progressVideo?.visibility = View.GONE
    }

    override fun onPlayerReleased() {}

    /**
     * The code is ignored. The message is shown as is, even when it is null.
     */
    override fun onPrepareContentError(code: Int, message: String?) {
        binding?.progressVideo?.visibility = View.GONE
        binding?.tvVideoError?.text = message
        binding?.tvVideoError?.visibility = View.VISIBLE
    }

    /**
     * Loading is shown by the player callbacks instead of these methods.
     */
    override fun showLoading() {}

    override fun hideLoading() {}
}
