/*
 * Binds one related-article row in the native article detail list. setData takes the Data in
 * item.relationTagList and logs its first display once per item. It then fills the image, title,
 * summary, time and source, and builds a horizontal RelationAdapter for the row's related
 * articles. The comment-share bar calls back into onClickRelation, which shows or hides the
 * related panel and asks OnClickDetailNative to load the list the first time it opens. Taps on the
 * row or on a related article go to OnClickDetailNative, and read state is shown by text colour.
 * setData must run first, since the other methods rely on the dataItem, callback and pos it
 * stores.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.RelationAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNewsBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenNew
import vcc.mobilenewsreader.mutilappnews.ui.CustomLayoutCommentShare
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

/**
 * Serves as the click listener both for its own comment-share bar and for each related article in
 * its RelationAdapter.
 */
class DetailReadMoreHolder(private val binding: ItemNewsBinding, val context: Context) : RecyclerView.ViewHolder(binding.root), CustomLayoutCommentShare.OnClickViewListener,
    RelationAdapter.OnClickRelationLatestNew {
    /**
     * Rebuilt on every setData, so it always belongs to the item currently bound; changeRelation's
     * load callback fills it.
     */
    var relationLatestAdapter: RelationAdapter? = null
    private var dataItem: Data? = null
    private var onClickDetailNative: OnClickDetailNative? = null
    /**
     * Position from the last setData, sent along when related articles are requested.
     */
    private var pos = 0
    @SuppressLint("SetTextI18n")
    fun setData(item: ChildNewsDetailNative, onClickDetailNative: OnClickDetailNative?, position: Int, isNativeType: Boolean) {
        try {
            this.onClickDetailNative = onClickDetailNative
            this.pos = position
            dataItem = item.relationTagList
            // firstLog lives on the item, not the holder, so the scroll event fires once per item
            // even when the row is rebound after scrolling away and back.
            if (!item.firstLog) {
                item.firstLog = true
                dataItem?.let {
                    Module.getInstance(context).scrollRelation(
                        it.newsId,
                        "" + it.zoneId,
                        position,
                        AppConstants.ifads,
                        -1,
                        it.algid,
                        PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                        "10010",
                        it.box
                    )
                }
            }
            ImageUtils.loadGlide(context, dataItem?.avatar, binding.imgAvatarItemLatestNew)
            dataItem?.title?.let {
                binding.tvTitleItemLatestNew.text = it
            }
            dataItem?.sapo?.let {
                binding.tvSapoItemLatestNew.text = it
            }
            // The time line is set only when relationTagList2 has a publishDate that parses as a
            // Long; otherwise the view keeps whatever text it had.
            item.relationTagList2?.publishDate?.toLongOrNull()?.let {
                CommonUtils.handleTextHome(binding.tvTimeItemLatestNew, CommonUtils.checkNullString(dataItem?.zoneName).uppercase(), TimeUtils.convertSecondToTime(it), context)
            }
            val source = dataItem?.source
            // A null, empty or whitespace-only source clears the label, so a recycled row does not
            // keep the previous item's source.
            if (source == null || source.trim().isEmpty()) {
                binding.llCmtShareItemLatestNew.setSourceName("")
            } else {
                binding.llCmtShareItemLatestNew.setSourceName("Theo $source")
            }

            // A null list becomes an empty one so the adapter always gets a list; the adapter is
            // also given the parent article's id and url.
            val newsRelation = dataItem?.newsRelation ?: ArrayList()
            relationLatestAdapter = RelationAdapter(context, newsRelation)
            dataItem?.newsId?.let { it1 -> relationLatestAdapter?.setNewId(it1) }
            dataItem?.url?.let { it2 -> relationLatestAdapter?.setParentUrl(it2) }
            relationLatestAdapter?.setOnClickRelationLatestNew(this)
            binding.rvRelation.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvRelation.adapter = relationLatestAdapter
            // Restores the open or closed panel and arrow state that changeRelation saved on the
            // item; a null isShowRelation throws here and ends setData through the catch below.
            binding.llCmtShareItemLatestNew.changeArrow(if (dataItem?.isShowRelation!!) View.VISIBLE else View.GONE)
            if (dataItem?.isShowRelation!!) {
                binding.ctlRelationItemLatestNew.visibility = View.VISIBLE
                binding.rvRelation.visibility = View.VISIBLE
            } else {
                binding.ctlRelationItemLatestNew.visibility = View.GONE
                binding.rvRelation.visibility = View.GONE
            }
            // Marks the row read at once and sends the position given to this setData, with false
            // where onClickRelationLatestNew sends true.
            binding.layoutParentLatestNew.setOnClickListener {
                setRead()
                val data = dataItem
                data?.let {
                    onClickDetailNative?.onClickRelationNews(
                        data.newsId ?: "",
                        data.type.toString(), data.url ?: "", data.box, position, data.algid, false
                    )
                }
            }

            // Colour types 2 and 3 are treated as type 1 for the related list; each text view is
            // resized from item.sizeText with its own base value.
            if (isNativeType) {
                var typeColor = item.typeColorBackground
                if (typeColor == 2 || typeColor == 3) typeColor = 1
                CommonUtils.changeTextSize(item.sizeText, binding.tvTitleItemLatestNew, 17)
                CommonUtils.changeTextSize(item.sizeText, binding.tvSapoItemLatestNew, 13)
                CommonUtils.changeTextSize(item.sizeText, binding.tvTimeItemLatestNew, 10)
                relationLatestAdapter?.nativeType = isNativeType
                relationLatestAdapter?.setTypeBG(typeColor)
            }


            //check show hay set mau chu khi reload
            markRead()
            binding.llCmtShareItemLatestNew.setOnClickViewListener(this)
        } catch (e: Exception) {
            // Any exception skips the remaining binding steps, including markRead and setting the
            // share-bar listener.
            e.stackTrace
        }
    }

    /**
     * Stores the open state on the item. On the first open it requests related articles, with the
     * progress bar on and the list and empty text off; later opens just show what is loaded.
     * Closing hides only the container and leaves rvRelation's own visibility as it was.
     */
    private fun changeRelation(isShow: Boolean) {

        dataItem?.isShowRelation = isShow
        if (isShow) {
            if (dataItem != null && !dataItem!!.isLoadedRelation) {
                binding.ctlRelationItemLatestNew.visibility = View.VISIBLE
                binding.pbRelation.visibility = View.VISIBLE
                binding.rvRelation.visibility = View.GONE
                binding.tvNothing.visibility = View.GONE
                // Kept so the callback can tell whether this holder has since been bound to
                // another item.
                val requested = dataItem!!
                onClickDetailNative?.let {
                    it.onClickRelationTagOnItem(requested, pos, object : OnLoadRelationNews {
                        override fun onLoadFinish(datas: MutableList<NewsRelation>) {
                            // The loaded items are stored on the item that asked for them, starting
                            // from an empty list when it had none.
                            val list = requested.newsRelation?.toMutableList() ?: mutableListOf()
                            list.addAll(datas)
                            requested.newsRelation = list
                            // The holder was rebound while loading: only the requesting item's
                            // data is updated, and the views, which now show another item, are
                            // left alone.
                            if (dataItem !== requested) {
                                if (list.isNotEmpty()) requested.isLoadedRelation = true
                                return
                            }
                            // The adapter gets only the newly loaded items, while the item keeps
                            // the merged list that is checked below.
                            relationLatestAdapter?.setListData(datas.toMutableList())
                            // Example: a null list plus 3 results gives 3 items, marks the item
                            // loaded and shows them. With 0 results the empty text shows and
                            // isLoadedRelation stays false, so the next open requests again.
                            if (dataItem?.newsRelation?.isEmpty() == true) {
                                binding.rvRelation.visibility = View.GONE
                                binding.tvNothing.visibility = View.VISIBLE
                            } else {
                                dataItem?.isLoadedRelation = true
                                binding.rvRelation.visibility = View.VISIBLE
                                binding.tvNothing.visibility = View.GONE
                                relationLatestAdapter?.notifyDataSetChanged()
                            }
                            // hideProgressBar uses INVISIBLE, so the bar keeps its space in the
                            // layout.
                            hideProgressBar()
                        }
                    })
                }
            } else {
                binding.ctlRelationItemLatestNew.visibility = View.VISIBLE
                binding.rvRelation.visibility = View.VISIBLE
            }
        } else {
            binding.ctlRelationItemLatestNew.visibility = View.GONE
        }
    }

    /**
     * Looks for newsId anywhere in the saved read string, a substring test on the whole string;
     * dataItem and newsId must both be non-null or this throws.
     */
    private fun markRead() {
        val keyReadSave = PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.SAVE_READ_POST, "")
        if (keyReadSave.contains(dataItem!!.newsId!!)) {
            setRead()
        } else {
            // Unread rows also get an explicit colour, so a recycled row that last showed a read
            // item is reset.
            binding.tvTitleItemLatestNew.setTextColor(ContextCompat.getColor(context, R.color.notify_text_time))
            binding.tvSapoItemLatestNew.setTextColor(ContextCompat.getColor(context, R.color.notify_text_time))
            binding.tvTimeItemLatestNew.setTextColor(ContextCompat.getColor(context, R.color.notify_text_time))
        }
    }

    private fun setRead() {
        binding.tvTitleItemLatestNew.setTextColor(ContextCompat.getColor(context, R.color.text_color_mark_read))
        binding.tvSapoItemLatestNew.setTextColor(ContextCompat.getColor(context, R.color.text_color_mark_read))
        binding.tvTimeItemLatestNew.setTextColor(ContextCompat.getColor(context, R.color.text_color_mark_read))
    }

    override fun onClickRelation(isShow: Boolean) {
        changeRelation(isShow)
    }

    override fun onClickShare() {}

    /**
     * Opens a related article with no row position and true as the last flag. It then tracks an
     * OpenNew event with the related article's id, box and algorithm id, plus the parent item's id
     * and url and the related article's index.
     */
    override fun onClickRelationLatestNew(newsRelation: NewsRelation, positionRelation: Int) {
        onClickDetailNative?.onClickRelationNews(
            newsRelation.newsId ?: "", newsRelation.type.toString(), newsRelation.url ?: "", newsRelation.box, null, newsRelation.alg_id, true
        )
        Module.getInstance(context)
            .track(
                OpenNew(
                    newsRelation.newsId,
                    newsRelation.type.toString(),
                    "",
                    newsRelation.box,
                    "10010",
                    -1,
                    newsRelation.alg_id,
                    PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                    true,
                    dataItem?.newsId,
                    dataItem?.url,
                    positionRelation
                )
            )
    }

    fun hideProgressBar() {
        binding.pbRelation.visibility = View.INVISIBLE
    }

    /**
     * Opens the panel only when its container is hidden, and does it through the share bar's
     * clickRelation rather than by calling changeRelation.
     */
    fun autoShowRelation() {
        if (binding.ctlRelationItemLatestNew.visibility == View.GONE) {
            binding.llCmtShareItemLatestNew.clickRelation()
        }
    }

    /**
     * Slides the related list from 100 px above its place down to rest over 1000 ms with an
     * exponential ease-out; only translationY changes, not visibility.
     */
    fun showAnimation() {
        val set = AnimatorSet()
        set.playTogether(
            Glider.glide(
                Skill.ExpoEaseOut, 1000f,
                ObjectAnimator.ofFloat(
                    binding.rvRelation, "translationY", -100f, 0f
                )
            )
        )
        set.duration = 1000
        set.start()
    }
}
