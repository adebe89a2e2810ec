/*
 * Mutable holder for a game role's details, with a plain getter and setter for each field. Every
 * field is a String, level and vip included, and nothing is checked.
 */
package mobi.zendanix.integrate.game;

public class RoleInfo {
    private String roleId;
    private String roleName;
    private String areaId;
    private String area;
    private String sociaty;
    private String vip;
    /**
     * Held as text, not as a number, so "10" sorts before "9" when levels are compared as strings.
     */
    private String level;
    private String extInfo;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getSociaty() { return sociaty; }
    public void setSociaty(String sociaty) { this.sociaty = sociaty; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getExtInfo() { return extInfo; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
}
