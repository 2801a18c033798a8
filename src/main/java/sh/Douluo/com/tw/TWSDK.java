/*
 * Connects the game to the TwAPI SDK and passes its results on to Unity and SDKMgr. initSDK reads
 * appId, appKey and the channel from SDKConfigData and the manifest meta-data, then shows TwAPI's
 * agreement. Only after the user accepts does realInit start TwAPI, register its result callbacks
 * and route the activity lifecycle to it through SDKMgr. switchAccount, deleteAccount, quit and
 * doSubmitExtendData use the activity saved during init, so initSDK must run first. A successful
 * login stores userId, token and sdkUserId on the singleton, and pay and encodeLoginResult read
 * them later.
 */
package sh.Douluo.com.tw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import sh.Douluo.com.data.ActivityCallbackAdapter;
import sh.Douluo.com.data.PayParams;
import sh.Douluo.com.data.SDKConfigData;
import sh.Douluo.com.data.SDKLoginResult;
import sh.Douluo.com.data.SDKMgr;
import sh.Douluo.com.define.SDKCode;
import sh.Douluo.com.main.SdkLogic;
import sh.Douluo.com.utils.GameUtil;

public class TWSDK {
	protected static final String TAG ="TWSDK";
	/**
	 * Sent as the user id in every doSubmitExtendData report.
	 */
	private static final int SDKGameID = 16492;
	//初始化参数
	private String appId;//appId
	private String appKey;//appKey
	/**
	 * Manifest ELTATOR_GAME_CHANNEL_ID plus config baseNum: a manifest value of 3 and a baseNum of
	 * 1000 give 1003, which then leads sdkUserId and tokenMsg.
	 */
	private int channel;//baseNum + 投放渠道号
	private Activity context;
	
	/**
	 * Written by initSDK (StateIniting) and login (StateLogin).
	 */
	private SDKState state = SDKState.StateDefault;
	private static TWSDK instance;


	/**
	 * Built as "channel_userID_channelID", for example "1003_5521_7".
	 */
	private String sdkUserId;
	private String userId;
	private String token;
	private String serverId;

	enum  SDKState {
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	}
	
	/**
	 * Created on first use; every wrapper class reaches TWSDK through this method.
	 */
	public static TWSDK getInstance() {
		if (instance == null) {
			instance = new TWSDK();
		}
		
		return instance;
	}

	/**
	 * Unity also gets OnGetGameChannel from SdkTools, but that message carries only the manifest
	 * value, while this one carries the sum with baseNum.
	 */
	private void parseSDKParams(Activity activity,SDKConfigData sdkParams){
		appId = sdkParams.getString("appId");
		appKey = sdkParams.getString("appKey");

		ApplicationInfo appInfo = null;
		int metaDataChannel = 0;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				metaDataChannel += appInfo.metaData.getInt("ELTATOR_GAME_CHANNEL_ID");
				Log.d(TAG, " appInfo exists: " + metaDataChannel);
			}
			else
			{
				Log.d(TAG, " appInfo not exists: " );
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d(TAG, " channelmsg: " + metaDataChannel);
		// The channel is set again from the manifest on each call before baseNum is added, so
		// calling initSDK twice does not add baseNum twice.
		channel = metaDataChannel;


		channel += sdkParams.getInt("baseNum");
		Log.d(TAG, " channel: " + channel);
		UnityPlayer.UnitySendMessage("_SkCallback", "OnGetGameChannel", "" + channel);
	}
	/**
	 * The parameters are parsed first, so channel is ready before any login callback builds
	 * sdkUserId from it.
	 */
	public void initSDK(Activity activity,Bundle savedInstanceState,SDKConfigData sdkParams){
		Log.d(TAG,"  initSDK ");
		parseSDKParams(activity,sdkParams);
		initSDK(savedInstanceState, activity);
	}

	private void initSDK(final Bundle savedInstanceState,final Activity activity) {
		state = SDKState.StateIniting;
		// Every later call that uses context, such as dialogs, logout, exit and data submits,
		// depends on this assignment.
		context = activity;
		Log.d(TAG,"initSDK, initTWSDK showAgreement");
		 TwAPI.getInstance().showAgreement(context, new TwSDKAgreementCallBack() {
			@Override
			public void onAccept() {
				Log.d(TAG,"initSDK, onAccept");
				UnityPlayer.UnitySendMessage("_SkCallback", "OnAgreementAccept", "");
					SdkLogic.InitNotchfit();
				// This is the only path to realInit: if the agreement is never accepted, TwAPI is
				// not initialized and no callbacks or lifecycle forwarding are registered.
				realInit(savedInstanceState);
			}
		});

	}

