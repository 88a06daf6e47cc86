/*
 * Shows a swipeable gallery of image URLs passed in the starting intent and lets the user page
 * through them, save the current one to public storage, or share its link through the Facebook
 * SDK. Images load through a RemoteImageCache that the pager adapter shares with the save action
 * and that is shut down in onDestroy. Button clicks all go through one onClick switch keyed on
 * view id. Every lifecycle callback is forwarded to uiHelper so the Facebook share dialog and
 * session stay in step with the activity.
 */
package vcc.mobilenewsreader.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.widget.FacebookDialog;
import com.viewpagerindicator.PageIndicator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import vcc.mobilenewsreader.adapter.HackyViewPager;
import vcc.mobilenewsreader.adapter.PhotoViewpagerAdapter;
import vcc.mobilenewsreader.cache.ImageCacheListener;
import vcc.mobilenewsreader.cache.ImageDetailInfo;
import vcc.mobilenewsreader.cache.RemoteImageCache;
import vcc.mobilenewsreader.customeview.TypefacedTextView;
import vcc.mobilenewsreader.customeview.WrappingSlidingDrawer;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;

/**
 * Needs intent extras under SOURCE_IMAGES, NAME_FOLDER and CURRENT_POSITION; getExtras() is
 * dereferenced directly in onCreate, so an intent without extras fails there.
 */
