package com.torleria.crm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.torleria.crm.MainApplication;
import com.torleria.crm.R;
import com.torleria.crm.UpdateApp;

// 设置页的按钮
class SettingsClickListener implements View.OnClickListener {
	final SettingsFragment fragment;

	SettingsClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_record_path: // 结果由 MainActivity.onActivityResult 的 10 处理
			// Any file type may be picked, limited to ones that can be opened as a stream.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
			fragment.getActivity().startActivityForResult(intent, 10);
			break;
		case R.id.check_update:
			new UpdateApp(fragment.getActivity()).checkUpdate();
			break;
		// Any other id, here only btn_logout, falls through to logout.
		default:
			ProgressDialog pd = new ProgressDialog(fragment.getActivity());
			pd.setMessage(fragment.getString(R.string.Are_logged_out));
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// pd goes to the callback, which passes it on to the UI-thread task for either
			// outcome.
			MainApplication.getInstance().logout(true, new SettingsLogoutCallback(fragment, pd));
		}
	}
}
