/*
 * Shows one album image at full screen width with a "+N" label counting the images after it.
 * Tapping the row opens the full-screen viewer at that image. bind takes the whole album and a
 * 1-based position in type.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGribPlusBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgobject
import vcc.mobilenewsreader.mutilappnews.utils.DeviceUtil
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

class DetailGridAlbumPlus(private val binding: ItemGribPlusBinding, val context: Context, private val callbackDetailNative: OnClickDetailNative) :
    RecyclerView.ViewHolder(binding.root) {
    var list: ArrayList<Imgarr>? = arrayListOf()
    fun bind(listData: List<Imgobject>, context: Context, type: Int) {
        try {
            // type is 1-based. A type outside 1..listData.size makes the lookup throw, and the
            // catch ends the bind.
            val position = type - 1
            val img = listData[position]
            val param = img?.size
            val height = param?.height
            val width = param?.width
            val maxWidth = DeviceUtil.getInstance().getWidthScreen(context)
            if (width != null && height != null) {
                binding.imgGrid236.layoutParams.width = maxWidth
                // Height keeps the aspect ratio at screen width: 800x600 on a 1080px screen gives
                // 1080*600/800 = 810. Mixed signs are negated so the height stays positive. A zero
                // side, or a missing size, falls back to a square.
                if (height!! > 0 && width!! > 0) {
                    binding.imgGrid236.layoutParams.height = maxWidth * height!! / width!!
                } else if (height!! < 0 && width!! < 0) {
                    binding.imgGrid236.layoutParams.height = maxWidth * height!! / width!!
                } else if (height!! != 0 && width!! != 0) {
                    binding.imgGrid236.layoutParams.height = maxWidth * height!! / width!! * -1
                } else {
                    binding.imgGrid236.layoutParams.height = maxWidth
                }
            } else {
                binding.imgGrid236.layoutParams.width = maxWidth
                binding.imgGrid236.layoutParams.height = maxWidth
            }

            val imgList = ArrayList<Imgobject>().apply {
                addAll(listData)
            }

            img?.let { img ->
                img.src?.let {
                    binding.imgGrid236.visibility = View.VISIBLE
                    ImageUtils.loadGlide(context, it, binding.imgGrid236)
                }
            }

            binding.root.setOnClickListener {
                callbackDetailNative.onShowFullImageGrid(listData,type - 1)
            }
            // Counts the images after the shown one: with 7 images and type 4, index 3 is shown
            // and the label reads "+3".
            binding.txtGridCount.text = "+" + (listData.size - type)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
