/*
 * Login data passed to ISDKListener.onLoginResult: user id, channel, token and an extension
 * string. The setters use capitalised names, and the token can only be set through SetToken.
 */
package sh.Douluo.com.data;

/**
 * @Desc 登陆的时候返回数据类
 */
public class SDKLoginResult {
    private String token;     //token
    private String channel;   //渠道号
    private String uid;       //登录用户id
    /**
     * The extension starts empty, but the three-argument constructor overwrites it with whatever
     * is passed, including null.
     */
    private String expansion = "";    //扩展字段

    public SDKLoginResult() {
    }

    public SDKLoginResult(String uid, String channel, String expansion) {
        this.uid = uid;
        this.channel = channel;
        this.expansion = expansion;
    }

    public String GetToken() {
        return this.token;
    }

    public void SetChannel(String channel) {
        this.channel = channel;
    }

    public void SetExpansion(String expansion) {
        this.expansion = expansion;
    }

    public void SetToken(String token) {
        this.token = token;
    }

    public void SetUid(String uid) {
        this.uid = uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getExpansion() {
        return expansion;
    }

    public String getUid() {
        return uid;
    }

}
