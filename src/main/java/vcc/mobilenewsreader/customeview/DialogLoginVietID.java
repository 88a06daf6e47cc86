/*
 * Hosts the VietID site in a full-screen dialog with close and logout buttons. onCreate builds the
 * view and calls loadVietIDPage, which enables JavaScript and opens the home page with app_key and
 * check_sum query parameters taken from Constant. MyWebClient drives the spinner and toggles the
 * logout button after each page finishes. Pressing close records the WebView's current URL in
 * currentURL before dismissing, so the value can still be read after the dialog closes.
 */
package vcc.mobilenewsreader.customeview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class DialogLoginVietID extends Dialog implements android.view.View.OnClickListener {

    public Dialog d;
    public ImageButton btnClose;
    public Button btnLogout;
    boolean isRunning = false;
    /**
     * Starts empty and changes only when close is pressed. It becomes null if the WebView has no
     * committed page yet, because getUrl returns null in that case.
     */
    public String currentURL = "";
    public Context mActivity;
    WebviewMobileReader mMyWeb;
    ProgressBar progressBar;


    public DialogLoginVietID(Context a) {
        super(a);
        this.mActivity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature requests must precede setContentView, which comes right after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_login_viet_id);
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        
        btnClose = (ImageButton) findViewById(R.id.btn_Close);
        btnClose.setOnClickListener(this);
        
        btnLogout = (Button) findViewById(R.id.btn_Logout);
        btnLogout.setOnClickListener(this);
        
        mMyWeb = (WebviewMobileReader) findViewById(R.id.my_webview_vietid);
        loadVietIDPage();

    }

    @SuppressLint("SetJavaScriptEnabled")
	private void loadVietIDPage() {
    	progressBar.setVisibility(ProgressBar.VISIBLE);
        // onFling in this listener always returns false, so flings are never reported as consumed.
        mMyWeb.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        WebSettings webSetting = mMyWeb.getSettings();
        webSetting.setJavaScriptEnabled(true);
        mMyWeb.setWebChromeClient(new WebChromeClient());
        mMyWeb.setWebViewClient(new MyWebClient());
        // Query order is app_key then check_sum. Both values come straight from Constant and are
        // not URL-encoded here.
        mMyWeb.loadUrl(Constant.VIETID_HOMEPAGE +
                "?app_key=" + Constant.APPKEY_VIETID +
                "&check_sum=" + Constant.SECRET_VIETID);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Only the two buttons registered in onCreate reach this method.
        switch (v.getId()) {
            case R.id.btn_Close:
            	currentURL = mMyWeb.getUrl();
            	L.e("An Nut Close: " + currentURL);
                dismiss();
                break;
            case R.id.btn_Logout:
            	L.e("An Nut Thoat");
    	         // Logout loads the logout URL in the same WebView, and the next onPageFinished
    	         // updates the button's visibility.
    	         mMyWeb.loadUrl(Constant.VIETID_LOGOUT);
                break;
            default:
                break;
        }
    }
    
    class LoginVietIDAction implements Runnable
    {
    	String addressID;

    	public LoginVietIDAction() {
    	}

		@Override
		public void run() {
			
		}
    	
    }
    
    public class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
    
    public class MyWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(ProgressBar.VISIBLE);
			if (url.startsWith("mcapp://"))
			{
				view.stopLoading();
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			mMyWeb.loadUrl(url);
			return false;
		}
		
		@Override
		public void onReceivedError(WebView _view, int errorCode,
				String description, String failingUrl) {
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(ProgressBar.GONE);
			// The login test uses the finished url, but the home test compares the WebView's
			// current URL with VIETID_HOMEPAGE exactly, ignoring case. The first load is
			// VIETID_HOMEPAGE plus "?app_key=…", so it does not count as the home page unless the
			// site redirects to the bare URL. When getUrl is null, the button keeps its previous
			// visibility.
			if (mMyWeb != null && mMyWeb.getUrl() != null) {
				// Logout is offered only away from the login and home pages
				if (url.contains(Constant.VIETID_LOGIN) || mMyWeb.getUrl().equalsIgnoreCase(Constant.VIETID_HOMEPAGE))
        		{
        	         btnLogout.setVisibility(View.GONE);
        		}
        		else
        		{
        	    	btnLogout.setVisibility(View.VISIBLE);
        		}
			}
			else
				L.e("DKM, NULL"); 
			L.e("URL VIET ID: " + url);
			
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}
}
