/*
 * Runs the news reader's main screen: a HomeFragment in the content frame with a MenuFragment
 * sliding behind it, plus the Facebook session, GCM push registration and SohaSDK lifecycles.
 * onCreate builds the NewsCache and Preference used across the activity, resolves VietID
 * credentials, attaches both fragments and, when started from a notification, opens the linked
 * article. onNewIntent and openUrlInApp follow the same route: hash the link with MD5 as the cache
 * id, ask NewsCache, then have the home fragment show it or load the URL straight into the detail
 * web view. Auto-caching and the image viewer run on the application pool with the latest future
 * kept in mResult, while sharing runs through the main Handler. onDestroy undoes onCreate's setup,
 * shutting the cache down and pruning files older than a day.
 */
package vcc.mobilenewsreader.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gcm.GCMRegistrar;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.cache.NewsCache;
import vcc.mobilenewsreader.cache.NewsInfo;
import vcc.mobilenewsreader.cache.NewsListener;
import vcc.mobilenewsreader.customeview.OptionsDialog;
import vcc.mobilenewsreader.customeview.WebviewMobileReader;
import vcc.mobilenewsreader.entity.DetailNewsEntity;
import vcc.mobilenewsreader.entity.UserVietIDEntity;
import vcc.mobilenewsreader.fragment.HomeFragment;
import vcc.mobilenewsreader.fragment.MenuFragment;
import vcc.mobilenewsreader.fragment.SettingCacheFragment;
import vcc.mobilenewsreader.gcm.CommonUtilities;
import vcc.mobilenewsreader.gcm.ServerUtilities;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.VietIdHelper;
import vcc.mobilenewsreader.json.ListNewsJson;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.mobilenewsreader.utils.Preference;
import vcc.mobilenewsreader.utils.Utils;
import vcc.sohasdk.activity.run.SohaConfig;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;
import vcc.sohasdk.view.listenner.IReceive;

/**
 * 
 * Hệ thống MainActivity
 */
public class MainActivity extends SlidingFragmentActivity implements HomeFragment.HomeListener,IReceive {
	public static final String GOOGLE_PLAY = "play.google.com";
	public static final String RONG_BAY = "rongbay";
	public static final String LUCKY_HERO = "Lucky Hero";
	
	/**
	 * URL scheme prefix constant; not read anywhere in this class, so its meaning is set by
	 * whoever builds or parses such links.
	 */
	public static final String PREFIX_IMAGE = "mobile-news-reader://";
	/**
	 * VietID email and token, filled in onCreate from the saved state, the stored preference JSON
	 * or the VietIdHelper files, and cleared together by checkUserVietId.
	 */
	public String emailVietId = null;
	public String tokenVietId = null;

	/**
	 * Bundle keys for the VietID pair; onSaveInstanceState writes them only when both values are
	 * non-null, so a restore yields both or neither.
	 */
	private final String EMAIL = "email";
	private final String TOKEN = "token";

	public static final String PREFIX_INSTALL_AD = "mobile-news-reader-download-app://";
	public static final String PREFIX_POPUP_AD = "mobile-news-reader-popup://";
	public static final String PREFIX_VIDEO = "mobile-news-reader-video://";
	public static final String PREFIX_MORE = "mobile-news-reader-more://";

	/**
	 * Assigned only when a state change reports an opened session; it is never cleared here, so it
	 * can still hold a session that has since closed.
	 */
	public Session sessionFacbook;
	/**
	 * Kích thước của memory cache
	 */
	public static final int SIZE_MEMORY_CACHE = 5 * 1024 * 1024;

	/**
	 * Action checked by the delayed launch-intent handler in onCreate; only this action opens an
	 * article from the launch intent.
	 */
	public static final String ACTION_SHOW_TOPNEWS = "vn.vccorp.notify.breakingnews";

	/**
	 * Server-registration task, alive only while it runs: onPostExecute nulls it, so onDestroy
	 * cancels only a task that is still pending.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * The one home fragment; the menu, the receivers and every article-opening path reach the UI
	 * through it, so most of them expect it to be set by onCreate.
	 */
	public HomeFragment mHomeContent;
	public MenuFragment mMenuFacebook;
	/**
	 * Created once in onCreate with a 5 MB memory cache and a disk limit of the preference size in
	 * MB; shut down and pruned in onDestroy.
	 */
	private NewsCache mNewsCache;
	private Preference mPref;
	private ListNewsJson mListNewsJson;

	/**
	 * Holds only the latest future submitted by showImagesDialog or autoLoadNews; an earlier one
	 * is overwritten and can no longer be cancelled from onDestroy.
	 */
	private Future<?> mResult;

	/**
	 * Start time of the last NewsWorker run, written on a pool thread and read by
	 * notifyAutoCacheBrr to log how long the caching pass took.
	 */
	private long time;

