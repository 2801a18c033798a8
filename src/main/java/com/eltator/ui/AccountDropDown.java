/*
 * A popup that builds one row per saved account inside a vertical LinearLayout wrapped in a
 * ScrollView. fillRows rebuilds every row from mAccounts. Both row actions go through the
 * Listener. A delete first changes the account store and the shared list, then rebuilds the rows,
 * and only then notifies the listener. The caller's list object is the one being edited, so the
 * caller sees deletions without copying anything back.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * The saved accounts under the account field, one row each (eltator_item_account). Tapping a name
 * chooses it; its delete mark forgets the account, takes it out of the list that was handed in,
 * and reports its name through onAccountDeleted. The current account is marked.
 */
public class AccountDropDown extends PopupWindow {

    public interface Listener {
        void onAccountDeleted(String account);

        void onAccountChosen(String username, String password);
    }

    private final Context mContext;
    /**
     * This is the caller's own list, not a copy. Deleting a row removes the account from it.
     */
    private final List<LoginInfo> mAccounts;
    private final Listener mListener;
    private final String mCurrent;
    /**
     * The rows sit in a ScrollView, so a list taller than the popup's height scrolls inside it.
     */
    private final LinearLayout mRows;

    public AccountDropDown(Context context, List<LoginInfo> accounts, Listener listener, String current, int width, int height) {
        super(width, height);
        mContext = context;
        mAccounts = accounts;
        mListener = listener;
        mCurrent = current;
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(mRows);
        setContentView(scrollView);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(TwUtils.addRInfo(context, "color", "eltator_bg_dropdown"))));
        setOutsideTouchable(true);
        // Focusable lets the popup take focus, so the back key and touches outside close it.
        setFocusable(true);
        // Called last, once every field it reads has been set.
        fillRows();
    }

    private void fillRows() {
        // All rows are cleared first, so a rebuild after a delete does not add duplicates.
        mRows.removeAllViews();
        for (final LoginInfo info : mAccounts) {
            View row = LayoutInflater.from(mContext).inflate(TwUtils.addRInfo(mContext, "layout", "eltator_item_account"), mRows, false);
            TextView name = row.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_item_tv_account"));
            name.setText(info.getU());
            // If mCurrent is null, no row is marked. A null user name would throw here.
            name.setSelected(info.getU().equals(mCurrent));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup does not dismiss itself on a choice. The listener has to do that.
                    mListener.onAccountChosen(info.getU(), info.getP());
                }
            });
            row.findViewById(TwUtils.addRInfo(mContext, "id", "eltator_item_tv_delete")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is removed from storage before the list and the rows. With three
                    // accounts, deleting the second leaves two rows.
                    LoginInfoUtils.removeLoginInfo(TWSDK.getInstance().getApplication(), info.getU());
                    // This runs in a click, not during the loop above, so the list can be changed
                    // safely here.
                    mAccounts.remove(info);
                    fillRows();
                    // The listener runs last, so it sees the list and the rows already updated.
                    mListener.onAccountDeleted(info.getU());
                }
            });
            mRows.addView(row);
        }
    }
}
