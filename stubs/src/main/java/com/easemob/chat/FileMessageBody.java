// Stand-in for the IM SDK: a message that carries a file (local path and remote path or URL).
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody() { }

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    public String getFileName() { return fileName; }
    public String getLocalUrl() { return localUrl; }
    public String getRemoteUrl() { return remoteUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public String getSecret() { return secret; }
}
