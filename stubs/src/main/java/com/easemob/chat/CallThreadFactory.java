// Stand-in for the IM SDK: the daemon thread that reports call states.
package com.easemob.chat;

import java.util.concurrent.ThreadFactory;

class CallThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "em-call");
        thread.setDaemon(true);
        return thread;
    }
}
