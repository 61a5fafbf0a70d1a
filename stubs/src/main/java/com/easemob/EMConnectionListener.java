// Stand-in for the IM SDK: connection state of the chat server (error codes in EMError).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
