// Stand-in for the IM SDK: group invitations and removals.
package com.easemob.chat;

public interface EMGroupChangeListener {
    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onGroupDestroy(String groupId, String groupName);
}
