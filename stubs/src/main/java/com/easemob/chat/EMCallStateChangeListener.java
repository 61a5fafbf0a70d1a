// Stand-in for the IM SDK: voice and video call state changes.
package com.easemob.chat;

public interface EMCallStateChangeListener {
    enum CallState { CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED }
    enum CallError { ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE }

    void onCallStateChanged(CallState state, CallError error);
}
