/*
 * Builds the side menu screen: an account header showing the signed-in VietId user or a login
 * prompt, a search box, a two-column category grid and footer rows taken from the app config. On
 * setup, bindView paints the header from values cached in PrefsUtil, then asks the presenter for
 * the VietId controller and the category list. Presenter callbacks such as getVietIdSuccess,
 * getInforUserSuccess and getListCategories write those same preference keys and update the views.
 * Logout clears the keys and resets the header, so the preferences are the state shared between
 * startup and the later callbacks.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.menu

import android.annotation.SuppressLint
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvevia.vietidsdk.VietIdController
import com.solvevia.vietidsdk.entities.AccessToken
import com.solvevia.vietidsdk.entities.ResponseUserInfo
import org.greenrobot.eventbus.EventBus
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.CategoriesMenuAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentMenuBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.RefreshNotification
import vcc.mobilenewsreader.mutilappnews.interface_event.OnMenuListenener
import vcc.mobilenewsreader.mutilappnews.model.Childs
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.model.menu.Category
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.RequestClearNotifi
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ClickMenuItem
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.FirstLogin
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.LogInApp
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.LogOutApp
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenPage
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.search.SearchFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.category.VideoCategoryFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneTabFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment
import java.util.ArrayList
import java.util.Locale

/**
 * One object serves as the presenter's view, the adapter's item listener and the click listener,
 * so the presenter, the category grid and the header all call back into this fragment.
 */
