/*
 * Singleton holding the TYPE_PAY component fetched from ComponentFactory in init. Pay forwards to
 * it and silently drops the request before init or without a component.
 */
package sh.Douluo.com.data;

import sh.Douluo.com.Interface.IPay;

public class SdkPay {

	private IPay payComponent;
	private  static SdkPay instance;

	private SdkPay(){ }

	public static SdkPay getInstance(){
		if(instance == null){
			instance = new SdkPay();
		}
		return instance;
	}

	public void init(){
		this.payComponent = (IPay)ComponentFactory.getInstance().initComponent(SDKMgr.TYPE_PAY);
	}

	/**
	 * 支付
	 * @param data
	 */
	public void pay(PayParams data){

		if (payComponent == null) {
			return;
		}
		payComponent.pay(data);
	}
}
