/*
 * Adapter for the related-news list at the bottom of a detail page, where oneOrTwoAds decides
 * whether trailing rows become ad slots. With 0 there are no ads. With 1 the last row is an ad
 * using zoneSponsor. With 2 both the last row and the third-from-last row are ads with fixed zone
 * ids. The init block changes the caller's mutable list in place so that its size is even whenever
 * ads are on. Every row uses the same layout and ItemHolder: setData shows news and hides the ad
 * view, while setAdsLv2 loads an ad into that view. Clicks on news rows go to
 * onClickBottomRelationNews.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews.child

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemRelationBottomBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils
import vcc.viv.ads.transport.VccAds

class BottomRelationNewsAdapter(
    val isNativeType: Boolean,
    private val context: Context,
    val listData: MutableList<NewsRelation>,
    private val onClickDetailNative: OnClickDetailNative,
    val tagName: String,
    val requestId: String?,
    private val oneOrTwoAds: Int,
    private val zoneSponsor: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Example: with mode 2 and 7 items the last item is dropped, leaving 6. With mode 1 and 7
     * items an empty NewsRelation is appended, giving 8, and its row later holds the ad.
     */
    init {
        // An odd-sized list is made even before any row is bound, so binds only see an even list.
        if (oneOrTwoAds != 0 && listData.size % 2 != 0) {
            if (oneOrTwoAds == 2) {
                listData.removeAt(listData.size - 1)
            } else if (oneOrTwoAds == 1) {
                // Inserting at index size appends to the end of the list.
                listData.add(listData.size, NewsRelation())
            }
        }
    }

    /**
     * The count includes any appended placeholder.
     */
    override fun getItemCount(): Int {
        return listData.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For a size of 6, lastItem is 5 and lastItemLv2 is 3; these are the only positions that
        // can become ads.
        val lastItem = listData.size - 1
        val lastItemLv2 = listData.size - 3
        if (position == lastItem || position == lastItemLv2) {
            if (oneOrTwoAds != 0) {
                //list chẵn
                if (listData.size % 2 == 0) {
                    //ads lv2
                    if (oneOrTwoAds == 2) {
                        // In mode 2, both positions are ads, so with 6 items the news at indices 3
                        // and 5 is never shown.
                        if (position == lastItem) {
                            //ads /ads/13863
                            (holder as ItemHolder).setAdsLv2(tagName, requestId, "13863")
                        } else if (position == lastItemLv2) {
                            //ads /ads/13862
                            (holder as ItemHolder).setAdsLv2(tagName, requestId, "13862")
                        }
                    }
                    //ads lv1
                    else if (oneOrTwoAds == 1) {
                        // In mode 1 only the last row is an ad. If the list was already even
                        // before init, that row hides a real item rather than the placeholder.
                        // Position size-3 is bound as normal news.
                        if (position == lastItem) {
                            (holder as ItemHolder).setAdsLv2(
                                tagName,
                                requestId,
                                zoneSponsor
                            )
                        } else {
                            (holder as ItemHolder).setData(
                                listData[position],
                                position,
                                isNativeType
                            )
                        }
                    }
                }
            } else {
                (holder as ItemHolder).setData(listData[position], position, isNativeType)

            }
        } else {
            (holder as ItemHolder).setData(listData[position], position, isNativeType)
        }
    }

    /**
     * One layout serves both news and ad rows, which is why each bind resets the ad view's
     * visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemRelationBottomBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemHolder(view, context, onClickDetailNative)
    }


    class ItemHolder(
        private val binding: ItemRelationBottomBinding,
        val context: Context,
        val callback: OnClickDetailNative
    ) : AdsSdkHolder(binding.root) {
        /**
         * The id argument is the adapter's tagName.
         */
        fun setAdsLv2(id: String, requestId: String?, zoneId: String) {
            try {
                // Returns without touching the ad view when the tag, request id or zone is
                // missing.
                if (id.isEmpty() || requestId.isNullOrEmpty() || zoneId.isEmpty()) return
                val webView = binding.viewAdsSdk
                // Stores the SDK instance in the holder's vccAds field, then asks it to place the
                // ad for this tag, request and zone into the holder's ad view.
                vccAds = VccAds.getInstance()
                vccAds?.adAdd(
                    webView,
                    id,
                    requestId,
                    zoneId
                )

                // The ad view becomes visible only when an SDK instance was obtained.
                if (vccAds != null) {
                    binding.viewAdsSdk.visibility = View.VISIBLE

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun setData(data: NewsRelation, position: Int, isNativeType: Boolean) {

            // Hidden first because a reused holder may last have shown an ad.
            binding.viewAdsSdk.visibility = View.GONE
            binding.tvTitle.text = data.title
            ImageUtils.loadGlide(context, data.avatar, binding.imgAvatar)
            val sourceNews = data.sourceNews
            // A source that is null, empty or only whitespace falls back to the zone name.
            if (sourceNews == null || sourceNews.trim().isEmpty()) {
                binding.tvCategory.text = data.zoneName
            } else {
                binding.tvCategory.text = data.sourceNews
            }

            // Read as seconds and shown after a " - " prefix. A null or non-numeric value leaves
            // tvTime as it was.
            val distributionDate = data.distributionDate
            if (distributionDate != null) {
                distributionDate.toLongOrNull()?.let {
                    binding.tvTime.text =
                        " - ${TimeUtils.convertSecondToTime(it)}"
                }
            }

            // The click sends the item and the position it had when bound.
            getItemViewHolder().rootView.setOnClickListener {
                callback.onClickBottomRelationNews(
                    data ,
                    position

                )
            }

            //change font-size

            if (isNativeType) {
                // Text size (default "1") and font (default "0") are read from preferences only in
                // native mode.
                val textSizeSetting: String =
                    PrefsUtil.getInstance(context).getPref(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, "1")
                val textSize: Int = Integer.parseInt(textSizeSetting)
                val fontSetting: String =
                    PrefsUtil.getInstance(context).getPref(AppConstants.ThemeApp.SELECT_TYPE_FONT_POPUP, "0")
                val fontValue: Int = Integer.parseInt(fontSetting)

                // The title is restyled with the saved font and size, passing true as the last
                // argument.
                CommonUtils.changeFontTextViewNormal(
                    context,
                    binding.tvTitle,
                    fontValue,
                    textSize,
                    true
                )
                // Category and time use the variant that takes 11 as an extra argument and differ
                // only in the boolean passed before it.
                CommonUtils.changeFontTextViewNormal12(
                    context,
                    binding.tvCategory,
                    fontValue,
                    textSize,
                    true,
                    11
                )
                CommonUtils.changeFontTextViewNormal12(
                    context,
                    binding.tvTime,
                    fontValue,
                    textSize,
                    false ,
                    11
                )
            }
        }
    }
}
