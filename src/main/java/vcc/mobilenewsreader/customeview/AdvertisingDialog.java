/*
 * Shows a URL full-screen in a WebView inside a transparent Dialog with no title, a close button
 * and a loading spinner. The constructor casts the context to MainActivity, so the dialog must be
 * created from that activity. initUI inflates the layout, wires the WebView client and the close
 * button, then starts loading. Store links and APK links are handed to the system as ACTION_VIEW
 * intents instead of being loaded in the page.
 */
package vcc.mobilenewsreader.customeview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.entity.DetailNewsEntity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Preference;

public class AdvertisingDialog extends Dialog {

	public boolean isLogin = false;

	private LayoutInflater mInflater;
	private MainActivity mHostActivity;
	private Context mContext;

	private Button mButClose;
	private WebView mWevComment;
	
	private Preference mPref;

	private DetailNewsEntity mDetailNews;
	
	private String mHttpReferer, mUrl;
	private ProgressBar mPrbLoading;

	public AdvertisingDialog(Context context, String url) {
		super(context);
		mContext = context;
		mHostActivity = (MainActivity) mContext;
		mPref = new Preference(mContext);
		mUrl = url;
		initUI();
	}

	private void initUI() {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mInflater.inflate(R.layout.layout_advertising, null);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(popupView);
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		mButClose = (Button) popupView.findViewById(R.id.btn_close_page_comment_tab);
		mWevComment = (WebView) popupView.findViewById(R.id.wev_comment);
		mPrbLoading = (ProgressBar) popupView.findViewById(R.id.progressBar);

		WebSettings ws = mWevComment.getSettings();
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);
		mWevComment.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				L.i("AdvertisingDialog.onPageStarted: " + url);
				// The spinner is shown on every page start and hidden in onPageFinished, so each
				// redirect turns it on and off again.
				mPrbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isOverride = true;
				if (url.contains("market://")) {
					mHostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					dismiss();
				} else if (url.toLowerCase().contains(".apk")) {
					mHostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					isOverride = super.shouldOverrideUrlLoading(view, url);
				}
				return isOverride;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mPrbLoading.setVisibility(View.GONE);
			}
		});

		mButClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWevComment.stopLoading();
				dismiss();
			}
		});
		// Loading starts from the constructor, so it begins as soon as the dialog is created,
		// before show() is called.
		mWevComment.loadUrl(mUrl);
	}
}
