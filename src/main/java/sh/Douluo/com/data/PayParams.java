/*
 * Mutable holder for one purchase request, filled through setters and handed to IPay.pay, whose
 * component reads it through the getters. Nothing is validated, so nulls, zeros and inconsistent
 * values pass through unchanged.
 */
package sh.Douluo.com.data;

public class PayParams {

	/**
	 * Unset int fields such as buyNum and coinNum read back as 0, and unset String fields read
	 * back as null.
	 */
	private int buyNum;

	private int coinNum;

	private int district;

	private String extension;

	/**
	 * Money is an int, separate from the textual price below, and the two are never cross-checked,
	 * so callers must keep them consistent.
	 */
	private int money;

	private String orderId;

	/**
	 * The price is kept as text, so any formatting such as decimals is left to whoever sets and
	 * reads it.
	 */
	private String price;

	private String productId;

	private String productName;

	private String roleId;

	private String roleName;

	private String vipLevel;

	/**
	 * The role level is an int here, while IData.submitExtendData takes the role level as a
	 * String, so callers must convert between the two forms.
	 */
	private int roleLevel;

	/**
	 * The server id is an int here but a String in submitExtendData, so a value such as 12 must be
	 * formatted as "12" for that call.
	 */
	private int serverId;

	private String serverName;

	public int getBuyNum() {
		return buyNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public int getDistrict() {
		return district;
	}

	public String getExtension() {
		return extension;
	}

	public int getMoney() {
		return money;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setDistrict(int district) {
		this.district = district;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
