/*
 * Shows the user's notification list in a RecyclerView that loads in cursor-based pages from the
 * presenter and reacts to EventBus events and push arrivals. The presenter answers through
 * returnListNotify or returnListNotifyFail; these append rows, store afterCursor for the next page
 * and switch between the list and the empty-state text. Refreshing (swipe, a RefreshNotification
 * event or tapping the icon at the top) clears listData, clears system notifications and requests
 * again with an empty cursor. Tapping a row opens a detail or video screen by content type and
 * marks the row read once. The adapter holds the same listData, so every change to the list is
 * followed by a notify call.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.notify

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import retrofit2.Response
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.NotificationAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNotificationBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.DeletePost
import vcc.mobilenewsreader.mutilappnews.eventbus.RefreshNotification
import vcc.mobilenewsreader.mutilappnews.eventbus.ReloadTabNotify
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickNotifyListenener
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification
import vcc.mobilenewsreader.mutilappnews.model.notification.DataObject
import vcc.mobilenewsreader.mutilappnews.model.notification.ResultNotification
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenNew
import vcc.mobilenewsreader.mutilappnews.ui.EndlessRecyclerViewScrollListener
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PopupWebViewCommon
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail.NotiDetailFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment

/**
 * Registers for EventBus events only between onStart and onStop, so events posted while the
 * fragment is stopped are not delivered.
 */
