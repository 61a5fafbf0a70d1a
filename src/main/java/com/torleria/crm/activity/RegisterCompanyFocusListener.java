package com.torleria.crm.activity;

import android.view.View;

import net.sourceforge.pinyin4j.PinyinHelper;

// 公司名称失去焦点且登录名为空时，用公司名称的拼音首字母填写登录名
class RegisterCompanyFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterCompanyFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only on losing focus, and never overwrites a login name already entered.
        if (hasFocus || activity.enterpriseNoInput.getText().toString().trim().length() > 0) return;
        StringBuilder initials = new StringBuilder();
        for (char ch : activity.companyNameInput.getText().toString().trim().toCharArray()) {
            // Chinese characters add the first letter of their first reading; ASCII letters and
            // digits are kept lower-cased; all else is dropped. Example: "A1-b" gives "a1b".
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (pinyin != null && pinyin.length > 0) initials.append(pinyin[0].charAt(0));
            else if (ch < 128 && Character.isLetterOrDigit(ch)) initials.append(Character.toLowerCase(ch));
        }
        activity.enterpriseNoInput.setText(initials.toString());
    }
}
