/*
 * Displays a single article image with an optional caption. The ImageView is sized to the screen
 * width and the image's aspect ratio before the image is loaded through ImageUtils. A tap on the
 * photo wraps it in a one-entry album and opens it through OnClickDetailNative.onShowFullImage,
 * which is the same list-of-Imgarr form the gallery holder passes.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemPhotoNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Img
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Size
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.DeviceUtil
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

class DetailPhotoHolder(private val binding: ItemPhotoNativeBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(data: ChildNewsDetailNative, callback: OnClickDetailNative, isContentV2: Boolean) {
        try {
            if(isContentV2){
                binding.llPhotoParent.setBackgroundResource(R.color.FCF8F2)
            }else{
                binding.llPhotoParent.setBackgroundResource(R.color.white)
            }
            CommonUtils.changeTextSize(data.sizeText, binding.tvCaption, 12)
            var hei = data.imgobject?.size?.height ?:0
            var wid = data.imgobject?.size?.width ?:0
            val recMax = DeviceUtil.getInstance().getWidthScreen(context)

            // A missing or zero dimension falls back to a square the width of the screen, so the
            // view still gets a height.
            if(hei == 0 || wid == 0){
                hei = recMax
                wid = recMax
            }
            // A -1 dimension skips the resize below and switches the view to MATRIX scaling.
            if (hei == -1 || wid == -1) {
                binding.ivPhoto.scaleType = ImageView.ScaleType.MATRIX
            }
            //set width image of description
            if(hei > 0 && wid > 0 ){
                // The height follows the screen width. For a 1080 px screen and an 800×600 image,
                // height = 1080 * 600 / 800 = 810 px; integer division drops any fraction.
                val myImageViewParams: ViewGroup.LayoutParams = binding.ivPhoto.layoutParams
                myImageViewParams.width = recMax
                myImageViewParams.height = ((recMax * hei) / wid)
                binding.ivPhoto.layoutParams = myImageViewParams
            }
            val src = data.imgobject?.src
            // Nothing is loaded and no click listener is set when src is empty or data.firstLog is
            // set.
            if(src != null && src.isNotEmpty() && !data.firstLog){
                binding.ivPhoto.visibility = View.VISIBLE
                binding.prgimage.visibility = View.VISIBLE
                // Clearing first cancels any Glide request still attached from an earlier bind of
                // this recycled view.
                Glide.with(context).clear(binding.ivPhoto)
                ImageUtils.loadImageFullSize(context, data.imgobject?.src, binding.prgimage, binding.ivPhoto)
                binding.root.setOnClickListener {
                    // The viewer gets one Imgarr holding one Img with the src, the original image
                    // and the size used for layout, opened at index 0.
                    val list = arrayListOf<Imgarr>()
                    val size = Size()
                    size.width = wid
                    size.height = hei
                    val img = Img()
                    img.src = data.imgobject?.src
                    img.original_img = data.imgobject?.original_img
                    img.size = size
                    val listImg = arrayListOf(img)

                    list.add(Imgarr(1, listImg))
                    callback.onShowFullImage(list, 0, binding.itemTransformationLayout)
                }
            }
            // Same caption rule as the gallery: visible only for a non-null, non-empty caption,
            // otherwise GONE.
            if (data.caption != null) {
                if (data.caption!!.isNotEmpty()) {
                    binding.tvCaption.visibility = View.VISIBLE
                    binding.tvCaption.text = data.caption!!
                } else binding.tvCaption.visibility = View.GONE
            } else {
                binding.tvCaption.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
