/*
 * Base class for menu dialogs. onCreateView inflates the layout named by the subclass and calls
 * initView, which finds the password field and the send-code button. The static accessors give
 * helpers outside the class the two views and the countdown counter.
 */
package com.eltator.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * A menu dialog that inflates the layout named by getLayoutId() and hands it to initView. It holds
 * the password field and the send-code button of that layout, and the send-code countdown.
 */
public abstract class BaseMenuDialog extends DialogFragment {

    private EditText mPwdEditText;
    private Button mSendCodeButton;
    /**
     * Seconds left on the send-code countdown, starting at 60.
     */
    private int mCountdownSeconds = 60;

    public abstract String getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /**
     * A subclass that overrides this must call super, or both fields stay null.
     */
    public void initView(View view) {
        mPwdEditText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_menu_ev_pwd"));
        mSendCodeButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_menu_btn_send_code"));
    }

    /**
     * Returns null until onCreateView has run.
     */
    public static EditText getPwdEditText(BaseMenuDialog dialog) {
        return dialog.mPwdEditText;
    }

    public static Button getSendCodeButton(BaseMenuDialog dialog) {
        return dialog.mSendCodeButton;
    }

    public static int getCountdownSeconds(BaseMenuDialog dialog) {
        return dialog.mCountdownSeconds;
    }

    /**
     * Used to restart the countdown, for example back to 60 after a new code is sent.
     */
    public static void setCountdownSeconds(BaseMenuDialog dialog, int seconds) {
        dialog.mCountdownSeconds = seconds;
    }

    /**
     * Only decrements, with no floor, so 60 becomes 59. The caller must stop at 0.
     */
    public static void tickCountdown(BaseMenuDialog dialog) {
        dialog.mCountdownSeconds--;
    }
}
