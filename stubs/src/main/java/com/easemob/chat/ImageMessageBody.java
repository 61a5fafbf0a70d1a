// Stand-in for the IM SDK: an image message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File imageFile) { super(imageFile); }
}
