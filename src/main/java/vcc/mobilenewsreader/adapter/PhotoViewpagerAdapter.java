/*
 * Supplies a ViewPager with one zoomable PhotoView per image URL. Each page first shows a stub
 * drawable, then asks RemoteImageCache for the bitmap, keyed by an MD5 of the URL. A bitmap
 * returned at once is shown straight away. Otherwise the attached listener later swaps in the
 * bitmap on success or an error drawable on failure. Each page view is added to the container
 * directly and also serves as the page key.
 */
package vcc.mobilenewsreader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import uk.co.senab.photoview.PhotoView;

import vcc.mobilenewsreader.cache.ImageCacheListener;
import vcc.mobilenewsreader.cache.ImageDetailInfo;
import vcc.mobilenewsreader.cache.RemoteImageCache;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;

public class PhotoViewpagerAdapter extends PagerAdapter {
    public String[] mSourceImages = null;
    private Context mContext;
    private RemoteImageCache mImageCache;
    private int mCount = 0;

    public PhotoViewpagerAdapter(Context _context, String[] _sourceImages, RemoteImageCache imageCache) {
        mSourceImages = _sourceImages;
        // The count is fixed here, so assigning a new array to the public mSourceImages later does
        // not change getCount. A null array throws at this line.
        mCount = mSourceImages.length;
        mContext = _context;
        mImageCache = imageCache;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final PhotoView ptView = new PhotoView(mContext);
        ptView.setImageResource(R.drawable.ic_stub);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ptView.setLayoutParams(layoutParams);

        ImageDetailInfo imageInfo = new ImageDetailInfo();
        imageInfo.id = Md5FileNameGenerator.generate(mSourceImages[position]);
        imageInfo.imageUrl = mSourceImages[position];
        imageInfo.sample = false;
        imageInfo.listener = new ImageCacheListener() {
            @Override
            public void onSuccess(ImageDetailInfo imageInfo, Bitmap bitmap) {
                super.onSuccess(imageInfo, bitmap);
                ptView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(Throwable error, ImageDetailInfo imageInfo) {
                super.onFailure(error, imageInfo);
                ptView.setImageResource(R.drawable.ic_error);
            }
        };

        // A non-null result is shown now. On null the stub stays until the listener, if it is
        // called, replaces it.
        Bitmap bitmap = mImageCache.getImage(imageInfo);
        if (bitmap != null) {
            ptView.setImageBitmap(bitmap);
        }

        container.addView(ptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return ptView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so plain identity is enough to match a page to
        // its key.
        return view == object;
    }

}
