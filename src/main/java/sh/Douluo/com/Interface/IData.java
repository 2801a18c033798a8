package sh.Douluo.com.Interface;

/**
 * Data component. SdkDataAnalyze gets it from the factory for TYPE_DATA and forwards
 * submitExtendData calls to it unchanged.
 */
public interface IData {


    /**
     * 提交角色等数据
     *
     * @param type         类型
     * @param serverId     服务器ID
     * @param serverName   服务器名
     * @param roleName     角色名
     * @param roleLevel    角色等级
     * @param roleId       角色id
     * @param balance      金额
     * @param power        战力
     * @param professionId 职业id
     * @param vip          vip等级
     * @param guildId      公会id
     */
    void submitExtendData(int type, String serverId, String serverName, String roleName,String roleLevel,String roleId,String balance,int power,int professionId,int vip,String guildId);

}
