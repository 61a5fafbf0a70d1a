// Stand-in for the IM SDK: a pass-through command message (not shown in a conversation).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public final String action;

    public CmdMessageBody(String action) { this.action = action; }
}
