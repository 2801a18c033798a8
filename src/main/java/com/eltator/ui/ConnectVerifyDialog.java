/*
 * Shows a confirmation dialog and maps its outcome onto the Callback: the confirm button calls
 * onVerified, and any cancel calls onCancelled.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the person to confirm the sign-in when the connect SDK wants a verification: confirming
 * goes on with it, cancelling (or backing out) drops it.
 */
public class ConnectVerifyDialog {

    public interface Callback {
        void onVerified();

        void onCancelled();
    }

    private final Activity mActivity;
    private final Callback mCallback;

    public ConnectVerifyDialog(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setTitle("安全验证")
                .setMessage("检测到新的登录环境，请确认是您本人登录")
                .setPositiveButton("确认登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A positive-button click dismisses the dialog without cancelling it, so
                        // onCancelled does not also run.
                        mCallback.onVerified();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() rather than dismiss() so that the OnCancelListener below fires.
                        // dismiss() would skip onCancelled.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mCallback.onCancelled();
                    }
                })
                .show();
    }
}
