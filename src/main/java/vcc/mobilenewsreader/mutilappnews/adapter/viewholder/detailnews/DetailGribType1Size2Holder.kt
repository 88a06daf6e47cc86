/*
 * Lays out one row of two or three grid images from an article block so that they share one height
 * and together span the screen width. It then loads each image and sends taps to the full-screen
 * viewer. setData finds the tallest image, scales every width to that height and sums the results.
 * That sum gives both the common row height and each slot's LinearLayout weight. Slots 1 and 2 are
 * filled whenever the list has images at those indexes; slot 3 is filled only when IS2 is false.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGridType1Size2Binding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.DeviceUtil
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/**
 * IS2 true limits the row to the first two images, although every image in the list still counts
 * toward the width sum.
 */
class DetailGribType1Size2Holder(private val binding: ItemGridType1Size2Binding,val context: Context, val IS2: Boolean, val callbackDetailNative: OnClickDetailNative) : RecyclerView.ViewHolder(binding.root) {
    fun setData(data: ChildNewsDetailNative){
        try {
            // Sizing and image loading run on every bind, so a recycled holder shows this item.
            run {
                // Images with no size are skipped, and a null or empty list leaves maxHeight at 0.
                var maxHeight = 0
                data.imgListGrid?.forEach {
                        img ->
                    val h = img.size?.height
                    if(h != null) {
                        val height = h.toInt()
                        if(height > maxHeight) {
                            maxHeight = height
                        }
                    }
                }

                val screenWidth = DeviceUtil.getInstance().getWidthScreen(context)

                // total width of all images once scaled to the common max height
                var sumScale = 0f
                data.imgListGrid?.forEach {
                        img ->
                    val h = img.size?.height
                    val w = img.size?.width
                    if(h != null && w != null) {
                        val height = h.toInt()
                        var width = w.toInt()
                        // Scaling keeps each aspect ratio at maxHeight, and multiplying before
                        // dividing limits integer-division loss. Zero heights keep their raw
                        // width. Example: 600x200 with maxHeight 300 gives 600*300/200 = 900.
                        if(height != maxHeight && height != 0) {
                            width = maxHeight * width / height
                        }
                        sumScale += width.toFloat()
                    }
                }

                // With 400x300 and 600x200 images, sumScale is 400+900 = 1300, so a 1080px screen
                // gives 1080*300/1300 = 249. If sumScale truncates to 0, this integer division
                // throws and the catch skips the rest of the bind.
                val heightFull = screenWidth * maxHeight / sumScale.toInt()

                if(!IS2) {
                    data.imgListGrid?.let { imgList ->
                        imgList.getOrNull(2)?.let { img3 ->
                            var width = img3.size?.width?.toInt() ?: 0
                            val height = img3.size?.height?.toInt() ?: 0
                            if(height != maxHeight && height != 0) {
                                width = maxHeight * width / height
                            }

                            // The weight is this slot's share of the summed scaled widths, so
                            // slots split the row in proportion (900/1300 ≈ 0.69 in the example
                            // above).
                            val params3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, width/sumScale)
                            binding.ctl3Grid.setLayoutParams(params3)
                            // Set after the params are attached, this replaces their WRAP_CONTENT
                            // height with the shared row height.
                            binding.ctl3Grid.layoutParams.height = heightFull
                            binding.ctl3Grid.visibility = View.VISIBLE
                            ImageUtils.loadImageGlide(context,
                                img3.src,
                                binding.pgb3,
                                binding.imgGrid3
                            )

                            binding.imgGrid3.setOnClickListener {
                                // The viewer receives the whole list plus this slot's index, so it
                                // opens at the tapped image.
                                data.imgListGrid?.let { callbackDetailNative.onShowFullImageGrid(it, 2) }
                            }
                        }
                    }
                }

                data.imgListGrid?.let { imgList ->
                    imgList.firstOrNull()?.let { img1 ->
                        var width = img1.size?.width?.toInt() ?: 0
                        val height = img1.size?.height?.toInt() ?: 0
                        if(height != maxHeight && height != 0) {
                            width = maxHeight * width / height
                        }

                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, width/sumScale)
                        binding.ctl1Grid.setLayoutParams(params)
                        binding.ctl1Grid.layoutParams.height = heightFull
                        binding.ctl1Grid.visibility = View.VISIBLE
                        ImageUtils.loadImageGlide(context,
                            img1.src,
                            binding.pgb1,
                            binding.imgGrid1
                        )
                        binding.imgGrid1.setOnClickListener {
                            data.imgListGrid?.let { callbackDetailNative.onShowFullImageGrid(it, 0) }
                        }
                    }
                }

                data.imgListGrid?.let { imgList ->
                    imgList.getOrNull(1)?.let { img2 ->
                        var width = img2.size?.width?.toInt() ?: 0
                        val height = img2.size?.height?.toInt() ?: 0
                        if(height != maxHeight && height != 0) {
                            width = maxHeight * width / height
                        }

                        val params2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, width/sumScale)
                        binding.ctl2Grid.setLayoutParams(params2)
                        binding.ctl2Grid.layoutParams.height = heightFull
                        binding.ctl2Grid.visibility = View.VISIBLE
                        ImageUtils.loadImageGlide(context,
                            img2.src,
                            binding.pgb2,
                            binding.imgGrid2
                        )
                        binding.imgGrid2.setOnClickListener {
                            data.imgListGrid?.let { callbackDetailNative.onShowFullImageGrid(it, 1) }
                        }
                    }
                }
            }
        }catch (e: Exception){
            // Exceptions are only printed, and views keep whatever state they had reached.
            e.printStackTrace()
        }
    }
}
