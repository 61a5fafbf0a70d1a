package com.torleria.crm.model;

/** 通讯录中的一个联系人（聊天 id 为 username）。 */
public class UserInfo {
    private String username, nick, empId, avatarUrl, avatarPath, dept, duty, tel, header;
    /**
     * Not written by ContactDbManager, so contacts read back from the store start at 0.
     */
    private int unreadMsgCount;

    /**
     * Leaves username null.
     */
    public UserInfo() {
    }

    public UserInfo(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getEmpId() { return empId; }
    public void setEmpId(String empId) { this.empId = empId; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public String getDuty() { return duty; }
    public void setDuty(String duty) { this.duty = duty; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public int getUnreadMsgCount() { return unreadMsgCount; }
    public void setUnreadMsgCount(int unreadMsgCount) { this.unreadMsgCount = unreadMsgCount; }

    /** 部门与职务，如“销售部 经理”。 */
    public String getDeptDuty() {
        String d = dept == null ? "" : dept;
        // Examples: "销售部" and "经理" give "销售部 经理"; null and "经理" give "经理"; "销售部" and "" give
        // "销售部"; both null give "".
        return duty == null || duty.isEmpty() ? d : (d.isEmpty() ? duty : d + " " + duty);
    }
}
