/*
 * Shows a login page in a WebView under a header with a back image, and turns the page's
 * navigations to sohasdk URLs into calls on the ILoginWebHolder passed to the constructor.
 * initRootView builds the header through BaseCreator. It then creates the WebView with JavaScript
 * on and caching off, loads the login URL fetched from SohaSDK, and appends the WebView below the
 * header. MyWebClient intercepts every navigation. A login-success URL is split into a decoded
 * response and an optional message and passed on, while a create-account URL triggers register.
 */
package vcc.sohasdk.view.holder.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URLDecoder;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.AttributeType;
import vcc.sohasdk.view.holder.BaseCreator;
import vcc.sohasdk.view.holder.BaseHolder;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.listenner.ILoginWebHolder;

public class LoginWebHolder extends BaseHolder{
    /**
     * Receives the login and register events; only MyWebClient calls it.
     */
    private ILoginWebHolder iLoginWebHolder = null;

    public LoginWebHolder(Context context, ILoginWebHolder iLoginWebHolder)
    {
        super(context);
        this.iLoginWebHolder = iLoginWebHolder;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initRootView()
    {
        BaseCreator.AttributeBuilder attributeBuilder = new BaseCreator.AttributeBuilder();
        int padding = (int) Utils.convertDpToPixel(10.0f, context);
        int heightHeader50 = (int) Utils.convertDpToPixel(50.0f, context);

        BaseCreator baseCreator = new BaseCreator(context, View.NO_ID, LinearLayout.class, null);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#2355a0"))
                .addParameter(AttributeType.ORIENTATION, LinearLayout.VERTICAL)
        );
        rootView = (LinearLayout) baseCreator.getView();
        baseCreator = new BaseCreator(context, View.NO_ID, RelativeLayout.class, rootView);

        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.MATCH_PARENT)
                .addParameter(AttributeType.HEIGHT, heightHeader50)
                .addParameter(AttributeType.BACKGROUND_COLOR, Color.parseColor("#2355a0"))
                .addParameter(AttributeType.GRAVITY, Gravity.CENTER_VERTICAL)
        );

        RelativeLayout relativeLayout = (RelativeLayout) baseCreator.getView();

        // The back image uses the shared id, which setBackVisible looks up.
        baseCreator = new BaseCreator(context, IDPack.ID_ALL_IMAGEVIEW_BACK, ImageView.class, relativeLayout);
        baseCreator.build(attributeBuilder.clear()
                .addParameter(AttributeType.ADD_RULE, RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                .addParameter(AttributeType.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT)
                .addParameter(AttributeType.PADDING_ALL, padding)
                .addParameter(AttributeType.IMAGE_SRC, Utils.getDrawable(context, "ic_back.png"))
        );



        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new MyWebClient());
        // A failure to get or cast the URL, or to load it, is printed and swallowed, and the
        // WebView is still added, empty.
        try
        {
            String url = (String)SohaSDK.getInstance().get(GetAction.GET_LOGIN_URL);
            webView.loadUrl(url);
            Logger.d("TAG", "webview url : " + url);


        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        rootView.addView(webView);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the back image.
     */
    public void setBackVisible(int visible) throws Exception
    {
        findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setVisibility(visible);
    }

    public String getPhoneNumber() throws Exception
    {
        return ((EditText)findViewById(IDPack.ID_REGISTER_TEXTVIEW_PHONE)).getText().toString();
    }
    /**
     * An inner, non-static class, so it can reach the enclosing holder's iLoginWebHolder.
     */
    public class MyWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon)
        {
            super.onPageStarted(view, url, facIcon);
        }

        /**
         * Returning true for every URL means the WebView loads none of them itself, so page links
         * other than the two sohasdk forms do nothing; only loadUrl calls from code load pages.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            try
            {
                // the login response carries credentials, so it is left out of the log
                Logger.e("TAG", "shouldOverrideUrlLoading url :  " + (url.contains("sohasdk://loginsuccess") ? "sohasdk://loginsuccess" : url));
                if(url.contains("sohasdk://loginsuccess?response="))
                {
                    String response = url.replace("sohasdk://loginsuccess?response=", "");

                    if(response.contains("&msg="))
                    {
                        // The split uses the first &msg=, and replace then strips every &msg= left
                        // in the tail, not only the leading one.
                        String msg = response.substring(response.indexOf("&msg=")).replace("&msg=", "");
                        String jsonResponse = response.substring(0, response.indexOf("&msg="));
                        // Decoding happens after the split, so an encoded separator inside the
                        // values, written %26msg%3D, is not mistaken for a real one.
                        msg = URLDecoder.decode(msg, "UTF-8");
                        jsonResponse = URLDecoder.decode(jsonResponse,"UTF-8");
                        iLoginWebHolder.updateWithMsg(msg,jsonResponse);
                    }else {
                        String aResponse = URLDecoder.decode(response, "UTF-8");
                        iLoginWebHolder.updateComplete(aResponse);
                    }
                }else if(url.contains("sohasdk://createAccount")){
                    iLoginWebHolder.register();
                }
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
            super.onLoadResource(view, url);
        }

        /**
         * Load errors are passed neither to the listener nor to the base class.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

    }
}
