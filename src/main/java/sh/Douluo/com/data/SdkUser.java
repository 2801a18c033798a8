/*
 * Singleton that SDKMgr.init fills with the TYPE_USER component from ComponentFactory. Each
 * account call, such as login, quit, switch, delete, the callback URLs, OnUnityStart and
 * getAgreement, is then forwarded to that component. Every method returns without effect while the
 * component is null, so calls made before SDKMgr.init are dropped, not queued.
 */
package sh.Douluo.com.data;

import android.os.Bundle;

import sh.Douluo.com.Interface.IUser;

public class SdkUser {
	protected static final String TAG = "SdkUser";
	private IUser userComponent;
	private  static SdkUser instance;

	private SdkUser(){ }

	public static SdkUser getInstance(){
		if(instance == null){
			instance = new SdkUser();
		}
		return instance;
	}

	public void init(){
		this.userComponent = (IUser)ComponentFactory.getInstance().initComponent(SDKMgr.TYPE_USER);
	}

	/**
	 * sdk初始化
	 *
	 * @param bundle 初始化数据
	 */
	public void sdkInit(Bundle bundle) {
		// sdkInit is separate from init, which only fetches the component. Call sdkInit after
		// SDKMgr.init, or the Bundle is discarded here.
		if (userComponent == null) {
			return;
		}

		userComponent.init(bundle);
	}


	/**
	 * 登陆
	 */
	public void sdkLogin() {
		if (userComponent == null) {
			return;
		}
		userComponent.login();
	}



	/**
	 * 退出登录
	 */
	public void sdkQuit() {
		if (userComponent == null) {
			return;
		}
		userComponent.quit();
	}


	/**
	 * 切换账号
	 */
	public void sdkSwitchAccount() {
		if (userComponent == null) {
			return;
		}
		userComponent.switchAccount();
	}

	/**
	 * 删除账号
	 */
	public void deleteAccount() {
		if (userComponent == null) {
			return;
		}
		userComponent.deleteAccount();
	}

	public void setLoginCallback(String url,String sid,String isInit) {
		if (userComponent == null) {
			return;
		}
		userComponent.setLoginCallback(url,sid,isInit);
	}

	public void setPayCallback(String url) {
		if (userComponent == null) {
			return;
		}
		userComponent.setPayCallback(url);
	}

	public void sdkUnityStart() {
		if (userComponent == null) {
			return;
		}
		userComponent.OnUnityStart();
	}

	public void getAgreement() {
		if (userComponent == null) {
			return;
		}
		userComponent.getAgreement();
	}
}
