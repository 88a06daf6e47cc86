/*
 * Drives the app's main screen, which has a home WebView for listing pages and a detail WebView
 * that slides over it for articles. Links tapped in either view are intercepted by the two
 * WebViewClient classes and routed to category loads, the store, external viewers, image dialogs
 * or the article cache. A cached article is rendered through loadNewsFromCache with local image
 * paths; when it cannot be resolved, the live page is loaded with custom headers instead. After an
 * online home page finishes loading, injected JavaScript passes its HTML back through the "droid"
 * bridge, and HomeNewsWorker saves it with its assets so that loadHomepage can show it offline. A
 * StackUrl of visited detail URLs drives the back button through onPopUrl and onBackUrl, and
 * Facebook sessions serve the like, unlike and Lucky Hero sharing flows.
 */
package vcc.mobilenewsreader.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.handmark.pulltorefresh.library.PullToRefreshWebViewLoading;
import com.handmark.pulltorefresh.library.WebviewLoading;
import com.sileria.android.view.HorzListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import kks.lib.helper.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vcc.mobilenewsreader.activity.FacebookPegaShare;
import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.cache.ImageInfo;
import vcc.mobilenewsreader.cache.NewsInfo;
import vcc.mobilenewsreader.cache.NewsListener;
import vcc.mobilenewsreader.customeview.AdvertisingDialog;
import vcc.mobilenewsreader.customeview.CommentDialog;
import vcc.mobilenewsreader.customeview.LuckyHeroDialog;
import vcc.mobilenewsreader.customeview.NewsPopup;
import vcc.mobilenewsreader.customeview.OptionsDialog;
import vcc.mobilenewsreader.customeview.ProgressWheel;
import vcc.mobilenewsreader.customeview.SegmentedRadioGroup;
import vcc.mobilenewsreader.customeview.UpdateDialog;
import vcc.mobilenewsreader.entity.CategoryEntity;
import vcc.mobilenewsreader.entity.CommentEntity;
import vcc.mobilenewsreader.entity.DetailNewsEntity;
import vcc.mobilenewsreader.entity.UpdateItemEntity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.json.CommentJson;
import vcc.mobilenewsreader.json.LoadConfigJson;
import vcc.mobilenewsreader.json.LuckyHeroJson;
import vcc.mobilenewsreader.json.MobileTodoLoadMenuJson;
import vcc.mobilenewsreader.listener.IBackListener;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.mobilenewsreader.utils.Preference;
import vcc.mobilenewsreader.utils.Utils;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;
import vcc.sohasdk.view.listenner.IReceive;

/**
 * One instance serves several callers: it is the loading listener of both web views, the menu
 * listener, the back listener of its own StackUrl, the SDK receiver and the Lucky Hero dialog
 * callback.
 */