	private void realInit( Bundle savedInstanceState) {

		TwAPI.getInstance().initSDK(context, savedInstanceState, new TwSDKCallBack() {
			@Override
			public void onInitResult(int resultCode) {
				// TwAPI reports 1 for success; either result is only logged.
				if (resultCode == 1) {
					Log.i("TW", "init success");
				} else {
					Log.i("TW", "init fail");
				}
			}

			@Override
			public void onLoginResult(TwUser user) {
				// Set only by a successful login, so a failed one keeps the user that pay() sends.
				if(user.isSuc())
					userId = "" + user.getUserID();

				int userID = user.getUserID();
				token = user.getToken();
				int channelID = user.getChannelID();
				String username = user.getUsername();

				// Laid out as "channel_channelID_userID_username_token"; it is built for every
				// result but sent to Unity only on success.
				String tokenMsg = channel + "_" + channelID + "_" + userID + "_" + username + "_" + token;


				if(user.isSuc()) {//成功示例
					SDKMgr.getInstance().onResult(SDKCode.CODE_LOGIN_SUCCESS, "" + userID);
					// Must be set before encodeLoginResult, which reads sdkUserId and token from
					// the fields.
					sdkUserId = ""+channel+"_"+userID+"_"+channelID;
					SDKLoginResult result =encodeLoginResult();
					SDKMgr.getInstance().onLoginResult(result);
					UnityPlayer.UnitySendMessage("_SkCallback", "OnGetGameClientId", sdkUserId);
					UnityPlayer.UnitySendMessage("_SkCallback", "OnGetGameToken", token);
					UnityPlayer.UnitySendMessage("_SkCallback", "OnGetGameLoginInfo", tokenMsg);
					Log.i(TAG, "login result" + channel + "_" + channelID + "_" + userID + "_" + username);
				}else {
					Log.i(TAG, "on login result fail");
				}
			}

			@Override
			public void onExitResult(boolean isExit) {
				Log.d(TAG, " sdk exit Result " );
				// isExit is not read: the callback always asks the user, and only the "确定" button
				// calls System.exit(0).
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("系统提示");
				builder.setMessage("确定退出？");
				builder.setCancelable(true);
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								System.exit(0);
							}
						});

				builder.show();

			}

			@Override
			public void onLogoutResult(int resultCode) {
				Log.d(TAG, " sdk logout result " + resultCode);
				// 1 means success, as in onInitResult. Unity is told only then.
				if (resultCode == 1)
					UnityPlayer.UnitySendMessage("_SkCallback", "OnLoginOut","");

			}

			@Override
			public void onPayResult(int payResult) {
			}

			@Override
			public void onExtension(ExtensionBean extensionBean) {

			}

