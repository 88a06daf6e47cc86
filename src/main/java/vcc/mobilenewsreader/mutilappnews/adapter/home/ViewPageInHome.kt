/*
 * Feeds a ViewPager with one page per Data item, inflating each page from one of two layout
 * resources set from outside and filling it through a holder made for that page. instantiateItem
 * adds the inflated view to the container and returns that same view as the page key, which
 * isViewFromObject checks by identity and destroyItem removes. The holder shows an optional review
 * score, time, title, zone name, first tag, avatar and a formatted count, and reports taps on the
 * page to OnClickRecycleItem with the item and its position.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

class ViewPageInHome(
    val type: Int,
    val context : Context, val listData: MutableList<Data>?,private  val mCallback: OnClickRecycleItem): PagerAdapter(){
    /**
     * Both layout ids start at 0, which is not a valid layout resource, so the matching setter
     * must run before the pager asks for its first page.
     */
    private var layoutIdCaring: Int = 0
    private var layoutIdDonForget: Int = 0

    private fun getLayoutCaring(): Int {
        return layoutIdCaring
    }

    private fun getLayoutDonForget(): Int {
        return layoutIdDonForget
    }

    fun setLayoutCaring(idLayout: Int) {
        layoutIdCaring = idLayout
    }

    fun setLayoutDonForget(idLayout: Int) {
        layoutIdDonForget = idLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return listData?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view : View
        // type 1 selects the layout given through setLayoutDonForget, and any other value selects
        // the one from setLayoutCaring. The same type is forwarded to setData.
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(getLayoutDonForget(), null,)
        } else {
            view = LayoutInflater.from(context).inflate(getLayoutCaring(), null,)
        }

        // A new view and holder are made for every page with no reuse, so visibility changes made
        // in setData never carry over to another page.
        val item = ViewHolderPagerCafeBiz(view)
        listData?.let {
            it.get(position)?.let { it1 ->
                item.setData(view, context, it1, mCallback, position,type)
            }
        }
        // PagerAdapter leaves adding the view to the adapter. The returned object must be this
        // view so isViewFromObject and destroyItem can match it.
        container.addView(view)
        return view
    }
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    class ViewHolderPagerCafeBiz(private val itemView: View) {
        private val tvRating: AppCompatTextView?
        private val tvMaxPoint: AppCompatTextView?
        private val tvTime: AppCompatTextView?
        private val tvItemRelationTitle: AppCompatTextView?
        private val tvAuthor: AppCompatTextView?
        private val tvTag: AppCompatTextView?
        private val tvItemRelationCount: AppCompatTextView?

        private val imgBgReview: AppCompatImageView?
        private val imgItemRelationAvatar: AppCompatImageView?
        private val imgIconRelation: AppCompatImageView?

        private val relItemRelationCount: RelativeLayout?

        init {
            tvRating = itemView.findViewById(R.id.tv_rating)
            tvMaxPoint = itemView.findViewById(R.id.tv_max_point)
            tvTime = itemView.findViewById(R.id.tvTime)
            tvItemRelationTitle = itemView.findViewById(R.id.tv_item_relation_title)
            tvAuthor = itemView.findViewById(R.id.tv_author)
            tvTag = itemView.findViewById(R.id.tv_tag)
            tvItemRelationCount = itemView.findViewById(R.id.tv_item_relation_count)

            imgBgReview = itemView.findViewById(R.id.img_bg_review)
            imgItemRelationAvatar = itemView.findViewById(R.id.img_item_relation_avatar)
            imgIconRelation = itemView.findViewById(R.id.img_icon_relation)

            relItemRelationCount = itemView.findViewById(R.id.rel_item_relation_count)
        }

        private fun getDrawable(type : Int): Int {
            // The literal comparison is false, so ic_box_view is returned whatever type is.
            return when("Genk".equals("cafebiz", true)){
                true-> {
                    if(type ==1){
                        R.drawable.ic_eye_gray
                    }else{
                        R.drawable.ic_box_view
                    }
                }
                false->{
                    R.drawable.ic_box_view
                }
            }
        }
        private fun setViewCount(context: Context, viewCount: Long,type : Int): String {
            // Counts of 1000 or more are shown in thousands. The value divided by 1000 goes
            // through MyUtil.round with 1 as its second argument, its dot becomes a comma and "k"
            // is appended, so a rounded 2.5 becomes "2,5k". As the cafebiz comparisons are false,
            // the result always goes into R.string.l_view, both here and for smaller counts such
            // as 850.
            return when (viewCount >= 1000) {
                true -> {
                    val viewString =
                        MyUtil.round(viewCount.toDouble() / 1000, 1).toString()

                    if ("Genk".equals("cafebiz", true)){
                        if(type == 1){
                            "${viewString.replace(".", ",")}k"
                        }else{
                            context.getString(R.string.l_view, "${viewString.replace(".", ",")}k")
                        }
                    } else {
                        context.getString(R.string.l_view, "${viewString.replace(".", ",")}k")
                    }

                }
                false -> {
                    if ("Genk".equals("cafebiz", true)){
                        viewCount.toString()
                    } else {
                        context.getString(R.string.l_view, viewCount.toString())
                    }
                }
            }
        }

        fun setData(view: View, context: Context,data: Data, callBack: OnClickRecycleItem, position: Int,type: Int) {
            try {
                // A missing, empty or "0" score hides the rating, the maximum point label and its
                // background together. Any other string is shown as is.
                if (data.reviewPoint.isNullOrEmpty() || data.reviewPoint == "0") {
                    tvRating?.visibility = View.GONE
                    tvMaxPoint?.visibility = View.GONE
                    imgBgReview?.visibility = View.GONE
                } else {
                    tvRating?.visibility = View.VISIBLE
                    tvMaxPoint?.visibility = View.VISIBLE
                    imgBgReview?.visibility = View.VISIBLE
                    data.reviewPoint?.let {
                        tvRating?.text = it
                    }
                }
                data.distributionDate?.let { date ->
                    tvTime?.text = TimeUtils.convertStringToTime(date)
                }
                data.title?.let {
                    tvItemRelationTitle?.text = it
                }
                if("Genk".equals("cafebiz", true)){
                    tvItemRelationTitle?.setTextSize(14F)
                }
                data.zoneName?.let {
                    tvAuthor?.text = it
                }
                data.tags?.let {
                    if (it.isNotEmpty()) {
                        // Only the first tag is shown, prefixed with "#" and no space. An empty
                        // list leaves the layout's text unchanged.
                        tvTag?.text = "#${it.firstOrNull()?.name}"
                    }
                }

                ImageUtils.loadGlide(context, data.avatar, imgItemRelationAvatar)
                // The autopro comparison is false, so the count container copies the visibility of
                // the page root instead of being hidden.
                if ("Genk".equals("autopro", true)) {
                    relItemRelationCount?.visibility = View.GONE
                } else {
                    relItemRelationCount?.visibility = view.visibility
                }

                // The whole page is the click target, reporting the item together with its pager
                // position.
                view.setOnClickListener {
                    callBack.onClickItem(data, position)
                }

                try {
                    // A zero or negative count hides the number and its icon. Otherwise the count
                    // text and icon background are set, and a failure here is logged without
                    // undoing what was already filled in.
                    if (data.socicalCount > 0) {
                        tvItemRelationCount?.text = setViewCount(context, data.socicalCount,type)
                        imgIconRelation?.setBackgroundResource(
                            getDrawable(type)
                        )
                    } else {
                        tvItemRelationCount?.visibility = View.GONE
                        imgIconRelation?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
