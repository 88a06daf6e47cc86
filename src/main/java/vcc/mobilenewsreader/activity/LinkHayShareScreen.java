/*
 * Share screen that posts a link, title, comment and channel to a link-sharing service once a
 * login is confirmed. onCreate submits GetAccessKey to the application's shared pool. A successful
 * login stores the access token in shared preferences and builds the view on the UI thread. Any
 * other result asks SohaSDK to start phone login, and the SDK's returnUserInformation callback
 * runs GetAccessKey again. initView queues the channel fetch on a single-thread executor, and the
 * share button queues ShareLink on that same executor, so the two run one after another, with
 * results reaching the UI through handler posts and runOnUiThread.
 */
package vcc.mobilenewsreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.ChannelAdapter;
import vcc.mobilenewsreader.helper.HTTPServer;
import vcc.mobilenewsreader.helper.LinkHayAllChanelDTO;
import vcc.mobilenewsreader.helper.MessengerLinkHayDTO;
import vcc.mobilenewsreader.helper.ShowMessenger;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;
import vcc.sohasdk.view.listenner.IReceive;

public class LinkHayShareScreen extends Activity implements IReceive {
   
	
	/**
	 * Channel picker; it gets an adapter only after getChannel succeeds, so it stays empty until
	 * then.
	 */
	public Spinner mSpinChannel;

