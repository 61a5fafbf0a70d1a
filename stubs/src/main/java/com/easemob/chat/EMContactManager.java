// Stand-in for the IM SDK: friends and friend requests kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    /** friend pairs "a/b", both ways */
    private final Set<String> friends = new HashSet<String>();
    /** pending requests "from/to" */
    private final Set<String> requests = new HashSet<String>();
    private EMContactListener listener;

    public static EMContactManager getInstance() { return instance; }

    /** Nothing here blocks a user, so the list is empty. */
    public List<String> getBlackListUsernamesFromServer() {
        return new ArrayList<String>();
    }

    public void setContactListener(EMContactListener listener) { this.listener = listener; }

    /**
     * Only records the request. Nothing reaches the other user, unlike the SDK, which sends an
     * invitation.
     */
    public synchronized void addContact(String username, String reason) throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) throw new EaseMobException("尚未登录");
        if (user.equals(username)) throw new EaseMobException("不能添加自己");
        if (friends.contains(user + "/" + username)) throw new EaseMobException("此用户已是你的好友");
        requests.add(user + "/" + username);
    }

    /** Test entry: another user asks the logged-in user to be friends. */
    public void receiveInvitation(String from, String reason) {
        synchronized (this) {
            requests.add(from + "/" + EMChatManager.getInstance().getCurrentUser());
        }
        if (listener != null) listener.onContactInvited(from, reason);
    }

    /** Test entry: the user asked by addContact agrees. */
    public void remoteAccept(String username) {
        String user = EMChatManager.getInstance().getCurrentUser();
        synchronized (this) {
            if (!requests.remove(user + "/" + username)) return;
            friends.add(user + "/" + username);
            friends.add(username + "/" + user);
        }
        if (listener != null) listener.onContactAgreed(username);
    }
}
