/*
 * Reads a JSON list of image groups and a start index from its arguments, flattens the groups into
 * one list of images and gives each image its own ImageDetailFragment page. initArguments must run
 * before initView, since initView reads the list and index it fills. Both the drag-to-dismiss
 * callback and the back icon leave through navigationManager.goBack.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.drag

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentDragImageBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Img
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.ui.DragDismissRelativeLayout

/**
 * The images of an article full screen, one page per image of all the groups, opened at the
 * given image; dragging the image away or the back button closes it.
 */
class DragImageFragment :
    BaseFragment<FragmentDragImageBinding, BaseView, BasePresenter<BaseView>>(FragmentDragImageBinding::inflate) {
    private var imgList: List<Imgarr> = ArrayList()
    /**
     * Index into the flattened image list, not into a group; 0 when the argument is absent.
     */
    private var position = 0

    companion object {
        private const val KEY_IMAGES = "KEY_IMAGES"
        private const val KEY_POSITION = "KEY_POSITION"

        /**
         * The images travel as a JSON string in the arguments Bundle, so they survive the fragment
         * being rebuilt from it.
         */
        fun newInstance(json: String, position: Int): DragImageFragment {
            val fragment = DragImageFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_IMAGES, json)
                putInt(KEY_POSITION, position)
            }
            return fragment
        }
    }

    /** The pages of a pager (the images here, the articles of a stack), added in order. */
    class ImagePagerAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Pages are added before the adapter is given to the pager; the adapter never calls
         * notifyDataSetChanged, so later additions are not seen until that is called.
         */
        private val fragmentList = ArrayList<Fragment>()

        fun addFrag(fragment: Fragment) {
            fragmentList.add(fragment)
        }

        override fun getItem(position: Int): Fragment = fragmentList[position]

        override fun getCount(): Int = fragmentList.size
    }

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun initArguments() {
        arguments?.let {
            // Gson returns null for a missing string, which falls back to an empty list and so to
            // a pager with no pages.
            imgList = Gson().fromJson<List<Imgarr>>(it.getString(KEY_IMAGES), object : TypeToken<List<Imgarr>>() {}.type) ?: ArrayList()
            position = it.getInt(KEY_POSITION, 0)
        }
    }

    override fun initView() {
        // Example: groups holding 2 and 3 images give 5 pages, and a position of 3 opens the
        // second image of the second group; a group whose img is null adds none.
        val imgS: List<Img> = imgList.flatMap { it.img.orEmpty() }
        val adapter = ImagePagerAdapter(childFragmentManager)
        // Each image is serialized again so it can go into its page's Bundle.
        imgS.forEach { adapter.addFrag(ImageDetailFragment.newInstance(Gson().toJson(it))) }
        binding?.apply {
            vpImage.adapter = adapter
            vpImage.currentItem = position
            indicator.visibility = if (imgS.size <= 1) View.GONE else View.VISIBLE
            indicator.viewPager = vpImage
            dragViewImage.setDragable(true)
            dragViewImage.setDragCallback(object : DragDismissRelativeLayout.DragCallback {
                override fun onDrag(moveY: Int) {}

                override fun onReadyDismiss() {}

                override fun onDismiss(viewType: Int) {
                    navigationManager?.goBack()
                }

                override fun onDragCanceled() {}
            })
            ivBack.setOnClickListener { navigationManager?.goBack() }
        }
    }
}
