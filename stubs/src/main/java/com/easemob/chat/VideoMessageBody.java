// Stand-in for the IM SDK: a video message with its thumbnail.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    String localThumb;
    int length;
    long fileLength;

    public VideoMessageBody(File videoFile, String thumbPath, int length, long fileLength) {
        super(videoFile);
        this.localThumb = thumbPath;
        this.length = length;
        this.fileLength = fileLength;
    }
}
