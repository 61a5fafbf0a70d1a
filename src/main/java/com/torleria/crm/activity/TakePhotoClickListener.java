package com.torleria.crm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

// 打开相机，照片写入待定的 imageUri
class TakePhotoClickListener implements DialogInterface.OnClickListener {
    final AccountDetailActivity activity;

    TakePhotoClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 1. imageUri must be set before this choice, because the camera writes the
        // photo there.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri), 1);
    }
}