	/**
	 * Single-thread executor, so tasks run in the order they are submitted: a share queued while
	 * channels are still loading waits for that load to finish.
	 */
	private ExecutorService executorService = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkhay_share);

		executorService = Executors.newFixedThreadPool(1);
		mSpinChannel = (Spinner) findViewById(R.id.channel);
		this.findViewById(R.id.loadingProgressBar).setVisibility(View.INVISIBLE);
		//Moi lan khoi dong lai kiem tra AccessKey
		MyApplication aplication = (MyApplication) getApplication();
		// The view is not built here. initView runs only after GetAccessKey confirms a login, so
		// until then the buttons have no listeners.
		aplication.gPool.submit(new GetAccessKey());
		
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
    	try {
    		// Registers this activity as SohaSDK's receiver so login results come back through
    		// returnUserInformation; an exception here is only printed, which leaves that callback
    		// unregistered.
    		SohaSDK sohaSDK = SohaSDK.getInstance();
    		sohaSDK.setContext(this);
    		sohaSDK.set(SetAction.SET_INTERFACE_RECIEVE, this);
    		sohaSDK.set(SetAction.SET_FINISH_ON_BACK, true);
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
   	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//Cac xu ly nghiep vu
	private Handler handler = new Handler();
	/**
	 * Builds the screen once login is confirmed: it wires the buttons, fills the title from
	 * EXTRA_TEXT, loads the thumbnail and queues the channel fetch. It touches views, so it must
	 * run on the UI thread.
	 */
	private void initView() {
		initImageLoader();
		this.findViewById(R.id.backButton).setOnClickListener(backOnClick);
		this.findViewById(R.id.shareButton).setOnClickListener(shareOnClick);
		this.findViewById(R.id.removeAllTextButton).setOnClickListener(removeAllTextOnClick);
		
		String title="";
		try{
			//Lay noi dung
			String action = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
			// If the intent has no extras, the exception is caught and the title stays empty. If
			// only the extra is missing, string concatenation turns the null into the text "null".
			title += action;	
		}catch (Exception e) {
			e.printStackTrace();
		}
		((EditText)findViewById(R.id.title)).setText(title + "");
		
		//Lay anh
		try{
			String smallImage = getIntent().getExtras().getString("vcc.mobile.data.categories.imageLink");
			L.i("smallImageUrl: "+smallImage);
			ImageView thumbImageView = (ImageView) findViewById(R.id.imageLink);
			if (imageLoader != null) {
				imageLoader.displayImage(smallImage, thumbImageView, options);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
		
		//Lay channel
		executorService.submit(getChannel);
		}
	

	/**
	 * Unlocks the inputs and hides the progress bar after a rejected or failed share; ShareLink
	 * posts it through handler so it runs on the UI thread.
	 */
	Runnable resetViewsStatus = new Runnable(){
		@Override
		public void run(){
			LinkHayShareScreen.this.findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
			LinkHayShareScreen.this.findViewById(R.id.title).setEnabled(true);;
			LinkHayShareScreen.this.findViewById(R.id.subTitle).setEnabled(true);
			LinkHayShareScreen.this.findViewById(R.id.channel).setEnabled(true);
		}
	};
    /* Lay du lieu chuyen vao ImageLoader
	 * 
	 */
	private DisplayImageOptions options = null;
	private ImageLoader imageLoader = null;
	/**
	 * Lazily creates the display options (an empty placeholder while loading or for an empty URI,
	 * plus memory and disc caching) and the loader singleton; later calls reuse both.
	 */
	private void initImageLoader() {
		if(options == null){
	        options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_empty)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.cacheInMemory()
			.cacheOnDisc()
			.build();			
		}
        if(imageLoader == null){
			imageLoader = ImageLoader.getInstance();
        }
	}
	
	@Override
	protected void onResume() {
		// Pauses and resumes the shared ImageLoader along with this activity, so queued image
		// loads wait while the screen is not in front.
		ImageLoader.getInstance().resume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause();
		super.onPause();
	}
	
	//Cac phuong thuc
	
	class GetAccessKey implements Runnable{
		/**
		 * Runs on the application pool. Login counts as successful only when the error is empty,
		 * the error number is "0" and the access token is non-empty; any other reply starts
		 * SohaSDK phone login. If the request throws, or a field in the reply is null, the outer
		 * catch also starts phone login.
		 */
		public void run(){
				// Lay trang thai dang nhap tai file Preference
				SharedPreferences settings = getSharedPreferences("vcc.mobile.sohanew:share_preference",0);
				HTTPServer httPServer = new HTTPServer(); 
				try{
					
					MessengerLinkHayDTO mologinLinkHayDTO = httPServer.login(LinkHayShareScreen.this);
					L.e("GetAccessKey ");	
					if(mologinLinkHayDTO.getError().equals("") 
							&& mologinLinkHayDTO.getErrorNo().equals("0") 
							&& !mologinLinkHayDTO.getAccessToken().equals("")){ 
						//Cap nhat Preference
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("vcc.mobile.sohanew:login_flag", true);
						editor.putString("vcc.mobile.sohanew:login_accesstoken", mologinLinkHayDTO.getAccessToken());
						// commit writes synchronously, so getChannel, which runs later through
						// initView, reads the new token.
						editor.commit();
						
						final Intent intent = new Intent(getApplicationContext(), LinkHayShareScreen.class);
						try {
							String action = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
							String smallImage = getIntent().getExtras().getString("vcc.mobile.data.categories.imageLink");
							String link = getIntent().getExtras().getString("vcc.mobile.data.categories.linkurl");
							intent.putExtra(Intent.EXTRA_TEXT, action);	
							intent.putExtra("vcc.mobile.data.categories.imageLink",smallImage);
							intent.putExtra("vcc.mobile.data.categories.linkurl",link);
							
							// initView touches views, so it is posted to the UI thread; the return
							// skips the fallback code below.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initView();
								}
							});
							return;
						} catch (Exception e) {
							// If reading the extras throws, run reaches its end without building
							// the view or starting login.
							L.e("Loi doc du lieu tra ve");
							e.printStackTrace();
						}
					}else{
						// The phone-login result arrives in returnUserInformation, which submits
						// this task again.
						SohaSDK.getInstance().action(ApiAction.ACTION_START_LOGIN_BY_PHONE);
						return;
					}
						
				}catch(Exception ex){
					L.e("Loi truy van toi server");
					try {
						SohaSDK.getInstance().action(ApiAction.ACTION_START_LOGIN_BY_PHONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}

    }
	@Override
	public void returnUserInformation(UserDTO userDTO) {
		L.i("returnUserInformation");
    	MyApplication aplication = (MyApplication) getApplication();
		aplication.gPool.submit(new GetAccessKey());
	}
	
	public void returnNotification(NotificationsDTO notificationsDTO) {}
	
	public void returnTrakingResult(TrackingDTO trackingDTO) {}
	
	public void returnError(String errorCode) {}
	
	public void shareNews(NotificationDTO notificationDTO) {}
	
	public void openUrlInApp(String url) {}
	
	/**
	 * Wraps the fetched channel list in the spinner adapter and attaches it on the UI thread.
	 */
	private class SetAdapterChannel implements Runnable{
		LinkHayAllChanelDTO linkHayAllChanelDTO;
		
		public SetAdapterChannel(LinkHayAllChanelDTO linkHayAllChanelDTO) {
			this.linkHayAllChanelDTO = linkHayAllChanelDTO;
		}

		@Override
		public void run() {
			// The adapter is kept in a static application field, so once it is created it is
			// reused, and later fetches do not replace its channel list.
			if(MyApplication.gChannelAdapter ==null){
				MyApplication.gChannelAdapter  = new ChannelAdapter(getApplicationContext(), 
						android.R.layout.simple_spinner_item,
						linkHayAllChanelDTO.getLinkHayChannelDTOs());
				MyApplication.gChannelAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mSpinChannel.setAdapter(MyApplication.gChannelAdapter);
					L.e("Set du lieu cho Spinner");
				}
			});
		}
	}
	
	   //Thread get Channels Category
	Runnable getChannel = new Runnable(){
		// Runs on executorService. Without a stored token it opens LinkHayLoginScreen. Otherwise a
		// reply is accepted only when the error number is "0", the error is empty and at least one
		// channel comes back. A rejected reply shows its own error text, and an exception shows
		// the internet error.
		public void run(){
			//Lay ve accessToken
			SharedPreferences pref = getSharedPreferences("vcc.mobile.sohanew:share_preference",0);
			String accessToken = pref.getString("vcc.mobile.sohanew:login_accesstoken" , "");
			if(accessToken == null || accessToken.equals("")){
				//Quay ve man hinh dang nhap
				Intent login = new Intent(getApplicationContext(), LinkHayLoginScreen.class);
				startActivity(login);
			}else{
				HTTPServer httpServer = new HTTPServer();
				try{
					LinkHayAllChanelDTO moAllChanelDTO = httpServer.getChannel(accessToken);
					if( moAllChanelDTO.getErrorNo().equals("0") && 
							moAllChanelDTO.getError().equals("") 
							&& (moAllChanelDTO.getLinkHayChannelDTOs().size() > 0)){

						runOnUiThread(new SetAdapterChannel(moAllChanelDTO));
						
					}else{
						
						ShowMessenger showMessenger = new ShowMessenger(moAllChanelDTO.getError(), LinkHayShareScreen.this);
						// A zero delay just queues the message on the main thread, since this code
						// runs on a worker thread.
						handler.postDelayed(showMessenger, 0);
					}

				}catch(Exception ex){
					ex.printStackTrace();
					ShowMessenger showMessenger = new ShowMessenger(getResources().getString(R.string.error_internet), LinkHayShareScreen.this);
					handler.postDelayed(showMessenger, 0);				
				}
			}
			findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener backOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	

	
	/**
	 * Locks the inputs and shows progress before the share is queued; resetViewsStatus unlocks
	 * them on failure, and a successful share finishes the activity.
	 */
	private View.OnClickListener shareOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
			findViewById(R.id.title).setEnabled(false);
			findViewById(R.id.subTitle).setEnabled(false);
			findViewById(R.id.channel).setEnabled(false);
			String channelId ="";
			try {
				// Reads the selected channel's id from the cached adapter; if the adapter is still
				// null or the lookup throws, the channel id falls back to "9".
				channelId = MyApplication.gChannelAdapter.getItem((((Spinner)findViewById(R.id.channel))).getSelectedItemPosition()).getCatId();
			} catch (Exception e) {
				e.printStackTrace();
				channelId  = "9";
			}
			String title = ((EditText) findViewById(R.id.title)).getText().toString();
			String comment = ((EditText) findViewById(R.id.subTitle)).getText().toString();
			
			//Khoi dong thread share
			ShareLink shareLink = new ShareLink(title,comment,channelId);
			executorService.submit(shareLink);
			
		}
	};
	
	/**
	 * Clears only the title; the comment field is left as it is.
	 */
	private View.OnClickListener removeAllTextOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			((EditText) findViewById(R.id.title)).setText("");
		}
	};
    	
	/**
	 * Sends one share request using the title, comment and channel captured at click time, so
	 * edits made after the click do not change a queued share.
	 */
	private class ShareLink implements Runnable {
		String title;
		String comment;
		String channelId;
		
		public ShareLink(String title,String comment, String channelId) {
			this.title = title;
			this.comment = comment;
			this.channelId = channelId;
		}
		
		@Override
		public void run() {
			//Lay ve accessToken
			SharedPreferences pref = getSharedPreferences("vcc.mobile.sohanew:share_preference",0);
			String accessToken = pref.getString("vcc.mobile.sohanew:login_accesstoken" , "");
			String smallImage = "";
			String link = "";
			try {
				smallImage= getIntent().getExtras().getString("vcc.mobile.data.categories.imageLink");
				link = getIntent().getExtras().getString("vcc.mobile.data.categories.linkurl");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			HTTPServer httppServer = new HTTPServer();
			
			// An empty title is rejected before any request is sent: the link error is shown and
			// the inputs are unlocked.
			if(title == null || title.equals("")){
				ShowMessenger showMessenger = new ShowMessenger(getResources().getString(R.string.error_link), LinkHayShareScreen.this);
				handler.postDelayed(showMessenger, 0);
				handler.postDelayed(resetViewsStatus, 0);
			}else{
				try{
						MessengerLinkHayDTO messLinkHayDTO = httppServer.share(accessToken, title, smallImage
								, link, channelId,comment, LinkHayShareScreen.this);
						// Success needs error number "0", an empty error and a non-empty returned
						// link URL; the activity is then finished on the UI thread.
						if( messLinkHayDTO.getErrorNo().equals("0") && messLinkHayDTO.getError().equals("") && !messLinkHayDTO.getLinkUrl().equals("")){
							handler.postDelayed(new Runnable(){
								@Override
								public void run(){
									finish();
									L.e("đã share");	
								}
							}, 0);
						}else{
							ShowMessenger showMessenger = new ShowMessenger(messLinkHayDTO.getError(), LinkHayShareScreen.this);
							handler.postDelayed(showMessenger, 0);
							handler.postDelayed(resetViewsStatus, 0);
						}
					
				} catch (Exception e) {
					e.printStackTrace();
					ShowMessenger showMessenger = new ShowMessenger(getResources().getString(R.string.error_internet), LinkHayShareScreen.this);
					handler.postDelayed(showMessenger, 0);	
					handler.postDelayed(resetViewsStatus, 0);
				}
			}
		}
	};

}
