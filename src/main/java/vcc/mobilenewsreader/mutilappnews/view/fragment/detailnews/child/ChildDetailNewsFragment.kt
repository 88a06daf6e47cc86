/*
 * Hosts a swipeable pager of article detail pages opened from inside an article. The first page is
 * built from the JSON passed to newInstance. Each later AddFragmentNews event either jumps to a
 * page that is already open or appends a new DetailNewsFragment and records a tracking event.
 * bindView reads jsonData, so initArguments must have set it first, or the lateinit access throws.
 * The event subscription is active only between onStart and onStop.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.child.ChildDetailNewsPagerAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentChildDetailNewsBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.AddFragmentNews
import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenNew
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative.IS_SEND_LOG2_DETAIL
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative.KEY_DATA
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_CHILD
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.nativeType
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment

class ChildDetailNewsFragment :
    BaseFragment<FragmentChildDetailNewsBinding,
            ChildDetailNewsManager.ChildDetailNewsView,
            ChildDetailNewsPresenterImpl>(FragmentChildDetailNewsBinding::inflate), ChildDetailNewsManager.ChildDetailNewsView,
    View.OnClickListener {
    /**
     * Parsed from the argument JSON. Its newsId and url are reported as the parent fields of every
     * open tracked by onEvent.
     */
    var dataIntent: Data? = null
    lateinit var jsonData: String
    var isSendLog2: Boolean = false
    /**
     * Holds one news id per pager page, in page order, so index i names page i. onEvent relies on
     * this to find an article that is already open.
     */
    var listNewsId = mutableListOf<String>()

    companion object {

        // Stores the article JSON and the log flag in the arguments Bundle, where initArguments
        // reads them back, including after the fragment is recreated.
        fun newInstance(
            jData: String,
            isSenlog2: Boolean
        ): ChildDetailNewsFragment {
            val fragment = ChildDetailNewsFragment()
            val bundle = Bundle()
            bundle.putString(KEY_DATA, jData)
            bundle.putBoolean(IS_SEND_LOG2_DETAIL, isSenlog2)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var pagerAdapter: ChildDetailNewsPagerAdapter

    private fun bindView() {
        // Uses childFragmentManager because the pages are fragments nested inside this one.
        pagerAdapter = ChildDetailNewsPagerAdapter(childFragmentManager)
        pagerAdapter.addFrag(
            DetailNewsFragment.newInstance(
                jsonData,
                TYPE_UI_NEWS_CHILD,
                fragmentName = "Child_DetailFragment_1",
                alg = "10010",
                isLog2 = isSendLog2
            )
        )
        binding?.vpChildDetailNews?.adapter = pagerAdapter
        binding?.btnX?.setOnClickListener(this)
        binding?.btnDot?.setOnClickListener(this)
    }

    override fun createPresenter(): ChildDetailNewsPresenterImpl {
        return ChildDetailNewsPresenterImpl(retrofitNew,this)
    }

    override fun initArguments() {
        arguments?.let {
            // The string template turns a missing KEY_DATA into the text "null", so jsonData is
            // always set when arguments exist. Gson then parses that text to a null dataIntent.
            jsonData = "${it.getString(KEY_DATA)}"
            dataIntent = Gson().fromJson(jsonData, Data::class.java)
            isSendLog2 = it.getBoolean(IS_SEND_LOG2_DETAIL, false)
            listNewsId.add("${dataIntent?.newsId}")
        }
    }

    override fun initView() {
        // A back key release navigates back and returns false. Every other key event, including
        // the back key press, returns true and is consumed.
        binding?.root?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                navigationManager?.goBack()
                return@setOnKeyListener false
            }
            return@setOnKeyListener true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnX -> {
                navigationManager?.goBack()
            }

            R.id.btnDot -> {
                (pagerAdapter.getItem(binding?.vpChildDetailNews?.currentItem ?: 0) as? DetailNewsFragment)?.clickDotInTop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(ResumePlayVideo(-1))
    }

    @Subscribe
    fun onEvent(addFragmentNews: AddFragmentNews) {
        // Only the fragment currently on top reacts, so an instance further down the stack ignores
        // the event.
        if (navigationManager?.currentFragment is ChildDetailNewsFragment) {
            // The work runs 200 ms later on the main thread, so the binding is checked again
            // because the view may have been destroyed by then.
            Handler(Looper.getMainLooper()).postDelayed({
                if (binding?.vpChildDetailNews == null) {
                    return@postDelayed
                }
                // If the id is already open, that page is shown and nothing is tracked or added.
                // For example, with listNewsId [A, B], an event for A sets currentItem to 0.
                for (i in 0 until listNewsId.size) {
                    if (listNewsId[i] == addFragmentNews.data.newsId) {
                        binding?.vpChildDetailNews?.currentItem = i
                        return@postDelayed
                    }
                }

                Module.getInstance(baseActivity).track(
                    OpenNew(
                        newsId = addFragmentNews.data.newsId,
                        type = "${addFragmentNews.data.type}",
                        catId = "",
                        box = addFragmentNews.data.box,
                        algId = "10010",
                        timeFromClickToOpen = -1,
                        pageToken = addFragmentNews.data.alg_id,
                        userID = PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                        isNativeContent = isNativeNews(addFragmentNews.data.type ?: -1),
                        parentNewsID = "${dataIntent?.newsId}",
                        parentCategoryName = "${dataIntent?.url}",
                        parentCateId = addFragmentNews.position
                    )
                )

                // Appended in the same order as the new page, so the list index stays equal to the
                // page position.
                listNewsId.add(addFragmentNews.data.newsId?:"")

                pagerAdapter.addFrag(
                    DetailNewsFragment.newInstance(
                        Gson().toJson(addFragmentNews.data),
                        TYPE_UI_NEWS_CHILD,
                        "Child_DetailFragment_${pagerAdapter.count + 1}",
                        "10010",
                        isSendLog2
                    )
                )
                pagerAdapter.notifyDataSetChanged()

                // Setting the offscreen limit to the page count keeps every page alive. The last
                // index, count - 1, is then selected: with 3 pages, page 2 is shown.
                binding?.vpChildDetailNews?.offscreenPageLimit = pagerAdapter.count
                binding?.vpChildDetailNews?.currentItem = pagerAdapter.count - 1
                // The indicator becomes visible only once an event has added a page, and is then
                // tied to the pager.
                binding?.indicator?.visibility = View.VISIBLE
                binding?.indicator?.setupWithViewPager(binding?.vpChildDetailNews)
            }, 200)
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps the fragment from registering twice with the default
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
    }

    override fun showLoading() {
        //Do nothing
    }

    override fun hideLoading() {
        //Do nothing
    }

    fun getViewFromOtherClass() = binding

    /**
     * Hides the title bar and locks swiping together, and restores both together.
     */
    fun hideUI(isHide: Boolean) {
        if (isHide) {
            binding?.lnTitle?.visibility = View.GONE
            binding?.vpChildDetailNews?.setPagingEnabled(false)
        } else {
            binding?.lnTitle?.visibility = View.VISIBLE
            binding?.vpChildDetailNews?.setPagingEnabled(true)
        }
    }

    /**
     * Scans nativeType in a linear pass. onEvent passes -1 when the article type is null.
     */
    private fun isNativeNews(type : Int) : Boolean {
        for (i in nativeType) {
            if (type == i) {
                return true
            }
        }
        return false
    }
}
