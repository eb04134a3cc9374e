/*
 * Holds the role data a game reports to a channel, with a type field that picks the kind of report
 * from the TYPE_ constants. Each setter returns the same object, so a report can be filled in one
 * chain and handed to IChannelSdk.setUserData, where GuopanSdk reads it back through the getters.
 * Most text fields start from a non-null placeholder and every number from 0, so a field the game
 * never set still reads as a value rather than failing.
 */
package com.vallaria.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class RoleParam implements Serializable {

    /** 自定义数据上报 */
    public static final String TYPE_CUSTOM = "custom";
    /** 创建角色数据上报 */
    public static final String TYPE_CREATE_ROLE = "createRole";
    /** 等级提升上报 */
    public static final String TYPE_LEVEL_UP = "levelUp";
    /** 进入游戏服务器上报 */
    public static final String TYPE_ENTER_SERVER = "enterServer";
    /** 退出游戏服务器上报 */
    public static final String TYPE_EXIT_SERVER = "exitServer";

    /**
     * Report kind, expected to be one of the TYPE_ constants and null until setType is called.
     * GuopanSdk.setUserData compares it only with TYPE_CREATE_ROLE and TYPE_LEVEL_UP, so any other
     * value, null included, is sent as the default report kind.
     */
    private String type;
    /**
     * Custom event fields start as empty strings rather than null, so a reader gets "" when no
     * event was set; neither appears in toString.
     */
    private String eventName="";
    private String eventParams="";

    /**
     * Text fields default to the placeholder "无" (none) instead of null, so a report built without
     * them still carries a value; a setter can still replace it with null.
     */
    private String roleName="无";
    private String serverName="无";
    private String chapter="无";
    private String gender="无";
    private String profession="无";

    /**
     * Currency name and guild fields share the same placeholder default as the role text fields
     * above.
     */
    private String balanceName="无";
    private String partyName="无";
    private String partyProfessionName="无";

    /**
     * Numeric fields read 0 when never set, and there is no range check, so negative values pass
     * through unchanged to the channel.
     */
    private int roleLevel;
    private int vipLevel;
    private int serverId;
    private int professionId;
    private int power;
    private int balanceId;
    private int balanceNum;
    private int partyId;
    private int partyProfessionId;

    /**
     * Times are plain longs with no unit enforced here; 0 means the time was never set.
     */
    private long roleCTime;
    private long roleLevelUpTime;

    /**
     * Unlike the other text fields, roleId has no default and stays null until setRoleId is
     * called.
     */
    private String roleId;
    public String getEventName() {
        return eventName;
    }

    /**
     * Setters return this, so a report can be built in one expression, e.g. new
     * RoleParam().setType(TYPE_LEVEL_UP).setRoleLevel(5).
     */
    public RoleParam setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public String getEventParams() {
        return eventParams;
    }

    public RoleParam setEventParams(String eventParams) {
        this.eventParams = eventParams;
        return this;
    }

    public String getType() {
        return type;
    }

    /**
     * Any string is accepted; nothing checks it against the TYPE_ constants.
     */
    public RoleParam setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 获取角色ID
     *
     * @return 角色ID
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 设置角色ID
     *
     * @param roleId 角色ID
     */
    public RoleParam setRoleId(String roleId) {
        // The id is kept as a string, while level, server and VIP values are ints; GuopanSdk turns
        // all of them into strings when it reports.
        this.roleId = roleId;
        return this;
    }

    /**
     * 获取角色名称
     *
     * @return 角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置角色名称
     *
     * @param roleName 角色名称
     */
    public RoleParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * 获取角色等级
     *
     * @return 角色等级
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * 设置角色等级
     *
     * @param roleLevel 角色等级
     */
    public RoleParam setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    /**
     * 获取角色创建时间
     *
     * @return 角色创建时间
     */
    public long getRoleCTime() {
        return roleCTime;
    }

    /**
     * 设置角色创建时间
     *
     * @param roleCTime 角色创建时间
     */
    public RoleParam setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
        return this;
    }

    /**
     * 获取当前角色所在服务器ID
     *
     * @return 服务器ID
     */
    public int getServerId() {
        return serverId;
    }

    /**
     * 设置当前角色所在服务器ID
     *
     * @param serverId 服务器ID
     */
    public RoleParam setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * 获取当前角色所在服务器的名称
     *
     * @return 服务器名称
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 设置当前角色所在服务器的名称
     *
     * @param serverName 服务器名称
     */
    public RoleParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * 获取VIP等级
     *
     * @return VIP等级
     */
    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * 设置VIP等级
     *
     * @param vipLevel VIP等级
     */
    public RoleParam setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }


    /**
     * 获取角色等级变化时间
     *
     * @return 角色等级变化时间
     */
    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    /**
     * 设置角色等级变化时间
     *
     * @param roleLevelUpTime 角色等级变化时间
     */
    public RoleParam setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    /**
     * 获取所在关卡
     *
     * @return 关卡ID
     */
    public String getChapter() {
        return chapter;
    }

    /**
     * 设置所在关卡
     *
     * @param chapter 关卡ID
     */
    public RoleParam setChapter(String chapter) {
        this.chapter = chapter;
        return this;
    }

    /**
     * 获取性别(女/男)
     *
     * @return 性别
     */
    public String getGender() {
        return gender;
    }

    /**
     * 设置性别(女/男)
     *
     * @param gender 性别
     */
    public RoleParam setGender(String gender) {
        this.gender = gender;
        return this;
    }

    /**
     * 获取职业(用中文)
     *
     * @return 职业
     */
    public String getProfession() {
        return profession;
    }

    /**
     * 设置职业(用中文)
     *
     * @param profession 职业
     */
    public RoleParam setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    /**
     * 获取职业(用数字)
     *
     * @return 职业代码
     */
    public int getProfessionId() {
        return professionId;
    }

    /**
     * 设置职业(用数字)
     *
     * @param professionId 职业代码
     */
    public RoleParam setProfessionId(int professionId) {
        this.professionId = professionId;
        return this;
    }

    /**
     * 获取战斗力
     *
     * @return 战斗力
     */
    public int getPower() {
        return power;
    }

    /**
     * 设置战斗力
     *
     * @param power 战斗力
     */
    public RoleParam setPower(int power) {
        this.power = power;
        return this;
    }

    /**
     * 获取角色当前钱的ID
     *
     * @return 角色当前钱的ID
     */
    public int getBalanceId() {
        return balanceId;
    }

    /**
     * 设置角色当前钱的ID
     *
     * @param balanceId 余额ID
     */
    public RoleParam setBalanceId(int balanceId) {
        this.balanceId = balanceId;
        return this;
    }

    /**
     * 获取角色当前钱的名称
     *
     * @return 角色当前钱的名称
     */
    public String getBalanceName() {
        return balanceName;
    }

    /**
     * 设置角色当前钱的名称
     *
     * @param balanceName 余额名称
     */
    public RoleParam setBalanceName(String balanceName) {
        this.balanceName = balanceName;
        return this;
    }

    /**
     * 获取角色当前钱的数量
     *
     * @return 角色当前钱的数量
     */
    public int getBalanceNum() {
        return balanceNum;
    }

    /**
     * 设置角色当前钱的数量
     *
     * @param balanceNum 余额数量
     */
    public RoleParam setBalanceNum(int balanceNum) {
        this.balanceNum = balanceNum;
        return this;
    }

    /**
     * 获取公会ID
     *
     * @return 公会ID
     */
    public int getPartyId() {
        return partyId;
    }

    /**
     * 设置公会ID
     *
     * @param partyId 公会ID
     */
    public RoleParam setPartyId(int partyId) {
        this.partyId = partyId;
        return this;
    }

    /**
     * 获取公会名称
     *
     * @return 公会名称
     */
    public String getPartyName() {
        return partyName;
    }

    /**
     * 设置公会名称
     *
     * @param partyName 公会名称
     */
    public RoleParam setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    /**
     * 获取公会职位ID
     *
     * @return 公会职位ID
     */
    public int getPartyProfessionId() {
        return partyProfessionId;
    }

    /**
     * 设置公会职位ID
     *
     * @param partyProfessionId 公会职位ID
     */
    public RoleParam setPartyProfessionId(int partyProfessionId) {
        this.partyProfessionId = partyProfessionId;
        return this;
    }

    /**
     * 获取公会职位名称
     *
     * @return 公会职位名称
     */
    public String getPartyProfessionName() {
        return partyProfessionName;
    }

    /**
     * 设置公会职位名称
     *
     * @param partyProfessionName 公会职位名称
     */
    public RoleParam setPartyProfessionName(String partyProfessionName) {
        this.partyProfessionName = partyProfessionName;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field except eventName and eventParams; roleId is printed without quotes, so
        // an id of "42" shows as roleId=42 and an unset one as roleId=null.
        return "RoleParam{" +
                "type='" + type + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleCTime=" + roleCTime +
                ", serverId=" + serverId +
                ", serverName='" + serverName + '\'' +
                ", vipLevel=" + vipLevel +
                ", roleLevelUpTime=" + roleLevelUpTime +
                ", chapter='" + chapter + '\'' +
                ", gender='" + gender + '\'' +
                ", profession='" + profession + '\'' +
                ", professionId=" + professionId +
                ", power=" + power +
                ", balanceId=" + balanceId +
                ", balanceName='" + balanceName + '\'' +
                ", balanceNum=" + balanceNum +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", partyProfessionId=" + partyProfessionId +
                ", partyProfessionName='" + partyProfessionName + '\'' +
                '}';
    }
}
