/*
 * Builds the app's slide-out menu. It has a header for the signed-in account, a list of top-menu
 * entries read from the stored app config with a footer of settings rows, and an expandable list
 * of other apps read from stored JSON. The host activity supplies the main handler, the account
 * email and token, and the content area, so the fragment must be attached to it before any view
 * work. Account data arrives either from a hidden WebView whose page body is handed back through a
 * nonce-checked JavaScript bridge, or from an SDK user object passed to showUserInformation. Both
 * paths post a Runnable that refreshes the header on the main handler.
 */
package vcc.mobilenewsreader.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.adapter.MenuListAdapter;
import vcc.mobilenewsreader.adapter.MobileTodoExpandableListAdapter;
import vcc.mobilenewsreader.customeview.DialogLoginVietID;
import vcc.mobilenewsreader.customeview.TypefacedTextView;
import vcc.mobilenewsreader.customeview.WebviewMobileReader;
import vcc.mobilenewsreader.entity.TabHostEntity;
import vcc.mobilenewsreader.entity.UserVietIDEntity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.Helper;
import vcc.mobilenewsreader.helper.VietIdHelper;
import vcc.mobilenewsreader.json.LoadConfigJson;
import vcc.mobilenewsreader.json.MobileTodoLoadMenuJson;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Preference;
import vcc.mobilenewsreader.utils.Utils;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;

public class MenuFragment extends Fragment
{

	private ImageView imgAvatar;
	private TypefacedTextView txtFullname;
	private TypefacedTextView txtEmail;
	private Button btnLogout;
	/**
	 * Layout params of the top-menu list, kept so the logout click and the SDK worker can resize
	 * the same list later.
	 */
	private ViewGroup.LayoutParams lp = null;
	
	private ListView lstMenu;
	private ExpandableListView mExpandableListView;
	private Preference mPref;
	private LinearLayout mRelmenu_home;
	private LinearLayout mLilFooterListView;
	private WebviewMobileReader checkVietId;
	private MenuListener mMenuListener;
	private MainActivity mHostActivity;
	private RelativeLayout rlUpdate;
	private RelativeLayout rlChangePhone;
	/**
	 * Rows shown in the top-menu list: all stored config entries except the last. Row positions
	 * match indexes in the parsed config list.
	 */
	private ArrayList<TabHostEntity> top_menu = null;
	/**
	 * Source of the per-request nonce that the injected page script must echo back to the bridge.
	 */
	private final SecureRandom bridgeRandom = new SecureRandom();
	/**
	 * Written on the UI thread and read on the WebView bridge thread, so it is volatile. Each new
	 * check overwrites it, and replies carrying an older nonce are then ignored.
	 */
	private volatile String bridgeNonce;
	
	private RelativeLayout mRelSettingCache;
	/**
	 * Receives the URL of a tapped top-menu entry. If no listener is set, taps do nothing.
	 */
	public interface MenuListener{
		public void loadUrlFromMenu(String _url);
	}
	
