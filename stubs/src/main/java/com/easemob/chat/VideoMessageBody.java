// Stand-in for the IM SDK: a video message (thumbnail, length and size are not kept: nothing reads them).
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    public VideoMessageBody(File videoFile, String thumbPath, int length, long fileLength) { super(videoFile); }
}
