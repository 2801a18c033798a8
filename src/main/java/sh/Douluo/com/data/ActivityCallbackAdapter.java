/*
 * Implements every IActivityListener callback as an empty method. A listener extends it and
 * overrides only the lifecycle, result and permission events it needs. The others then do nothing.
 */
package sh.Douluo.com.data;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * IActivityListener with empty bodies, so that a listener overrides only the calls it needs and
 * may still call super.
 */
public class ActivityCallbackAdapter implements IActivityListener {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onNewIntent(Intent newIntent) {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Does nothing with newBase. An override that needs the context must store it itself.
	 */
	@Override
	public void attachBaseContext(Context newBase) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
