// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base.model;

/** A game role as the host passes it (vip level and remark are only read here). */
public class SZRoleInfo {
    private String roleId;
    private String roleName;
    private int roleServerId;
    private String serverName;
    private String vipLevel;
    private String roleLevel;
    private String remark;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleServerId() {
        return roleServerId;
    }

    public void setRoleServerId(int roleServerId) {
        this.roleServerId = roleServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRemark() {
        return remark;
    }
}
