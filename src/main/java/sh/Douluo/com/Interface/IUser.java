/*
 * Contract for the account component that SdkUser forwards to, covering Bundle initialisation,
 * login, logout, account switch and deletion, callback URLs, OnUnityStart and getAgreement.
 */
package sh.Douluo.com.Interface;

import android.os.Bundle;

public interface IUser {


    void init(Bundle bundle);

    /**
     * 登陆
     */
    void login();

    /**
     * 退出登录
     */
    void quit();

    /**
     * 切换账号
     */
    public void switchAccount();


    /**
     * 删除账号
     */
    public void deleteAccount();

    public void OnUnityStart();

    public void setLoginCallback(String url,String sid,String isInit);

    public void setPayCallback(String url);

    public void getAgreement();
}
