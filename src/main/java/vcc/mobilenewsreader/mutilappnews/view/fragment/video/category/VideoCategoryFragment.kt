/*
 * Runs the video list on top of NewsListFragment, with no zone filter and a page at a time.
 * Whether arguments exist tells the two uses apart. Only newInstance sets arguments, so when they
 * are present it shows a back button and loads at once. Without arguments, as a tab, it waits for
 * firstClick. isLoaded keeps the first page from being asked for twice, and it is cleared again
 * when that first page fails.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.video.category

import android.os.Bundle
import android.view.View
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListFragment
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment

/**
 * The video tab (and the video screen opened from a feed or a link): all videos, a page at a
 * time. As a tab it loads when first chosen (firstClick); opened over the main screen it loads at
 * once. A tap opens the video.
 */
class VideoCategoryFragment : NewsListFragment() {
    companion object {
        private const val KEY_POSITION = "KEY_POSITION"

        fun newInstance(position: Int): VideoCategoryFragment {
            val fragment = VideoCategoryFragment()
            // position is stored but never read by this class. Its presence is what matters, since
            // it marks the screen as opened over another.
            fragment.arguments = Bundle().apply { putInt(KEY_POSITION, position) }
            return fragment
        }
    }

    private var isLoaded = false

    override fun initArguments() {}

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = getString(R.string.str_tab_video)
        // The back button only makes sense when something lies beneath, which is the case only
        // with arguments.
        binding.imgBack.visibility = if (arguments != null) View.VISIBLE else View.GONE
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        setUpList(binding)
        if (arguments != null) firstClick()
    }

    override fun load(page: Int) {
        // A null zone asks for videos of all zones.
        mvpPresenter?.getListVideo(null, page)
    }

    /** The tab was chosen: the list loads the first time. */
    fun firstClick() {
        // The flag is set before the request, so a second tap while the first page is still
        // loading does not ask again.
        if (isLoaded) return
        isLoaded = true
        load(1)
    }

    /**
     * The same page id is always returned. It is passed on to the video player screen.
     */
    fun returnPageId(): String? = "10030"

    /** The tab was tapped again: at the top it refreshes, elsewhere it scrolls to the top. */
    fun tapIconVideo() = refreshOrScrollToTop()

    override fun getListNewsFail(page: Int) {
        // Only a failed first page clears the flag, so the next firstClick tries again. A failed
        // later page leaves the list as loaded.
        if (page == 1) isLoaded = false
        super.getListNewsFail(page)
    }

    override fun onClickItem(data: Data, position: Int) {
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        // The video screen is added over this one, not in its place, with tab 2 and the tapped
        // row's position. A missing id becomes an empty string.
        navigationManager?.openDialogFragment(
            FullVideoFragment.newInstance(data.id ?: "", 2, position, returnPageId() ?: ""),
            true, NavigationManager.LayoutType.ADD
        )
    }
}
