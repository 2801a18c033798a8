package com.eltator.gamesdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.eltator.gamesdk.net.model.LoginInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the login SDK's saved-accounts store. The accounts are kept privately (the app's
 * SharedPreferences) and on external storage (eltator/accounts, shared by the vendor's games), as a
 * JSON list whose last entry is the most recent login.
 */
public class LoginInfoUtils {
    private static final String PREFS = "eltator_login_info";
    private static final String KEY = "accounts";

    private static List<LoginInfo> parse(String json) {
        List<LoginInfo> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<LoginInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    private static File sdCardFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "eltator"), "accounts");
    }

    public static List<LoginInfo> getInnerLoginInfo(Application app) {
        return parse(app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null));
    }

    public static List<LoginInfo> getLoginInfoFormSDCard(Application app) {
        File file = sdCardFile();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            for (int n; (n = reader.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
            return parse(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static void write(Application app, List<LoginInfo> inner, List<LoginInfo> sdCard) {
        Gson gson = new Gson();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, gson.toJson(inner)).commit();
        File file = sdCardFile();
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(gson.toJson(sdCard));
        } catch (IOException e) {
            // Without the storage permission only the private copy is kept.
            e.printStackTrace();
        }
    }

    /**
     * Saves the account in both places, as the most recent one.
     */
    public static void saveLoginInfo(Application app, String u, String p) {
        LoginInfo info = new LoginInfo(u, p);
        List<LoginInfo> inner = getInnerLoginInfo(app);
        List<LoginInfo> sdCard = getLoginInfoFormSDCard(app);
        inner.remove(info);
        inner.add(info);
        sdCard.remove(info);
        sdCard.add(info);
        write(app, inner, sdCard);
    }

    public static void removeLoginInfo(Application app, String u) {
        LoginInfo info = new LoginInfo(u, null);
        List<LoginInfo> inner = getInnerLoginInfo(app);
        List<LoginInfo> sdCard = getLoginInfoFormSDCard(app);
        inner.remove(info);
        sdCard.remove(info);
        write(app, inner, sdCard);
    }

    /**
     * The entry of the list that was saved most recently, privately or else on external storage;
     * the list's first entry when none of them was saved.
     */
    public static LoginInfo getLastLoginInfo(Application app, List<LoginInfo> list) {
        List<LoginInfo> saved = getInnerLoginInfo(app);
        saved.addAll(0, getLoginInfoFormSDCard(app));
        for (int i = saved.size() - 1; i >= 0; i--) {
            int index = list.indexOf(saved.get(i));
            if (index != -1) {
                return list.get(index);
            }
        }
        return list.get(0);
    }
}
