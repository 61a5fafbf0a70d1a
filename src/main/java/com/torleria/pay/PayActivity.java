// Billing stand-in: the real payment service is not rebuilt. This screen only shows that the
// company's account is unpaid; nothing in the app marks it paid (only a test's own call may set paid).
package com.torleria.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.torleria.crm.R;
import com.torleria.crm.activity.BaseActivity;

public class PayActivity extends BaseActivity {
    static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.txt_pay_status)).setText(paid ? "已续费" : "贵司账户尚未续费，暂不支持在线支付，请联系客服办理。");
    }
}
