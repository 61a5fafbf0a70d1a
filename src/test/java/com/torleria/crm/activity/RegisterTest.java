package com.torleria.crm.activity;

import static com.torleria.crm.CrmTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register a company. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    RegisterActivity r;

    @Before
    public void setUp() throws Exception {
        startServer();
        r = Robolectric.setupActivity(RegisterActivity.class);
    }

    @After
    public void tearDown() {
        stopServer();
    }

    void fill(String... v) {
        int[] ids = {R.id.companyname, R.id.entno, R.id.linkman, R.id.handset, R.id.qq};
        for (int i = 0; i < 5; i++) ((EditText) r.findViewById(ids[i])).setText(v[i]);
        r.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void eachRuleGivesItsMessageInOrder() {
        String[][] cases = {{"", "", "", "", "", "公司名称必须填写"}, {"北京科", "", "", "", "", "公司名称最少需要填写四个字"},
                {"北京科技公司", "", "", "", "", "登录名必须填写,建议使用公司简称的拼音"}, {"北京科技公司", "bjkj", "", "", "", "联系人必须填写"},
                {"北京科技公司", "bjkj", "王五", "", "", "手机号码必须填写"}, {"北京科技公司", "bjkj", "王五", "12345678901", "", "手机号码有误，请检查"}};
        for (String[] c : cases) {
            fill(c);
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, r.resultLayout.getVisibility());
    }

    @Test
    public void registerShowsAnswerThenNewCompanyLogsIn() throws Exception {
        fill("北京科技公司", "bjkj", "王五", "13912345678", "");
        waitFor(() -> r.resultLayout.getVisibility() == View.VISIBLE);
        assertTrue(r.resultText.getText().toString().startsWith("注册成功！企业编号:bjkj，登录用户名:admin，初始密码:123456"));
        login("bjkj", "admin", "123456").finish();
        assertEquals("bjkj_admin", EMChatManager.getInstance().getCurrentUser());
        r = Robolectric.setupActivity(RegisterActivity.class);
        waitFor(() -> new CrmUtils().postJson(PhoneReceiver.serverUrl + "/getdata.aspx?ac=menu", null).contains("尚未登录"));
        fill("北京另一家公司", "demo", "赵六", "18612345678", "");
        waitFor(() -> r.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals("企业编号demo已被注册，请换一个", r.resultText.getText().toString());
    }

    @Test
    public void leavingCompanyFillsEmptyLoginName() {
        r.companyNameInput.requestFocus();
        r.companyNameInput.setText("北京科技公司");
        r.findViewById(R.id.linkman).requestFocus();
        assertEquals("bjkjgs", r.enterpriseNoInput.getText().toString());
        r.enterpriseNoInput.setText("mycorp");
        r.companyNameInput.requestFocus();
        r.companyNameInput.setText("上海商贸公司");
        r.findViewById(R.id.linkman).requestFocus();
        assertEquals("mycorp", r.enterpriseNoInput.getText().toString());
    }
}