public class HomeFragment extends Fragment implements WebviewLoading.LoadingListener, MenuFragment.MenuListener,
        IBackListener, IReceive, LuckyHeroDialog.ILuckyHeroDialog {

    /**
     * Request code passed to startActivityForResult when the Lucky Hero share screen is opened;
     * the result is handled outside this class.
     */
    public static final int LUCKY_HERO_ID = 9999;

    /**
     * Set as the user agent of both the home and the detail web view in settingWebView, so both
     * views present the same client string.
     */
    public static String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.1.2; en-us; IM-A850L Build/JZO54K) "
            + "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 (Mobile; afma-sdk-a-v6.4.1)";

    // Hiệu ứng xoay vòng, dừng 0.5s khi tải trang xong
    public ProgressWheel pw_homepage;

    private SegmentedRadioGroup segHomepage;
    private ImageButton imbHomePage;

    public LinearLayout mainMainMenuTab;
    public LinearLayout mainWebview;

    public PullToRefreshWebViewLoading mPullRefreshWebView;
    public WebviewLoading mMyWeb;

    /**
     * Marker substring: a detail link that contains it is treated as a request to retry the last
     * failed URL, and a failure on such a link is never stored as urlError.
     */
    private static String REFRESH_STR = "refresh_this_page";

    private Preference mPref;

    public RelativeLayout relNotifyCache;
    public ImageView imvNotifyNews;
    public RelativeLayout relCircle;
    public TextView tevNotifyNews;
    public ImageView imvNotifyCache;

    public LinearLayout mBtnShare;
    public RelativeLayout mBtnComment;

    private UpdateDialog mDilUpdate;

    public boolean isFirstLoad = true;

    private MainActivity mHostActivity;
    TableRow.LayoutParams mLayoutParamsAutoFit;

    private View.OnClickListener closeClicked;

    private View.OnClickListener backClicked;

    public Button btnCloseOnPage;
    public LinearLayout btnBackpage;
    public LinearLayout imbRefresh;

    public RelativeLayout relTopbar;

    public LinearLayout pageHome;
    public LinearLayout pageDetail;
    public ProgressBar progressBarDetail;
    public WebviewLoading mMyWebviewDetail;
    public PullToRefreshWebViewLoading mPullRefreshWebViewDetail;

    private HomeListener homeListener;

    public String urlImageCurrent;

    public HorzListView mHorizontalListview;

    /**
     * Holds either a category list index or a radio button id, depending on isHorizontalList;
     * backToPrevious reads it the matching way.
     */
    private int prePosition = -1; //khi quay lại tab trước thì nó biết được vị trí nào được select trước đó
    private boolean isHorizontalList = false; //kiểm tra tab trước đó có phải là danh sách trang ngang

    /**
     * An empty string means no article is open: the share button checks for it and the close
     * button resets to it. loadNewsFromCache and the network fallbacks set it to the article being
     * shown.
     */
    private String currentDetailUrl = ""; //Url của trang chi tiết bên trong

    /**
     * Set in HomePageClient.onPageFinished to the last home URL that finished loading; the
     * JavaScript bridge passes it to HomeNewsWorker as the cache key, so the offline copy is
     * stored under whatever value it holds when the HTML arrives.
     */
    private String currentHomeUrl = null;

    /**
     * Like count of the open article as text, reset to "0" before each comment lookup and filled
     * in from the lookup's result; the share options dialog displays it.
     */
    private String likeCurrentDetailUrl = "0";

    /**
     * History of detail URLs. This fragment is its back listener, so pushes and pops switch the
     * back and refresh buttons.
     */
    private StackUrl stackUrl = new StackUrl(this);

    /**
     * Publish permission needed by the like, unlike and feed-post flows; each flow checks it
     * against the session with isSubsetOf before sending a request.
     */
    private final List<String> PERMISSIONS = Arrays.asList(new String[]{"publish_actions"});

    /**
     * Handed to NewsPopup. When triggered, it sets the unread counter in preferences to zero and
     * hides the badge.
     */
    private NotifyListener notifyListener = new NotifyListener() {
        @Override
        public void resetNotify() {
            if (mPref != null) {
                // reset
                mPref.setNumberUnread(0);
                if (relCircle != null) {
                    relCircle.setVisibility(View.GONE);
                    // The text is re-read from preferences after the reset, so it shows 0. The
                    // relCircle check skips the view update if initUI has not run yet.
                    tevNotifyNews.setText(mPref.getNumberUnread() + "");
                }
            }
        }
    };

    public void setHomeListener(HomeListener homeListener) {
        this.homeListener = homeListener;
    }

    /**
     * When opening, it shows the detail progress bar and makes the layout visible before
     * animating. When closing, it starts the animation and sets the layout GONE straight away. If
     * the animation resource does not load, visibility is left unchanged.
     */
    public void startAnimation(Context c, final View layout, int anim, boolean isOpen) {
        Animation animation = AnimationUtils.loadAnimation(c, anim);
        if (animation != null) {
            if (isOpen) {
                progressBarDetail.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(animation);
            } else {
                layout.startAnimation(animation);
                layout.setVisibility(View.GONE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= 11) {
            mMyWeb.setLayerType(WebView.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Converts the load percent to degrees for both indicators; for example, 45% gives
     * (360*45)/100 = 162. At 100% a background thread hides the wheel after half a second, and any
     * other value keeps the wheel visible.
     */
    private void setProgressCycle(final int percent) {
        pw_homepage.setProgress(getAngle(percent));
        progressBarDetail.setProgress(getAngle(percent));
        if (percent == 100) {
            Thread s = new Thread(r);
            s.start();
        } else {
            pw_homepage.setVisibility(View.VISIBLE);
        }
    }

    // Ẩn vòng xoay sau 0.5s
    final Runnable r = new Runnable() {
        // Runs on a plain thread so that the 500 ms sleep does not block the UI. The hide itself
        // is posted back to the UI thread, and it is skipped if the fragment has already detached.
        public void run() {
            try {
                Thread.sleep(500);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pw_homepage.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Multiplies before dividing so that small percents are not lost: 1% yields 360/100 = 3,
     * whereas dividing first would give 0.
     */
    private int getAngle(int percent) {
        return (360 * percent) / 100;
    }

    /**
     * Returns false from onFling, so flings are reported as not handled by this detector.
     */
    private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        L.d("HomeFragment.onAttach");
        super.onAttach(activity);
        // The cast to MainActivity is required because the fragment uses the host's handler, news
        // cache, image dialog and auto-load; attaching to any other activity throws
        // ClassCastException.
        mHostActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("HomeFragment.onCreate");
        // The helper is built with the activity stored in onAttach, which therefore has to run
        // first; its status callback takes no action for open or closed states.
        uiHelper = new UiLifecycleHelper(mHostActivity, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (state.isOpened()) {
                } else if (state.isClosed()) {
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a 1 s delay, reads the stored menu JSON in the background and, if it carries
        // update data and a network is available, may offer the update dialog.
        mHostActivity.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mUpdateTask = new AsyncTask<Void, Void, UpdateItemEntity>() {

                    @Override
                    protected UpdateItemEntity doInBackground(Void... params) {
                        Preference pref = new Preference(mHostActivity);
                        String json = pref.getAppMenuMobileTodo();
                        // No stored menu JSON means no update check on this start.
                        if (json == null) {
                            return null;
                        } else {
                            MobileTodoLoadMenuJson menuJson = new MobileTodoLoadMenuJson(false);
                            menuJson.parseJSON(json);
                            return menuJson.lstMenu.update;
                        }

                    }

                    @Override
                    protected void onPostExecute(UpdateItemEntity result) {
                        super.onPostExecute(result);
                        // Cleared first, so the field only refers to a task that is still running.
                        mUpdateTask = null;
                        if (result != null && Utils.is3gOrWifiAvaiable(getActivity())) {
                            PackageInfo pInfo = null;
                            try {
                                pInfo = mHostActivity.getPackageManager().getPackageInfo(
                                        mHostActivity.getPackageName(), 0);

                                int version = pInfo.versionCode;

                                boolean condition1 = true;

                                // A positive cancel time means an earlier update prompt was
                                // dismissed, and the prompt then waits remind_day days. For
                                // example, remind_day 2 requires more than 2*24*60*60*1000 =
                                // 172,800,000 ms since that dismissal. Without a dismissal, or
                                // with a negative remind_day, condition1 stays true.
                                if (mPref.getTimeCancelUpdate() > 0 && result.remind_day >= 0) {
                                    if (System.currentTimeMillis() - mPref.getTimeCancelUpdate() > result.remind_day * 24 * 60 * 60 * 1000) {
                                        condition1 = true;
                                    } else {
                                        condition1 = false;
                                    }
                                }

                                // The dialog appears only when the advertised versionCode is
                                // higher than the installed one and the reminder delay has passed.
                                if (result.version > version && condition1) {
                                    mDilUpdate.setUpdateEntity(result);
                                    mDilUpdate.show();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                };

                mUpdateTask.execute(null, null, null);
            }
        }, 1000);

        // Asks the host to start its automatic news loading after Constant.TIME_OUT ms,
        // independently of the update check.
        mHostActivity.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mHostActivity.autoLoadNews();
            }

        }, Constant.TIME_OUT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        L.d("HomeFragment.onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Preferences must exist before initUI runs, because initUI reads the unread count from
        // them.
        mPref = new Preference(getActivity());
        final View root = inflater.inflate(R.layout.layout_main, container, false);

        // Hiệu ứng xoay vòng
        pw_homepage = (ProgressWheel) root.findViewById(R.id.progressWheelBar);
        // The same configured color tints the wheel, the top bar and the detail header.
        pw_homepage.setBarColor(Color.parseColor(Constant.APP_BG_COLOR));
        final RelativeLayout layoutMenu = (RelativeLayout) root.findViewById(R.id.app_layout_topbar);
        layoutMenu.setBackgroundColor(Color.parseColor(Constant.APP_BG_COLOR));
        final RelativeLayout layoutDetail = (RelativeLayout) root.findViewById(R.id.rel_page_detail);
        layoutDetail.setBackgroundColor(Color.parseColor(Constant.APP_BG_COLOR));
        initUI(root);

        // The category strip comes from the stored app config. A missing list is replaced by an
        // empty one, so getCount returns 0 and no click handler indexes into null.
        String categoryJson = mPref.getAppConfig();
        final LoadConfigJson configJson = new LoadConfigJson(false);
        configJson.parseJSON(categoryJson);
        if(configJson.config.categories == null){
            configJson.config.categories =  new ArrayList<>();
        }
        final CategoryAdapter categoryAdapter = new CategoryAdapter(configJson.config.categories);
        mHorizontalListview.setAdapter(categoryAdapter);
        mHorizontalListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clearing the radio group keeps Home or News from staying highlighted while a
                // category page loads. The resulting change event carries id -1, which matches
                // neither branch of the radio listener.
                segHomepage.clearCheck();
                categoryAdapter.setSelectedIndex(position);
                loadHomepage(configJson.config.categories.get(position).catUrl);
                mHorizontalListview.setSelection(position);

                // The entry titled "Lucky Hero" additionally opens a Facebook session, fetches the
                // user and starts the share screen with the code from LuckyHeroJson. It is never
                // stored as the previous tab.
                if("Lucky Hero".equals(((CategoryEntity) categoryAdapter.getItem(position)).title)) {
                    Session.openActiveSession(mHostActivity, true, new Session.StatusCallback() {
                        @Override
                        public void call(final Session session, SessionState state, Exception exception) {

                            if (exception != null) {
                                Logger.d("facebook error login", exception.getMessage());
                            }
                            if (session != null && session.isOpened()) {
                                com.facebook.Request request = com.facebook.Request.newMeRequest(session,
                                        new com.facebook.Request.GraphUserCallback() {

                                            @Override
                                            public void onCompleted(GraphUser user, Response response) {

                                                // Ignores the reply if the active session changed
                                                // while the request was running, or if no user came
                                                // back.
                                                if (session == com.facebook.Session.getActiveSession() && user != null) {
                                                    final String id = user.getId();
                                                    final String name = user.getName();

                                                    // Built from the user id and name; only a non-empty
                                                    // code leads on to the share screen.
                                                    LuckyHeroJson luckyHeroJson = new LuckyHeroJson(id, name);
                                                    if (luckyHeroJson != null && !TextUtils.isEmpty(luckyHeroJson.code)) {
                                                        String describle = String.format(getString(R.string.lucky_hero_user_code), luckyHeroJson.code);

                                                        Intent intent = new Intent(mHostActivity, FacebookPegaShare.class);
                                                        intent.putExtra(Intent.EXTRA_TEXT, describle + "");
                                                        intent.putExtra(Intent.EXTRA_STREAM, luckyHeroJson.url + "");
                                                        intent.putExtra("vcc.mobile.data.categories.imageLink", luckyHeroJson.avatar);
                                                        intent.putExtra("vcc.mobile.data.categories.linkurl", luckyHeroJson.url);

                                                        mHostActivity.startActivityForResult(intent, LUCKY_HERO_ID);
                                                    }
                                                }
                                            }
                                        });
                                Request.executeBatchAsync(request);
                            }
                        }

                    });
                }
                else {
                    // Only ordinary categories are remembered, as list indexes, so that
                    // backToPrevious can reselect them.
                    prePosition = position;
                    isHorizontalList = true;
                }
            }
        });

        // The first top menu entry is the initial home page. The config must contain at least one
        // entry, or get(0) throws.
        loadHomepage(configJson.config.top_menu.get(0).url);

        // Nút về trang chủ
        imbHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking Home fires the radio listener, which loads the page. When Home is
                // already checked no change event fires, so the page is reloaded and the category
                // highlight cleared here directly.
                if(segHomepage.getCheckedRadioButtonId() != R.id.button_home){
                    segHomepage.check(R.id.button_home);
                }else{
                    loadHomepage(configJson.config.top_menu.get(0).url);
                    categoryAdapter.setSelectedIndex(-1);
                }
            }
        });

        // Button chia sẻ
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs an open article whose JSON is in the news cache. The cache key is the id
                // that Md5FileNameGenerator derives from the URL, the same id used wherever
                // articles are requested.
                if (currentDetailUrl != "") {
                    String newsId = Md5FileNameGenerator.generate(currentDetailUrl);
                    NewsInfo detailNews = new NewsInfo(currentDetailUrl);
                    detailNews.id = newsId;
                    String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);

                    if (jsonStr != null) {
                        try {
                            JSONObject detailJson = new JSONObject(jsonStr);
                            DetailNewsEntity detail = new DetailNewsEntity();
                            detail.parseJson(detailJson);

                            // The dialog receives the like count from the last comment lookup
                            // together with the parsed article.
                            OptionsDialog optionsDialog = new OptionsDialog(mHostActivity);
                            optionsDialog.setLikeNumber(likeCurrentDetailUrl);
                            optionsDialog.setDetailNewsEntity(detail);
                            optionsDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Không tìm thấy thông tin về bài viết", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });

        // Hiệu ứng icon tin mới theo dàn chữ
        imvNotifyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Rotates the icon half a turn around its center. fillAfter keeps it flipped until
                // the popup is dismissed and the reverse rotation runs.
                RotateAnimation rotate = new RotateAnimation(0, -180,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setFillAfter(true);
                rotate.setDuration(300);

                v.startAnimation(rotate);
                rotate.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The popup is created only after the rotation ends, and it is anchored to
                        // the top bar.
                        final NewsPopup newsNotify = new NewsPopup(getActivity(), relTopbar);
                        newsNotify.setNotifyListener(notifyListener);
                        newsNotify.showPopup();
                        newsNotify.setDismissListerner(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // On dismiss, the popup's stock updates are paused and the icon
                                // turns back. If an article was picked in the popup, it is opened
                                // the way a link from the home page would be.
                                newsNotify.pauseUpdateStock();
                                RotateAnimation rotate = new RotateAnimation(180, 0,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setFillAfter(true);
                                rotate.setDuration(300);

                                v.startAnimation(rotate);
                                if (newsNotify.mDetailUrl != null) {
                                    String newsId = Md5FileNameGenerator.generate(newsNotify.mDetailUrl);
                                    NewsInfo detailNews = new NewsInfo(newsNotify.mDetailUrl, NewsInfo.PRIORITY_DETAIL);
                                    detailNews.allowLoadImages = true;
                                    detailNews.id = newsId;
                                    // Used when the cache has to fetch the article. Success
                                    // renders it from the cache with the slide-in. Failure opens
                                    // the detail page itself and loads the live URL with the
                                    // version and advertising headers.
                                    detailNews.newsListener = new NewsListener() {

                                        @Override
                                        public void onSuccess(NewsInfo newsInfo) {
                                            L.i("onSuccess");

                                            loadNewsFromCache(newsNotify.mDetailUrl, Constant.HOST,
                                                    newsInfo, true);
                                        }

                                        @Override
                                        public void onFailure(Throwable error, NewsInfo newsInfo) {
                                            L.i("onFailure");
                                            startAnimation(getActivity(), pageDetail, R.anim.slide_in_bottom, true);
                                            pageHome.setVisibility(View.GONE);
                                            imbRefresh.setVisibility(View.VISIBLE);
                                            btnBackpage.setVisibility(View.GONE);
                                            Map<String, String> headers = new HashMap<String, String>();
                                            headers.put("version", "2");
                                            headers.put("advertising", "1");
                                            mMyWebviewDetail.loadUrl(newsNotify.mDetailUrl, headers);
                                        }

                                    };

                                    L.i("before take news");
                                    // A non-null result is rendered right away; on null, rendering
                                    // is left to the listener callbacks above.
                                    String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);
                                    L.i("after take news");

                                    if (jsonStr != null) {
                                        L.i("have news");
                                        loadNewsFromCache(newsNotify.mDetailUrl, Constant.HOST, detailNews, true);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });


        // Chọn menu chuyển trang
        segHomepage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio choice loads its URL, clears the category highlight and records the
                // button id as prePosition with isHorizontalList false, so that backToPrevious
                // re-checks this button. Any other id, including -1 from clearCheck, is ignored.
                if (checkedId == R.id.button_home) {
                    loadHomepage(configJson.config.top_menu.get(0).url);
                    categoryAdapter.setSelectedIndex(-1);
                    prePosition = checkedId;
                    isHorizontalList = false;
                } else if (checkedId == R.id.button_news) {
                    loadHomepage(configJson.config.new_url);
                    categoryAdapter.setSelectedIndex(-1);
                    prePosition = checkedId;
                    isHorizontalList = false;
                }
            }
        });

        // Nút tải lại trang khi đang ở trang mở ra
        imbRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh resolves the current article again, with no history push and no slide-in
                // animation.
                String newsId = Md5FileNameGenerator.generate(currentDetailUrl);
                Log.i("BEM", "newsId: " + newsId);
                NewsInfo detailNews = new NewsInfo(currentDetailUrl, NewsInfo.PRIORITY_DETAIL);
                detailNews.allowLoadImages = true;
                detailNews.id = newsId;
                detailNews.newsListener = new NewsListener() {

                    @Override
                    public void onSuccess(NewsInfo newsInfo) {
                        loadNewsFromCache(currentDetailUrl, Constant.HOST, newsInfo, false);
                    }

                    @Override
                    public void onFailure(Throwable error, NewsInfo newsInfo) {
                        mMyWebviewDetail.stopLoading();
                        mMyWebviewDetail.loadUrl("javascript:document.open();document.close();");
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("version", "2");
                        headers.put("advertising", "1");
                        mMyWebviewDetail.loadUrl(currentDetailUrl, headers);
                    }

                };

                mMyWebviewDetail.stopLoading();
                // Writing an empty document blanks the view first, so the old page does not stay
                // on screen while the lookup runs or if the cache has nothing.
                mMyWebviewDetail.loadUrl("javascript:document.open();document.close();");
                String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);

                if (jsonStr != null) {
                    L.i("have news");
                    loadNewsFromCache(currentDetailUrl, Constant.HOST, detailNews, false);
                }
            }
        });

        return root;
    }

    /**
     * Returns true for an empty subset. Membership uses contains, so duplicates in the subset each
     * need only one match.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the publish permission is missing, this call only sends the permission request and
     * posts no like.
     */
    private void actionLike(final Session activeSession, final String url) {
        L.i("facebook.like run before");
        // Check for publish permissions
        List<String> permissions = activeSession.getPermissions();
        if (!isSubsetOf(PERMISSIONS, permissions)) {
            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(getActivity(), PERMISSIONS);
            activeSession.requestNewPublishPermissions(newPermissionsRequest);
        } else {
            L.i("facebook.like run");

            // Set before the request and cleared only on a response without an error.
            // loadNewsFromCache resets both waiting flags whenever an article is rendered.
            isWaitingLike = true;
            Toast.makeText(mHostActivity, "Bạn đã thích bài này!", Toast.LENGTH_SHORT).show();
            Bundle params1 = new Bundle();
            params1.putString("object", url);

            com.facebook.Request.Callback callback = new com.facebook.Request.Callback() {
                @Override
                public void onCompleted(com.facebook.Response response) {
                    L.i("facebook.response: " + response.toString());

                    if (response.getError() == null) {
                        isWaitingLike = false;
                    }
                }
            };

            // Posts an og.likes action to the Graph API with the article URL as the object.
            com.facebook.Request request1 = new com.facebook.Request(activeSession, "me/og.likes",
                    params1,
                    HttpMethod.POST,
                    callback);

            RequestAsyncTask task = new RequestAsyncTask(request1);
            task.execute();
        }
    }

    private boolean isWaitingLike = false;
    private boolean isWaitingUnlike = false;

    /**
     * Unliking takes two requests: a GET of me/og.likes with the URL as object finds the like
     * action's id, and a DELETE on that id removes it. The permission check works as in
     * actionLike.
     */
    private void actionUnLike(final Session activeSession, final String url) {
        L.i("facebook.read run before");
        // Check for publish permissions
        List<String> permissions = activeSession.getPermissions();
        if (!isSubsetOf(PERMISSIONS, permissions)) {
            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(getActivity(), PERMISSIONS);
            activeSession.requestNewPublishPermissions(newPermissionsRequest);
        } else {
            L.i("facebook.read run");

            isWaitingUnlike = true;
            Toast.makeText(mHostActivity, "Bạn đã bỏ thích bài này!", Toast.LENGTH_SHORT).show();
            Bundle params1 = new Bundle();
            params1.putString("object", url);

            final com.facebook.Request.Callback callback2 = new com.facebook.Request.Callback() {
                @Override
                public void onCompleted(com.facebook.Response response) {
                    L.i("facebook.response delete: " + response.toString());

                    if (response.getError() == null) {
                        isWaitingUnlike = false;
                    }
                }
            };

            com.facebook.Request.Callback callback = new com.facebook.Request.Callback() {
                @Override
                public void onCompleted(com.facebook.Response response) {
                    L.i("facebook.response read: " + response.toString());

                    if (response.getError() == null) {
                        JSONObject json = response.getGraphObject().getInnerJSONObject();
                        if (json.has("data")) {
                            try {
                                // Takes the first returned like. An empty data array throws
                                // JSONException, which is logged, no DELETE is sent, and
                                // isWaitingUnlike stays true.
                                String data_id = json.getJSONArray("data").getJSONObject(0).getString("id");

                                if (data_id != null) {
                                    com.facebook.Request request2 = new com.facebook.Request(activeSession, data_id,
                                            null,
                                            HttpMethod.DELETE,
                                            callback2);

                                    RequestAsyncTask task2 = new RequestAsyncTask(request2);
                                    task2.execute();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };

            com.facebook.Request request1 = new com.facebook.Request(activeSession, "me/og.likes",
                    params1,
                    HttpMethod.GET,
                    callback);

            RequestAsyncTask task = new RequestAsyncTask(request1);
            task.execute();
        }
    }

    /**
     * Close slides the detail page out, shows the home page, blanks the detail view, empties the
     * history and clears currentDetailUrl, so share then reports that no article is open. Back
     * pops the history, which calls onBackUrl.
     */
    private void settingCloseDetailPage() {
        btnCloseOnPage.setOnClickListener(closeClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(getActivity(), pageDetail, R.anim.slide_out_bottom, false);
                pageHome.setVisibility(View.VISIBLE);
                mMyWebviewDetail.stopLoading();
                mMyWebviewDetail.loadUrl("javascript:document.open();document.close();");
                stackUrl.clear();
                currentDetailUrl = "";
            }
        });

        btnBackpage.setOnClickListener(backClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stackUrl.pop();
            }
        });
    }

    /**
     * Handles links on the home view. shouldOverrideUrlLoading returns true on every path, so the
     * home view never follows a tapped link by itself.
     */
    private class HomePageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("BEM", "HomePageClient.shouldOverrideUrlLoading.url: " + url);

            // The config is parsed again on every click, so a category link inside the page loads
            // in place and highlights the same index in the horizontal strip.
            String categoryJson = mPref.getAppConfig();
            LoadConfigJson configJson = new LoadConfigJson(false);
            configJson.parseJSON(categoryJson);
            if(configJson.config.categories == null){
                configJson.config.categories =  new ArrayList<>();
            }

            int len = configJson.config.categories.size();

            for(int i = 0; i < len; i++){
                if(url.equals(configJson.config.categories.get(i).catUrl)){
                    loadHomepage(url);
                    CategoryAdapter categoryAdapter = (CategoryAdapter)mHorizontalListview.getAdapter();
                    categoryAdapter.setSelectedIndex(i);
                    mHorizontalListview.setSelection(i);
                    return true;
                }
            }

            if (url.contains("mobile-news-reader-download-app://")) {
                String packageStr = url.replace("mobile-news-reader-download-app://", "");
                if (packageStr != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageStr)));
                    return true;
                }
            }
            if (url.contains("mobile-news-reader-popup://")) {
                String prefix = "mobile-news-reader-popup://http//";
                String popupStr = url.replaceFirst(prefix, "http://");
                AdvertisingDialog advertisingPopup = new AdvertisingDialog(
                        getActivity(), popupStr);
                advertisingPopup.show();
            }
            // Trang rongbay đưa ra trình duyệt luôn
            else if (url.contains("rongbay")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // Any other link is treated as an article. Cached JSON is rendered at once with
                // the slide-in; otherwise the listener handles it, and on failure the page is
                // loaded live with the headers and the comment count set to 0.
                String newsId = Md5FileNameGenerator.generate(url);
                Log.i("BEM", "newsId: " + newsId);
                NewsInfo detailNews = new NewsInfo(url, NewsInfo.PRIORITY_DETAIL);
                detailNews.allowLoadImages = true;
                detailNews.id = newsId;
                detailNews.newsListener = new NewsListener() {

                    @Override
                    public void onSuccess(NewsInfo newsInfo) {
                        L.i("onSuccess");

                        loadNewsFromCache(url, Constant.HOST, newsInfo, true);
                    }

                    @Override
                    public void onFailure(Throwable error, NewsInfo newsInfo) {
                        L.i("onFailure");
                        startAnimation(getActivity(), pageDetail, R.anim.slide_in_bottom, true);
                        pageHome.setVisibility(View.GONE);
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("version", "2");
                        headers.put("advertising", "1");
                        currentDetailUrl = url;
                        mTevNumComment.setText("0");
                        mMyWebviewDetail.loadUrl(url, headers);
                    }

                };

                L.i("before take news");
                String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);
                L.i("after take news");

                if (jsonStr != null) {
                    L.i("have news");
                    loadNewsFromCache(url, Constant.HOST, detailNews, true);
                }
            }

            return true;
        }

        /**
         * Only pages under Constant.HOST are recorded as currentHomeUrl. While online, the page's
         * HTML is sent to the droid bridge, which schedules the offline copy.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.i("HomePageClient.onPageFinished.url: " + url);

            // Khi quay về homepage
            if (url.contains(Constant.HOST)) {
                currentHomeUrl = url;
                if (getActivity() != null && Utils.is3gOrWifiAvaiable(getActivity())) {
                    String jsonUrl = "javascript:window.droid.print(document.getElementsByTagName('html')[0].innerHTML);";
                    // The injected script passes the inner HTML of the html element to the
                    // bridge's print method.
                    view.loadUrl(jsonUrl);
                }
            }

        }

    }

    /**
     * Routes links tapped inside an article. urlError remembers the last failed URL, so the error
     * page's refresh link can retry it.
     */
    private class DetailPageClient extends WebViewClient {
        private String urlError = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            L.i("DetailPageClient.onPageStarted");
            super.onPageStarted(view, url, favicon);
            progressBarDetail.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            L.i("DetailPageClient.onPageFinished");
            super.onPageFinished(view, url);
            progressBarDetail.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i("DetailPageClient.shouldOverrideUrlLoading: " + url + " and urlError: " + urlError);
            // Store, APK and some external links are handed to other apps; the method still
            // returns true, so the detail view never loads them itself.
            if (url.contains("market://")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (url.contains("mobile-news-reader-download-app://")) {
                String packageStr = url.replace("mobile-news-reader-download-app://", "");
                if (packageStr != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageStr)));
                    return true;
                }
            } else if (url.toLowerCase().contains(".apk")) {
                HomeFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (url.contains("mobile-news-reader-popup://")) {
                String prefix = "mobile-news-reader-popup://http//";
                String popupStr = url.replaceFirst(prefix, "http://");
                AdvertisingDialog advertisingPopup = new AdvertisingDialog(
                        getActivity(), popupStr);
                advertisingPopup.show();
            } else if (url.contains("rongbay")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (url.contains("mobile-news-reader-video://")) {
                if (Utils.is3gOrWifiAvaiable(getActivity())) {
                    // Link video có thể ở dạng http// hoặc http://
                    String videoUrl;
                    String prefix1 = "mobile-news-reader-video://http//";
                    String prefix2 = "mobile-news-reader-video://http://";
                    if (url.contains(prefix1)) {
                        videoUrl = url.replaceFirst(prefix1, "http://");
                    } else {
                        videoUrl = url.replaceFirst(prefix2, "http://");
                    }
                    try {
                        L.i("videoUrl: " + videoUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Không thể mở video này ! Bạn cài phần mềm chơi video", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_watch_video), Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("mobile-news-reader://")) {
                // Image links open the host's image dialog. A link containing "file" passes the
                // local path and works offline; a remote link needs a connection and has its
                // http// prefix repaired first.
                String imageUrl;

                if (url.contains("file")) { // Ảnh đã lưu trong bộ nhớ
                    imageUrl = url.replaceFirst("mobile-news-reader://", "");
                    mHostActivity.showImagesDialog(currentDetailUrl, imageUrl, true);
                } else {
                    if (Utils.is3gOrWifiAvaiable(getActivity())) {
                        String prefix = "mobile-news-reader://http//";
                        imageUrl = url.replaceFirst(prefix, "http://");
                        mHostActivity.showImagesDialog(currentDetailUrl, imageUrl, false);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_watch_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A refresh link from the error page is swapped for the URL that failed. For
                // example, after an article fails to load, tapping refresh reloads that article.
                // With no stored failure, the marker link goes through unchanged.
                if (url.contains(REFRESH_STR) && !urlError.equals("")) {
                    url = urlError;
                }
                final String finalUrl = url;

                // The article being left is pushed before moving on, so back returns to it; an
                // accepted push also calls onPopUrl, which shows the back button.
                stackUrl.push(currentDetailUrl);
                Log.i("BEM", "url: " + url);
                String newsId = Md5FileNameGenerator.generate(url);
                Log.i("BEM", "newsId: " + newsId);
                NewsInfo detailNews = new NewsInfo(url, NewsInfo.PRIORITY_DETAIL);
                detailNews.allowLoadImages = true;
                detailNews.id = newsId;
                detailNews.newsListener = new NewsListener() {

                    @Override
                    public void onSuccess(NewsInfo newsInfo) {
                        loadNewsFromCache(finalUrl, Constant.HOST, newsInfo, false);
                    }

                    @Override
                    public void onFailure(Throwable error, NewsInfo newsInfo) {
                        view.stopLoading();
                        view.loadUrl("javascript:document.open();document.close();");
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("version", "2");
                        headers.put("advertising", "1");
                        mMyWebviewDetail.loadUrl(finalUrl, headers);
                        currentDetailUrl = finalUrl;
                        mTevNumComment.setText("0");
                    }

                };

                // The current page is stopped and blanked before the lookup, so the previous
                // article is not shown while the next one resolves.
                view.stopLoading();
                view.loadUrl("javascript:document.open();document.close();");
                String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);

                if (jsonStr != null) {
                    L.i("have news");
                    loadNewsFromCache(url, Constant.HOST, detailNews, false);
                }
            }

            return true;
        }

        /**
         * Keeps the failing URL for a retry unless it is itself the refresh marker, then replaces
         * the view's content with the bundled error page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!failingUrl.contains(REFRESH_STR)) {
                urlError = failingUrl;
            }
            view.loadUrl("javascript:document.open();document.close();");
            view.loadUrl("file:///android_asset/error_html.html");
        }
    }

    /**
     * Online, loads the URL with the advertising header. Offline, reads the file that
     * HomeNewsWorker wrote under the same derived id and renders it with Constant.HOST as base so
     * relative links resolve. The offline toast is shown even when no saved copy exists.
     */
    private void loadHomepage(String url) {
        if (Utils.is3gOrWifiAvaiable(getActivity())) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("advertising", "1");
            mMyWeb.loadUrl(url, headers);
        } else {
            String idUrl = Md5FileNameGenerator.generate(url);
            File dataDir = getActivity().getApplicationContext().getCacheDir();
            File homeDir = new File(dataDir, HomeNewsWorker.HOME_DIR_CACHE);
            File homeFile = new File(homeDir, idUrl + ".news");

            String content = null;
            try {
                // A missing file raises IOException, which leaves content null and the view
                // unchanged.
                content = FileUtils.readFileToString(homeFile, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (content != null) {
                mMyWeb.loadDataWithBaseURL(Constant.HOST, content,
                        "text/html", "UTF-8", null);
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.offline_mode), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(11)
    private void settingWebView() {
        // Both views report progress to getPercentLoaded, which drives the wheel and the detail
        // bar.
        mMyWeb.setLoadingListener(this);
        mMyWebviewDetail.setLoadingListener(this);

        mMyWeb.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        mMyWebviewDetail.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));

        mMyWebviewDetail.getSettings().setJavaScriptEnabled(true);

        mMyWeb.getSettings().setJavaScriptEnabled(true);
        mMyWeb.getSettings().setUserAgentString(USER_AGENT);
        mMyWebviewDetail.getSettings().setUserAgentString(USER_AGENT);

        mMyWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mMyWebviewDetail.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mMyWebviewDetail.setWebViewClient(new DetailPageClient());

        // The bridge is registered on the home view only, under the name "droid", matching the
        // window.droid.print call injected in onPageFinished.
        mMyWeb.addJavascriptInterface(new JavaScriptInterface(), "droid");
        mMyWeb.setWebViewClient(new HomePageClient());

        if (Build.VERSION.SDK_INT >= 11) {
            mMyWeb.setLayerType(WebView.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Looks up all views, then calls settingWebView and settingCloseDetailPage, which depend on
     * them. mMyWeb is taken from the pull-to-refresh wrapper rather than looked up by id.
     */
    private void initUI(View root) {
        imbHomePage = (ImageButton) root.findViewById(R.id.imb_homepage);

        segHomepage = (SegmentedRadioGroup) root.findViewById(R.id.seg_homepage);

        mDilUpdate = new UpdateDialog(getActivity());

        relNotifyCache = (RelativeLayout) root.findViewById(R.id.rel_notify_cache);
        relTopbar = (RelativeLayout) root.findViewById(R.id.app_layout_topbar);
        imvNotifyNews = (ImageView) root.findViewById(R.id.imv_notify_news);
        relCircle = (RelativeLayout) root.findViewById(R.id.rel_notify_circle);
        tevNotifyNews = (TextView) root.findViewById(R.id.tev_notify_circle);
        imvNotifyCache = (ImageView) root.findViewById(R.id.imv_notify_cache);
        mBtnShare = (LinearLayout) root.findViewById(R.id.btn_share);
        mBtnComment = (RelativeLayout) root.findViewById(R.id.btn_comment);
        mTevNumComment = (TextView) root.findViewById(R.id.tev_comment);

        pageHome = (LinearLayout) root.findViewById(R.id.layout_main_group);
        pageDetail = (LinearLayout) root.findViewById(R.id.lil_page_detail);
        mMyWebviewDetail = (WebviewLoading) root.findViewById(R.id.my_webview_detail);
        btnBackpage = (LinearLayout) root.findViewById(R.id.lil_back_detail_page);
        imbRefresh = (LinearLayout) root.findViewById(R.id.lil_refresh_detail_page);
        btnCloseOnPage = (Button) root.findViewById(R.id.btn_close_page_detail_tab_in_bottom);

        int widthScreen = Utils.getDisplayMetrics(getActivity()).widthPixels;

        RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rel_btn.setMargins(0, 0, 0, 15);
        rel_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rel_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The close button spans half the screen width; for example, 1080 px gives 540 px,
        // centered and 15 px above the bottom edge.
        rel_btn.width = (widthScreen * 1 / 2);
        btnCloseOnPage.setLayoutParams(rel_btn);

        mLayoutParamsAutoFit = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

        mainMainMenuTab = (LinearLayout) root.findViewById(R.id.lil_main_menutab);
        mainWebview = (LinearLayout) root.findViewById(R.id.lil_main_content);
        mPullRefreshWebView = (PullToRefreshWebViewLoading) root.findViewById(R.id.my_webview);
        mPullRefreshWebView.setScrollingWhileRefreshingEnabled(true);
        mMyWeb = mPullRefreshWebView.getRefreshableView();
        progressBarDetail = (ProgressBar) root.findViewById(R.id.progressBarDetail);

        mHorizontalListview = (HorzListView) root.findViewById(R.id.listview);

        settingWebView();
        settingCloseDetailPage();

        // The badge shows the stored unread count, and a count of zero hides it.
        int numUnRead = mPref.getNumberUnread();
        if (numUnRead != 0) {
            relCircle.setVisibility(View.VISIBLE);
            tevNotifyNews.setText(numUnRead + "");
        } else {
            relCircle.setVisibility(View.GONE);
        }

    }

    private UiLifecycleHelper uiHelper;
    /**
     * Latest comment-count task started by loadNewsFromCache; it is set to null only when that
     * task returns a result.
     */
    AsyncTask<String, Void, CommentEntity> mCommentTask;
    /**
     * Update check task, held while it runs and set to null in its onPostExecute.
     */
    AsyncTask<Void, Void, UpdateItemEntity> mUpdateTask;

    /**
     * Comment count in the bottom bar; it is reset to 0 for each article and then filled in by the
     * comment task.
     */
    private TextView mTevNumComment;

    @Override
    public void onResume() {
        L.d("HomeFragment.onResume");
        super.onResume();
    }

    private class JavaScriptInterface {

        /**
         * Called by page JavaScript on a WebView background thread, not the UI thread. It only
         * hands the HTML to the application's pool, keyed by currentHomeUrl as it reads at that
         * moment.
         */
        @JavascriptInterface
        public void print(String data) {
            if (data != null) {
                MyApplication app = (MyApplication) getActivity().getApplication();
                app.gPool.submit(new HomeNewsWorker(currentHomeUrl, data));
            }
        }
    }

    private class HomeNewsWorker implements Runnable {
        public static final String HOME_DIR_CACHE = "_home_cache_";

        public static final String SELECT_A = "a[href]";
        /**
         * Matches img tags whose src contains an image extension in lower or upper case, such as
         * photo.JPG or icon.png; images without such an extension keep their remote src.
         */
        public static final String SELECT_IMAGE = "img[src~=\\.(png|jpe?g|JPE?G|PNG|gif|GIF)]";
        public static final String SELECT_CSS = "link[rel=stylesheet][href]";
        public static final String SELECT_SCRIPT = "script[type=text/javascript][src]";

        String homeUrl;
        String content;

        File storageDir;

        /**
         * Runs on the calling thread, so it uses getActivity() while the fragment is attached;
         * mkdir simply returns false if the folder already exists.
         */
        public HomeNewsWorker(String _homeUrl, String _content) {
            homeUrl = _homeUrl;
            content = _content; // html of page

            File dataDir = getActivity().getApplicationContext().getCacheDir();
            storageDir = new File(dataDir, HOME_DIR_CACHE);
            storageDir.mkdir();
        }

        @Override
        public void run() {
            File newsFile;
            String idNews;
            idNews = Md5FileNameGenerator.generate(homeUrl);
            newsFile = new File(storageDir, idNews + ".news");

            // The page's image folder is deleted and recreated on every save, so images from an
            // earlier save of the same page do not pile up. Stylesheets go to the shared folder
            // and are kept.
            File newsDir = new File(storageDir, idNews);
            if (newsDir.isDirectory()) {
                try {
                    FileUtils.deleteDirectory(newsDir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            newsDir.mkdir();

            try {
                Document doc = Jsoup.parse(content);
                doc.setBaseUri(Constant.HOST);

                ImageInfo imageInfo;

                Elements image = doc.select(SELECT_IMAGE);
                Elements css = doc.select(SELECT_CSS);
                doc.select(SELECT_SCRIPT);

                for (int i = 0; i < css.size(); i++) {
                    Element item = css.get(i);
                    String hrefStr = item.absUrl("href");
                    L.i("css : " + hrefStr);
                    // Empty or very short URLs, under 5 characters, are skipped. absUrl returns an
                    // empty string when a link cannot be resolved against the base.
                    if ("".equals(hrefStr) || hrefStr.length() < 5) {
                        continue;
                    }
                    String idStr = Md5FileNameGenerator.generate(hrefStr);

                    imageInfo = new ImageInfo(hrefStr);
                    imageInfo.id = idStr;
                    imageInfo.extentsion = ".other";
                    imageInfo.urlFile = storageDir;

                    // The href points to storageDir/<id>.other, built from the same id, extension
                    // and folder that are handed to putImage.
                    item.attr("href", "file://"
                            + new File(storageDir, imageInfo.id + imageInfo.extentsion).getAbsolutePath());

                    mHostActivity.getNewsCache().putImage(imageInfo);
                }

                for (int i = 0; i < image.size(); i++) {
                    Element item = image.get(i);

                    String srcStr = item.absUrl("src");

                    // Thẻ img có thuộc tính data-high-res-src
                    if (item.hasAttr("data-high-res-src")) {
                        // When a high-resolution source is present, it replaces src as the file to
                        // fetch and reference.
                        srcStr = item.absUrl("data-high-res-src");
                    }

                    // Xoá bỏ thuộc tính onload
                    if (item.hasAttr("onload")) {
                        item.removeAttr("onload");
                    }

                    if ("".equals(srcStr) || srcStr.length() < 5) {
                        continue;
                    }

                    String idStr = Md5FileNameGenerator.generate(srcStr);
                    imageInfo = new ImageInfo(srcStr);
                    imageInfo.id = idStr;
                    // Images are stored in the page-specific folder, unlike stylesheets.
                    imageInfo.urlFile = newsDir;
                    item.attr("src", "file://"
                            + new File(newsDir, imageInfo.id + imageInfo.extentsion).getAbsolutePath());

                    mHostActivity.getNewsCache().putImage(imageInfo);
                }

                // The document is written only after every tag has been rewritten, so the saved
                // HTML refers to the local paths.
                FileUtils.writeStringToFile(newsFile, doc.html(), "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes the WebView disk cache folder and databases and clears both views' caches.
     * getActivity() is still available here because onDestroy runs before onDetach.
     */
    @Override
    public void onDestroy() {
        L.d("HomeFragment.onDestroy");
        File dataDir = getActivity().getApplicationContext().getCacheDir();
        File webviewCacheDir = new File(dataDir, "webviewCacheChromium");
        if (webviewCacheDir.isDirectory()) {
            try {
                FileUtils.deleteDirectory(webviewCacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mMyWeb != null) {
            mMyWeb.clearCache(true);
        }
        if (mMyWebviewDetail != null) {
            mMyWebviewDetail.clearCache(true);
        }

        getActivity().deleteDatabase("webview.db");
        getActivity().deleteDatabase("webviewCache.db");

        super.onDestroy();
    }

    /**
     * Shared by both web views, so progress from either one moves both indicators.
     */
    @Override
    public void getPercentLoaded(int percent) {
        setProgressCycle(percent);
    }

    public interface HomeListener {
        public void shareUrlNews(String url);

    }

    /**
     * Implemented by notifyListener and given to NewsPopup so the popup can clear the unread
     * badge.
     */
    public interface NotifyListener {
        public void resetNotify();
    }

    /**
     * Back history of detail URLs. _topUrl tracks the current top, so pushing the same reference
     * twice in a row stores it once.
     */
    private class StackUrl {
        /**
         * Trường hợp không quay lại được nữa nên ẩn nút back đưa trả dữ liệu
         * về
         */
        public static final String NOT_BACK = "NOT_BACK";

        String _topUrl = "";
        Stack<String> _stackUrl = new Stack<String>();
        IBackListener _backListener;

        public StackUrl(IBackListener backListener) {
            _backListener = backListener;
        }

        public void clear() {
            _stackUrl.clear();
        }

        public void push(String url) {
            // Each accepted push calls onPopUrl, which shows back and hides refresh.
            if (url != _topUrl) {
                _stackUrl.push(url);
                _topUrl = url;
                _backListener.onPopUrl();
            }
        }

        /**
         * Pops and reports the URL to reopen; when that empties the stack, onBackUrl is called
         * again with NOT_BACK. For example, with A then B pushed, the first pop yields B and the
         * top becomes A; the next pop yields A and then NOT_BACK. An empty stack reports only
         * NOT_BACK.
         */
        public void pop() {
            try {
                String url = _stackUrl.pop();
                if (!_stackUrl.isEmpty()) {
                    _topUrl = _stackUrl.peek();
                }
                _backListener.onBackUrl(url);
                if (_stackUrl.isEmpty()) {
                    _topUrl = "";
                    _backListener.onBackUrl(NOT_BACK);
                }
            } catch (EmptyStackException e) {
                _backListener.onBackUrl(NOT_BACK);
            }
        }
    }

    /**
     * Reopens a popped URL from the cache or the network like a detail link, but without pushing
     * history. NOT_BACK hides back and shows refresh instead.
     */
    @Override
    public void onBackUrl(final String url) {
        if (!url.equals(StackUrl.NOT_BACK)) {
            String newsId = Md5FileNameGenerator.generate(url);
            Log.i("BEM", "newsId: " + newsId);
            NewsInfo detailNews = new NewsInfo(url, NewsInfo.PRIORITY_DETAIL);
            detailNews.allowLoadImages = true;
            detailNews.id = newsId;
            detailNews.newsListener = new NewsListener() {

                @Override
                public void onSuccess(NewsInfo newsInfo) {
                    loadNewsFromCache(url, Constant.HOST, newsInfo, false);
                }

                @Override
                public void onFailure(Throwable error, NewsInfo newsInfo) {
                    mMyWebviewDetail.stopLoading();
                    mMyWebviewDetail.loadUrl("javascript:document.open();document.close();");
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("version", "2");
                    headers.put("advertising", "1");
                    mMyWebviewDetail.loadUrl(url, headers);
                    currentDetailUrl = url;
                }

            };

            mMyWebviewDetail.stopLoading();
            mMyWebviewDetail.loadUrl("javascript:document.open();document.close();");
            String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);

            if (jsonStr != null) {
                L.i("have news");
                loadNewsFromCache(url, Constant.HOST, detailNews, false);
            }
        } else {
            btnBackpage.setVisibility(View.GONE);
            imbRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPopUrl() {
        btnBackpage.setVisibility(View.VISIBLE);
        imbRefresh.setVisibility(View.GONE);
    }

    public void loadNewsFromCache(final String url, String baseUrl,
                                  NewsInfo detailNews, boolean onHomePage) {
        isWaitingLike = false;
        isWaitingUnlike = false;
        DetailNewsEntity detailEntity;
        // Reads the cache again rather than using the caller's data. Null JSON means nothing is
        // rendered and nothing changes apart from the like flags.
        String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);

        try {
            if (jsonStr != null) {
                JSONObject json = new JSONObject(jsonStr);
                detailEntity = new DetailNewsEntity();
                detailEntity.parseJson(json);
                detailNews.content = detailEntity.content;

                int mainLen = detailEntity.newsListImage.length;
                int realtiveLen = detailEntity.newsListImageOther.length;

                // For example, 3 main and 2 related images give a 5-slot array, with the related
                // ones at indexes 3 and 4.
                if (mainLen + realtiveLen > 0) {
                    detailNews.images = new String[mainLen + realtiveLen];

                    int i;

                    // Gộp danh sách ảnh chính và ảnh liên quan
                    for (i = 0; i < mainLen; i++) {
                        detailNews.images[i] = detailEntity.newsListImage[i];
                    }
                    for (i = 0; i < realtiveLen; i++) {
                        detailNews.images[mainLen + i] = detailEntity.newsListImageOther[i];
                    }

                    // Thay thế attr src thành file://
                    Document doc = Jsoup.parse(detailEntity.content);
                    Elements imgs = doc.select("img");
                    File newsDir = new File(mHostActivity.getNewsCache().getStorageDir(),
                            detailNews.id);

                    int total = mainLen + realtiveLen;

                    for (i = 0; i < imgs.size(); i++) {
                        Element item = imgs.get(i);
                        String attSrc = item.attr("src");

                        // Each img is compared with every listed image. A stored file is looked
                        // for as <id>.jpg in the article's folder, and src is swapped only on an
                        // exact match whose file exists.
                        for (int j = 0; j < total; j++) {
                            String urlImage = detailNews.images[j];
                            // Nếu ảnh đã được lưu thì thay attr[src] bằng đường dẫn file://path
                            String nameFile = Md5FileNameGenerator.generate(detailNews.images[j])
                                    + ".jpg";
                            File dirFile = new File(newsDir, nameFile);
                            if (attSrc.equals(urlImage) && dirFile.exists()) {
                                item.attr("src", "file://"
                                        + dirFile.getAbsolutePath());
                            }
                        }
                    }

                    // The script is prepended only when the article lists images; otherwise the
                    // raw content is loaded.
                    detailNews.content = doc.prepend("<script type=\"text/javascript\" src=\"file:///android_asset/jquery_min.js\"></script>").html();
                }

                // Only links that come from the home page slide the detail page in; links inside
                // the detail page reuse the open page.
                if (onHomePage) {
                    animationToDetailNews();
                }

                // currentDetailUrl changes only after parsing succeeds, so share and comment act
                // on the article that is actually displayed.
                currentDetailUrl = url;
                mMyWebviewDetail.loadDataWithBaseURL(baseUrl,
                        detailNews.content, "text/html", "UTF-8", null);

                // onPreExecute sets likes and comments to zero on the UI thread. The background
                // step builds CommentJson for the article URL and tags the result with linkShare,
                // passed as params[0]. A null comment count yields null, which leaves the zeros in
                // place.
                mCommentTask = new AsyncTask<String, Void, CommentEntity>() {

                    @Override
                    protected CommentEntity doInBackground(String... params) {
                        CommentJson commentJson = new CommentJson(url);
                        if (commentJson.commentEntity.commentCount != null) {
                            commentJson.commentEntity.link = params[0];
                            return commentJson.commentEntity;
                        } else {
                            return null;
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        likeCurrentDetailUrl = "0";
                        mTevNumComment.setText("0");
                    }

                    @Override
                    protected void onPostExecute(CommentEntity result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            if (result != null) {
                                likeCurrentDetailUrl = result.likeCount;
                                mTevNumComment.setText(result.commentCount);
                            }
                            mCommentTask = null;
                        }
                    }

                };

                mCommentTask.execute(detailEntity.linkShare, null, null);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Menu selections load into the home view with the same online and offline handling as any
     * home page.
     */
    @Override
    public void loadUrlFromMenu(String url) {
        loadHomepage(url);
    }

    @Override
    public void shareNews(NotificationDTO notification) {

    }

    /**
     * Runs showCommentDialog again when the SDK returns user data; that method checks the
     * logged-in user itself.
     */
    @Override
    public void returnUserInformation(UserDTO userDTO) {
        showCommentDialog();
    }

    @Override
    public void returnNotification(NotificationsDTO notificationsDTO) {

    }

    @Override
    public void returnTrakingResult(TrackingDTO trackingDTO) {

    }

    @Override
    public void returnError(String s) {

    }

    @Override
    public void openUrlInApp(String s) {

    }

    /**
     * The detail page opens with refresh shown and back hidden, which matches an empty history.
     */
    private void animationToDetailNews() {
        startAnimation(getActivity(), pageDetail, R.anim.slide_in_bottom, true);
        pageHome.setVisibility(View.GONE);
        imbRefresh.setVisibility(View.VISIBLE);
        btnBackpage.setVisibility(View.GONE);
    }

    /**
     * Backs the horizontal category strip. selectedIndex -1 means no highlight, and
     * setSelectedIndex redraws so only that title uses the app color.
     */
    private class CategoryAdapter extends BaseAdapter{

        List<CategoryEntity> categories;
        int selectedIndex = -1;
        public CategoryAdapter(List<CategoryEntity> _categories){
            categories = _categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            final View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null);
            final TextView title = (TextView)retval.findViewById(R.id.txtCategory);
            title.setText(categories.get(position).title);
            if(selectedIndex > -1 && selectedIndex == position){
                title.setTextColor(Color.parseColor(Constant.APP_BG_COLOR));
            }else{
                title.setTextColor(Color.parseColor("#6E6E6E"));
            }
            return retval;
        }

        public void setSelectedIndex(int _index){
            selectedIndex = _index;
            notifyDataSetChanged();
        }
    }

    /**
     * Needs cached JSON for the open article and a logged-in SDK user. Without a user it starts
     * phone login, and returnUserInformation calls back here afterwards.
     */
    private void showCommentDialog() {
        if (currentDetailUrl != null) {
            String newsId = Md5FileNameGenerator.generate(currentDetailUrl);
            NewsInfo detailNews = new NewsInfo(currentDetailUrl);
            detailNews.id = newsId;
            String jsonStr = mHostActivity.getNewsCache().getNews(detailNews);

            if (jsonStr != null) {
                try {
                    JSONObject detailJson = new JSONObject(jsonStr);
                    DetailNewsEntity detail = new DetailNewsEntity();
                    detail.parseJson(detailJson);

                    UserDTO userDTO = null;
                    try {
                        // Any failure while reading the user is logged and treated as not logged
                        // in.
                        userDTO = (UserDTO) SohaSDK.getInstance()
                                .get(GetAction.GET_USER_DTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userDTO == null) {
                        try {
                            SohaSDK.getInstance().action(
                                    ApiAction.ACTION_START_LOGIN_BY_PHONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommentDialog commentDialog = new CommentDialog(getActivity(), currentDetailUrl, detail);
                        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        commentDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "Không tìm thấy thông tin về bài viết", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Bạn cần đăng nhập VietID", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the Lucky Hero message, link and picture to the user's feed. A null session does
     * nothing, a closed one shows a toast, and missing publish permission only sends the
     * permission request.
     */
    @Override
    public void publishStory(LuckyHeroJson luckyHeroJson) {
        Session session = Session.getActiveSession();

        if (session != null) {
            if (session.isOpened()) {
                List<String> permissions = session.getPermissions();

                if (!isSubsetOf(PERMISSIONS, permissions)) {
                    Session.NewPermissionsRequest newPermissionsRequest
                            = new Session.NewPermissionsRequest(mHostActivity, PERMISSIONS);
                    session.requestNewPublishPermissions(newPermissionsRequest);
                } else {
                    Bundle params = new Bundle();
                    params.putString("message", String.format(getString(R.string.lucky_hero_user_code), luckyHeroJson.code));
                    params.putString("link", luckyHeroJson.url);
                    params.putString("picture", luckyHeroJson.avatar);

                    com.facebook.Request.Callback callback = new com.facebook.Request.Callback() {
                        public void onCompleted(Response response) {
                            FacebookRequestError error = response.getError();
                            if (error != null) {
                                Toast.makeText(getActivity(), getString(R.string.fb_share_fail), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.fb_share_success), Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    com.facebook.Request request = new com.facebook.Request(session, "me/feed", params,
                            HttpMethod.POST, callback);
                    RequestAsyncTask task = new RequestAsyncTask(request);
                    task.execute();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.fb_login_status), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the feed dialog for the active session with the same description, link and picture
     * fields as publishStory.
     */
    private void publishFeedDialog(LuckyHeroJson luckyHeroJson) {
        Bundle params = new Bundle();
        params.putString("description", String.format(getString(R.string.lucky_hero_user_code), luckyHeroJson.code));
        params.putString("link", luckyHeroJson.url);
        params.putString("picture", luckyHeroJson.avatar);

        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(getActivity(),
                        Session.getActiveSession(),
                        params)).build();
        feedDialog.show();
    }

    /**
     * Restores the tab recorded earlier. For a category, the index is reselected and its URL
     * reloaded from a fresh config parse. Otherwise prePosition is a radio id, and checking it
     * fires the radio listener; if prePosition is still -1, check clears the group.
     */
    public void backToPrevious(){
        if(isHorizontalList) {
            mHorizontalListview.setSelection(prePosition);
            CategoryAdapter categoryAdapter = (CategoryAdapter) mHorizontalListview.getAdapter();
            categoryAdapter.setSelectedIndex(prePosition);
            String categoryJson = mPref.getAppConfig();
            LoadConfigJson configJson = new LoadConfigJson(false);
            configJson.parseJSON(categoryJson);
            loadHomepage(configJson.config.categories.get(prePosition).catUrl);
        }
        else
            segHomepage.check(prePosition);
    }
}
