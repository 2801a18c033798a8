/*
 * Parses saved account names from JSON, then moves to the main thread to ask LoginService which of
 * them it knows. The known names are passed to the dialog as LoginInfo entries.
 */
package com.eltator.ui;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.service.LoginService;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The login dialog's view model: finds which of the saved accounts the sign-in server knows and
 * hands them to the dialog, on the main thread, which ends its loading state.
 */
public class LoginPresenter {

    private final LoginDialog dialog;

    public LoginPresenter(LoginDialog dialog) {
        this.dialog = dialog;
    }

    /** accountListJson: [{"uname":"x","pwd":""}, ...]. */
    public void setAccountListJson(String accountListJson) throws JSONException {
        // A malformed string, or an entry without "uname", throws here, before anything is posted,
        // so the dialog gets no result.
        JSONArray array = new JSONArray(accountListJson);
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString("uname"));
        }
        // A Handler on the main Looper makes the check and the dialog update run on the UI thread,
        // whatever thread called this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog may have closed in the meantime.
                if (dialog.getActivity() == null || dialog.viewStack == null) {
                    return;
                }
                List<LoginInfo> known = new ArrayList<>();
                for (String name : LoginService.getInstance().knownAccounts(dialog.getActivity(), names)) {
                    // Only names are known here, so every password is left empty.
                    known.add(new LoginInfo(name, ""));
                }
                dialog.filterAccountSuccess(known);
            }
        });
    }
}
