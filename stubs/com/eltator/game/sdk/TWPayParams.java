package com.eltator.game.sdk;

/**
 * Stand-in for the login SDK's payment request: the order that TwAPI.payV2 hands to the billing stand-in.
 */
public class TWPayParams {
    private String userId;
    private int coinNum;
    private String extension;
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String orderID;
    private String vip;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "TWPayParams{userId=" + userId + ", coinNum=" + coinNum + ", extension=" + extension
                + ", price=" + price + ", productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", roleId=" + roleId + ", roleLevel=" + roleLevel
                + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName
                + ", orderID=" + orderID + ", vip=" + vip + "}";
    }
}
