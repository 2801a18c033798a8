package sh.Douluo.com.data;

/**
 * @Desc 登陆的时候返回数据类
 */
public class SDKLoginResult {
    /**
     * token is set only through SetToken. The three-argument constructor leaves it null.
     */
    private String token;     //token
    private String channel;   //渠道号
    private String uid;       //登录用户id
    /**
     * Starts as an empty string rather than null, unless a constructor or setter passes null.
     */
    private String expansion = "";    //扩展字段

    public SDKLoginResult() {
    }

    public SDKLoginResult(String sid, String ch, String et) {
        this.uid = sid;
        this.channel = ch;
        this.expansion = et;
    }

    public String GetToken() {
        return this.token;
    }

    public void SetChannel(String ch) {
        this.channel = ch;
    }

    public void SetExpansion(String et) {
        this.expansion = et;
    }

    public void SetToken(String tk) {
        this.token = tk;
    }

    public void SetUid(String sid) {
        this.uid = sid;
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
