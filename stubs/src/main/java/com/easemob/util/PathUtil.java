// Stand-in for the IM SDK: folders for chat files under the app's files dir.
package com.easemob.util;

import com.easemob.chat.EMChat;
import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() { return instance; }

    private File dir(String name) {
        File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "chat/" + name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() { return dir("image"); }
    public File getVideoPath() { return dir("video"); }
}
