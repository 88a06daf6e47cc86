package vcc.sohasdk.view.holder.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.BaseHolder;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.listenner.IUpdateWebHolder;

public class UpdateWebHolder extends BaseHolder {
	
	/**
	 * ID given to the WebView so setUrl can find it again through findViewById.
	 */
	private final int WEBVIEW_ID = 100;
	/**
	 * Receives the decoded success response from MyWebClient.
	 */
	private IUpdateWebHolder iUpdateWebHolder = null;
	/**
	 * Passed to the SDK when the URL is fetched; starts at 1 and changes only through setUrl(int).
	 */
	private int currentType = 1;

	public UpdateWebHolder(Context context, IUpdateWebHolder iUpdateWebHolder) {
		super(context);
		
		this.iUpdateWebHolder = iUpdateWebHolder;
		
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initRootView() {
		BaseCreator.AttributeBuilder attributeBuilder = new BaseCreator.AttributeBuilder();

		int padding = (int) Utils.convertDpToPixel(10, context);
		int headerHeight = (int) Utils.convertDpToPixel(50, context);
		
		BaseCreator baseCreator = null;

		baseCreator = new BaseCreator(context, -1, LinearLayout.class, null);
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.BACKGROUND_COLOR,
						Color.parseColor("#e8e8e8"))
				.addParameter(AttributeType.ORIENTATION,
						LinearLayout.VERTICAL));
		rootView = (LinearLayout) baseCreator.getView();

		/** Header content **/
		baseCreator = new BaseCreator(context, -1, RelativeLayout.class,	rootView);
		baseCreator.build(attributeBuilder
				.clear()
				.addParameter(AttributeType.WIDTH,
						ViewGroup.LayoutParams.MATCH_PARENT)
				.addParameter(AttributeType.HEIGHT, headerHeight)
				.addParameter(AttributeType.BACKGROUND_COLOR,
						Color.parseColor("#2355a0"))
				.addParameter(AttributeType.GRAVITY, Gravity.CENTER_VERTICAL));
		RelativeLayout holder = (RelativeLayout) baseCreator.getView();
		{

			baseCreator = new BaseCreator(context, -1, TextView.class, holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.CENTER_IN_PARENT, -1)
					.addParameter(AttributeType.TEXT, "Cập nhật thông tin")
					.addParameter(AttributeType.TEXT_APPEARANCE,
							android.R.style.TextAppearance_Large)
					.addParameter(AttributeType.PADDING_ALL, padding)
					.addParameter(AttributeType.TEXT_COLOR,
							Color.parseColor("#ffffff"))

			);
			
			// Right-aligned skip label with an ID; no click listener is attached in this class, so
			// the caller must find it by ID.
			baseCreator = new BaseCreator(context, IDPack.ID_UPDATE_WEB_SKIP, TextView.class, holder);
			baseCreator.build(attributeBuilder
					.clear()
					.addParameter(AttributeType.WIDTH,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.HEIGHT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.addParameter(AttributeType.ADD_RULE,
							RelativeLayout.ALIGN_PARENT_RIGHT, -1)
					.addParameter(AttributeType.TEXT, "Bỏ qua")
					.addParameter(AttributeType.TEXT_APPEARANCE,
							android.R.style.TextAppearance_Large)
					.addParameter(AttributeType.PADDING_ALL, padding)
					.addParameter(AttributeType.TEXT_COLOR,
							Color.parseColor("#ffffff"))

			);

		}
		
		// Created directly instead of through BaseCreator, so no layout attributes are set on it.
		// LOAD_NO_CACHE makes every load go to the network instead of reusing cached copies.
		WebView webView = new WebView(context);  
		webView.setId(WEBVIEW_ID);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebClient());

		// Any failure from setUrl is printed and swallowed, so the WebView is still added to the
		// root.
		try {
			setUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rootView.addView(webView);

	}

	public void setBackVisible(final int visible) throws Exception {
		
		findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setVisibility(visible);
		
	}
	
	
	public String getPhoneNumber() throws Exception{
    	return ((EditText)findViewById(IDPack.ID_REGISTER_TEXTVIEW_PHONE)).getText().toString();
    }
	
	/**
	 * Stores the type before loading, so later calls to setUrl() keep using it.
	 */
	public void setUrl(int currentType) throws Exception{
		this.currentType = currentType;
		setUrl();
	}
	
	/**
	 * The cast throws ClassCastException if the SDK returns something other than a String; that
	 * and any lookup failure reach the caller.
	 */
	public void setUrl() throws Exception{
		String url = (String) SohaSDK.getInstance().get(GetAction.GET_UDPATE_INFOR, currentType);
		((WebView)findViewById(WEBVIEW_ID)).loadUrl(url);
		Logger.d("TAG", "webview url : "  + url);
    }
	
	/**
	 * Handed to the WebView in initRootView; onPageStarted, onLoadResource and onPageFinished only
	 * defer to the base class.
	 */
	public class MyWebClient extends WebViewClient
	{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Load errors do nothing: no message is shown and the listener is not told.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		/**
		 * Returning true for every URL stops the WebView from following any link or redirect
		 * itself; only the success URL has any effect.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Logger.e("TAG", "shouldOverrideUrlLoading url :  " + url);
				if(url.contains("sohasdk://updatesuccess")){
					String response = URLDecoder.decode(url.replace("sohasdk://updatesuccess?response=", ""), "UTF-8");
					iUpdateWebHolder.updateComplete(response);
				}
			} catch (Exception e) {
				// A decoding error or a failure inside the listener is only printed; the URL still
				// counts as handled.
				e.printStackTrace();
			}

			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
