package com.torleria.crm;

import com.easemob.EMCallBack;

/**
 * Forwards each event to the caller's callback, which may be null.
 */
class LogoutCallback implements EMCallBack {
    final ChatSession helper;
    private final EMCallBack callback;

    LogoutCallback(ChatSession helper, EMCallBack callback) {
        this.helper = helper;
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if(this.callback != null) {
            this.callback.onError(code, message);
        }

    }

    public void onProgress(int progress, String status) {
        if(this.callback != null) {
            this.callback.onProgress(progress, status);
        }

    }

    public void onSuccess() {
        // Clearing the cache makes getContacts reload from the database on the next call after
        // login.
        this.helper.setContacts(null);
        this.helper.getChatModel().clearData();
        if(this.callback != null) {
            this.callback.onSuccess();
        }

    }
}
