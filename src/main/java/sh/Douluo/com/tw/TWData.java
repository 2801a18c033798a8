/*
 * Passes role data to the SDK through the IData interface: submitExtendData forwards all its
 * arguments unchanged to the TWSDK singleton.
 */
package sh.Douluo.com.tw;

import android.app.Activity;
import android.util.Log;

import sh.Douluo.com.Interface.IData;

public class TWData implements IData {
	protected static final String TAG ="TWData";
	private Activity context;


	public TWData(Activity activity) {
		Log.d(TAG,"EltaTorData  init");
		context = activity;
	}

	@Override
	public void submitExtendData(int dataType, String serverID, String serverName, String roleName, String roleLevel,
			String roleID, String moneyNum, int power, int professionid, int vip, String guildId) {
		Log.d(TAG,"TWData  submitExtendData");
		// TWSDK submits with the activity it saved during initSDK, not with the activity held
		// here.
		TWSDK.getInstance().doSubmitExtendData(dataType, serverID, serverName, roleName, roleLevel,
				roleID, moneyNum, power, professionid, vip,guildId);
	}
}
