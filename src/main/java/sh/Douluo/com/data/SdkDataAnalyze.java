package sh.Douluo.com.data;

import sh.Douluo.com.Interface.IData;

/**
 * Forwards extended role data to the TYPE_DATA component.
 */
public class SdkDataAnalyze {

	private IData dataComponent;
	private  static SdkDataAnalyze instance;

	private SdkDataAnalyze(){ }

	public static SdkDataAnalyze getInstance(){
		if(instance == null){
			instance = new SdkDataAnalyze();
		}
		return instance;
	}

	/**
	 * Must run before submitExtendData. Until it does, calls are silently dropped.
	 */
	public void init(){
		this.dataComponent = (IData)ComponentFactory.getInstance().initComponent(SDKMgr.TYPE_DATA);
	}

	/**
	 * 提交用户的其他数据
	 *
	 * @param type   类型
	 * @param serverId  服务器id
	 * @param serverName 服务器名
	 * @param roleName  角色名
	 * @param roleLevel  角色等级
	 * @param roleId  角色id
	 * @param balance 角色金额
	 * @param power  角色战力
	 * @param professionId  角色职业id
	 * @param vip  角色vip等级
	 * @param guildId  公会id
	 */
	public void submitExtendData(int type, String serverId, String serverName, String roleName, String roleLevel, String roleId, String balance, int power, int professionId, int vip,
								 String guildId) {
		// With no component the data is discarded, with no error and no callback.
		if(dataComponent == null ){ return ;}
		dataComponent.submitExtendData(type, serverId, serverName, roleName, roleLevel, roleId,balance,power,
				professionId,vip,guildId);
	}


}
