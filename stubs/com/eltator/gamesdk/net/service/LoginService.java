package com.eltator.gamesdk.net.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.utils.TWHttpUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the login SDK's sign-in server. It keeps its accounts in SharedPreferences: a new
 * name signs up on its first login, a known name must give its password again; each account gets
 * a uid from a counter and every login a fresh token.
 */
public class LoginService {
    private static final String PREFS = "eltator_login_server";
    private static final String KEY_NEXT_UID = "next_uid";
    private static final int FIRST_UID = 10001;
    private static LoginService instance;

    public static LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    private SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean isKnown(SharedPreferences sp, String uname) {
        return sp.contains("pwd_" + uname);
    }

    public synchronized LoginInfoBean login(Context ctx, String uname, String pwd) {
        if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(pwd)) {
            return refuse("登录失败", "账号或密码不能为空");
        }
        SharedPreferences sp = prefs(ctx);
        SharedPreferences.Editor editor = sp.edit();
        if (!isKnown(sp, uname)) {
            int uid = sp.getInt(KEY_NEXT_UID, FIRST_UID);
            editor.putString("pwd_" + uname, hash(pwd)).putInt("uid_" + uname, uid).putInt(KEY_NEXT_UID, uid + 1);
        } else if (!hash(pwd).equals(sp.getString("pwd_" + uname, null))) {
            return refuse("登录失败", "密码错误");
        }
        editor.putString("token_" + uname, UUID.randomUUID().toString().replace("-", "")).commit();
        return new LoginInfoBean(new LoginInfoBean.Data(uname, pwd, 0, "", false, null));
    }

    /**
     * The server keeps a SHA-256 digest of each password, not the password.
     */
    private String hash(String pwd) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private LoginInfoBean refuse(String title, String msg) {
        return new LoginInfoBean(new LoginInfoBean.Data(null, null, 0, "", false,
                new LoginInfoBean.Data.Dialog(title, msg)));
    }

    /**
     * The names of the list that have an account here, in the list's order.
     */
    public synchronized List<String> knownAccounts(Context ctx, List<String> unames) {
        SharedPreferences sp = prefs(ctx);
        List<String> known = new ArrayList<>();
        for (String uname : unames) {
            if (isKnown(sp, uname)) {
                known.add(uname);
            }
        }
        return known;
    }

    /**
     * The uid and token of that name's last login, or null for a name with no account.
     */
    public synchronized TwUser getUser(Context ctx, String uname) {
        SharedPreferences sp = prefs(ctx);
        if (!isKnown(sp, uname)) {
            return null;
        }
        int channelID = TWHttpUtils.getMetaData(ctx).getInt("ELTATOR_GAME_CHANNEL_ID");
        return new TwUser(sp.getInt("uid_" + uname, 0), sp.getString("token_" + uname, ""), channelID, uname, true);
    }

    public synchronized boolean deleteAccount(Context ctx, String uname) {
        SharedPreferences sp = prefs(ctx);
        if (!isKnown(sp, uname)) {
            return false;
        }
        sp.edit().remove("pwd_" + uname).remove("uid_" + uname).remove("token_" + uname).commit();
        return true;
    }
}
