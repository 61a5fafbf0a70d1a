package com.torleria.crm.activity;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;

// 记录CRM页面的浏览历史 (CrmlistFragment.historyUrls)
class PageHistoryInterface extends CordovaInterfaceImpl {
	private final String startUrl;

	PageHistoryInterface(Activity activity, String startUrl) {
		super(activity);
		this.startUrl = startUrl;
	}

	@Override
	public Object onMessage(String id, Object data) {
		// Only finished-page messages carrying a String change the history; every message still
		// reaches super.
		if ("onPageFinished".equals(id) && data instanceof String) {
			String url = (String) data;
			// The start page clears the list, a listed URL drops all after it, a new one is
			// appended. Example: [a,b,c] then b gives [a,b].
			int i = CrmlistFragment.historyUrls.indexOf(url);
			if (url.equals(startUrl)) CrmlistFragment.historyUrls.clear();
			else if (i >= 0) CrmlistFragment.historyUrls.subList(i + 1, CrmlistFragment.historyUrls.size()).clear();
			else CrmlistFragment.historyUrls.add(url);
		}
		return super.onMessage(id, data);
	}
}
