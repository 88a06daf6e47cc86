/*
 * Shows a centered options dialog that cannot be cancelled, for one news article. It offers close,
 * mail, SMS, browser, clipboard, two share components and a Facebook like toggle. The caller must
 * supply the article through setDetailNewsEntity, and may set the like count and like-row
 * visibility, before the dialog is first shown, because onCreate reads them once. onCreate wires
 * every button to onClick, then loadLikeFaceBook resets the like row to unliked and, with an open
 * Facebook session, may flip it to liked. onClick picks actionLike or actionUnLike from the like
 * row's tag, and the two waiting flags block a new toggle until a successful response clears them.
 */
package vcc.mobilenewsreader.customeview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.entity.DetailNewsEntity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class OptionsDialog extends Dialog implements View.OnClickListener {

	/**
	 * Tag values stored on likeView; onClick compares the tag with equals to choose between liking
	 * and unliking.
	 */
	private final String LOVE = "love";
	private final String UNLOVE = "unlove";
	private LayoutInflater mInflater = null;
	private MainActivity mContext = null;
	private TextView likeNumberView = null;
	private ImageView imageLikeView = null;
	private RelativeLayout likeView = null;
	private DetailNewsEntity detailNews = null;
	/**
	 * Like count as a decimal string; loadLikeFaceBook copies it into likeNumberView's tag, which
	 * the like handlers parse with Integer.parseInt, so it must hold an integer.
	 */
	private String likeNumber = "0";
	/**
	 * Each is set when a like or unlike request starts and cleared only by a response without
	 * error; while either is true, onClick ignores taps on the like row.
	 */
	private boolean isWaitingLike = false, isWaitingUnlike = false;
	
	/**
	 * Permission checked against the session's granted permissions before a like is posted or
	 * removed.
	 */
	private final List<String> PERMISSIONS =
	        Arrays.asList("publish_actions");
	
	/**
	 * View visibility constant applied to the like row in onCreate; changing it after the dialog
	 * has been created does not affect the row already shown.
	 */
	private int isShowLike = View.VISIBLE;
	
	public OptionsDialog(Context context) {
		super(context);
		// The cast means the dialog can only be built from a MainActivity; any other Context
		// throws ClassCastException here.
		this.mContext = (MainActivity) context;
	}
	
	public void setIsShowLike(int isShow){
		isShowLike = isShow;
	}
	
	/**
	 * Returns true when every element of subset is found in superset by contains; an empty subset
	 * yields true. Example: [publish_actions] against [public_profile] returns false on the first
	 * element.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	
	public void setDetailNewsEntity(DetailNewsEntity _detail){
		this.detailNews = _detail;
	}
	
	public void setLikeNumber(String _number){
		this.likeNumber = _number;
	}
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the window size is set explicitly further down rather than
		// taken from the layout root.
		RelativeLayout dialogLayout = (RelativeLayout) mInflater.inflate(
				R.layout.dialog_options, null);
		
		this.likeNumberView = (TextView) dialogLayout.findViewById(R.id.dialogOptionsLikeNumber);
		this.imageLikeView = (ImageView) dialogLayout.findViewById(R.id.dialogOptionsImageLike);
		this.likeView  = (RelativeLayout) dialogLayout.findViewById(R.id.dialogOptionsLike);
		this.likeView.setOnClickListener(this);
		// The stored visibility is applied only here, once, when the dialog is created.
		this.likeView.setVisibility(isShowLike);
		
		dialogLayout.findViewById(R.id.dialogOptionsClose).setOnClickListener(this);
        dialogLayout.findViewById(R.id.dialogOptionsShareMail).setOnClickListener(this);
        dialogLayout.findViewById(R.id.dialogOptionsShareFacebook).setOnClickListener(this);
        dialogLayout.findViewById(R.id.dialogOptionsShareLinkHay).setOnClickListener(this);
        dialogLayout.findViewById(R.id.dialogOptionsCopyLink).setOnClickListener(this);
        dialogLayout.findViewById(R.id.dialogOptionsBrower).setOnClickListener(this);
        dialogLayout.findViewById(R.id.dialogOptionsShareMessage).setOnClickListener(this);
        
    	// The back key and outside touches do not close the dialog, so only the buttons dismiss
    	// it.
    	setCancelable(false);
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
		// requestFeature must come before setContentView or Android throws, so these two calls
		// must stay in this order.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Colour 0 is fully transparent, so only the inflated layout's own background is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
  		// Runs after the views are bound, because it writes to likeNumberView, likeView and
  		// imageLikeView.
  		loadLikeFaceBook();
	}
	/**
     * Load dữ liệu style của nút like trên facebook
     */
    private void loadLikeFaceBook() {
    	
    	// The tag keeps the bare number apart from the display text, so the like and unlike
    	// handlers can parse it and adjust it.
    	likeNumberView.setTag(likeNumber);
		likeNumberView.setText(likeNumber + " người thích");
		// Starts as unliked; the asynchronous query below can only switch it to liked, never back.
		likeView.setTag(UNLOVE);
		this.imageLikeView.setImageResource(R.drawable.ic_options_unlike);
		
        if (detailNews.linkShare != null) {
            Session sessionCurrent = Session.getActiveSession();
            if (sessionCurrent != null && sessionCurrent.isOpened()) {

                // The FQL query returns one row when the current user has liked this URL and none
                // otherwise.
                String fqlQuery = "SELECT user_id FROM url_like WHERE user_id=me() AND url='%s'";
                fqlQuery = String.format(fqlQuery, detailNews.linkShare);

                Bundle params = new Bundle();
                params.putString("q", fqlQuery);

                Request request = new Request(sessionCurrent, "/fql", params, HttpMethod.GET,
                        new Request.Callback() {
                            public void onCompleted(Response response) {
                                // A null graph object leaves the unliked default in place.
                                if (response.getGraphObject() == null) {
                                    return;
                                }
                                try {
                                    JSONArray dataLe = response.getGraphObject().getInnerJSONObject().getJSONArray("data");

                                    // Exactly one row means liked; zero rows keep the default.
                                    if (dataLe.length() == 1) {
                                    	likeView.setTag(LOVE);
                                        imageLikeView.setImageResource(R.drawable.ic_options_like);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );

                Request.executeBatchAsync(request);
            }
        }
    }

    /**
     * Xử lý sự kiện khi nhấn nút like
     */
    private void actionLike(final Session activeSession, final String url) {
        L.i("facebook.like run before");
        List<String> permissions = activeSession.getPermissions();

        // Without the publish permission, it asks for it and returns without liking; nothing
        // resumes this call, so the user has to tap again after granting.
        if (!isSubsetOf(PERMISSIONS, permissions)) {
            Session.NewPermissionsRequest newPermissionsRequest
                    = new Session.NewPermissionsRequest(mContext, PERMISSIONS);
            activeSession.requestNewPublishPermissions(newPermissionsRequest);
            return;
        }

        L.i("facebook.like run");
        // The UI is updated before the request completes: icon, count plus one from the tag, and a
        // toast. Example: tag "12" becomes "13". likeView's tag stays UNLOVE until the callback
        // succeeds.
        isWaitingLike = true;
        this.imageLikeView.setImageResource(R.drawable.ic_options_like);
		
        String numLike = this.likeNumberView.getTag().toString();
        this.likeNumberView.setText((Integer.parseInt(numLike) +1)+" người thích");
        this.likeNumberView.setTag((Integer.parseInt(numLike) +1)+"");
        Toast.makeText(mContext, "Bạn đã thích bài này!", Toast.LENGTH_SHORT).show();
        
        /**
		 * chia sẻ like trong một ứng dụng facebook khác
		 */
		if (detailNews != null) {
			String news = detailNews.linkShare;
			String shareLink = news;
			String share_des = detailNews.newsTitleFull + "";
			String shareImageLink = detailNews.newsImageLink;

			Intent intent = new Intent();
			String packageName = Constant.SHARE_PACKAGE;
			intent.setComponent(new ComponentName(packageName,
					Constant.SHARE_PACKAGE_FACEBOOK));
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "" + share_des);
			intent.putExtra(Intent.EXTRA_STREAM, "" + share_des);
			intent.putExtra("vcc.mobile.data.categories.imageLink", shareImageLink);
			intent.putExtra("vcc.mobile.data.categories.linkurl", shareLink);
			intent.putExtra("url_web", news);
			mContext.startActivity(intent);
			dismiss();
		}
        /**
		 * hết phần chia sẻ like trong một ứng dụng facebook khác
		 */
        Bundle params = new Bundle();
        // Open Graph like on the article URL; the callback sets the tag to LOVE and clears
        // isWaitingLike only when the response carries no error.
        params.putString("object", url);

        Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                L.i("facebook.response: " + response.toString());
                if (response.getError() == null) {
                    isWaitingLike = false;
                    likeView.setTag(LOVE);
                }
            }
        };

        Request request = new Request(activeSession, "me/og.likes", params, HttpMethod.POST, callback);
        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

    /**
     * Xử lý sự kiện khi nhấn nút unlike
     */
    private void actionUnLike(final Session activeSession, final String url) {
        L.i("facebook.read run before");
        List<String> permissions = activeSession.getPermissions();

        // Same permission gate as actionLike: it requests the permission and returns without
        // unliking.
        if (!isSubsetOf(PERMISSIONS, permissions)) {
            Session.NewPermissionsRequest newPermissionsRequest
                    = new Session.NewPermissionsRequest(mContext, PERMISSIONS);
            activeSession.requestNewPublishPermissions(newPermissionsRequest);
            return;
        }

        L.i("facebook.read run");

        // The UI is updated before any request: count minus one, clamped at zero, with icon and
        // tag set to unliked. Example: tag "0" gives -1, which is clamped to 0.
        isWaitingUnlike = true;

        String numLike = this.likeNumberView.getTag().toString();
        
        int value = 0;
        value = Integer.parseInt(numLike) -1;
        if(value <0){
        	value = 0;
        }
              
        this.likeNumberView.setTag(value+"");
        this.likeNumberView.setText((value)+" người thích");
        imageLikeView.setImageResource(R.drawable.ic_options_unlike);
        likeView.setTag(UNLOVE);
        
        
        Toast.makeText(mContext, "Bạn đã bỏ thích bài này!", Toast.LENGTH_SHORT).show();

        // Removal takes two steps: a GET on me/og.likes filtered by this object returns the like
        // entries, then the id of the first entry is deleted.
        Bundle params = new Bundle();
        params.putString("object", url);

        Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                L.i("facebook.response read: " + response.toString());
                if (response.getError() == null) {
                    JSONObject json = response.getGraphObject().getInnerJSONObject();
                    if (json.has("data")) {
                        try {
                            // Only the first entry of data is used; an empty array throws
                            // JSONException, which is caught and logged, so no DELETE is sent.
                            String id = json.getJSONArray("data").getJSONObject(0).getString("id");

                            if (id != null) {
                                // The DELETE callback clears isWaitingUnlike only on success,
                                // which also resets the icon.
                                Request request = new Request(activeSession, id, null, HttpMethod.DELETE, new Request.Callback() {
                                    @Override
                                    public void onCompleted(Response response) {
                                        L.i("facebook.response delete: " + response.toString());
                                        if (response.getError() == null) {
                                            imageLikeView.setImageResource(R.drawable.ic_options_unlike);
                                            isWaitingUnlike = false;
                                        }
                                    }
                                });

                                RequestAsyncTask task = new RequestAsyncTask(request);
                                task.execute();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        Request request = new Request(activeSession, "me/og.likes", params, HttpMethod.GET, callback);
        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Every action needs the article, so a missing entity only shows an error toast.
		if(detailNews == null){
			Toast.makeText(mContext, "Có lỗi xảy ra với đường link.", Toast.LENGTH_SHORT).show();
			return;
		}
			String news = detailNews.linkShare;
			String shareAppName = detailNews.newsTitleFull;
			String shareLink = news;
			String share_des = detailNews.newsTitleFull+"";
			String shareImageLink = detailNews.newsImageLink; 
			
			Intent intent = new Intent();
			String packageName = Constant.SHARE_PACKAGE;
		switch (v.getId()) {
		case R.id.dialogOptionsClose:
			dismiss();
			break;
		case R.id.dialogOptionsShareFacebook:

			intent.setComponent(new ComponentName(packageName, Constant.SHARE_PACKAGE_FACEBOOK));
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, ""+share_des);
			intent.putExtra(Intent.EXTRA_STREAM, ""+share_des);
			intent.putExtra("vcc.mobile.data.categories.imageLink", shareImageLink);
			intent.putExtra("vcc.mobile.data.categories.linkurl", shareLink);
			intent.putExtra("url_web", news);
			mContext.startActivity(intent);
			dismiss();
			break;	
		case R.id.dialogOptionsShareLinkHay:
			intent.setComponent(new ComponentName(packageName, Constant.SHARE_PACKAGE_LINKHAY));
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, ""+share_des);
			intent.putExtra(Intent.EXTRA_STREAM, ""+share_des);
			intent.putExtra("vcc.mobile.data.categories.imageLink", shareImageLink);
			intent.putExtra("vcc.mobile.data.categories.linkurl", shareLink);
			intent.putExtra("url_web", news);
			// Started for result with request code 1, unlike the Facebook share, which uses
			// startActivity.
			mContext.startActivityForResult(intent, 1);
			dismiss();
			break;	
		case R.id.dialogOptionsBrower:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(shareLink));
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.dialogOptionsCopyLink:
			// API levels below 11 only have the text ClipboardManager; newer levels store a
			// ClipData with the label news.
			if (Build.VERSION.SDK_INT < 11) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
						.getSystemService(mContext.CLIPBOARD_SERVICE);
				clipboard.setText(news);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
						.getSystemService(mContext.CLIPBOARD_SERVICE);
				ClipData clip = android.content.ClipData.newPlainText("news",news);
				clipboard.setPrimaryClip(clip);
			}
			dismiss();
			break;
		case R.id.dialogOptionsShareMail:
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, share_des+"("+shareLink+")");
			intent.putExtra(Intent.EXTRA_SUBJECT, shareAppName);
			// This second setType replaces text/plain, so only apps that handle message/rfc822
			// match the intent.
			intent.setType("message/rfc822");
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.dialogOptionsShareMessage:
			intent.setAction(Intent.ACTION_VIEW);
			// The SMS body is the title followed by the link in parentheses, the same text the
			// mail action builds.
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", share_des+"("+shareLink+")");
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.dialogOptionsLike:
            Session sessionCurrent = Session.getActiveSession();

            // Unliked with no open session: opens a session with the activity's callback and
            // returns. The tap does not like, so the user taps again once logged in.
            if ((sessionCurrent == null || !sessionCurrent.isOpened()) && v.getTag().equals(UNLOVE)) {
            	Session.openActiveSession(mContext, true, mContext.callback);
                return;
            }

            // Unliked, a session exists and no request is pending: likes only if the session is
            // open.
            if (sessionCurrent != null && v.getTag().equals(UNLOVE) && !isWaitingLike && !isWaitingUnlike) {
                if (sessionCurrent.isOpened()) {
                    actionLike(sessionCurrent, shareLink);
                }
                return;
            }

            // Liked: unlikes under the same conditions. A tap while a request is pending falls
            // through to break and does nothing.
            if (sessionCurrent != null && v.getTag().equals(LOVE) && !isWaitingLike && !isWaitingUnlike) {
                if (sessionCurrent.isOpened()) {
                    actionUnLike(sessionCurrent, shareLink);
                }
                return;
            }
            break;
		// Ids without their own case dismiss the dialog.
		default:
			dismiss();
			break;
		}
		
	}

}
