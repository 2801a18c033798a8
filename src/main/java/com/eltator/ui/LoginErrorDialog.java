/*
 * Builds a simple alert from a server-provided dialog. The title and message come from that
 * dialog, and the account name is shown in front of the message.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.eltator.gamesdk.net.model.LoginInfoBean;

/**
 * Shows the sign-in server's refusal of an account's login: its dialog's title and message.
 */
public class LoginErrorDialog extends DialogFragment {

    private String mAccount;
    private LoginInfoBean.Data.Dialog mDialog;

    /**
     * Must be called before the fragment is shown, or onCreateDialog reads a null mDialog.
     */
    public void init(String account, String password, LoginInfoBean.Data.Dialog dialog) {
        mAccount = account;
        mDialog = dialog;
    }

    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(mDialog.getTitle())
                .setMessage(mAccount + ": " + mDialog.getMsg())
                .setPositiveButton("确定", null)
                .create();
    }
}
