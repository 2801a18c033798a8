/*
 * Process-wide hub whose init loads configuration and creates the pay, user and data wrappers.
 * Afterwards it forwards Activity events to one IActivityListener and relays result and login
 * callbacks to one ISDKListener. Before init, getCurrChannel returns 0 and getSDKParams returns
 * null. Each forwarding method does nothing until its listener is registered with
 * setActivityCallback or setSDKListener.
 */
package sh.Douluo.com.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SDKMgr {
	protected static final String TAG = "SDKMgr";
	public static final int TYPE_USER = 1;          //用户
	public static final int TYPE_PAY = 2;           //支付
	public static final int TYPE_DATA = 3;          //数据

	/**
	 * The instance is created lazily on the first getInstance call.
	 */
	private  static SDKMgr instance;
	private ISDKListener listener;      //sdk回调接口
	private IActivityListener activityCallback;
	private Activity context;

	/**
	 * The handler is bound to the main Looper, so runnables posted through it run on the UI thread
	 * no matter which thread posts them.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	private SDKMgr(){ }

	public static SDKMgr getInstance(){
		if(instance == null){
			instance = new SDKMgr();
		}
		return instance;
	}

	public void attachBaseContext(Context newBase) {
		if (null != activityCallback) {
			activityCallback.attachBaseContext(newBase);
		}
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Returns the SDK_Channel value, or 0 before init or when the key is absent. A non-numeric
	 * value makes getInt throw.
	 */
	public int getCurrChannel(){
		if( developInfo != null  && developInfo.contains("SDK_Channel") ) {
			Log.d(TAG,"getCurrChannel:"+developInfo.getInt("SDK_Channel") );
			return developInfo.getInt("SDK_Channel");
		}else {
			Log.d(TAG,"getCurrChannel:");
			return 0;
		}
	}

	public SDKConfigData getSDKParams(){
		return developInfo;
	}

	/**
	 * Steps run in this order: the factory is initialised, the config is loaded, then the three
	 * wrapper singletons each ask the same factory for their component.
	 */
	public void init(Activity context){
		this.context = context;

		//初始化工厂
		ComponentFactory factory = ComponentFactory.getInstance();
		factory.init(context);
		//获得所有参数
		developInfo = factory.getSDKConfigData(context);
		// This value is used only for logging, but a non-numeric SDK_Channel throws here and
		// aborts init before any component is created.
		Integer channel = developInfo.getInt("SDK_Channel");
		Log.d(TAG,"developInfo:" + developInfo +";SDK_Channel:" + channel);

		//初始化所有组件
		SdkPay.getInstance().init();
		SdkUser.getInstance().init();
		SdkDataAnalyze.getInstance().init();
	}

	private SDKConfigData developInfo;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null != activityCallback){
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if(null != activityCallback){
			activityCallback.onBackPressed();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if(null != activityCallback){
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onDestroy(){
		if (null != activityCallback) {
			activityCallback.onDestroy();
		}
	}

	public void onLoginResult(SDKLoginResult loginResult){
		if(this.listener != null){
			this.listener.onLoginResult(loginResult);
		}
	}

	public void onNewIntent(Intent newIntent) {
		if(null != activityCallback){
			activityCallback.onNewIntent(newIntent);
		}
	}

	public void onPause() {
		if(null != activityCallback){
			activityCallback.onPause();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if(null != activityCallback){
			activityCallback.onRequestPermissionsResult(requestCode, permissions,grantResults);
		}
	}

	public void onRestart() {
		if(null != activityCallback){
			activityCallback.onRestart();
		}
	}

	/**
	 * Every code and message is logged even when no listener is registered.
	 */
	public void onResult(int code, String msg){
		Log.d(TAG, "code:"+code+";msg:"+msg);
		if(this.listener != null){
			this.listener.onResult(code, msg);
		}
	}

	public void onResume() {
		if (null != activityCallback) {
			activityCallback.onResume();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if(null != activityCallback){
			activityCallback.onSaveInstanceState(outState);
		}
	}

	public void onStart(){
		if (null != activityCallback) {
			activityCallback.onStart();
		}
	}

	public void onStop() {
		if(null != activityCallback){
			activityCallback.onStop();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if(null != activityCallback){
			activityCallback.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * The runnable is queued on the main thread rather than run inline, even when the caller is
	 * already on that thread.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	/**
	 * Setting this replaces any earlier callback, and passing null stops lifecycle forwarding.
	 */
	public void setActivityCallback(IActivityListener activityCallback){
		this.activityCallback = activityCallback;
	}

	public void setSDKListener(ISDKListener listener){
		this.listener = listener;
	}


}
