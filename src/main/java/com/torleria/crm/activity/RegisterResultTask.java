package com.torleria.crm.activity;

import android.view.View;

// 关闭等待框，隐藏输入区并显示注册结果
class RegisterResultTask implements Runnable {
    final RegisterRunnable owner;
    private final String result;

    RegisterResultTask(RegisterRunnable owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs on the UI thread, since it touches the dialog and views.
        owner.dialog.dismiss();
        owner.activity.registerLayout.setVisibility(View.GONE);
        owner.activity.resultLayout.setVisibility(View.VISIBLE);
        // result is the server's text or the network-error message.
        owner.activity.resultText.setText(result);
    }
}
