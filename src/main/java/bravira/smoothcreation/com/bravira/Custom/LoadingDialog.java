/*
 * Wraps a non-cancellable dialog that uses the loading layout. showLoading and hideLoading check
 * isShowing first, so repeated calls neither stack nor fail, and the two Loader methods are
 * aliases for them.
 */
package bravira.smoothcreation.com.bravira.Custom;

import android.app.Dialog;
import android.content.Context;

import bravira.smoothcreation.com.bravira.R;

/* Modal progress dialog shown while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.layout_loading_dialog);
        setCancelable(false);
    }

    public void showLoading() {
        // Any exception from show or dismiss is printed and swallowed, so callers never see it.
        try {
            if (!isShowing()) show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            if (isShowing()) dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoader() {
        showLoading();
    }

    public void hideLoader() {
        hideLoading();
    }
}
