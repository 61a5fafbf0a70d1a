// Billing stand-in: the real payment service is not rebuilt. This screen only shows that the
// company's account is unpaid; nothing marks it paid.
package com.torleria.pay;

import android.os.Bundle;

import com.torleria.crm.R;
import com.torleria.crm.activity.BaseActivity;

public class PayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows activity_pay; nothing on this screen changes the payment state.
        setContentView(R.layout.activity_pay);
    }
}
