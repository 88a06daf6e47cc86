/*
 * Lists the videos of a single zone, reusing NewsListFragment's list. The zone id and title come
 * from the arguments. The first page loads as soon as the view is built. A tap opens the video in
 * FullVideoFragment, added on top of this screen.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.video.zone

import android.os.Bundle
import android.view.View
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListFragment
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment

/** The videos of one zone, a page at a time; a tap opens the video. */
class ListZoneVideoFragment : NewsListFragment() {
    companion object {
        private const val KEY_ZONE_ID = "KEY_ZONE_ID"
        private const val KEY_NAME = "KEY_NAME"

        fun newInstance(zoneId: String, name: String): ListZoneVideoFragment {
            val fragment = ListZoneVideoFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_ZONE_ID, zoneId)
                putString(KEY_NAME, name)
            }
            return fragment
        }
    }

    /**
     * Null when the argument is missing. It is then passed on unchanged, which asks for videos
     * without a zone filter.
     */
    private var zoneId: String? = null

    override fun initArguments() {
        zoneId = arguments?.getString(KEY_ZONE_ID)
    }

    override fun initView() {
        val binding = binding ?: return
        // The title is shown exactly as given, and a missing name leaves it empty.
        binding.tvListTitle.text = arguments?.getString(KEY_NAME)
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        setUpList(binding)
        // Unlike the video tab, this screen has no first-tap wait and always loads when its view
        // is built.
        load(1)
    }

    override fun load(page: Int) {
        // Every page asks for the same zone. Only page changes between requests.
        mvpPresenter?.getListVideo(zoneId, page)
    }

    override fun onClickItem(data: Data, position: Int) {
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        // Opens with tab 0 and a fixed page id, which differ from the values the video tab passes.
        navigationManager?.openDialogFragment(
            FullVideoFragment.newInstance(data.id ?: "", 0, position, "10032"),
            true, NavigationManager.LayoutType.ADD
        )
    }
}
