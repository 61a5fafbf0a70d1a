package com.torleria.crm.b;

/** 一条好友申请或群邀请/申请的通知。 */
public class InviteMessage {
    /**
     * The ordinal is stored in the status column by ContactDbManager, so reordering or inserting
     * constants changes the meaning of rows already saved.
     */
    public enum Status { BEINVITEED, BEAGREED }

    private String from, reason, groupId, groupName;
    private long time;
    private Status status;

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
}
