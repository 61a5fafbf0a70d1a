// Stand-in for the IM SDK: SDK start-up, keeps the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();
    Context appContext;

    public static EMChat getInstance() { return instance; }
    public void init(Context context) { appContext = context.getApplicationContext(); }
    public Context getAppContext() { return appContext; }
    public void setDebugMode(boolean debugMode) { } // logs go to android.util.Log anyway (EMLog)
}
