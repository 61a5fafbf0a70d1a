// Stand-in for the IM SDK: groups kept in memory (the "server" holds every group; a user sees those he belongs to).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();
    private long nextId = System.currentTimeMillis();

    public static EMGroupManager getInstance() { return instance; }

    private String currentUser() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) throw new EaseMobException("尚未登录");
        return user;
    }

    private synchronized EMGroup create(String groupName, String desc, String[] members, int maxUsers)
            throws EaseMobException {
        EMGroup group = new EMGroup();
        group.groupId = String.valueOf(++nextId);
        group.groupName = groupName;
        group.description = desc;
        group.owner = currentUser();
        group.maxUsers = maxUsers;
        group.members.add(group.owner);
        for (String member : members) {
            if (!group.members.contains(member)) group.members.add(member);
        }
        groups.put(group.groupId, group);
        return group;
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired,
            int maxUsers) throws EaseMobException {
        EMGroup group = create(groupName, desc, members, maxUsers);
        group.membersOnly = needApprovalRequired;
        return group;
    }

    /** The groups of the logged-in user. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> result = new ArrayList<EMGroup>();
        String user = EMChatManager.getInstance().getCurrentUser();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(user)) result.add(group);
        }
        return result;
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        currentUser();
        return getAllGroups();
    }

    public synchronized EMGroup getGroup(String groupId) { return groups.get(groupId); }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = getGroup(groupId);
        if (group == null) throw new EaseMobException("群组不存在: " + groupId);
        return group;
    }

    /** Groups live in memory, so there is nothing to load. */
    public void loadAllGroups() { }

    public synchronized void joinGroup(String groupId) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        String user = currentUser();
        if (group.membersOnly) throw new EaseMobException("此群需要申请才能加入");
        if (!group.members.contains(user)) {
            if (group.maxUsers > 0 && group.members.size() >= group.maxUsers) throw new EaseMobException("群成员已满");
            group.members.add(user);
        }
    }

    public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        String user = currentUser();
        if (!group.members.contains(user) && !group.applicants.contains(user)) group.applicants.add(user);
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) { listeners.add(listener); }
    public void removeGroupChangeListener(EMGroupChangeListener listener) { listeners.remove(listener); }

    /** Test entry: the inviter adds the logged-in user to an existing group. */
    public void receiveInvitation(String groupId, String inviter, String reason) throws EaseMobException {
        EMGroup group = getGroupFromServer(groupId);
        String user = currentUser();
        synchronized (this) {
            if (!group.members.contains(user)) group.members.add(user);
        }
        for (EMGroupChangeListener listener : listeners) {
            listener.onInvitationReceived(groupId, group.groupName, inviter, reason);
        }
    }
}
