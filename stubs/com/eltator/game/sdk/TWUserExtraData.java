package com.eltator.game.sdk;

/**
 * Stand-in for the login SDK's role report, which TwAPI.submitExtendData hands to the analytics stand-in.
 */
public class TWUserExtraData {
    private int dataType;
    private String eventType;
    private String additionalParameters;
    private int userID;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    private int vip;
    private String roleGradeDesc;
    private long roleGradeUTime;
    private String balance;
    private String totalPayAmount;
    private int totalOnlineTime;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setTotalOnlineTime(int totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }

    @Override
    public String toString() {
        return "TWUserExtraData{dataType=" + dataType + ", eventType=" + eventType
                + ", additionalParameters=" + additionalParameters + ", userID=" + userID
                + ", serverID=" + serverID + ", serverName=" + serverName + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleID=" + roleID + ", moneyNum=" + moneyNum
                + ", roleCreateTime=" + roleCreateTime + ", guildId=" + guildId + ", guildName=" + guildName
                + ", guildLevel=" + guildLevel + ", guildLeader=" + guildLeader + ", power=" + power
                + ", professionid=" + professionid + ", profession=" + profession + ", gender=" + gender
                + ", professionroleid=" + professionroleid + ", professionrolename=" + professionrolename
                + ", vip=" + vip + ", roleGradeDesc=" + roleGradeDesc + ", roleGradeUTime=" + roleGradeUTime
                + ", balance=" + balance + ", totalPayAmount=" + totalPayAmount
                + ", totalOnlineTime=" + totalOnlineTime + "}";
    }
}
