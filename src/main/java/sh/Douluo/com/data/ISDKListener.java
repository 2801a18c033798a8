/*
 * Receiver for general SDK result codes and for login results, both relayed through SDKMgr.
 */
package sh.Douluo.com.data;

public interface ISDKListener {
	void onResult(int code, String msg);
	void onLoginResult(SDKLoginResult data);
}
