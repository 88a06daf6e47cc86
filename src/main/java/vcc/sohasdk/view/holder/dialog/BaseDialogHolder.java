/*
 * Base for the dialog holders. The constructor stores the context and runs init, which builds one
 * untitled, non-cancelable Dialog and installs the root view that the subclass's initRootView
 * returns. Subclasses then reach their child views through findViewById and open or close the
 * dialog through showDialog and hideDialog.
 */
package vcc.sohasdk.view.holder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialogHolder {
    protected Context context = null;
    protected ViewGroup contentView = null;
    protected Dialog dialog = null;

    /**
     * create new instance and build its content view
     * @param context
     */
    public BaseDialogHolder(Context context){
        this.context = context;
        init();
    }

    /**
     * Runs from the constructor, so initRootView executes before any subclass field initializers
     * and can rely only on context. Android requires requestFeature to come before setContentView.
     */
    private void init(){
        // initilize dialog
        if(dialog == null){
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        contentView = initRootView();
        if(contentView == null){
            throw new ExceptionInInitializerError("You need to initilze content view, in 'initRootView' method");
        }

        dialog.setContentView(contentView);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View findViewById(int viewId){
        if(contentView == null){
            throw new InstantiationError("You need to implement initRootView method");
        }
        return contentView.findViewById(viewId);
    }

    public abstract ViewGroup initRootView();
    public abstract void showDialog();
    public abstract void hideDialog();
}
