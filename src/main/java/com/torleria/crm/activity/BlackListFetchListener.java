package com.torleria.crm.activity;

import com.easemob.EMValueCallBack;

// 从服务器取黑名单的结果: 黑名单由聊天服务器保存, 这里无需另存
class BlackListFetchListener implements EMValueCallBack<Object> {
	@Override
	public void onSuccess(Object usernames) {
	}

	/**
	 * Errors are ignored, and nothing here retries the fetch.
	 */
	@Override
	public void onError(int code, String message) {
	}
}
