package sh.Douluo.com.define;

/**
 * 返回码定义
 */
public class SDKCode {

    /** no network */
    public final static int CODE_NO_NETWORK = 0;

    /** 登录失败 */
    public final static int CODE_LOGIN_FAIL = 1;

    /** 登录成功 */
    public final static int CODE_LOGIN_SUCCESS = 2;

}
