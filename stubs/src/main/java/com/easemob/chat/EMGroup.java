// Stand-in for the IM SDK: a chat group; Serializable so a screen can get it as an extra.
package com.easemob.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EMGroup implements Serializable {
    String groupId;
    String groupName;
    String description;
    String owner;
    boolean membersOnly;
    int maxUsers;
    final List<String> members = new ArrayList<String>();
    /** applicants of a members-only group, waiting for the owner */
    final List<String> applicants = new ArrayList<String>();

    EMGroup() { }

    public String getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public String getDescription() { return description; }
    public String getOwner() { return owner; }
    public synchronized List<String> getMembers() { return new ArrayList<String>(members); }
    public boolean isMembersOnly() { return membersOnly; }
}
