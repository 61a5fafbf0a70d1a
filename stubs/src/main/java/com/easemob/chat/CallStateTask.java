// Stand-in for the IM SDK: tells every call listener about one state change.
package com.easemob.chat;

class CallStateTask implements Runnable {
    final EMChatManager manager;
    private final EMCallStateChangeListener.CallState state;
    private final EMCallStateChangeListener.CallError error;

    CallStateTask(EMChatManager manager, EMCallStateChangeListener.CallState state,
            EMCallStateChangeListener.CallError error) {
        this.manager = manager;
        this.state = state;
        this.error = error;
    }

    @Override
    public void run() {
        for (EMCallStateChangeListener listener : manager.callListeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
