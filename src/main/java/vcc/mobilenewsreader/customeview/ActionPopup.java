/*
 * Wraps a PopupWindow tied to an anchor view and provides the hooks subclasses override. The
 * constructor builds the popup, installs a dismiss-on-outside-touch interceptor, and then calls
 * createGUI. Content arrives through setContentView, which runs preShow to set the size,
 * background and touch flags. showPopup here only calls setAnimation.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ActionPopup {
	
	protected Context mContext;
	private Drawable mBackground = null;
    protected final View mAnchor;
    protected final PopupWindow mPopup;
    protected View mRoot;
    protected final WindowManager mWindowManager;
    
    
    public ActionPopup(View anchor) {
        mAnchor = anchor;
        mContext = mAnchor.getContext();
        mPopup = new PopupWindow(mAnchor);
        
        // Touches outside the popup arrive as ACTION_OUTSIDE and dismiss it. Every other event
        // returns false, so the popup handles it normally.
        mPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        mWindowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        // createGUI runs while this constructor is still executing, so a subclass override runs
        // before that subclass's own field initializers.
        createGUI();

    }
    
    protected void createGUI()
    {
    	
    }
    
    /**
     * Throws IllegalStateException when no root view has been set, which makes setContentView the
     * normal way in.
     */
    protected void preShow() {
        if (mRoot == null)
            throw new IllegalStateException("No have the root view to display!");
        
        // mBackground is never assigned in this class, so the empty BitmapDrawable is used unless
        // a subclass sets a drawable first.
        if (mBackground == null)
        	mPopup.setBackgroundDrawable(new BitmapDrawable());
        else
        	mPopup.setBackgroundDrawable(mBackground);
        mPopup.setWidth(LayoutParams.WRAP_CONTENT);
        mPopup.setHeight(LayoutParams.WRAP_CONTENT);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        mPopup.setContentView(mRoot);
    }
    
    protected void setAnimation() {
	}

    public void loadData()
    {
    	
    }
    
    protected void showPopup() {
        setAnimation();
    }
    
    public void setDismissListerner(PopupWindow.OnDismissListener listener) {
        mPopup.setOnDismissListener(listener);
    }
    
    /**
     * Stores the root and applies preShow at once, so this must be called before the popup is
     * shown. Calling it again replaces the content and reapplies every setting.
     */
    public void setContentView(View root) {
        mRoot = root;
        preShow();   
    }
	
    public void dismiss()
    {
    	mPopup.dismiss();
    }
}