class MenuFragment :
    BaseFragment<FragmentMenuBinding, MenuManager.View, MenuPresenterImpl>(FragmentMenuBinding::inflate),
    MenuManager.View, OnMenuListenener, View.OnClickListener {

    /**
     * Created in bindView over listDataCatagory, so it stays null until setup has run.
     */
    private var categoriesMenuAdapter: CategoriesMenuAdapter? = null
    /**
     * The adapter holds this same list, so items appended in getListCategories appear after
     * notifyDataSetChanged. Items are appended, never replaced, so a second delivery would add the
     * categories again.
     */
    private val listDataCatagory: MutableList<Category> = ArrayList()
    /**
     * Parsed in bindView, and only its footer strings are read in this class.
     */
    private var configResponse: ConfigResponse? = null
    /**
     * Taps on the version label. It is reset to 0 when it reaches 10 and then incremented, so
     * after any tap it holds a value from 1 to 10.
     */
    private var count = 0

    /**
     * All setup is delegated to bindView.
     */
    override fun initView() {
        bindView()
    }

    override fun initArguments() {
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    fun bindView() {
        // Footer rows are built only when both the ads object and its footer list are non-null.
        configResponse = ConfigResponse.getResponseFromJson(requireContext())
        configResponse?.mObjectAds?.let { objectAds ->
            objectAds.footer?.let { listFooter -> createFooter(listFooter) }
        }
        val prefsUtil = PrefsUtil.getInstance(baseActivity)
        // The controller is given a display language and an exit-login flag and handed to the
        // presenter, which reports back through getVietIdSuccess or getVietIdFail.
        mvpPresenter?.getVietId(
            VietIdController.initialized(
                baseActivity!!,
                "YOUR_VIETID_CLIENT_ID",
                "YOUR_VIETID_SECRET_KEY"
            )
                .setLanguageDisplay("vi")
                .setDisableExitLogin(false)
        )
        // The header is filled from cached values only when LOGIN_SUCCESS is true; otherwise the
        // layout's default header stays. The cast assumes the stored value is a Boolean.
        if (prefsUtil.getPref(
                AppConstants.KeySharePreferences.LOGIN_SUCCESS,
                false
            ) as Boolean
        ) {
            // The header name uses the full name and falls back to the username. For example, a
            // full name of "" and a username of "abc" shows "abc".
            val avatar =
                prefsUtil.getPref(AppConstants.KeySharePreferences.AVATAR_VIETID, "") as String?
            val fullnameVietId =
                prefsUtil.getPref(AppConstants.KeySharePreferences.FULL_NAME_VIETID, "") as String?
            val emailVietId =
                prefsUtil.getPref(AppConstants.KeySharePreferences.EMAIL_VIETID, "") as String?
            val userNameVietId =
                prefsUtil.getPref(AppConstants.KeySharePreferences.USERNAME_VIETID, "") as String?
            viewBinding()?.tvNavHeaderName?.text =
                if (CommonUtils.isNullOrEmpty(fullnameVietId)) {
                    userNameVietId
                } else {
                    fullnameVietId
                }

            viewBinding()?.tvNavHeaderEmail?.text = emailVietId

            // Logout writes "-1" as the id, so any other value, including the "" default for a
            // missing key, counts as logged in. For example, a missing key gives "" != "-1", which
            // is true.
            val isLoggedIn = prefsUtil.getPref(
                AppConstants.KeySharePreferences.ID_VIETID,
                ""
            ) != "-1"

            viewBinding()?.imgNavLogout?.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
            if (isLoggedIn) {
                viewBinding()?.imgNavLogout?.visibility = View.VISIBLE
                // An empty avatar URL, or one containing "default.png", shows the bundled default
                // image without a network load. Glide falls back to that same image when a load
                // fails.
                if (avatar.isNullOrEmpty() || avatar.contains("default.png")) {
                    viewBinding()?.imgNavAvatar?.setImageDrawable(
                        baseActivity?.resources?.getDrawable(
                            R.drawable.user_default
                        )
                    )
                } else {
                    viewBinding()?.imgNavAvatar?.let {
                        Glide.with(baseActivity!!).load(avatar)
                            .error(R.drawable.user_default)
                            .into(it)
                    }
                }
            } else {

                // LOGIN_SUCCESS is true here, but the stored id is "-1", so the login icon is
                // shown instead of an avatar.
                viewBinding()?.imgNavAvatar?.setImageDrawable(
                    baseActivity?.resources?.getDrawable(
                        R.mipmap.login_menu
                    )
                )
            }
        }
        checkForTextSearch()
        viewBinding()?.tvVersionApp?.text = getString(R.string.versionApp).plus(" ")
            .plus("3.5.5")

        // List Category
        categoriesMenuAdapter = CategoriesMenuAdapter(requireContext(), listDataCatagory, this)
        // Two columns in a vertical grid.
        viewBinding()?.rclCategory?.layoutManager =
            GridLayoutManager(baseActivity, 2, RecyclerView.VERTICAL, false)
        viewBinding()?.rclCategory?.adapter = categoriesMenuAdapter
        // Requests categories with an empty PostEntity. The result arrives in getListCategories or
        // getListCategoriesFail.
        mvpPresenter?.getCategories(PostEntity())

        // The header and the logout icon share onClick, which dispatches on the view id.
        viewBinding()?.llRootNavHeader?.setOnClickListener(this@MenuFragment)
        viewBinding()?.imgNavLogout?.setOnClickListener(this@MenuFragment)
        viewBinding()?.tvVersionApp?.setOnClickListener {
            if (count == 10) {
                count = 0
            }
            count++
        }
    }

    /**
     * A hardware key sends both a down and an up event. Rejecting every action except ACTION_DOWN
     * means one Enter press runs one search. A null event comes from the soft keyboard's action
     * button and is always accepted.
     */
    private fun checkForTextSearch() {
        viewBinding()?.edInputSearchNav?.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                return@setOnEditorActionListener false
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event == null || event.keyCode == KeyEvent.KEYCODE_ENTER) {

                if (!CommonUtils.isNullOrEmpty(viewBinding()?.edInputSearchNav?.text.toString())) {
                    navigationManager?.openFragment(
                        SearchFragment.newInstance(viewBinding()?.edInputSearchNav?.text.toString()),
                        true,
                        NavigationManager.LayoutType.ADD,
                        true
                    )
                    Module.getInstance(baseActivity).track(
                        OpenPage(
                            "10023",
                            AppConstants.ifads,
                            PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                        )
                    )
                    viewBinding()?.edInputSearchNav?.text = null
                }
            } else {
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener true
        }
    }

    /**
     * Each string is parsed as HTML into a full-width TextView with top and bottom padding, and a
     * 1-dimension divider follows each one. So n strings add 2n children to llFooter, including a
     * divider after the last row.
     */
    private fun createFooter(stringsData: List<String>) {
        stringsData.forEach { item ->
            @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables") val valueTV = TextView(
                context
            )

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            valueTV.setPadding(0, resources.getDimensionPixelSize(R.dimen.size_12), 0, resources.getDimensionPixelSize(R.dimen.size_12))
            valueTV.setText(Html.fromHtml(item), TextView.BufferType.SPANNABLE)
            valueTV.layoutParams = params
            viewBinding()?.llFooter?.addView(valueTV)

            val viewLine = View(context)
            val params2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.size_1)
            )
            viewLine.layoutParams = params2
            viewLine.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_E5))
            viewBinding()?.llFooter?.addView(viewLine)
        }
    }


    /**
     * Loading is not shown on this screen.
     */
    override fun hideLoading() {
    }

    override fun showLoading() {

    }

    /**
     * FirstLogin is tracked only while USER_FIRST_LOGIN is still true, and the flag is then saved
     * as false, so it is sent once for the lifetime of that preference. Every step sits in one try
     * block, so an exception prints its trace and skips all later steps, such as the notification
     * registration.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun getInforUserSuccess(userInfo: ResponseUserInfo, accessTokenRp: AccessToken) {
        try {
            val prefsUtil = PrefsUtil.getInstance(baseActivity)
            val userFirstLogin =
                prefsUtil.getPref(AppConstants.KeySharePreferences.USER_FIRST_LOGIN, true)
            if (userFirstLogin as Boolean) {
                Module.getInstance(baseActivity)
                    .track(FirstLogin(userInfo.dataVietId.id, "10003"))
                prefsUtil.savePref(AppConstants.KeySharePreferences.USER_FIRST_LOGIN, false)
            }
            prefsUtil.savePref(AppConstants.KeySharePreferences.LOGIN_SUCCESS, true)
            prefsUtil.savePref(AppConstants.KeySharePreferences.TOKEN_VIETID, accessTokenRp.accessToken)
            prefsUtil.savePref(AppConstants.KeySharePreferences.ID_VIETID, userInfo.dataVietId?.id)
            prefsUtil.savePref(
                AppConstants.KeySharePreferences.AVATAR_VIETID,
                userInfo.dataVietId?.avatar
            )
            prefsUtil.savePref(
                AppConstants.KeySharePreferences.USERNAME_VIETID,
                userInfo.dataVietId?.name
            )
            prefsUtil.savePref(
                AppConstants.KeySharePreferences.EMAIL_VIETID,
                userInfo.dataVietId?.email
            )
            prefsUtil.savePref(
                AppConstants.KeySharePreferences.FULL_NAME_VIETID,
                userInfo.dataVietId?.fullname
            )
            // The view updates are posted to the UI thread so they run on the main thread whatever
            // thread calls this callback.
            mainActivity?.runOnUiThread {
                viewBinding()?.imgNavLogout?.visibility = View.VISIBLE
                // The same dataVietId avatar is checked, loaded and stored in prefs.
                if (userInfo.dataVietId?.avatar?.length == 0 ||
                    (userInfo.dataVietId?.avatar?.contains("default.png") == true)) {
                    viewBinding()?.imgNavAvatar?.setImageDrawable(
                        baseActivity?.resources?.getDrawable(
                            R.drawable.user_default
                        )
                    )
                } else {
                    viewBinding()?.imgNavAvatar?.let {
                        Glide.with(baseActivity!!)
                            .load(userInfo.dataVietId?.avatar)
                            .error(R.drawable.user_default)
                            .into(it)
                    }
                }
                viewBinding()?.tvNavHeaderName?.text =
                    if (CommonUtils.isNullOrEmpty(userInfo.dataVietId?.fullname)) {
                        userInfo.dataVietId?.name
                    } else {
                        userInfo.dataVietId?.fullname
                    }
                viewBinding()?.tvNavHeaderEmail?.text = userInfo.dataVietId?.email
            }

            Module.getInstance(baseActivity).track(LogInApp(userInfo.dataVietId?.id, AppConstants.ifads))
            // Subscribers to RefreshNotification are told to reload after login.
            EventBus.getDefault().post(RefreshNotification(true))
            val tokenFirebase =
                PrefsUtil.getInstance(baseActivity).getPref(AppConstants.KeySharePreferences.TOKEN_FIREBASE, "") as String?
            if (tokenFirebase != null && tokenFirebase.isNotEmpty()) {
                val register = RegisterNotify(CommonUtils.getDeviceId(requireContext()),
                    CommonUtils.getDeviceId(requireContext()),tokenFirebase,
                            allow_notify = (if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) 1 else 0),
                            version_code = 381)
                mvpPresenter?.registerNotify(register)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun getListCategoriesFail() {
    }

    /**
     * A null list is ignored. A non-null list is appended to the shared backing list.
     */
    override fun getListCategories(list: List<Category>?) {
        list?.let {
            listDataCatagory.addAll(it)
            categoriesMenuAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only LOGIN_SUCCESS is reset, so the next bindView skips the cached header. The other cached
     * fields keep their values.
     */
    override fun getInforUserFail() {
        PrefsUtil.getInstance(baseActivity).savePref(AppConstants.KeySharePreferences.LOGIN_SUCCESS, false)
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onClick(p0: View?) {
        // Both a click debounce and a network check must pass. Otherwise nothing happens, and ids
        // other than the two below are ignored.
        if (ViewUtils.getInstance().canClick() && checkNetwork()) when (p0?.id) {
            R.id.ll_root_nav_header -> {
                // The header starts a login only when LOGIN_SUCCESS is false. A logged-in user's
                // click does nothing. The flags set here are read elsewhere, and isLoginAndOut is
                // cleared again in getVietIdSuccess or getVietIdFail.
                if (!PrefsUtil.getInstance(baseActivity)
                        .getPref(AppConstants.KeySharePreferences.LOGIN_SUCCESS, false) as Boolean
                ) {
                    // call dang nhap
                    CommonUtils.isLoginAndOut = true
                    CommonUtils.pageIdLogin = "10003"
                    VietIdController.shared()
                        .setDisableAuthViaPhone(false)
                        .login()
                }
            }
            R.id.img_nav_logout -> {
                val prefsUtil = PrefsUtil.getInstance(baseActivity)
                VietIdController.shared().logout()

                val request = RequestClearNotifi(CommonUtils.getDeviceId(baseActivity))
                mvpPresenter?.requestNotiLogOut( request)
                EventBus.getDefault().post(RefreshNotification(true))
                Module.getInstance(baseActivity).track(
                    LogOutApp(
                        prefsUtil.getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                        AppConstants.ifads
                    )
                )
                // These reset values are the ones bindView tests: LOGIN_SUCCESS false and
                // ID_VIETID "-1". After this, a restart shows the login prompt.
                prefsUtil.savePref(AppConstants.KeySharePreferences.LOGIN_SUCCESS, false)
                prefsUtil.savePref(AppConstants.KeySharePreferences.TOKEN_VIETID, "")
                prefsUtil.savePref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                prefsUtil.savePref(AppConstants.KeySharePreferences.AVATAR_VIETID, "")
                prefsUtil.savePref(AppConstants.KeySharePreferences.USERNAME_VIETID, "")
                prefsUtil.savePref(AppConstants.KeySharePreferences.EMAIL_VIETID, "")
                prefsUtil.savePref(AppConstants.KeySharePreferences.FULL_NAME_VIETID, "")

                // The header is reset directly, because bindView does not run again.
                viewBinding()?.imgNavAvatar?.setImageResource(R.mipmap.login_menu)
                viewBinding()?.tvNavHeaderName?.setText(getText(R.string.account_vietid))
                viewBinding()?.tvNavHeaderEmail?.setText(getText(R.string.click_to_login))
                viewBinding()?.imgNavLogout?.visibility = View.GONE

            }
        }
    }

    /**
     * Every accepted click is tracked with the category's short URL and the stored user id (or
     * "-1") before any navigation.
     */
    override fun onClickItemCategoty(category: Category, position: Int) {
        if (ViewUtils.getInstance().canClick() && checkNetwork()) {
            Module.getInstance(baseActivity).track(
                ClickMenuItem(
                    category.shortURL,
                    PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                )
            )
            // A category with id 0 opens the video category screen and no zone screen.
            if (category.id == 0) {
                navigationManager?.openFragment(
                    VideoCategoryFragment.newInstance(
                        4
                    ),
                    true,
                    NavigationManager.LayoutType.ADD,
                    true
                )
                return
            } else if ("Genk".lowercase(Locale.ROOT) == "cafebiz") {

                navigationManager?.openFragment(
                    ZoneTabFragment.newInstance(category.id.toString(), category.name
                        ?: ""), true, NavigationManager.LayoutType.ADD, true)
                return
            } else {
                // The last argument is true only when the name matches "bảng giá xe" ignoring
                // case. A null name gives an empty title and false.
                navigationManager?.openFragment(
                    ZoneFragment.newInstance(
                        category.id.toString(),
                        category.name ?: "",
                            category.name?.lowercase(Locale.ROOT)
                                .equals("bảng giá xe", ignoreCase = true)
                    ),
                    true,
                    NavigationManager.LayoutType.ADD,
                    true
                )
                return
            }
        }
    }

    /**
     * Opens the Play Store page for the app's package name, passing "" when it is null.
     */
    override fun onClickItemOtherNew(childs: Childs, position: Int) {
        if (ViewUtils.getInstance().canClick() && checkNetwork()) {
            Module.getInstance(baseActivity).track(
                ClickMenuItem(
                    getString(R.string.other_news),
                    PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                )
            )
            // A null package name becomes "".
            NavigationManager.gotoGooglePlay(baseActivity, childs.package_name?:"")
        }
    }

    /**
     * LOGIN_SUCCESS is saved as true before the profile arrives. If getInforUser then fails,
     * getInforUserFail sets it back to false.
     */
    override fun getVietIdSuccess(accessTokenRp: AccessToken) {
        CommonUtils.isLoginAndOut = false
        PrefsUtil.getInstance(baseActivity).savePref(AppConstants.KeySharePreferences.LOGIN_SUCCESS, true)
        // The profile request's result comes back through getInforUserSuccess or getInforUserFail.
        mvpPresenter?.getInforUser(accessTokenRp)
    }

    /**
     * A successful registration needs no UI change.
     */
    override fun registerNotifySuccess(responseRegister: BaseResult<ResponseRegister>) {}

    /**
     * Only the in-progress flag is cleared. The stored login state is left unchanged.
     */
    override fun getVietIdFail() {
        CommonUtils.isLoginAndOut = false
    }

    /**
     * The presenter gets the two Retrofit instances and this fragment as its view for callbacks.
     */
    override fun createPresenter(): MenuPresenterImpl {
        return MenuPresenterImpl(retrofitNotify, retrofitNew, this)
    }

    /**
     * A failed registration is ignored.
     */
    override fun registerNotifyFail() {}


}
