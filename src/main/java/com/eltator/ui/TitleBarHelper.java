/*
 * Finds the title bar's five views by resource name once, in the constructor. Close always posts
 * LoginEvent code 1. The setters return this, so calls can be chained, for example
 * setBackButtonVisible(false).setTitle("Login"). Back has no listener until setBackClickListener
 * is called.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * The login dialog's title bar (eltator_include_title_bar): back, logo, title, menu and close.
 * Close ends the login dialog (LoginEvent code 1).
 */
public class TitleBarHelper {

    private final View mBack;
    private final View mLogo;
    private final TextView mTitle;
    private final View mMenu;
    private final View mClose;

    public TitleBarHelper(View titleBar) {
        Context context = titleBar.getContext();
        // Every id must exist in the title bar layout. Otherwise the field is null and the setters
        // throw, and a missing close view fails right here.
        mBack = titleBar.findViewById(TwUtils.addRInfo(context, "id", "eltator_include_tittle_bar_img_back"));
        mLogo = titleBar.findViewById(TwUtils.addRInfo(context, "id", "eltator_include_tittle_bar_img_logo"));
        mTitle = titleBar.findViewById(TwUtils.addRInfo(context, "id", "eltator_include_tittle_bar_tv_title"));
        mMenu = titleBar.findViewById(TwUtils.addRInfo(context, "id", "eltator_include_tittle_bar_img_meun"));
        mClose = titleBar.findViewById(TwUtils.addRInfo(context, "id", "eltator_include_tittle_bar_img_close"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 is the same value LoginManager posts after a successful sign-in.
                EventBus.getDefault().post(new LoginEvent("close", 1));
            }
        });
    }

    private TitleBarHelper visible(View view, boolean visible) {
        // GONE, so a hidden button takes no room in the bar.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarHelper setCloseButtonVisible(boolean visible) {
        return visible(mClose, visible);
    }

    public TitleBarHelper setBackButtonVisible(boolean visible) {
        return visible(mBack, visible);
    }

    public TitleBarHelper setMenuButtonVisible(boolean visible) {
        return visible(mMenu, visible);
    }

    public TitleBarHelper setLogoVisible(boolean visible) {
        return visible(mLogo, visible);
    }

    public TitleBarHelper setTitleVisible(boolean visible) {
        return visible(mTitle, visible);
    }

    public TitleBarHelper setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public TitleBarHelper setBackClickListener(View.OnClickListener listener) {
        // Only back has no built-in action. Without this call, tapping it does nothing.
        mBack.setOnClickListener(listener);
        return this;
    }
}
