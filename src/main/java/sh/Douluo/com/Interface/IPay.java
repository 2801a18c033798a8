/*
 * Contract for a payment component that receives one filled PayParams order.
 */
package sh.Douluo.com.Interface;

import sh.Douluo.com.data.PayParams;

public interface IPay {

    /**
     * 支付
     * @param payParams
     */
    public void pay(PayParams payParams);

}
