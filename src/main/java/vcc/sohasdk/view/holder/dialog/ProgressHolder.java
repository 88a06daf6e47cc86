/*
 * Wraps an indeterminate ProgressDialog with a fixed waiting message and records whether this
 * class last showed or hid it.
 */
package vcc.sohasdk.view.holder.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressHolder - Holder cho ProgressDialog
 */
public class ProgressHolder {
    protected ProgressDialog progressDialog = null;
    private boolean isShowing = false;

    public ProgressHolder(Context context) {
        progressDialog = new ProgressDialog(context);
	    // The back key can cancel the dialog, but a touch outside it cannot.
	    progressDialog.setCancelable(true);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.setMessage("Vui lòng chờ trong giây lát... ");
	    progressDialog.setIndeterminate(true);
    }

    public void showDialog() throws Exception {
        progressDialog.show();
        isShowing = true;
    }

    public void hideDialog() throws Exception {
        progressDialog.dismiss();
	    isShowing = false;
    }

    /**
     * Returns the flag set by showDialog and hideDialog; a cancel by the back key does not change
     * it.
     */
    public boolean isShowing() throws Exception {
        return isShowing;
    }
}
