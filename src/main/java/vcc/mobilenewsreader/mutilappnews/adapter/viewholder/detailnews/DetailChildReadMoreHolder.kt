/*
 * Shows the related-news block at the foot of a child article as a two-column grid. setData trims
 * the relation list to an even size. It then hands the list to BottomRelationNewsAdapter, together
 * with the tag, the request id and the ad count and sponsor zone given to the holder.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.child.BottomRelationNewsAdapter
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemRelationInChildDetailBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.ads.ResponseAds
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

class DetailChildReadMoreHolder(
    private val binding: ItemRelationInChildDetailBinding,
    val context: Context,
    val callback: OnClickDetailNative,
    val oneOrTwoAds: Int,
    val zoneSponsor: String
) : AdsSdkHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, isNativeType: Boolean, tagName: String, requestId: String?) {
        // Returns early when the item or its relation list is reported empty, and leaves the
        // previous grid in place.
        if (CommonUtils.isNullOrEmpty(item) || CommonUtils.isNullOrEmpty(item.relationList)) return
        binding.rclRelation.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        binding.rclRelation.setHasFixedSize(true)
        if (item.relationList != null && item.relationList?.isNotEmpty() == true) {
            // Keep an even number of items for the two-column grid
            if (item.relationList!!.size % 2 != 0) {
                // This trims the model's own list, so a rebind of the same item finds the list
                // already even. Example: 5 relations become 4, shown as two rows of two.
                item.relationList?.removeAt(item.relationList!!.size - 1)
            }

            binding.rclRelation.adapter = item.relationList?.let {
                BottomRelationNewsAdapter(
                    isNativeType,
                    context,
                    it,
                    callback,
                    tagName,
                    requestId,
                    oneOrTwoAds,
                    zoneSponsor
                )
            }
        }
    }

    /**
     * Returns true as soon as one ad's zone_id, read as a string, equals zoneId. A null list or no
     * match gives false.
     */
    private fun checkAdsBottom(responseApiAds: MutableList<ResponseAds>?, zoneId: String?): Boolean {
        responseApiAds?.forEach {
            if (it.zone_id.toString() == zoneId) {
                return true
            }
        }
        return false
    }

}
