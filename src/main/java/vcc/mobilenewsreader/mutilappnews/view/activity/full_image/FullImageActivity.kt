/*
 * Shows a swipeable full-screen gallery of images passed in through an Intent. The companion
 * starter packs a list of image groups and a starting group index into the extras and launches
 * through TransformationCompat with the caller's layout. onCreate inflates the binding and then
 * initView reads those extras back and flattens every group's images into one page list. Each
 * image is serialized with Gson into its own ImageDetailFragment page, and the pager opens on the
 * first page of the chosen group. Dragging the container to dismiss and tapping the back icon both
 * go through the back-press dispatcher.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.full_image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import vcc.mobilenewsreader.mutilappnews.databinding.ActivityFullImageBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Img
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.ui.DragDismissRelativeLayout
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationAppCompatActivity
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationCompat
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout
import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.DragImageFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.ImageDetailFragment

class FullImageActivity : TransformationAppCompatActivity() {
    /**
     * Stays empty when the extras are missing or lack the list, and then the pager gets no pages.
     */
    private var imgList: ArrayList<Imgarr> = ArrayList()
    private var position = 0

    lateinit var binding: ActivityFullImageBinding

    companion object {
        const val imageListName = "imageList"
        const val positionName = "imagePosition"
        /**
         * The keys written here must match the ones initView reads: imageListName for the groups
         * and positionName for the group index.
         */
        fun startActivity(context: Context, transformationLayout: TransformationLayout, list: ArrayList<Imgarr>, position: Int) {
            val intent = Intent(context, FullImageActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList(imageListName,list)
            bundle.putInt(positionName, position)
            intent.putExtras(bundle)

            TransformationCompat.startActivity(transformationLayout, intent);

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()

    }

    private fun initView() {
        // Any exception while reading extras is printed and ignored, so imgList and position keep
        // whatever values they held when it was thrown (empty and 0 at the start).
        try {
            val extras = intent.extras
            if (extras != null) {
                val arrImg = extras.getParcelableArrayList<Imgarr>(imageListName)
                position = extras.getInt(positionName, 0)
                if (arrImg != null) {
                    imgList = arrImg
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Flattening example: groups holding 2 images, a null img list and 3 images give five
        // pages; null entries inside a group are skipped.
        val imgS: ArrayList<Img> = ArrayList()
        for (i in 0 until imgList.size) {
            val size = imgList.getOrNull(i)?.img?.size ?: 0
            for (j in 0 until size) {
                imgList.getOrNull(i)?.img?.get(j)?.let {
                    imgS.add(it)
                }
            }
        }

        val adapter = DragImageFragment.ImagePagerAdapter(supportFragmentManager)
        for(img in imgS){
            // Each page receives its image as a JSON string, not as the object itself.
            Gson().toJson(img).let {
                adapter.addFrag(ImageDetailFragment.newInstance(it))
            }
        }
        binding.vpImage.adapter = adapter
        // position is a group index: the page is the first image of that group
        binding.vpImage.currentItem = imgList.take(position).sumOf { it.img?.size ?: 0 }
        // With zero or one page the indicator is hidden, since there is nothing to switch between.
        if (imgS.size <= 1) {
            binding.indicator.visibility = View.GONE
        } else {
            binding.indicator.visibility = View.VISIBLE
        }
        binding.indicator.viewPager = binding.vpImage

        binding.dragViewImage.setDragable(true)
        // Only onDismiss acts; it closes the screen the same way as the back icon.
        binding.dragViewImage.setDragCallback(object :DragDismissRelativeLayout.DragCallback{
            override fun onDrag(moveY: Int) {}

            override fun onReadyDismiss() {}

            override fun onDismiss(viewType: Int) {
                onBackPressedDispatcher.onBackPressed()
            }

            override fun onDragCanceled() {}


        })

        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

}