public class ImageViewActivity extends FragmentActivity implements View.OnClickListener {
    ViewPager mPager;
    ProgressBar progressBar;
    RelativeLayout lil_image_view;
    public static String SOURCE_IMAGES = "SOURCES_IMAGE";
    public static String CURRENT_POSITION = "CURREMT_POSITION";
    public static String NAME_FOLDER = "NAME_FOLDER";
    PageIndicator mIndicator;
    public FragmentActivity mActivity;
    public Button btnClose;
    public ImageButton btnShare;
    public Button btnSaveImage;
    public TypefacedTextView mLblPercent;
    public Dialog d;
    public Button btnShare2FB;
    public Button btnLogout;
    public Button btnCloseSlide;
    private Facebook facebook;
    private AsyncFacebookRunner mAsyncRunner;
    String FILENAME = "AndroidSSO_data";
    private SharedPreferences mPrefs;
    WrappingSlidingDrawer slide;
    private String[] mSourceImages;
    private RemoteImageCache imageCache;
    boolean isSharing = false;
    private UiLifecycleHelper uiHelper;
    /**
     * Session state changes are ignored; the callback exists only because UiLifecycleHelper
     * requires one.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
	@Override
	public void call(Session session, SessionState state, Exception exception) {

	}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must run before setContentView, since window features cannot be requested once content has
	// been set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.layout_imageview);
	// Created before any lifecycle forwarding below, because onResume, onPause,
	// onSaveInstanceState and onDestroy all call into uiHelper.
	uiHelper = new UiLifecycleHelper(this, callback);
	uiHelper.onCreate(savedInstanceState);
	lil_image_view = (RelativeLayout) findViewById(R.id.lil_image_view);
	mSourceImages = getIntent().getExtras().getStringArray(SOURCE_IMAGES);
	String nameFolder = getIntent().getExtras().getString(NAME_FOLDER);
	// Only creates the cache on first creation of this instance; the cache folder comes from the
	// NAME_FOLDER extra.
	if (null == imageCache) {
	    imageCache = new RemoteImageCache(this, 2, null, nameFolder, 10 * 512 * 1024);
	}
	// set progreesbar
	progressBar = (ProgressBar) findViewById(R.id.progressBar);
	progressBar.setVisibility(View.VISIBLE);
	mLblPercent = (TypefacedTextView) findViewById(R.id.lbl_percent);
	btnClose = (Button) findViewById(R.id.btn_close_comment);
	btnClose.setOnClickListener(this);
	btnShare = (ImageButton) findViewById(R.id.btn_open_share_menu);
	btnShare.setOnClickListener(this);
	btnSaveImage = (Button) findViewById(R.id.btn_save_image);
	btnSaveImage.setOnClickListener(this);
	btnCloseSlide = (Button) findViewById(R.id.btn_close_slide);
	btnCloseSlide.setOnClickListener(this);
	btnShare2FB = (Button) findViewById(R.id.btn_share_fb);
	btnShare2FB.setOnClickListener(this);
	slide = (WrappingSlidingDrawer) findViewById(R.id.slidingDrawer);
	// create the adapter
	final PhotoViewpagerAdapter mAdapter = new PhotoViewpagerAdapter(this, mSourceImages, imageCache);
	// set viewpage
	mPager = new HackyViewPager(this);
	mPager.setAdapter(mAdapter);

	lil_image_view.addView(mPager);
	// A missing CURRENT_POSITION extra reads as 0, so paging starts at the first image.
	mPager.setCurrentItem(getIntent().getExtras().getInt(CURRENT_POSITION));
	// The listener is attached after setCurrentItem, so it does not fire for the starting page;
	// the label is set by hand at the end of onCreate instead.
	mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageSelected(int pos) {
		lil_image_view.setVisibility(View.VISIBLE);
		// Labels are 1-based: position 0 of 5 images reads "1/5".
		mLblPercent.setText(String.valueOf(pos + 1) + "/" + mAdapter.getCount());
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }
	});
	lil_image_view.setVisibility(View.VISIBLE);
	mLblPercent.setText(String.valueOf(getIntent().getExtras().getInt(CURRENT_POSITION) + 1) + "/"
		+ mAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_open_share_menu:
	    slide.open();
	    break;
	case R.id.btn_close_comment:
	    L.e("CLOSE");
	    finish();
	    break;
	case R.id.btn_save_image:
	    // Indexes the URL array by the pager position, which matches because the adapter was built
	    // from the same array; null entries are skipped.
	    String currentUrl = mSourceImages[mPager.getCurrentItem()];
	    if (null != currentUrl) {
		ImageDetailInfo imageInfo = new ImageDetailInfo();
		imageInfo.id = Md5FileNameGenerator.generate(currentUrl);
		imageInfo.imageUrl = currentUrl;
		imageInfo.sample = false;
		// Saves the image through this listener when the cache reports success; failures only go
		// to the base listener.
		imageInfo.listener = new ImageCacheListener() {

		    @Override
		    public void onSuccess(ImageDetailInfo imageDetailInfo, Bitmap bitmap) {
			super.onSuccess(imageDetailInfo, bitmap);
			saveImageToGallery(bitmap, imageDetailInfo.id);
		    }

		    @Override
		    public void onFailure(Throwable e, ImageDetailInfo imageDetailInfo) {
			super.onFailure(e, imageDetailInfo);
		    }

		};
		// When getImage returns a bitmap right away it is saved at once; the file name comes from
		// the id produced by Md5FileNameGenerator, so it depends only on the URL.
		Bitmap bitmap = imageCache.getImage(imageInfo);
		if (bitmap != null) {
		    saveImageToGallery(bitmap, imageInfo.id);
		}

	    }

	    break;
	case R.id.btn_share_fb:
	    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this).setLink(
		    mSourceImages[mPager.getCurrentItem()]).build();
	    // The pending call is tracked so uiHelper can match the dialog's result to this share.
	    uiHelper.trackPendingDialogCall(shareDialog.present());
	    break;

	case R.id.btn_close_slide:
	    slide.close();
	    break;
	// logout fb
	case R.id.btn_Logout:
	    L.e("An Nut Thoat");
	    break;
	default:
	    break;
	}
    }

    /**
     * Restores a stored token and expiry from the activity's private preferences, and only starts
     * the authorize flow if the session is still not valid. Uses the facebook field, which is
     * assigned in ShareNewsToFacebookAction.
     */
    public void loginToFacebook() {

	mPrefs = getPreferences(MODE_PRIVATE);
	String access_token = mPrefs.getString("access_token", null);
	// 0 is the default when nothing is stored, so a zero expiry is never applied.
	long expires = mPrefs.getLong("access_expires", 0);
	if (access_token != null) {
	    facebook.setAccessToken(access_token);
	}
	if (expires != 0) {
	    facebook.setAccessExpires(expires);
	}
	if (!facebook.isSessionValid()) {
	    facebook.authorize(this, new String[] { "email", "publish_stream" }, new Facebook.DialogListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Bundle values) {
		    // Stores the new token and expiry so the next call can skip authorization.
		    SharedPreferences.Editor editor = mPrefs.edit();
		    editor.putString("access_token", facebook.getAccessToken());
		    editor.putLong("access_expires", facebook.getAccessExpires());
		    editor.commit();
		    postToWall();
		}

		@Override
		public void onError(DialogError error) {
		}

		@Override
		public void onFacebookError(FacebookError fberror) {
		}

	    });
	}
    }

    /**
     * Opens the "feed" dialog with the app name and the current image URL as the picture; the
     * listener ignores every outcome.
     */
    public void postToWall() {
	// post on user's wall.
	Facebook.DialogListener dialog = new Facebook.DialogListener() {

	    @Override
	    public void onFacebookError(FacebookError e) {
	    }

	    @Override
	    public void onError(DialogError e) {
	    }

	    @Override
	    public void onComplete(Bundle values) {
	    }

	    @Override
	    public void onCancel() {
	    }
	};

	Bundle postParams = new Bundle();
	postParams.putString("name", getResources().getString(com.slidingmenu.lib.R.string.app_name));
	postParams.putString("picture", mSourceImages[mPager.getCurrentItem()]);
	facebook.dialog(this, "feed", postParams, dialog);
    }

    /**
     * Returns a file named IMG_<name>.jpg inside a folder named by Constant.NAME_APP under the
     * public Pictures directory, or null when that folder cannot be created.
     */
    private File getOutputMediaFile(String nameImage) {
	File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		Constant.NAME_APP);
	if (!mediaStorageDir.exists()) {
	    if (!mediaStorageDir.mkdirs()) {
		return null;
	    }
	}
	File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + nameImage + ".jpg");
	return mediaFile;
    }

    private void saveImageToGallery(Bitmap image, String name) {
	File pictureFile = getOutputMediaFile(name);
	if (pictureFile == null) {
	    L.d("Error creating media file, check storage permissions");
	    return;
	} else {
	    try {
		FileOutputStream fos = new FileOutputStream(pictureFile);
		// Bitmap.compress writes to this stream and flush pushes the buffered bytes before close.
		BufferedOutputStream bos = new BufferedOutputStream(fos, 1024 * 1024); // size
														       // buffer
														       // 1MB
		image.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
		fos.close();
	    } catch (FileNotFoundException e) {
		L.d("Error saving image: " + e.getMessage());
		return;
	    } catch (IOException e) {
		L.d("Error saving image: " + e.getMessage());
		return;
	    }
	    // The media scan and the toast run only once the image has been written.
	    scanFile(pictureFile);
	    Toast.makeText(this, getResources().getString(R.string.notify_save_image_to_gallery), Toast.LENGTH_SHORT)
		    .show();
	}

    }

    /**
     * Broadcasts a media-scan request for the file so the gallery lists it without waiting for a
     * full rescan.
     */
    private void scanFile(File savedFile) {
	Uri contentUri = Uri.fromFile(savedFile);
	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	mediaScanIntent.setData(contentUri);
	this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Does all its work on the UI thread whatever thread runs it, building a new Facebook client
     * each time, then signing in, posting and clearing the progress state.
     */
    class ShareNewsToFacebookAction implements Runnable {
	@Override
	public void run() {
	    ImageViewActivity.this.runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    facebook = new Facebook(Constant.APP_FACEBOOK_ID);
		    mAsyncRunner = new AsyncFacebookRunner(facebook);
		    loginToFacebook();
		    postToWall();
		    progressBar.setVisibility(View.GONE);
		    // Cleared after the post is started, not when the dialog finishes.
		    isSharing = false;
		}
	    });
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	uiHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
	super.onPause();
	uiHelper.onPause();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Shuts the cache down before uiHelper.onDestroy; the null check covers a destroy that happens
	// before onCreate got as far as the cache.
	if (imageCache != null) {
	    Log.i("BEM", "ImageViewActivity.onDestroy");
	    imageCache.shutdown();
	}
	uiHelper.onDestroy();
    }
}
