/*
 * Callbacks that mirror Activity lifecycle, result and permission events. SDKMgr keeps a single
 * implementation and forwards each matching event to it, and it skips the call whenever none is
 * set.
 */
package sh.Douluo.com.data;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onStop();

	void onStart();

	void onDestroy();

	void onPause();

	void onResume();

	void onWindowFocusChanged(boolean hasFocus);

	void onNewIntent(Intent newIntent);

	void onRestart();

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void attachBaseContext(Context newBase);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
