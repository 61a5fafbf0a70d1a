package com.torleria.crm.activity;

import android.view.View;
import android.widget.AdapterView;

// 侧滑菜单项: 切换到CRM页面并在其中打开该菜单
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final String[] funcCodes;
	private final String[] menuIds;
	private final String[] icons;

	/**
	 * The three arrays are read at the same list position, so they must have equal length and
	 * matching order.
	 */
	MenuItemClickListener(String[] funcCodes, String[] menuIds, String[] icons) {
		this.funcCodes = funcCodes;
		this.menuIds = menuIds;
		this.icons = icons;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainActivity.slidingMenu.showContent();
		MainActivity.clickCrmTab();
		// Without the CRM web view the click only shows the content and switches tab.
		if (CrmlistFragment.webView != null)
			CrmlistFragment.webView.sendJavascript("OpenMenu('" + quote(funcCodes[position]) + "', '"
					+ quote(menuIds[position]) + "', '" + quote(icons[position]) + "');");
	}

	// the values go inside single-quoted JavaScript string literals
	private static String quote(String s) {
		// Backslashes are escaped before quotes, or the backslash added for each quote would be
		// doubled. Example: it's becomes it\'s.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
}
