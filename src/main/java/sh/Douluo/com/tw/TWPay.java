/*
 * Handles payments for the IPay interface: pay passes the stored activity and the PayParams to
 * TWSDK.pay, which builds the TwAPI order.
 */
package sh.Douluo.com.tw;

import android.app.Activity;
import android.util.Log;

import sh.Douluo.com.Interface.IPay;
import sh.Douluo.com.data.PayParams;

public class TWPay implements IPay {
	protected static final String TAG ="TWPay";
	private Activity context;
	

	public TWPay(Activity activity) {
		Log.d(TAG,"TWPay  init");
		context = activity;
	}

	@Override
	public void pay(PayParams data) {
		Log.d(TAG,"TWPay  pay");
		TWSDK.getInstance().pay(context, data);
	}
}