class NotificationFragment :
    BaseFragment<FragmentNotificationBinding, NotificationManager.View, NotificationPresenterImpl>(FragmentNotificationBinding::inflate),
    NotificationManager.View, OnClickNotifyListenener {

    /**
     * Passed by reference to NotificationAdapter in initRCV, so the adapter draws exactly this
     * list and every add, remove or clear must be followed by a notify call.
     */
    private val listData: MutableList<DataNotification> = ArrayList()
    /**
     * Gates scroll-triggered paging: set false when a page comes back empty, and set true again on
     * every refresh or reload so paging can resume.
     */
    private var isLoadMore = true
    /**
     * The row last tapped; nextScreen and openVideo read its ids and content type, and nextScreen
     * flips its isRead flag.
     */
    private var notifyItemClickCurrent: DataNotification? = null
    /**
     * Cursor from the last non-empty page; load-more passes it with !!, so a null cursor at that
     * point throws.
     */
    private var afterCursor: String? = null
    private val offsetList = 10
    private var adapter: NotificationAdapter? = null
    private var onViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Set true when load-more fires or any page arrives; reloadWhenHaveNotify inserts pushed items
     * only once it is true.
     */
    private var isCallListNotify = false

    override fun hideLoading() {
    }

    override fun initArguments() {
    }

    /**
     * initView sends no request itself; the list first fills when a RefreshNotification event, a
     * swipe, an icon tap or a scroll calls getListNotification.
     */
    override fun initView() {
        bindView()
        initRCV()
    }

    override fun createPresenter(): NotificationPresenterImpl =
        NotificationPresenterImpl(getRetrofitNotify(), this)

    @Subscribe
    fun onEvent(event: DeletePost) {
        try {
            baseActivity?.runOnUiThread {
                val size = listData.size
                for (i in 0 until size) {
                    val id = listData[i].data?.customData?.id
                    if (id == event.newsId) {
                        listData.removeAt(i)
                        adapter?.notifyDataSetChanged()
                        break
                    }
                }
            }
            val notificationManager =
                baseActivity?.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            notificationManager.cancel(event.newsId.hashCode())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onEvent(refreshNotification: RefreshNotification) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                if (refreshNotification.isRefresh) {
                    if (listData.size > 0) {
                        listData.clear()
                        adapter?.notifyDataSetChanged()
                    }
                    isLoadMore = true
                    CommonUtils.clearNotifications(baseActivity)
                    getDataNotify()
                } else {
                    if (listData.size == 0) {
                        listData.clear()
                        adapter?.notifyDataSetChanged()
                        isLoadMore = true
                        CommonUtils.clearNotifications(baseActivity)
                        getDataNotify()
                    }
                }
            }, 200)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onEvent(reloadTabNotify: ReloadTabNotify) {
        try {
            adapter?.notifyDataSetChanged()
            isLoadMore = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindView() {
        showCache()
    }

    private fun getDataNotify() {
        // An empty cursor requests the first page with offsetList (10); offline, only the progress
        // bar is hidden and no request is made.
        if (checkNetwork()) {
            LogUtils.d("NotificationFragment getListNotification 3")
            mvpPresenter?.getListNotification("", offsetList, JSONObject())
        } else {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    private fun hiddenCache() {
        binding?.layoutCacheListNotification?.shimmerLayout?.stopShimmer()
        binding?.layoutCacheListNotification?.shimmerLayout?.visibility = View.GONE
    }

    private fun initRCV() {
        // The progress bar stays visible until returnListNotify or returnListNotifyFail hides it.
        binding?.progressBar?.visibility = View.VISIBLE
        adapter = NotificationAdapter(requireContext(), listData, this)
        binding?.rvNotification?.setHasFixedSize(true)
        binding?.rvNotification?.adapter = adapter
        refreshDataNotify()
        // Built from the RecyclerView's current layout manager, so one must already be set.
        // reloadWhenHaveNotify and tapIconNoti also cast it to LinearLayoutManager.
        onViewScrollListener =
            object : EndlessRecyclerViewScrollListener(binding?.rvNotification?.layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    // Skips the request when page equals totalItemsCount - 1; for example page 9
                    // with 10 items does not load.
                    if (page == totalItemsCount - 1) {
                        return
                    }
                    if (isLoadMore) {
                        isCallListNotify = true
                        LogUtils.d("NotificationFragment getListNotification 1")
                        mvpPresenter?.getListNotification(afterCursor!!, offsetList, JSONObject())
                    }
                }
            }

        onViewScrollListener?.let {
            binding?.rvNotification?.addOnScrollListener(it)
        }
    }

    /**
     * Success path shared by first loads, refreshes and load-more. It hides the shimmer, spinner
     * and swipe indicator, then calls changeStatus(true) on the scroll listener, as the failure
     * path also does.
     */
    override fun returnListNotify(resultNotification: ResultNotification) {
        isCallListNotify = true
        onViewScrollListener?.changeStatus(true)
        hiddenCache()
        binding?.progressBar?.visibility = View.GONE
        binding?.swipeRefreshLayout?.isRefreshing = false
        // An empty page ends paging and keeps the old cursor. A non-empty page is appended, never
        // replacing rows, because refresh paths clear listData before they request.
        if (CommonUtils.isNullOrEmpty(resultNotification.data)) {
            isLoadMore = false
        } else {
            resultNotification.data?.let { listData.addAll(it) }
            adapter?.notifyDataSetChanged()
            afterCursor = resultNotification.afterCursor
        }

        // Decided on the whole list, not the page, so an empty load-more page after earlier rows
        // still shows the list.
        if (listData.size == 0) {
            binding?.tvNodata?.text = baseActivity?.getString(R.string.str_not_data_noti)
            binding?.tvNodata?.visibility = View.VISIBLE
            binding?.rvNotification?.visibility = View.GONE
        } else {
            binding?.tvNodata?.visibility = View.GONE
            binding?.rvNotification?.visibility = View.VISIBLE
        }
    }

    /**
     * Leaves listData, afterCursor and isLoadMore unchanged, so a later scroll retries with the
     * same cursor.
     */
    override fun returnListNotifyFail() {
        onViewScrollListener?.changeStatus(true)
        hiddenCache()
        binding?.progressBar?.visibility = View.GONE
        binding?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun requestMarkReadSuccess(response: Response<BaseResult<DataObject>>) {
    }

    override fun requestMarkReadFail() {
    }

    override fun onClickItemNotify(notifyItem: DataNotification, position: Int) {
        // The canClick check throttles repeated taps, and offline taps do nothing.
        if (ViewUtils.getInstance().canClick()) {
            if (checkNetwork()) {
                this.notifyItemClickCurrent = notifyItem
                nextScreen(position)
            }
        }
    }

    private fun nextScreen(position: Int) {
        val notificationID: Array<String>
        val tempData = Data()
        tempData.newsId = notifyItemClickCurrent?.data?.customData?.id
        tempData.notificationID = notifyItemClickCurrent?.notificationID
        tempData.url = notifyItemClickCurrent?.data?.customData?.url
        // Types 1, 2, 3 and 4 go to their own handlers, and any other value, including a null
        // type, opens the detail screen like type 1.
        when (notifyItemClickCurrent?.data?.extension?.contentType) {
            1 -> {
                openDetail(tempData, position)
            }
            2 -> {
                openVideo(tempData, position)
            }
            3 -> {
                openLiveStream()
            }
            4 -> {
                openTarot()
            }
            else -> {
                openDetail(tempData, position)
            }
        }
        // Marks the row read at most once: isRead goes from 0 to 1 locally, the list is redrawn,
        // and the presenter is sent only this row's notification id with the "TAB" source.
        if (notifyItemClickCurrent != null && notifyItemClickCurrent?.isRead == 0) {
            notifyItemClickCurrent?.isRead = 1
            adapter?.notifyDataSetChanged()
            notificationID = arrayOf(notifyItemClickCurrent?.notificationID!!)
            mvpPresenter?.requestMarkRead(notificationID, "TAB")
        }
    }

    private fun openDetail(tempData: Data, position: Int) {
        // The detail screen receives tempData as a Gson JSON string holding the news id,
        // notification id and url set in nextScreen.
        val gson = Gson()
        val json: String = gson.toJson(tempData)
        navigationManager?.openDialogFragment(
            NotiDetailFragment.newInstance(
                json,
                null,
                3
            ), true, NavigationManager.LayoutType.ADD
        )
        // The tracked position is 1-based, so the first row (position 0) is sent as 1. The user id
        // falls back to "-1" when no ID_VIETID preference is stored.
        Module.getInstance(baseActivity).track(
            OpenNew(
                tempData.newsId,
                tempData.type.toString(),
                "", "-1", "10006", -1, "-1",
                PrefsUtil.getInstance(context).getPref(
                    AppConstants.KeySharePreferences.ID_VIETID,
                    "-1"
                ), false, "", "", position + 1
            )
        )


    }

    private fun openLiveStream() {

    }

    private fun openTarot() {
        if ("Genk".lowercase() == "afamily") {
            PopupWebViewCommon.showDialog(baseActivity, R.layout.dialog_webview_tarot)
        }
    }

    private fun openVideo(tempData: Data, position: Int) {
        try {
            //hiển thị video
            Module.getInstance(baseActivity).trackingClickNotify(
                vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event.CLICK_NOTIFY.id,
                notifyItemClickCurrent?.data?.customData!!.id,
                false,
                notifyItemClickCurrent?.notificationID,
                "402",
                "-1",
                "10006",
                if (CommonUtils.isNullOrEmpty(tempData.order)) -1 else tempData.order!!.toLong(),
                AppConstants.ifads,
                PrefsUtil.getInstance(context).getPref(
                    AppConstants.KeySharePreferences.ID_VIETID, "-1"
                ),
                ""
            )
            // The video id falls back to "0" when customData has no id.
            navigationManager?.openDialogFragment(
                FullVideoFragment.newInstance(
                    notifyItemClickCurrent?.data?.customData?.id ?: "0",
                    3,
                    position,
                    "10006"
                ), true, NavigationManager.LayoutType.ADD
            )
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    override fun showLoading() {
    }

    private fun refreshDataNotify() {
        binding?.swipeRefreshLayout?.isRefreshing = false
        // Shows the shimmer even when offline, but clears rows, system notifications and the
        // cursor state and refetches only when the network is up.
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            showCache()
            if (checkNetwork()) {
                binding?.swipeRefreshLayout?.isRefreshing = true
                binding?.tvNodata?.visibility = View.GONE
                listData.clear()
                adapter?.notifyDataSetChanged()
                CommonUtils.clearNotifications(baseActivity)
                isLoadMore = true
                LogUtils.d("NotificationFragment getListNotification 2")
                mvpPresenter!!.getListNotification("", offsetList, JSONObject())
            }
        }
    }

    private fun showCache() {
        binding?.layoutCacheListNotification?.shimmerLayout?.startShimmer()
        binding?.layoutCacheListNotification?.shimmerLayout?.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Checked first because EventBus throws if the same subscriber is registered twice, for
        // example when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Adds a pushed notification as a new DataNotification copied field by field. It goes at the
     * top of a non-empty list, or becomes the first row of an empty list, in which case the
     * empty-state text is hidden.
     */
    fun reloadWhenHaveNotify(dataNotification: DataNotification) {
        try {
            if (isCallListNotify) {
                if (listData.size > 0) {
                    listData.add(
                        0, DataNotification(
                            dataNotification.updateTime, dataNotification.community,
                            dataNotification.data, dataNotification.isRead, dataNotification.notificationID
                        )
                    )
                    adapter?.notifyItemInserted(0)
                } else {
                    listData.add(
                        DataNotification(
                            dataNotification.updateTime, dataNotification.community,
                            dataNotification.data, dataNotification.isRead, dataNotification.notificationID
                        )
                    )
                    adapter?.notifyDataSetChanged()
                    binding?.tvNodata?.visibility = View.GONE
                    binding?.rvNotification?.visibility = View.VISIBLE
                }
                // When the first fully visible row is 0 or 1 the list jumps to the top so the new
                // row shows. Otherwise it smooth-scrolls to pos - 1; for example pos 5 scrolls
                // toward row 4.
                val mLayout = binding?.rvNotification?.layoutManager as LinearLayoutManager
                val pos = mLayout.findFirstCompletelyVisibleItemPosition()
                if (pos == 0 || pos == 1) {
                    binding?.rvNotification?.scrollToPosition(0)
                } else {
                    binding?.rvNotification?.smoothScrollToPosition(pos - 1)
                }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Acts only when online. If row 0 is fully visible it reloads from the first page. If the
     * first fully visible row is 30 or less it smooth-scrolls to the top, and farther down it
     * jumps to the top without animation. NO_POSITION (-1) counts as 30 or less.
     */
    fun tapIconNoti() {
        try {
            if (binding?.rvNotification != null) {
                if (checkNetwork()) {
                    val mLayout = binding?.rvNotification?.layoutManager as LinearLayoutManager
                    val pos = mLayout.findFirstCompletelyVisibleItemPosition()
                    if (pos == 0) {
                        listData.clear()
                        adapter?.notifyDataSetChanged()
                        isLoadMore = true
                        CommonUtils.clearNotifications(baseActivity)
                        LogUtils.d("NotificationFragment getListNotification 4")
                        mvpPresenter!!.getListNotification("", offsetList, JSONObject())
                    } else if (pos <= 30) {
                        binding?.rvNotification?.smoothScrollToPosition(0)
                    } else {
                        binding?.rvNotification?.scrollToPosition(0)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

}
