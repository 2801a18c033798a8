/*
 * Implements IUser by forwarding init, login, account switching, account deletion, quit and
 * agreement requests to the TWSDK singleton. It passes along the activity given to its constructor
 * and the configuration held by SDKMgr. init must run before the others, because TWSDK saves its
 * activity and starts TwAPI only there. OnUnityStart does nothing and setLoginCallback only logs
 * its url.
 */
package sh.Douluo.com.tw;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import sh.Douluo.com.Interface.IUser;
import sh.Douluo.com.data.SDKMgr;

public class TWUser implements IUser {
	protected static final String TAG ="EltatorUser";

	private Activity context;

	public TWUser(Activity activity) {
		Log.d(TAG,"EltatorUser context init");

		context = activity;

	}

	@Override
	public void OnUnityStart() {

	}

	@Override
	public void init(Bundle savedInstanceState) {
		Log.d(TAG,"Eltator  init");
		// The saved instance state reaches TwAPI.initSDK only after the user accepts the
		// agreement.
		TWSDK.getInstance().initSDK(context,savedInstanceState,SDKMgr.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		// TWSDK ignores the configuration in this overload and only checks the network before
		// logging in.
		TWSDK.getInstance().login(context, SDKMgr.getInstance().getSDKParams());
	}

	@Override
	public void switchAccount() {
		Log.d(TAG,"TWUser  switchAccount");
		TWSDK.getInstance().switchAccount();
	}

	@Override
	public void deleteAccount() {
		Log.d(TAG,"TWUser  deleteAccount");
		TWSDK.getInstance().deleteAccount();
	}

	@Override
	public void quit() {
		Log.d(TAG,"TWUser  quit ");
		TWSDK.getInstance().quit(context);
		
	}

	@Override
	public void setLoginCallback(String url, String sid, String isInit) {
		Log.d(TAG,"TWUser  setLoginCallback url:"+url);
	}

	@Override
	public void setPayCallback(String url) {
		Log.d(TAG,"TWUser  setPayCallback ");
		TWSDK.getInstance().setPayCallback(url);
	}


	@Override
	public void getAgreement() {
		Log.d(TAG,"TWUser  getAgreement");
		TWSDK.getInstance().getAgreement();
	}
}
