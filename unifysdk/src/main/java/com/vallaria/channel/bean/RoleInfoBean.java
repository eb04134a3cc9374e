/*
 * Role details that VivoSign copies into the vivo pay info. All values are strings, set once in
 * the constructor and only read afterwards.
 */
package com.vallaria.channel.bean;

/**
 * vivo 支付时带上的角色信息
 */
public class RoleInfoBean {
    /**
     * VivoSign maps these fields in order to the pay info's balance, vipLevel, roleLevel, party,
     * roleId and roleName.
     */
    private String roleBalance;     //用户余额
    private String roleVip;         //VIP等级
    private String roleLevel;       //角色等级
    private String party;           //所属工会
    private String roleId;
    private String roleName;
    /**
     * VivoSign copies this into the pay info's serverName field.
     */
    private String roleServerId;    //区服

    public RoleInfoBean(String roleBalance, String roleVip, String roleLevel, String party,
                        String roleId, String roleName, String roleServerId) {
        this.roleBalance = roleBalance;
        this.roleVip = roleVip;
        this.roleLevel = roleLevel;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleServerId = roleServerId;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getParty() {
        return party;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleServerId() {
        return roleServerId;
    }
}
