package com.torleria.crm.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.R;
import com.torleria.crm.UriPathResolver;
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.utils.UserUtils;

// 个人资料卡；本人的卡片可拍照更换头像
public class AccountDetailActivity extends BaseActivity {
    Uri imageUri; // 待拍摄的头像文件
    UserInfo contact;
    ImageView avatarView;
    ProgressDialog progressDialog;
    private boolean own;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        String userId = getIntent().getStringExtra("userId");
        own = userId != null && userId.equals(EMChatManager.getInstance().getCurrentUser());
        contact = UserUtils.getContact(userId);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        UserUtils.loadAvatar(this, contact, avatarView);
        ((TextView) findViewById(R.id.tv_nick)).setText(contact.getNick() == null ? userId : contact.getNick());
        ((TextView) findViewById(R.id.tv_deptduty)).setText(contact.getDeptDuty());
        ((TextView) findViewById(R.id.tv_tel)).setText(contact.getTel());
        if (own) ((TextView) findViewById(R.id.tv_tip)).setText("点击头像可拍照更换");
    }

    public void changeAvatar(View view) {
        if (!own) return;
        // 在媒体库中登记待拍摄的图片（取消时由 DeleteUriOnCancelListener 删除）
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "head_" + System.currentTimeMillis());
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        new AlertDialog.Builder(this).setTitle("更换头像").setItems(new String[]{"拍照"}, new TakePhotoClickListener(this))
                .setOnCancelListener(new DeleteUriOnCancelListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && imageUri != null) {
            progressDialog = ProgressDialog.show(this, "", "正在上传头像...", true);
            new Thread(new AvatarUploadRunnable(this, UriPathResolver.getPath(this, imageUri))).start();
        }
    }
}
