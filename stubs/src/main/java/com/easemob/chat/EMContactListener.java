// Stand-in for the IM SDK: friend invitations and answers.
package com.easemob.chat;

public interface EMContactListener {
    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);
}
