/*
 * Drives the in-game menu dialog's password field and its verification-code button. initView wires
 * a checkbox that switches the password field between masked and plain text. It also wires the
 * send-code button so a click disables it and starts a 60-second countdown. onStart widens the
 * dialog window from a dimension resource. The two nested classes reach the dialog's widgets and
 * countdown value only through static helpers on HomeMenuDialog.
 */
package com.eltator.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 菜单界面
 */
public class HomeMenuDialog extends BaseMenuDialog {


    private TextView uidView;
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        ((CompoundButton) contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_menu_cb_pwd_show"))).setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        // The button stays unclickable until CodeCountDownTimer.onFinish turns clicking back on,
        // so repeated taps cannot start overlapping timers.
        getSendCodeButton(this).setOnClickListener(v -> { v.setClickable(false); new CodeCountDownTimer(this, 60000, 1000).start(); });
        uidView = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_user_uid"));
        // The uid label is filled only when a session object already exists; otherwise it keeps
        // the layout's text.
        if(TwBaseInfo.gSessionObj!=null){
            uidView.setText(TwBaseInfo.gSessionObj.getUid());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // getDimension returns pixels, already scaled for the screen density.
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen","eltator_home_menu_fragemnt_width"));
            getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen","eltator_home_menu_fragemnt_height"));
            if (width > 0) {
                // A positive width is applied while the height always fills the parent; a missing
                // resource throws into the catch below and leaves the default window size.
                getDialog().getWindow().setLayout((int)width, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_home_menu";
    }

    /**
     * 切换密码明文/密文显示
     */
    public static class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
        public final HomeMenuDialog dialog;

        public PasswordVisibilityListener(HomeMenuDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The text class flag is combined with the variation because a variation alone
                // does not define an input type.
                HomeMenuDialog.getPwdEditText(dialog).setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                HomeMenuDialog.getPwdEditText(dialog).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Changing the input type can move the cursor, so it is put back after the last
            // character to let the user keep typing at the end.
            HomeMenuDialog.getPwdEditText(dialog).setSelection(HomeMenuDialog.getPwdEditText(dialog).getText().toString().length());
        }
    }

    /**
     * 获取验证码倒计时
     */
    public static class CodeCountDownTimer extends CountDownTimer {
        public final HomeMenuDialog dialog;

        public CodeCountDownTimer(HomeMenuDialog dialog, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.dialog = dialog;
        }

        @Override
        public void onFinish() {
            // Resets the stored seconds so the next countdown starts again from 60.
            HomeMenuDialog.setCountdownSeconds(dialog, 60);
            HomeMenuDialog.getSendCodeButton(dialog).setText("获取验证码");
            HomeMenuDialog.getSendCodeButton(dialog).setClickable(true);
            HomeMenuDialog.getSendCodeButton(dialog).setTextColor(Color.parseColor("#FFA201"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows the current value before it is decremented. The first tick therefore
            // reads "60 s", and onFinish replaces the label when the timer ends.
            HomeMenuDialog.getSendCodeButton(dialog).setText(HomeMenuDialog.getCountdownSeconds(dialog) + " s");
            HomeMenuDialog.tickCountdown(dialog);
        }
    }
}