	public void setMenuListener(MenuListener _menuListener)
	{
		mMenuListener = _menuListener;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity; any other activity throws
		// ClassCastException here.
		mHostActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
	    // Created only once per fragment instance, so the view can be recreated without rebuilding
	    // the preference wrapper.
	    if (mPref == null){
		    mPref = new Preference(getActivity());
		}
	    
	    mLilFooterListView = (LinearLayout) inflater.inflate(R.layout.footer_menu, null);
	    
	    // The separator above the notification row is hidden, so that row sits directly under the
	    // previous footer item.
	    mLilFooterListView.findViewById(R.id.rel_notify_setting_item_separator).setVisibility(android.view.View.GONE);

	    ImageView imgItem3 = (ImageView) mLilFooterListView.findViewById(R.id.rel_change_phone_menu_item_image);
	    imgItem3.setPadding(5, 5, 5, 5);
	    imgItem3.setBackgroundResource(R.xml.drawable_circle_afamily_2);
	    imgItem3.setImageResource(R.drawable.ic_update_phone);
	    
	    TextView tevItem3 = (TextView) mLilFooterListView.findViewById(R.id.rel_change_phone_menu_item_title);
	    tevItem3.setText("Thay đổi số điện thoại");
		
	    ImageView imgItem0 = (ImageView) mLilFooterListView.findViewById(R.id.rel_update_menu_item_image);
	    imgItem0.setPadding(5, 5, 5, 5);
	    imgItem0.setBackgroundResource(R.xml.drawable_circle_afamily_2);
	    imgItem0.setImageResource(R.drawable.icon_user);
	    
	    TextView tevItem0 = (TextView) mLilFooterListView.findViewById(R.id.rel_update_menu_item_title);
	    tevItem0.setText("Cập nhật thông tin");
		
	    ImageView imgItem = (ImageView) mLilFooterListView.findViewById(R.id.rel_cache_setting_menu_item_image);
	    imgItem.setPadding(5, 5, 5, 5);
	    imgItem.setBackgroundResource(R.xml.drawable_circle_afamily_2);
	    imgItem.setImageResource(R.drawable.ic_offline_cache);
	    
	    
	    TextView tevItem = (TextView) mLilFooterListView.findViewById(R.id.rel_cache_setting_menu_item_title);
	    tevItem.setText("Đọc Offline");
	    
	    ImageView imgItem2 = (ImageView) mLilFooterListView.findViewById(R.id.rel_notify_setting_menu_item_image);
	    imgItem2.setBackgroundResource(R.xml.drawable_circle_afamily_2);
	    imgItem2.setImageResource(R.drawable.ic_onoff_notify);
	    
	    TextView tevItem2 = (TextView) mLilFooterListView.findViewById(R.id.rel_notify_setting_menu_item_title);
	    tevItem2.setText("Nhận thông báo");
		
	    ToggleButton onoffTog = (ToggleButton)mLilFooterListView.findViewById(R.id.rel_notify_setting_on_off);
		// The saved setting is applied before the change listener is attached further down, so
		// this initial setChecked does not write the preference back.
		onoffTog.setChecked(mPref.IsNotified());
	    
		
		View rootView = inflater.inflate(R.layout.layout_menu_fb,null);
		LinearLayout layoutMenu = (LinearLayout) rootView.findViewById(R.id.app_layout_menu_fb);
		layoutMenu.setBackgroundColor(Color.parseColor(Constant.APP_BG_COLOR));
		
		imgAvatar = (ImageView) rootView.findViewById(R.id.imv_show_menu);
		imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
		
		txtFullname = (TypefacedTextView) rootView.findViewById(R.id.txtFullName);
		
		txtEmail = (TypefacedTextView) rootView.findViewById(R.id.txtEmail);
		rlUpdate = (RelativeLayout) mLilFooterListView.findViewById(R.id.rel_udpate);
		// The update-info and change-phone rows stay hidden until the SDK worker shows them for a
		// logged-in user.
		rlUpdate.setVisibility(View.GONE);
		rlUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View _v) {
				try {
					SohaSDK.getInstance().action(ApiAction.ACTION_START_UPDATE_PHONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		rlChangePhone = (RelativeLayout) mLilFooterListView.findViewById(R.id.rel_change_phone);
		rlChangePhone.setVisibility(View.GONE);
		rlChangePhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View _v) {
				try {
					SohaSDK.getInstance().action(ApiAction.ACTION_START_CHANGE_PHONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
 		
		btnLogout = (Button) rootView.findViewById(R.id.btn_logout_vietid);
		
		lstMenu = (ListView) rootView.findViewById(R.id.lstMenuApp);
		// On platform versions before 4.4, a footer must be added before setAdapter, which is
		// called below.
		lstMenu.addFooterView(mLilFooterListView);
		
		mRelmenu_home = (LinearLayout)rootView.findViewById(R.id.lil_login_vietID);
		mRelmenu_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					SohaSDK.getInstance().action(ApiAction.ACTION_START_LOGIN_BY_PHONE);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		
		// top menu
		mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);	
		
		String categoryJson = mPref.getAppConfig();
		
		final LoadConfigJson configJson = new LoadConfigJson(false);
		configJson.parseJSON(categoryJson);
		
		top_menu = new ArrayList<TabHostEntity>();

		// Copies every config entry except the last. For example, 6 entries give 5 rows. With one
		// entry or none, the list stays empty and only the footer is shown.
		if (configJson.config.top_menu.size() > 1) {
			for (int i = 0; i < configJson.config.top_menu.size() - 1; i++) {
				top_menu.add(configJson.config.top_menu.get(i));
			}

			// Only the first row gets a fallback title when the config leaves it null.
			if (top_menu.get(0).title == null)
				top_menu.get(0).title = "Trang chủ";
		}

		
		MenuListAdapter menuAdapter = new MenuListAdapter(getActivity(), R.layout.item_menu, top_menu);
		lstMenu.setAdapter(menuAdapter);
		lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(mMenuListener != null){
					// Indexes the full config list by the tapped position; it lines up with the
					// displayed rows because those are a prefix of it. The menu is then toggled
					// closed.
					mMenuListener.loadUrlFromMenu( configJson.config.top_menu.get(position).url);
					mHostActivity.toggle();
				}	
				
			}

		});
		
		lp = lstMenu.getLayoutParams();
		// Each row is given 55 dp, with two extra rows for the footer. The dp value is truncated
		// to whole pixels before multiplying: at density 1.5, 82.5 becomes 82, and 5 entries give
		// 82 × 7 = 574 px.
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,  getResources().getDisplayMetrics()) * (top_menu.size()+2);
		lstMenu.setLayoutParams(lp);
		
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the header to the logged-out look and shrinks the list back to two extra
				// rows, because both optional footer rows are hidden again. The SDK is told to log
				// out only after that.
				imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
				txtFullname.setText(getResources().getString(com.slidingmenu.lib.R.string.app_name));
				txtEmail.setText(getResources().getString(R.string.txt_tai_khoan_viet_id));
				rlUpdate.setVisibility(View.GONE);
				rlChangePhone.setVisibility(View.GONE);
				lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,  getResources().getDisplayMetrics()) * (top_menu.size()+2);
				lstMenu.setLayoutParams(lp);
				btnLogout.setVisibility(View.GONE);
				
				try {
					SohaSDK.getInstance().action(ApiAction.ACTION_LOG_OUT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		mLilFooterListView.findViewById(R.id.rel_cache_setting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes an empty store URL; the offline package name routes to the cache-settings
				// screen in runOtherApp rather than launching another app.
				runOtherApp(getActivity().getResources().getString(R.string.offline_package), "");
			}
		});
		
        
		onoffTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPref.setNotification(isChecked);
				
			}
		});
		
		/** check vietID **/
		if(checkVietId == null){
			checkVietId = new WebviewMobileReader(getActivity());
			checkVietId.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
			checkVietId.getSettings().setJavaScriptEnabled(true);
			checkVietId.setWebChromeClient(new WebChromeClient());
		}
		// Fills the other-apps list from stored JSON. It runs after all menu views are bound,
		// because it needs the expandable list.
		loadDynamicMenu();//load menu app
		return rootView;
	}
	

	// dung class nay de lang nghe khi scoll man hinh
	private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Returning false leaves fling gestures unconsumed.
			return false;
		}
	}
	
	/**
	 * Kiem tra vietID da login hay chua
	 */
	public void checkVietId(){
		// A stored account JSON takes priority: it is parsed and shown without any network
		// request.
		String vietIdJsonStr = mPref.getUserVietId();
		if(vietIdJsonStr != null){
			UserVietIDEntity vietId = new UserVietIDEntity();
			try {
				JSONObject vietIdJson = new JSONObject(vietIdJsonStr);
				vietId.parseJson(vietIdJson);
				// update UI
				mHostActivity.getMainHandler().post(new UserVietIdWorker(vietId));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// The remote check runs only with a network connection and a remembered email.
			// Otherwise the else branch logs out fully.
			if (Utils.is3gOrWifiAvaiable(getActivity()) && mHostActivity.emailVietId != null) {
				
				// The check URL is filled with the remembered email, the app key and the token, in
				// that order.
				final String urlVietId = String.format(Constant.VIETID_CHECK_LOGIN, mHostActivity.emailVietId,Constant.APPKEY_VIETID, mHostActivity.tokenVietId);
				// 130 random bits written in base 32 give a nonce of up to 26 characters. A fresh
				// one is made for every check.
				bridgeNonce = new BigInteger(130, bridgeRandom).toString(32);
				checkVietId.addJavascriptInterface(new JavaScriptInterface(), "droid");
				checkVietId.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						
						// The script is injected only when the finished page is on the same host
						// as the check URL, so pages reached on other hosts never get the nonce.
						if (isSameHost(url, urlVietId)) {
							// Hands the nonce and the page body's HTML to the bridge object
							// registered under the name used in addJavascriptInterface.
							final String jsonUrl = "javascript:window.droid.print('" + bridgeNonce + "', document.getElementsByTagName('body')[0].innerHTML);";
							view.loadUrl(jsonUrl);
						}
					}
				});
				checkVietId.loadUrl(urlVietId);
			}else{
				// With no network or no remembered email, this loads the logout URL, resets the
				// header, clears the email and token on the activity, clears the stored JSON, and
				// deletes the helper's saved login.
				checkVietId.loadUrl(Constant.VIETID_LOGOUT);
				imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
				txtFullname.setText(getResources().getString(com.slidingmenu.lib.R.string.app_name));
				txtEmail.setText(getResources().getString(R.string.txt_tai_khoan_viet_id));
				btnLogout.setVisibility(View.GONE);
				mHostActivity.emailVietId =null;
				mHostActivity.tokenVietId = null;
				
				mPref.setUserVietId(null);
				/** xoa thong tin dang login **/
				VietIdHelper vietIdHelper = new VietIdHelper(mHostActivity);
				vietIdHelper.delelteInformation();
			}
			
		}
	}
	
	
	
	/**
	 * Applies parsed account data to the header on the UI thread. A notLogin value of 1 means
	 * logged out; any other value shows the account and remembers its email and token on the
	 * activity and in the helper.
	 */
	private class UserVietIdWorker implements Runnable{
		UserVietIDEntity vietId;
		public UserVietIdWorker(UserVietIDEntity _vietId){
			vietId = _vietId;
		}
		
		@Override
		public void run() {
			if(vietId.notLogin != 1){
				 // The placeholder, empty-URL and failure images are all the login logo, and the
				 // avatar is drawn with rounded corners of radius 80.
				 DisplayImageOptions options = new DisplayImageOptions.Builder()
			        .showStubImage(Constant.APP_LOGO_LOGIN)
			        .showImageForEmptyUri(Constant.APP_LOGO_LOGIN)
			        .showImageOnFail(Constant.APP_LOGO_LOGIN)
			        .cacheOnDisc()
			        .displayer(new RoundedBitmapDisplayer(80))
			        .build();
				ImageLoader.getInstance().displayImage(vietId.avatar, imgAvatar,options);
				txtFullname.setText(vietId.full_name);
				txtEmail.setText(vietId.email);
				btnLogout.setVisibility(View.VISIBLE);
				
				// remember user email and token
				mHostActivity.emailVietId = vietId.email;
				mHostActivity.tokenVietId = vietId.token;
				
				/** save user vietID **/
				VietIdHelper vietIdHelper = new VietIdHelper(mHostActivity);
				vietIdHelper.saveInformation(vietId.email, vietId.token);
			}else{
				
				// Unlike the logout branch in checkVietId, this branch clears only the stored JSON
				// and the activity fields; the helper's saved login is left untouched.
				imgAvatar.setImageResource(Constant.APP_LOGO_LOGIN);
				txtFullname.setText(getResources().getString(com.slidingmenu.lib.R.string.app_name));
				txtEmail.setText(getResources().getString(R.string.txt_tai_khoan_viet_id));
				btnLogout.setVisibility(View.GONE);
				mHostActivity.emailVietId =null;
				mHostActivity.tokenVietId = null;
				mPref.setUserVietId(null);
			}
			
		}
		
	}
	
	/**
	 * lang nghe javascript event
	 *
	 */
	private class JavaScriptInterface {
		
		   
	       @JavascriptInterface
	       public void print(String nonce, String data) {
	    	   // The volatile field is read once, so the whole comparison uses a single value even
	    	   // if a new check replaces the nonce meanwhile.
	    	   String expected = bridgeNonce;
	    	   if (nonce == null || expected == null || !expected.equals(nonce)) {
	    		   return;
	    	   }
	    	   L.i("data: " + data);
	    	   // An empty body is ignored. A body that does not parse as JSON only prints a stack
	    	   // trace, and the UI is left unchanged.
	    	   if(data != null && !data.equals("")){
	    		   // Only data that parses as JSON is cached, so a failed check asks again next time.
	    		   UserVietIDEntity vietId = new UserVietIDEntity();
	    		   try {
	    			JSONObject vietIdJson = new JSONObject(data);
	    			vietId.parseJson(vietIdJson);
	    			mPref.setUserVietId(data);
	    			// update UI
	    			mHostActivity.getMainHandler().post(new UserVietIdWorker(vietId));
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
	    		   
	    	   }
	           
	       }
	}
	
	/**
	 * Compares only the hosts of two URLs, ignoring case. A null URL or a URL without a host gives
	 * false; for example, Example.com/a and example.com/b match.
	 */
	private static boolean isSameHost(String url, String expectedUrl) {
		if (url == null || expectedUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String expectedHost = Uri.parse(expectedUrl).getHost();
		return host != null && host.equalsIgnoreCase(expectedHost);
	}
	
	/**
	 * kay chay cac ung dung package khac
	 * @param _packageStr
	 * @param _googleUrl 
	 */
	private void runOtherApp(String _packageStr, String _googleUrl) {
		// A help entry opens the guide screen only when its URL is longer than five characters;
		// otherwise the tap does nothing.
		if (getActivity().getResources().getString(R.string.help_package).equalsIgnoreCase(_packageStr)) {
			if(_googleUrl != null && _googleUrl.length() > 5){
				GuideFragment guideFragment = new GuideFragment();
				Bundle bundle = new Bundle();  
				bundle.putString("guide_url", _googleUrl);
				guideFragment.setArguments(bundle);
				mHostActivity.addContent(guideFragment);
			}
			
		}else if (getActivity().getResources().getString(R.string.offline_package).equalsIgnoreCase(_packageStr)) {
			mHostActivity.addContent(new SettingCacheFragment());
			
		}else if (getActivity().getResources().getString(R.string.offline_package).equalsIgnoreCase(_packageStr)) {
			getActivity().finish();
			
		}else{
			try {
				// The menu is closed before launching. If the package is not installed, the launch
				// intent is null, setFlags throws, and the catch opens the store page instead.
				mHostActivity.getSlidingMenu().toggle();
				Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(_packageStr);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        startActivity(intent);
		    }
		    catch ( Exception ex )
		    {
		        try
		        {
		            // The store's market scheme is tried first, and the web store page is opened
		            // only when no activity handles that scheme.
		            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + _packageStr ) ) );
		        }
		        catch ( android.content.ActivityNotFoundException anfe2 )
		        {
		            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + _packageStr ) ) );
		        }
		    }
		}
	}
	
	
	/**
	 * load cac ung dung tren mobileTodo
	 */
	public void loadDynamicMenu(){
		// Nothing happens when no stored JSON exists, or when an adapter is already set, so the
		// list is built at most once per view.
		String otherAppJson = mPref.getAppMenuMobileTodo();
		if(otherAppJson != null){
			MobileTodoExpandableListAdapter adapter = (MobileTodoExpandableListAdapter)mExpandableListView.getExpandableListAdapter();
			if(adapter == null){
				final MobileTodoLoadMenuJson menuJson = new MobileTodoLoadMenuJson(false);
				menuJson.parseJSON(otherAppJson);
				
				// With an empty result, no adapter is set, so a later call parses the JSON again.
				if(menuJson.lstMenu.result.size() > 0){
					MobileTodoExpandableListAdapter adapter1 = new MobileTodoExpandableListAdapter(getActivity(), mExpandableListView, menuJson.lstMenu.result);
					mExpandableListView.setAdapter(adapter1);
				}
				
				
				ViewGroup.LayoutParams lpTodoMenu = mExpandableListView.getLayoutParams();
				// Each group header gets 50 dp. The cnt loop below adds 50 dp for each child whose
				// package is not this app. For example, 2 groups with 3 and 4 children, one of
				// them this app, give 50 × (2 + 6) = 400 dp.
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  getResources().getDisplayMetrics()) * (menuJson.lstMenu.result.size());
				int cnt = 0 ;
				
				for (int i = 0; i < menuJson.lstMenu.result.size(); i++)
				{
					int posRemove = -1;
					for (int j = 0; j < menuJson.lstMenu.result.get(i).childs.size(); j++)
					{
						// A child for this app is dropped, so the menu never offers to launch the
						// app the user is already in.
						if(getActivity().getPackageName().equalsIgnoreCase(menuJson.lstMenu.result.get(i).childs.get(j).package_name))
						{
							posRemove = j;
						}
						else
							cnt ++;
					}
					if(posRemove >= 0)
					menuJson.lstMenu.result.get(i).childs.remove(posRemove);
				}
				
				int height_child = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  getResources().getDisplayMetrics()) * (cnt);
				
				
				lpTodoMenu.height =  height + height_child;
				mExpandableListView.setLayoutParams(lpTodoMenu);
				
				for (int i = 0; i < menuJson.lstMenu.result.size(); i++) {
					// Every group is expanded, and the group-click listener below consumes taps so
					// the groups cannot be collapsed.
					mExpandableListView.expandGroup(i);
				}
				
				// On Group Click
				mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {						
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
						return true;
					}
				});
				// On Child Click
				mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Looks up the child in the same parsed lists the adapter was built from,
						// after this app's entry was removed, so positions line up with the
						// displayed rows.
						String strPackage = menuJson.lstMenu.result.get(groupPosition).childs.get(childPosition).package_name;
						String strURL = menuJson.lstMenu.result.get(groupPosition).childs.get(childPosition).url;
						runOtherApp(strPackage, strURL);
						return true;
					}
				});
			}
		}
	}
	
	
	/**
	 *  show dialog de login vietID
	 */
	public void showVietIdLoginDialog(){
		 
		 final DialogLoginVietID cdd = new DialogLoginVietID(getActivity());
		 cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		 // Not cancelable, so it closes only through its own dismiss path, which then decides
		 // whether to load the account.
		 cdd.setCancelable(false);
		 cdd.show();
		 cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				DialogLoginVietID cdd =(DialogLoginVietID)arg0;
				// The account is loaded only when the dialog's last URL is not the logout URL and
				// contains the success marker.
				if(!cdd.currentURL.equalsIgnoreCase(Constant.VIETID_LOGOUT)){
					if(cdd.currentURL.contains("successLogin")){
						loadUserVietId();
					}
				}
				
			}
		 });
	}
	
	
	private void loadUserVietId(){
		L.i("loadUserVietId");
		// Runs only when no email is remembered yet. It checks for a new session with just the app
		// key and uses the same nonce-guarded bridge as checkVietId.
		if (mHostActivity.emailVietId == null) {
			
			final String urlVietId = String.format(Constant.VIETID_CHECK_NEW_SESSION, Constant.APPKEY_VIETID);
			bridgeNonce = new BigInteger(130, bridgeRandom).toString(32);
			checkVietId.addJavascriptInterface(new JavaScriptInterface(), "droid");
			checkVietId.setWebViewClient(new WebViewClient() {
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (isSameHost(url, urlVietId)) {
						final String jsonUrl = "javascript:window.droid.print('" + bridgeNonce + "', document.getElementsByTagName('body')[0].innerHTML);";
						view.loadUrl(jsonUrl);
					}
				}
				
			});
			checkVietId.loadUrl(urlVietId);
		}
	}
	
	@Override
	public void onPause() {
		// Image loading is paused while the fragment is not in the foreground and resumed in
		// onResume.
		ImageLoader.getInstance().pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		ImageLoader.getInstance().resume();
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		L.i("MenuFragment.onStart");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void showUserInformation(UserDTO _userDTO){
		// May be called from any thread; the header update is posted to the main handler.
		mHostActivity.getMainHandler().post(new UserVietIdSDKWorker(_userDTO));
	}
	
	private class UserVietIdSDKWorker implements Runnable{
		UserDTO userDTO;
		
		
		public UserVietIdSDKWorker(UserDTO _userDTO) {
			userDTO = _userDTO;
		}
		
		@Override
		public void run() {
			try {
				
				// count is the number of extra rows added to the list height: 3 when only the
				// change-phone row is shown, 4 when the update-info row is shown too.
				int count = 3;
				int updateInformation = View.GONE;
				// The update-info row is shown only when the email is the mobile number plus a
				// fixed suffix, meaning the account has no real email yet.
				if(userDTO.userInformationDTO.email.equals(userDTO.userInformationDTO.mobileNumber + "@phone-login.example")){
					updateInformation = View.VISIBLE;
					count = 4;
				}
				lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,  getResources().getDisplayMetrics()) * (top_menu.size()+ count);
				lstMenu.setLayoutParams(lp);
				Logger.d("UserVietIdSDKWorker", "height " + lp.height);
				
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(Constant.APP_LOGO_LOGIN)
				.showImageForEmptyUri(Constant.APP_LOGO_LOGIN)
				.showImageOnFail(Constant.APP_LOGO_LOGIN)
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(80))
				.build();
				
				ImageLoader.getInstance().displayImage(userDTO.userInformationDTO.avatar, imgAvatar,options);
				// An empty full name falls back to the mobile number.
				txtFullname.setText(Helper.isEmpty(userDTO.userInformationDTO.fullName) ? userDTO.userInformationDTO.mobileNumber :userDTO.userInformationDTO.fullName);
				txtEmail.setText(userDTO.userInformationDTO.email);
				rlUpdate.setVisibility(updateInformation);
				rlChangePhone.setVisibility(View.VISIBLE);
				btnLogout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
}
