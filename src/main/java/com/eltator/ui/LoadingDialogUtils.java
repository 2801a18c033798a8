/*
 * Holds at most one ProgressDialog at a time in a static field. show replaces any dialog already
 * open, and hide and dismiss close it.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the login screens.
 */
public class LoadingDialogUtils {

    private static ProgressDialog sDialog;

    public static void show(Activity activity) {
        // The default is cancelable, so the back key can close it.
        show(activity, "加载中...", true);
    }

    public static void show(Activity activity, String msg, boolean cancelable) {
        // Any open dialog is closed first, so two calls to show never leave two dialogs on screen.
        dismiss();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(msg);
        sDialog.setCancelable(cancelable);
        sDialog.show();
    }

    public static void hide() {
        dismiss();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            // Cleared after dismissing, so repeated calls do nothing.
            sDialog = null;
        }
    }
}
