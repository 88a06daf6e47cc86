/*
 * Shows a full-screen, untitled dialog whose WebView loads the comment page for one news article.
 * The constructor stores its inputs and then builds the UI, and building the UI loads the comments
 * at once. The address is either the article's own comment URL or a backend URL filled with the
 * app key and the encoded article link, title and referer. A second path loads a session-check
 * page in another WebView and reads the user JSON it returns through a JavaScript bridge named
 * "droid".
 */
package vcc.mobilenewsreader.customeview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.entity.DetailNewsEntity;
import vcc.mobilenewsreader.entity.UserVietIDEntity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.VietIdHelper;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Preference;

public class CommentDialog extends Dialog {

	public static final String LOGIN_VIETID_SUCCESS = "successLogin";
	public static final String LOGIN_VIETID_SUCCESS_COMMENT = "login_success";
	public boolean isLogin = false;

	private LayoutInflater mInflater;
	private MainActivity mHostActivity;
	private Context mContext;

	private Button mButClose;
	private WebView mWevComment;
	
	/**
	 * The base comes from the "backend.url" system property, with a local address as the fallback.
	 * The four %s slots are filled in order by the app key, the encoded news URL, the encoded
	 * title and the encoded referer.
	 */
	private final String VIETID_COMMENT_URL = System.getProperty("backend.url", "http://127.0.0.1:8080") + "/vietid/comments?app_key=%s&content_url=%s&news_title=%s&num_count=5&debugcache=1&min=0&scroll=0&http_referer=%s&background_iframe=1&custom_flag=1&is_app=1";
	private final String COMMENT_SUCCESS = "comment_success";
	private final String COMMENT_FAIL = "comment_fail";

	private DetailNewsEntity mDetailNews;
	
	private String mHttpReferer;
	private Preference mPref;

	private WebviewMobileReader checkVietId;

	public CommentDialog(Context context, String httpReferer,
			DetailNewsEntity _detailNews) {
		super(context);
		mContext = context;
		// The dialog must be created with a MainActivity as its context, because any other context
		// makes this cast throw ClassCastException.
		mHostActivity = (MainActivity) mContext;
		mPref = new Preference(mContext);
		mDetailNews = _detailNews;
		mHttpReferer = httpReferer;
		initUI();
	}

	private void initUI() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mInflater.inflate(R.layout.layout_comment, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(popupView);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Colour 0 is fully transparent, so only the inflated layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mButClose = (Button) popupView
				.findViewById(R.id.btn_close_page_comment_tab);
		mWevComment = (WebView) popupView
				.findViewById(R.id.wev_comment);

		WebSettings ws = mWevComment.getSettings();
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);

		mWevComment.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				L.i("CommentDialog.onPageStarted: " + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isOverride = true;
				// When the page navigates to a URL containing "comment_success", the comment page
				// is loaded again instead. Returning true keeps the WebView off the success URL,
				// so the refreshed list shows the new comment.
				if (url.contains(COMMENT_SUCCESS)) {
					loadUrlComment();
				} else {
					isOverride = super.shouldOverrideUrlLoading(view, url);
				}
				return isOverride;
			}
		});

		mButClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any request still in flight before the dialog closes.
				mWevComment.stopLoading();
				dismiss();
			}
		});

		loadUrlComment();
	}

	private void loadUrlComment() {
		// Without an article nothing loads, and the WebView stays blank.
		if (mDetailNews != null) {
			L.i("loadUrlComment");
			if (mDetailNews.commentUrl == null) {
				// Each value is URL-encoded, so a title such as "A B" is sent as "A+B".
				String url = String.format(VIETID_COMMENT_URL,
						Constant.APPLICATION_KEY, encodeParam(mDetailNews.newsUrl), encodeParam(mDetailNews.newsTitle), encodeParam(mHttpReferer));
				mWevComment.loadUrl(url);
			} else {
				mWevComment.loadUrl(mDetailNews.commentUrl);
			}
		}
	}

	private String encodeParam(String value) {
		// A null value passes through, so String.format writes the text "null" into that query
		// slot.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw text. Java requires every platform to support UTF-8, so this
			// branch is not reached in practice.
			return value;
		}
	}
	
	private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Returning false leaves fling gestures unconsumed.
			return false;
		}
	}
	
	private class JavaScriptInterface {
		@JavascriptInterface
		public void print(String data) {
			L.i("data: " + data);
			// A null or empty body is ignored. If parsing throws, nothing is stored, because every
			// store happens after the parse.
			if (data != null && !data.equals("")) {
				final UserVietIDEntity vietId = new UserVietIDEntity();
				try {
					vietId.parseJson(new JSONObject(data));
					mPref.setUserVietId(data);
					mHostActivity.emailVietId = vietId.email;
					mHostActivity.tokenVietId = vietId.token;
					VietIdHelper vietIdHelper = new VietIdHelper(mContext);
					vietIdHelper.saveInformation(vietId.email, vietId.token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void loadUserVietId() {
		L.i("loadUserVietId");
		// Runs only while the host activity has no VietID email.
		if (mHostActivity.emailVietId == null) {
			String urlVietId = String.format(Constant.VIETID_CHECK_NEW_SESSION, Constant.APPKEY_VIETID);
			// The bridge is registered under "droid", the name the injected script calls once the
			// page has finished loading.
			checkVietId.addJavascriptInterface(new JavaScriptInterface(), "droid");
			checkVietId.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Hands the page body back to the "droid" interface
					String jsonUrl = "javascript:window.droid.print(document.getElementsByTagName('body')[0].innerHTML);";
					view.loadUrl(jsonUrl);
				}
			});
			checkVietId.loadUrl(urlVietId);
		}
	}
}