	// Các biến cho face book
	private UiLifecycleHelper uiFacebookHelper;
	/**
	 * Routes every Facebook session change to onSessionStateChange; UiLifecycleHelper is built
	 * with it in onCreate.
	 */
	public Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	
	public WebviewMobileReader webCheckVietID;
	public static final String ACTION_NOTIFY_CACHE = "vn.vccorp.notify.cache";
	/**
	 * Filter for the auto-cache broadcast; the receiver is registered in onResume and unregistered
	 * in onPause, so the notice appears only while the activity is in the foreground.
	 */
	final IntentFilter filterNotifyCache = new IntentFilter(ACTION_NOTIFY_CACHE);

	/**
	 * A cancel or a denied permission shows a toast, but the session is still kept when its state
	 * is opened, so the two checks are independent.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (exception instanceof FacebookOperationCanceledException
				|| exception instanceof FacebookAuthorizationException) {
			Toast.makeText(
					getApplicationContext(),
					R.string.fb_permission_not_granted, 
					Toast.LENGTH_SHORT).show();
		}

		if (state.isOpened()) {
			sessionFacbook = session;
		}
	}

	/**
	 * Home fragment is stored by reference under "mContent" so onCreate can fetch the same
	 * instance back instead of building a new one.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (emailVietId != null && tokenVietId != null) {
			outState.putString(EMAIL, emailVietId);
			outState.putString(TOKEN, tokenVietId);
		}
		super.onSaveInstanceState(outState);
		uiFacebookHelper.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", mHomeContent);
	}

	/**
	 * Computes the SHA digest of each signing certificate of the named package, Base64-encodes it
	 * and logs it together with the device's ANDROID_ID; lookup or digest errors are swallowed so
	 * startup goes on.
	 */
	private void logkeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo("vcc.mobilenewsreader.activity", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("BEM", "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT) + "  android_id " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}

	}

	/**
	 * Handles an article link delivered to the running activity; a null action falls through to
	 * opening the notification list by simulating a tap on its icon.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d("MainActivity.onNewIntent");
		String action = intent.getAction();
		
		// A non-null action is expected to carry extras with "link" and "badge"; the badge is only
		// logged.
		if(action!=null){
			L.d("MainActivity.onNewIntent.action"+intent.getAction());
			String link = intent.getExtras().getString("link");
			L.d("MainActivity.onNewIntent.link"+link);
			
			String badge = intent.getExtras().getString("badge");
			L.d("MainActivity.onNewIntent.badge"+badge);
			// Links of five characters or fewer are ignored, so neither the badge nor any article
			// is touched.
			if (link.length() > 5) {
				if (mPref == null)
					mPref = new Preference(this);
	
				// Opening the article counts as reading one: with 3 unread the count becomes 2 and
				// the badge shows "2"; with 1 it becomes 0, the badge is shown and then hidden by
				// the check below; with 0 nothing is decremented.
				if (mPref != null) {
					int numRead = mPref.getNumberUnread();
					
					if (numRead > 0) {
						numRead = numRead - 1;
						mPref.setNumberUnread(numRead);
						if (mHomeContent != null) {
							mHomeContent.relCircle.setVisibility(View.VISIBLE);
							mHomeContent.tevNotifyNews .setText(numRead + "");
						}
					}
					if(mPref.getNumberUnread()==0){
						mHomeContent.relCircle.setVisibility(View.GONE);
					}
				}
	
				// The MD5 of the link is the cache key, so the same article reached by any path
				// shares one cache entry.
				String newsId = Md5FileNameGenerator.generate(link);
	
				final NewsInfo detailNews = new NewsInfo(link, NewsInfo.PRIORITY_DETAIL);
				detailNews.allowLoadImages = true;
				detailNews.id = newsId;
				// onSuccess renders the article from the cache; onFailure slides the detail page
				// in, hides the home page and loads the URL directly with the headers version=2
				// and advertising=1.
				detailNews.newsListener = new NewsListener() {
	
					@Override
					public void onSuccess(NewsInfo newsInfo) {
						L.i("onSuccess");
						mHomeContent.loadNewsFromCache(newsInfo.url, Constant.HOST, newsInfo,true);
					}
	
					@Override
					public void onFailure(Throwable error, NewsInfo newsInfo) {
						L.i("onFailure");
						mHomeContent.startAnimation(MainActivity.this, mHomeContent.pageDetail, R.anim.slide_in_bottom, true);
						mHomeContent.pageHome.setVisibility(View.GONE);
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("version", "2");
						headers.put("advertising", "1");
						mHomeContent.mMyWebviewDetail.loadUrl(newsInfo.url, headers);
					}
				};
	
				// A non-null result means the article is already cached and is shown at once;
				// otherwise this method shows nothing itself, and only the listener set above can
				// react to the cache's outcome.
				String jsonStr = mNewsCache.getNews(detailNews);
				if (jsonStr != null) {
					L.i("have news");
					mHomeContent.loadNewsFromCache(link, Constant.HOST, detailNews,true);
				}
			}
		}
		else{
			if (mHomeContent != null) {
				mHomeContent.imvNotifyNews.performClick();
			}
		}
		
	}

	/**
	 * Order matters: the Facebook helper, Preference and NewsCache are set up before the fragments
	 * that read them through the getters, and the launch intent is handled only after a delay so
	 * the home fragment has had time to build its views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		L.d("MainActivity.onCreate");
		logkeyHash();
		super.onCreate(savedInstanceState);
		
		// Face book
		uiFacebookHelper = new UiLifecycleHelper(this, callback);
		uiFacebookHelper.onCreate(savedInstanceState);

		if (mPref == null) {
			mPref = new Preference(this);
		}

		if (mNewsCache == null) {
			L.d("MainActivity.onCreate.create mNewsCache");
			// Disk limit example: a preference of 50 gives 50 * 1024 * 1024 = 52,428,800 bytes;
			// the product is int, so it fits only for sizes up to 2047 MB.
			mNewsCache = new NewsCache(this, null, 1, 1, SIZE_MEMORY_CACHE, mPref
					.getCacheSize() * 1024 * 1024);
		}

		if (savedInstanceState != null) {
			emailVietId = savedInstanceState.getString(EMAIL);
			tokenVietId = savedInstanceState.getString(TOKEN);

			// On recreation the fragment manager returns the instance saved under "mContent", and
			// the home listener is set on it again.
			mHomeContent = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
			mHomeContent.setHomeListener(MainActivity.this);
		}

		if (mHomeContent == null)
		{
			mHomeContent = new HomeFragment();
			mHomeContent.setHomeListener(MainActivity.this);
		}
		
		// VietID lookup order: stored preference JSON first, then the helper's files; if the
		// helper reports no information the stored preference is wiped and both fields stay null.
		if (null == emailVietId & null == tokenVietId) {
			VietIdHelper vietIdHelper = new VietIdHelper(this);
			if(vietIdHelper.hasInformation()){
				String vietIdJsonStr = mPref.getUserVietId();
				if(vietIdJsonStr != null)
				{
					L.i("read vietid from preference");
					UserVietIDEntity vietId = new UserVietIDEntity();
					JSONObject vietIdJson;
					try {
						vietIdJson = new JSONObject(vietIdJsonStr);
						vietId.parseJson(vietIdJson);
						emailVietId = vietId.email;
						tokenVietId = vietId.token;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else 
				{
					// The helper's result is read as email at index 0 and token at index 1.
					String[] inf = vietIdHelper.readInformation();
					if (inf != null) {
						L.i("read vietid from app files . size " + inf.length);
						emailVietId = inf[0];
						tokenVietId = inf[1];
					}
				}
			}else{
				mPref.setUserVietId(null);
			}
		}

		setContentView(R.layout.layout_content_frame);
		// Replace rather than add, so recreation never stacks a second home fragment in the frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mHomeContent).commit();

		// Set the behind view
		
		setBehindContentView(R.layout.layout_menu_frame);
		// The menu forwards its selections to the home fragment, which is why mHomeContent must
		// exist before this point.
		if(mMenuFacebook == null)
			mMenuFacebook = new MenuFragment();
		
		mMenuFacebook.setMenuListener(mHomeContent);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFacebook).commit();
										
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// With touch mode NONE a swipe over the content does not open the menu; it opens through
		// toggle(), for example from actionMenuOnClick.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// On API 11 and later the home web view is drawn with a software layer while the menu is
		// open and with no layer once it closes.
		getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onClosed() {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    		mHomeContent.mMyWeb.setLayerType(View.LAYER_TYPE_NONE,null);
                    	}
					}
				});
		
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onOpened() {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                	mHomeContent.mMyWeb.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            	}
			}
		});
		//GCM
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		// An empty id means the device has no GCM registration yet; a non-empty id that the app
		// server does not know is registered there in the background instead.
		final String regId = GCMRegistrar.getRegistrationId(this);
		L.d("MainActivity.onCreate.regId: "+regId);
		if (regId.equals("")) {

			// Automatically registers application on startup.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		} else {
			// Device is already registered on GCM, check server.
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// Try to register again, but not on the UI thread.
				// It's also necessary to cancel the thread onDestroy(),
				// hence the use of AsyncTask instead of a raw thread.
				final Context context = this;
				// Server registration does network work, so it runs off the UI thread, and the
				// AsyncTask handle lets onDestroy cancel it.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						ServerUtilities.register(context, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}
		// A launch intent with an action is handled one second later on the main handler; only
		// ACTION_SHOW_TOPNEWS does anything there.
		Intent intent = getIntent();
		if (intent != null) {
			L.e("intent != null");

			final String action = intent.getAction();
			if (action != null) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Mirrors onNewIntent, except that mPref is not recreated here and
						// onSuccess reuses the captured link and NewsInfo instead of the
						// callback's argument.
						if (action.equals(ACTION_SHOW_TOPNEWS)) {
							String link = getIntent().getExtras().getString("link");
							L.e("ACTION_SHOW_TOPNEWS: " + link);
							if (link.length() > 5) {
								if (mPref != null) {
									int numRead = mPref.getNumberUnread();
									
									if (numRead > 0) {
										numRead = numRead - 1;
										mPref.setNumberUnread(numRead);
										if (mHomeContent != null) {
											mHomeContent.relCircle.setVisibility(View.VISIBLE);
											mHomeContent.tevNotifyNews.setText(numRead + "");
										}
									}
									if(mPref.getNumberUnread()==0){
										mHomeContent.relCircle.setVisibility(View.GONE);
									}
								}

								String newsId = Md5FileNameGenerator.generate(link);

								final NewsInfo detailNews = new NewsInfo(link, NewsInfo.PRIORITY_DETAIL);
								detailNews.allowLoadImages = true;
								detailNews.id = newsId;
								detailNews.newsListener = new NewsListener() {

									@Override
									public void onSuccess(NewsInfo newsInfo) {
										L.i("onSuccess");
										mHomeContent.loadNewsFromCache(link, Constant.HOST, detailNews,true);
									}

									@Override
									public void onFailure(Throwable error, NewsInfo newsInfo) {
										L.i("onFailure");
										mHomeContent.startAnimation(MainActivity.this, mHomeContent.pageDetail, R.anim.slide_in_bottom, true);
										mHomeContent.pageHome.setVisibility(View.GONE);
										Map<String, String> headers = new HashMap<String, String>();
										headers.put("version", "2");
										headers.put("advertising", "1");
										mHomeContent.mMyWebviewDetail.loadUrl(link, headers);
									}
								};

								String jsonStr = mNewsCache.getNews(detailNews);
								if (jsonStr != null) {
									L.i("have news");
									mHomeContent.loadNewsFromCache(link, Constant.HOST, detailNews,true);
								}
							}
							else{
								if (mHomeContent != null) {
									mHomeContent.imvNotifyNews.performClick();
								}
							}
						}

					}
				}, 1000);

			}

		}

		// SDK setup: notifications on, login not forced, app id, floating icon and this activity
		// as receiver, then start and a tracking action "0" that onDestroy pairs with "1"; any
		// failure is only printed, so the screen still opens.
		try {
			SohaSDK sdk = SohaSDK.getInstance();
			sdk.init(new SohaConfig.Builder().setGetNotification(true).setForceLogin(false).build());
			sdk.setContext(this);
			sdk.set(SetAction.SET_APP_ID,Constant.APP_ID_SDK);
			sdk.set(SetAction.SET_FLOAT_ICON_RESOURCE,R.drawable.icon_floating_genk);
			sdk.set(SetAction.SET_INTERFACE_RECIEVE,this);
			sdk.start();
			sdk.action(ApiAction.ACTION_TRACKING_ACTION,"0");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		L.d("MainActivity.onCreate.finish");
	}

	/**
	 * Sự kiện khi ấn nút ở menu trượt
	 * 
	 * @param view
	 */
	public void actionMenuOnClick(View view) {
		// Show hidden menu
		toggle();
	}

	/**
	 * Opens or closes the sliding menu; the override only delegates to the base class.
	 */
	@Override
	public void toggle() {
		super.toggle();
	}

	public void toggleHomepage() {
	}

	/**
	 * With nothing on the back stack the exit dialog is shown instead of finishing; otherwise back
	 * removes the last fragment pushed by addContent.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			alertExitApp();
		}
		else
			super.onBackPressed();
	}

	/**
	 * Registered in onCreate for the GCM display action and unregistered in onDestroy; it only
	 * redraws the badge from the stored unread count and never changes the count.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mPref == null) {
				mPref = new Preference(context);
			}
			int numRead = mPref.getNumberUnread();
			if(numRead > 0) {
				if (mHomeContent != null) {
					mHomeContent.relCircle.setVisibility(View.VISIBLE);
					mHomeContent.tevNotifyNews.setText(mPref.getNumberUnread() +"");
				}
			}else{
				if (mHomeContent != null) {
					mHomeContent.relCircle.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Tear-down: Facebook helper, pending GCM task, badge receiver and GCM, then the last pool
	 * job, the cache, application data and finally the SDK with tracking action "1".
	 */
	@Override
	protected void onDestroy() {
		L.d("MainActivity.onDestroy");
		super.onDestroy();
		uiFacebookHelper.onDestroy();
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		unregisterReceiver(mHandleMessageReceiver);
		GCMRegistrar.onDestroy(getApplicationContext());
		if (mResult != null && !mResult.isDone()) {
			boolean isStop = mResult.cancel(true);
			if (isStop) {
				L.d("Stop Worker");
			} else {
				L.d("Don't Stop Worker");
			}
		}
		// The cache is shut down before old files are deleted, and the whole step is timed and
		// logged; files older than one day are removed.
		if (mNewsCache != null) {
			long time = System.currentTimeMillis();
			mNewsCache.shutdown();
			mNewsCache.deleteOldFile(Constant.ONE_DAY_TO_MILISECOND);
			Log.e("BEM", "time delete " + (System.currentTimeMillis() - time));
		}

		MyApplication application = (MyApplication) getApplication();
		MyApplication.clearData();
		
		SohaSDK skd = SohaSDK.getInstance();
		try {
			skd.action(ApiAction.ACTION_TRACKING_ACTION,"1");
			skd.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a share chooser from the cached article: one text intent per matching installed app
	 * plus two labelled entries inside Constant.SHARE_PACKAGE, opened with request code 1.
	 */
	private void shareInfomation4Friend(DetailNewsEntity detailNews) {
		String news = detailNews.linkShare;
		String shareAppName = detailNews.newsTitleFull;
		String shareLink	= news;
		String shareDes		= detailNews.newsTitleFull;
		String shareImageLink = detailNews.newsImageLink;
		L.i("shareInfomation4Friend.shareAppName:" + shareAppName);
		L.i("shareInfomation4Friend.shareLink:" + shareLink);
		L.i("shareInfomation4Friend.shareDes:" + shareDes);
		L.i("shareInfomation4Friend.shareImageLink:" + shareImageLink);
		
		SharedPreferences settings = getSharedPreferences("vcc.mobile.sohanew:share_preference", Context.MODE_PRIVATE);
		settings.getBoolean("vcc.mobile.sohanew:login_flag", false);
		
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
		// Packages containing "facebook" are skipped in favour of the custom Facebook entry below;
		// Twitter gets the link alone, and mail apps get the title as subject and "title(link)" as
		// text, for example "T(L)" for title T and link L.
		for (ResolveInfo resolveInfo : resInfo) {
			String packageName = resolveInfo.activityInfo.packageName;
			if (packageName.contains("facebook")) {
				continue;
			} else if (packageName.contains("twitter")
					|| packageName.contains("mail") || packageName.contains("gm")) {
				Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("text/plain");
				if (packageName.contains("twitter")) {
					targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
				} else if (packageName.contains("mail") || packageName.contains("gm")) {
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareAppName);
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareDes + "(" + shareLink + ")");
				} else {
					targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
				}
				targetedShareIntent.setPackage(packageName);
				targetedShareIntents.add(targetedShareIntent);
			}
		}

		// An empty target list gets a plain ACTION_SEND with no extras, so the remove(0) below
		// always has an intent to take.
		if(targetedShareIntents.size()==0)
    	{
			Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
			targetedShareIntent.setType("text/plain");
			targetedShareIntents.add(targetedShareIntent);
    	}
		// The Facebook entry targets the component Constant.SHARE_PACKAGE_FACEBOOK inside
		// Constant.SHARE_PACKAGE and carries the link as text, the description as stream, plus the
		// image link and URL extras.
		String extraPackageName = Constant.SHARE_PACKAGE;
		Intent intentLinkHay = new Intent();
		try {
			String currClass=Constant.SHARE_PACKAGE_FACEBOOK;
			intentLinkHay.setComponent(new ComponentName(extraPackageName, currClass));
			intentLinkHay.setAction(Intent.ACTION_SEND);
			intentLinkHay.putExtra(Intent.EXTRA_TEXT, shareLink+"");
			intentLinkHay.putExtra(Intent.EXTRA_STREAM, shareDes+"");
			intentLinkHay.putExtra("vcc.mobile.data.categories.imageLink", shareImageLink);
			intentLinkHay.putExtra("vcc.mobile.data.categories.linkurl", shareLink);
			intentLinkHay.putExtra("url_web", news);
			targetedShareIntents.add(1, new LabeledIntent(intentLinkHay, extraPackageName, "Facebook", R.drawable.ic_facebook));

		} catch (Exception e) {
			targetedShareIntents.add(new LabeledIntent(intentLinkHay, extraPackageName, "Facebook", R.drawable.ic_facebook));
		}
		
		// The Link hay entry uses the same Intent object with the description as text, and it is
		// inserted at index 1 after the Facebook entry, so it ends up ahead of it.
		try {
			String currClass=Constant.SHARE_PACKAGE_LINKHAY;
			intentLinkHay.setComponent(new ComponentName(extraPackageName, currClass));
			intentLinkHay.setAction(Intent.ACTION_SEND);
			intentLinkHay.putExtra(Intent.EXTRA_TEXT, shareDes+"");
			intentLinkHay.putExtra(Intent.EXTRA_STREAM, shareDes+"");
			intentLinkHay.putExtra("vcc.mobile.data.categories.imageLink", shareImageLink);
			intentLinkHay.putExtra("vcc.mobile.data.categories.linkurl", shareLink);
			intentLinkHay.putExtra("url_web", news);
			targetedShareIntents.add(1, new LabeledIntent(intentLinkHay, extraPackageName, "Link hay", R.drawable.linkhay_logo));
		} catch (Exception e) {
			targetedShareIntents.add(1, new LabeledIntent(intentLinkHay, extraPackageName, "Link hay", R.drawable.linkhay_logo));
		}
		
		// The first list item becomes the chooser's main intent and the rest are shown as extra
		// choices; with one mail target T the order is T, Link hay, Facebook.
		Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.fb_share));
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] { }));	 
		startActivityForResult(chooserIntent,1);
	}

	/**
	 * Request code 9999 sends the home fragment back to its previous page; every result is then
	 * passed to the Facebook helper and the active session.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(9999 == requestCode){
			mHomeContent.backToPrevious();
		}
		/*Face book*/
		uiFacebookHelper.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		
	}

	/**
	 * The cache receiver is registered here and unregistered in onPause, keeping the pair
	 * balanced; the SDK gets this activity as receiver again and is told not to finish on back.
	 */
	@Override
	public void onResume() {
		L.d("MainActivity.onResume");
		registerReceiver(notifyAutoCacheBrr, filterNotifyCache);
		super.onResume();
		uiFacebookHelper.onResume();
		try {
			SohaSDK sdk = SohaSDK.getInstance();
			sdk.resume();
			sdk.set(SetAction.SET_INTERFACE_RECIEVE,this);
			sdk.set(SetAction.SET_FINISH_ON_BACK,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		L.d("MainActivity.onPause");
		unregisterReceiver(notifyAutoCacheBrr);
		super.onPause();
		uiFacebookHelper.onPause();
		try {
			SohaSDK.getInstance().pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the detail progress bar, then posts the share work to the main handler, so
	 * SocialWorker runs on the UI thread.
	 */
	@Override
	public void shareUrlNews(String urlNews) {
		mHomeContent.progressBarDetail.setVisibility(View.VISIBLE);
		mHandler.post(new SocialWorker(urlNews));
	}

	/**
	 * Lấy ra đối tượng NewsCache
	 * 
	 * @return
	 */
	public NewsCache getNewsCache() {
		return mNewsCache;
	}
	/**
	 * Lấy ra Preference
	 * 
	 * @return
	 */
	public Preference getPref() {
		return mPref;
	}

	/**
	 * Gọi hàm này khi muốn thao tác giao diện
	 * 
	 * @return
	 */
	public Handler getMainHandler() {
		return mHandler;
	}

	/**
	 * Created when the activity is constructed, so it posts to the main thread's looper;
	 * getMainHandler exposes it for UI work.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Guards against opening the image viewer twice: showImagesDialog sets it, and the worker
	 * clears it as soon as it starts running.
	 */
	private boolean isOpenImage = false;

	/**
	 * Declines every fling by returning false, so fling gestures are left to other handlers.
	 */
	public class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	/**
	 * Share job: reads the article from the cache, parses it into a DetailNewsEntity and opens the
	 * share chooser; when the article is not cached nothing is shared.
	 */
	private class SocialWorker implements Runnable {
		String urlNews;

		public SocialWorker(String _urlNews) {
			urlNews = _urlNews;
		}

		@Override
		public void run() {
			String newsId = Md5FileNameGenerator.generate(urlNews);
			final NewsInfo detailNews = new NewsInfo(urlNews);
			detailNews.id = newsId;
			// Callbacks are empty, so only a result returned at once by getNews leads to sharing.
			detailNews.newsListener = new NewsListener() {

				@Override
				public void onSuccess(NewsInfo newsInfo) {
				}

				@Override
				public void onFailure(Throwable error, NewsInfo newsInfo) {
				}
			};
			String jsonStr = mNewsCache.getNews(detailNews);
			if (jsonStr != null) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					DetailNewsEntity detailEntity = new DetailNewsEntity();
					detailEntity.parseJson(json);
					shareInfomation4Friend(detailEntity);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Pool job that finds which image in the article was tapped and opens ImageViewActivity at
	 * that position.
	 */
	private class ImageDetailWorker implements Runnable {
		int currImgPos = 0;
		String currImgUrl;
		String detailUrl;
		boolean loadFromCache = false;

		public ImageDetailWorker(String _detailUrl, String _currImgUrl, boolean _loadFromCache) {
			currImgUrl = _currImgUrl;
			detailUrl = _detailUrl;
			loadFromCache = _loadFromCache;
		}

		@Override
		public void run() {
			isOpenImage = false;
			if(loadFromCache){
				File file = new File(currImgUrl.replace("file://", ""));
				currImgUrl = FilenameUtils.removeExtension(file.getName());
			}
			L.i("ImageDetailWorker.detailUrl: " + detailUrl);
			L.i("ImageDetailWorker.currImgUrl: " + currImgUrl);
			String newsId = Md5FileNameGenerator.generate(detailUrl);
			final NewsInfo detailNews = new NewsInfo(detailUrl);
			detailNews.id = newsId;
			L.i("ImageDetailWorker.detailNews.id: " + detailNews.id);
			detailNews.newsListener = new NewsListener() {

				@Override
				public void onSuccess(NewsInfo newsInfo) {
					super.onSuccess(newsInfo);
				}
			};
			String jsonStr = mNewsCache.getNews(detailNews);
			if (jsonStr != null) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					DetailNewsEntity detailEntity = new DetailNewsEntity();
					detailEntity.parseJson(json);

					// The first match sets the position; if nothing matches, the viewer opens at
					// index 0.
					int mainImgs = detailEntity.newsListImage.length;
					for (int i = 0; i < mainImgs; i++) {
						if(!loadFromCache){
							if (detailEntity.newsListImage[i].equals(currImgUrl)) {
								currImgPos = i;
								break;
							}
						}else{
							String imgNewsId = Md5FileNameGenerator.generate(detailEntity.newsListImage[i]);
							if(imgNewsId.equals(currImgUrl)){
								currImgPos = i;
								break;
							}
						}
					}

					final Intent intent = new Intent(MainActivity.this, ImageViewActivity.class);
					intent.putExtra(ImageViewActivity.SOURCE_IMAGES, detailEntity.newsListImage);
					// The article's cache id is passed as the folder name, which ties the viewer
					// to that article's cached images.
					intent.putExtra(ImageViewActivity.NAME_FOLDER, detailNews.id);

					L.i("ImageDetailWorker.currImgPos: " + currImgPos);
					intent.putExtra(ImageViewActivity.CURRENT_POSITION, currImgPos);

					MainActivity.this.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Mở một ảnh to nhỏ khi click vào ảnh
	 * 
	 * @param detailUrl
	 *            Ảnh ở trong bài viết chi tiết
	 * @param currentUrl
	 *            Vị trí ảnh to nhỏ hiện tại
	 */
	public void showImagesDialog(String detailUrl, String currentUrl,boolean loadfromCache) {
		// A tap while a job is pending is ignored; the flag is cleared when the worker starts, not
		// when the viewer closes.
		if (!isOpenImage) {
			isOpenImage = true;
			MyApplication app = (MyApplication) getApplication();
			mResult = app.gPool.submit(new ImageDetailWorker(detailUrl, currentUrl, loadfromCache));
		}
	}

	/**
	 * Exit confirmation that cannot be dismissed by touching outside: yes finishes the activity,
	 * no cancels the dialog.
	 */
	private void alertExitApp() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(getResources().getString(com.slidingmenu.lib.R.string.app_name));

		// set dialog message
		alertDialogBuilder
				.setMessage(getResources().getString(R.string.msg_ConfirmCloseApp))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.msg_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.msg_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Add Content
	 */
	public void addContent(Fragment fragment) {
		
		// Adds the fragment on top of the home fragment in the same frame and pushes it on the
		// back stack, so back removes it; executePendingTransactions applies it at once before the
		// menu is closed.
		FragmentManager fragmentManger = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManger.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.add(R.id.content_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
		fragmentManger.executePendingTransactions();
		
		getSlidingMenu().showContent();
	}
	/**
	 * Set while a NewsWorker builds a new ListNewsJson and cleared when the pass ends.
	 */
	private boolean isLoadingNews = false;
	private Context mContext = this;
	/**
	 * Pool job for automatic caching: queues every listed article in NewsCache, then a marker
	 * entry.
	 */
	private class NewsWorker extends Thread {
		@Override
		public void run() {			
			time = System.currentTimeMillis();
			// The list is built only when none exists and no load is marked in progress; a
			// non-empty list is reused by later runs.
			if (mListNewsJson == null && !isLoadingNews) {
				isLoadingNews = true;
				mListNewsJson = new ListNewsJson();
			}
			final int size = mListNewsJson.listNews.size();
			if(size>0){
				for (int i = 0; i < size; i++) {
					// Earlier links get higher priority: with three links the priorities are 3, 2
					// and 1.
					NewsInfo newsInfo = new NewsInfo(mListNewsJson.listNews.get(i), size - i);
					newsInfo.id = Md5FileNameGenerator.generate(mListNewsJson.listNews.get(i));
					// Images are fetched only with auto-cache on and either Wi-Fi available with
					// Wi-Fi mode enabled, or 3G available with 3G mode enabled.
					newsInfo.allowLoadImages = mPref.IsAutoCache()
							&& ((Utils.isWifiAvailable(mContext) && mPref
									.IsWifiMode()) || (Utils.is3GAvailable(mContext) && mPref.Is3GMode()));
					mNewsCache.getNews(newsInfo);
				}
				// After the articles, an entry with the fixed URL "_finish_auto_news_" and
				// PRIORITY_NOTIFY is requested, keyed like the others by the MD5 of its URL.
				NewsInfo newsInfo = new NewsInfo("_finish_auto_news_", NewsInfo.PRIORITY_NOTIFY);
				newsInfo.id = Md5FileNameGenerator.generate(newsInfo.url);
				mNewsCache.getNews(newsInfo);
				isLoadingNews = false;
			} else {
				// With an empty list, the list is dropped; the next autoLoadNews builds a new
				// ListNewsJson.
				isLoadingNews = false;
				mListNewsJson = null;
			}
		}
	}

	/**
	 * Nothing is scheduled without a 3G or Wi-Fi connection.
	 */
	public void autoLoadNews() {
		if(Utils.is3gOrWifiAvaiable(mContext))
		{
			L.i("start load news automatically");
			MyApplication app = (MyApplication) getApplication();
			mResult = app.gPool.submit(new NewsWorker());
		}
	}
	
	/**
	 * When the helper has no VietID information, the stored preference and both fields are
	 * cleared; otherwise the menu fragment is asked to check the account.
	 */
	public void checkUserVietId(){
		VietIdHelper vietIdHelper = new VietIdHelper(this);
		if (!vietIdHelper.hasInformation()) {
			mPref.setUserVietId(null);
			emailVietId = null;
			tokenVietId = null;
		} else {
			mMenuFacebook.checkVietId();
		}
	}
	
	/**
	 * Shows the SDK user only when user details are present and the menu fragment exists.
	 */
	@Override
	public void returnUserInformation(UserDTO userDTO) {
		if(userDTO!=null&&userDTO.userInformationDTO!=null&&mMenuFacebook!=null)
			mMenuFacebook.showUserInformation(userDTO);
	}

	@Override
	public void returnNotification(NotificationsDTO notifications) {
		
	}

	@Override
	public void returnTrakingResult(TrackingDTO tracking) {
		
	}

	/**
	 * Expects JSON with a "url" key; a missing key or bad JSON is printed and nothing opens. It
	 * then follows the onNewIntent path without touching the unread count.
	 */
	@Override
	public void openUrlInApp(String json) {
		try {
			JSONObject ob = new JSONObject(json);
			String url = ob.getString("url");
			String newsId = Md5FileNameGenerator.generate(url);

			final NewsInfo detailNews = new NewsInfo(url, NewsInfo.PRIORITY_DETAIL);
			detailNews.allowLoadImages = true;
			detailNews.id = newsId;
			detailNews.newsListener = new NewsListener() {

				@Override
				public void onSuccess(NewsInfo newsInfo) {
					L.i("onSuccess");
					mHomeContent.loadNewsFromCache(newsInfo.url, Constant.HOST, newsInfo,true);
				}

				@Override
				public void onFailure(Throwable error, NewsInfo newsInfo) {
					L.i("onFailure");
					mHomeContent.startAnimation(MainActivity.this, mHomeContent.pageDetail, R.anim.slide_in_bottom, true);
					mHomeContent.pageHome.setVisibility(View.GONE);
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("version", "2");
					headers.put("advertising", "1");
					mHomeContent.mMyWebviewDetail.loadUrl(newsInfo.url, headers);
				}
			};

			String jsonStr = mNewsCache.getNews(detailNews);
			if (jsonStr != null) {
				L.i("have news");
				mHomeContent.loadNewsFromCache(url, Constant.HOST, detailNews,true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void returnError(String error) {
		
	}

	/**
	 * Opens the options dialog for the SDK notification with the like control hidden; any failure
	 * is only printed.
	 */
	@Override
	public void shareNews(NotificationDTO notification) {
		try {
			OptionsDialog optionsDialog = new OptionsDialog(this);
			optionsDialog.setIsShowLike(View.GONE);
			optionsDialog.setDetailNewsEntity(new DetailNewsEntity(notification));
			optionsDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Fires when the cache broadcast arrives; logs the milliseconds since the last NewsWorker
	 * started.
	 */
	private BroadcastReceiver notifyAutoCacheBrr = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.v("BEM", "notifyAutoCacheBrr :" + (System.currentTimeMillis() - time));
			// With auto-cache on, the cache icon replaces the notify icon and fades in from 0 to 1
			// over 1000 ms, repeated 3 times (4 runs, about 4 s); when it ends the notify icon
			// returns.
			if(mHomeContent!=null&&mPref.IsAutoCache())
			{
				mHomeContent.relNotifyCache.setVisibility(View.VISIBLE);
				mHomeContent.imvNotifyNews.setVisibility(View.GONE);
				Animation animation = mHomeContent.imvNotifyCache.getAnimation();
				// The animation and its end listener are built once and attached to the view;
				// later broadcasts restart that same animation.
				if (animation == null) 
				{
					animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							if(mHomeContent!=null){
								mHomeContent.relNotifyCache.setVisibility(View.GONE);
								mHomeContent.imvNotifyNews.setVisibility(View.VISIBLE);
							}
						}
					});
					animation.setDuration(1000);
					animation.setRepeatCount(3);
					mHomeContent.imvNotifyCache.setAnimation(animation);
					mHomeContent.imvNotifyCache.startAnimation(animation);
				} 
				else 
				{
					mHomeContent.imvNotifyCache.startAnimation(animation);
				}
			}
			// Cache directory size is compared with the same MB-to-bytes limit used to build the
			// cache; at or over it, a dialog offers to open SettingCacheFragment, otherwise a
			// toast reports offline caching when auto-cache is on.
			if (mNewsCache.getSizeofCacheDir() >= mPref.getCacheSize()* 1024 * 1024) 
			{
				
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("Thông báo")
						.setMessage("Dung lượng cache lớn hơn dung lượng cho phép. Bạn cần xóa các file đã được lưu.")
						.setPositiveButton("Có", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								addContent(new SettingCacheFragment());
							}
						})
						.setNegativeButton("Không", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).show();
			} 
			else 
			{
				if(mPref.IsAutoCache())
				{
					Toast.makeText(context, "Các bài báo ở trang chủ đã được cache đọc offline.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