			@Override
			public void onDeleteAccountResult(boolean isSuccess) {
				Log.e("eltator", "onDeleteAccountResult " + isSuccess);
			}

		});
		// Each lifecycle hook calls super and then forwards the event to TwAPI, except
		// attachBaseContext, which only calls super, and onBackPressed, which shows a dialog in
		// its place.
		SDKMgr.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void attachBaseContext(Context base) {
				super.attachBaseContext(base);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				TwAPI.getInstance().onActivityResult(requestCode,resultCode,data);

			}

			@Override
			public void onBackPressed() {

				// Back no longer closes the activity by itself: "确定" finishes the activity and
				// "取消" does nothing.
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setTitle("退出游戏");
				dialog.setMessage("是否退出游戏？");

				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				});
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						context.finish();
					}

				});

				dialog.show();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
				TwAPI.getInstance().onConfigurationChanged(newConfig);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				TwAPI.getInstance().onDestroy();
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				TwAPI.getInstance().onNewIntent(intent);
			}

			@Override
			public void onPause() {
				super.onPause();
				TwAPI.getInstance().onPause();
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				TwAPI.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				TwAPI.getInstance().onRestart();

			}

			@Override
			public void onResume() {
				super.onResume();
				TwAPI.getInstance().onResume();
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
				TwAPI.getInstance().onSaveInstanceState(outState);
			}

			@Override
			public void onStart() {
				super.onStart();
				TwAPI.getInstance().onStart();
			}

			@Override
			public void onStop() {
				super.onStop();
				TwAPI.getInstance().onStop();
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				TwAPI.getInstance().onWindowFocusChanged(hasFocus);
			}
		});
	}

	/**
	 * ext becomes {"ext":"u8"}, or stays "" if the JSON put throws; the result carries sdkUserId,
	 * the channel as text and the login token.
	 */
	private SDKLoginResult encodeLoginResult()
	{
		JSONObject jsonObject = new JSONObject();
		String ext = "";
		try {
			jsonObject.put("ext", "u8");
			ext = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKLoginResult result = new SDKLoginResult(sdkUserId,""+channel,ext);
		result.SetToken(token);
		return result;
	}

	/**
	 * On a network failure the state stays unchanged. Any exception from TwAPI.login is caught
	 * with no report, and the login outcome arrives later in onLoginResult.
	 */
	public void login(final Activity activity){

        // Without a network, CODE_NO_NETWORK is reported to SDKMgr and TwAPI is never called.
        if(!GameUtil.isNetworkAvailable(activity)) {
        	SDKMgr.getInstance().onResult(SDKCode.CODE_NO_NETWORK, "The network now is unavailable");
			Log.e(TAG,"The network now is unavailable");
            return;
        }

        try {
			Log.d(TAG," gzjh  login ");
        	state = SDKState.StateLogin;
        	TwAPI.getInstance().login(activity);
        } catch (Exception e) {

        }
	}
	
	/**
	 * sdkParams is not read; this overload exists for TWUser's call.
	 */
	public void login(Activity activity,SDKConfigData sdkParams){
		login(activity);
	}
	
	/**
	 * Copies the PayParams onto a TWPayParams and calls payV2; any exception, for example from a
	 * null payParams, is caught and logged.
	 */
	public void pay(Activity activity,PayParams payParams){
		try {
			TWPayParams twPayParams = new TWPayParams();
			// userId comes from the last successful onLoginResult and is null before any login.
			twPayParams.setUserId(userId);
			twPayParams.setCoinNum(100);
			// The product id fills both the extension field and productId, while PayParams'
			// extension goes into productDesc.
			twPayParams.setExtension(payParams.getProductId());//扩展字段
			// getMoney divided by 100 in float, so 648 becomes 6.48.
			twPayParams.setPrice(payParams.getMoney() *1.0f/100);
			twPayParams.setProductId(payParams.getProductId());
			twPayParams.setProductName(payParams.getProductName());
			twPayParams.setProductDesc(payParams.getExtension());
			twPayParams.setRoleId(payParams.getRoleId());
			twPayParams.setRoleLevel(payParams.getRoleLevel());
			twPayParams.setRoleName(payParams.getRoleName());
			twPayParams.setServerId(""+payParams.getServerId());
			twPayParams.setServerName(payParams.getServerName());

            twPayParams.setOrderID(payParams.getOrderId());
            twPayParams.setVip(payParams.getVipLevel());
			TwAPI.getInstance().payV2(activity,twPayParams);
		} catch (Exception e) {
			Log.d(TAG," pay: " +e.toString());
		}

	}

    /**
     * The caller's server, role, money, power, profession id, vip and guild id are filled in; the
     * guild name, profession, gender, balance and similar fields are fixed texts and numbers. Any
     * exception is logged and nothing is submitted.
     */
    public void doSubmitExtendData(int dataType,String serverID, String serverName,
                                         String roleName,String roleLevel,String roleID,
                                         String moneyNum,int power,int professionid, int vip,String guildId)
    {
        try {
            TWUserExtraData extraData =new TWUserExtraData();

            extraData.setDataType(dataType);
            extraData.setEventType("");
            extraData.setAdditionalParameters("");
            extraData.setUserID(SDKGameID);
            extraData.setServerID(serverID);
            extraData.setServerName(serverName);
            extraData.setRoleName(roleName);
            extraData.setRoleLevel(roleLevel);
            extraData.setRoleID(roleID);
            extraData.setMoneyNum(moneyNum);
			// Current time in Unix seconds; the grade update time below uses the same clock.
			extraData.setRoleCreateTime(System.currentTimeMillis()/1000);
            extraData.setGuildId(guildId);
            extraData.setGuildName("公会名称");
            extraData.setGuildLevel("100");
            extraData.setGuildLeader("公会会长名");
            extraData.setPower(power);
            extraData.setProfessionid(professionid);
            extraData.setProfession("职业名称");
            extraData.setGender("性别");
            extraData.setProfessionroleid(123);
            extraData.setProfessionrolename("职业称号");
            extraData.setVip(vip);
            extraData.setRoleGradeDesc("角色等级描述，对应角色等级数字在用户端显示的等级描述");
            extraData.setRoleGradeUTime(System.currentTimeMillis()/1000);
            extraData.setBalance("角色现有游戏货币币种，例如单位分，元，大洋，元宝，钻石等");
            extraData.setTotalPayAmount("角色累计消费游戏货币");
            extraData.setTotalOnlineTime(10000);

            TwAPI.getInstance().submitExtendData(context,extraData);
        } catch(Exception e) {
            Log.d(TAG," doSubmitExtendData: " +e.toString());
        }

    }
	
	/**
	 * The logout result comes back in onLogoutResult, which sends OnLoginOut to Unity only when
	 * the code is 1.
	 */
	public void switchAccount(){
		try {
			TwAPI.getInstance().logout(context);
		} catch (Exception e) {
			Log.d(TAG," logout: " +e.toString());
		}

	}

	/**
	 * 删除账号
	 */
	public void deleteAccount(){
		try {
			// The result arrives in onDeleteAccountResult, which only logs it.
			TwAPI.getInstance().deleteAccount(context);
		} catch (Exception e) {
			Log.d(TAG," delete: " +e.toString());
		}

	}
	/**
	 * Exits through the activity saved in initSDK, not through the argument; TwAPI's answer opens
	 * the confirm dialog in onExitResult.
	 */
	public void quit(Activity activity){
		try {
			TwAPI.getInstance().exit(context);
		}catch (Exception e){
			Log.d(TAG,"quit Error: "+e.toString());
		}
	}
	/**
	 * Only logs the url; nothing is stored.
	 */
	public void setPayCallback(String url) {
		Log.d(TAG," setPayCallback: " +url);
	}

	public void getAgreement()
	{
		// Fetched synchronously from TwAPI and sent to Unity as OnGetAgreement.
		String data = TwAPI.getInstance().getAgreement();

		UnityPlayer.UnitySendMessage("_SkCallback", "OnGetAgreement", data);
	}

	
}
