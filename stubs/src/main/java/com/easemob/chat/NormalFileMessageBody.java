// Stand-in for the IM SDK: a file message; Parcelable so a screen can get it as an extra.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.File;

public class NormalFileMessageBody extends FileMessageBody implements Parcelable {
    public NormalFileMessageBody(File file) { super(file); }

    NormalFileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(fileName);
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeString(secret);
    }

    public static final Parcelable.Creator<NormalFileMessageBody> CREATOR = new BodyCreator();

    static class BodyCreator implements Parcelable.Creator<NormalFileMessageBody> {
        @Override
        public NormalFileMessageBody createFromParcel(Parcel in) {
            return new NormalFileMessageBody(in);
        }

        @Override
        public NormalFileMessageBody[] newArray(int size) {
            return new NormalFileMessageBody[size];
        }
    }
}
