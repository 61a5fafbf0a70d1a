package com.torleria.crm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.SoftInputResizer;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

import java.util.ArrayList;
import java.util.List;

// CRM页面: Cordova web view 加载服务器的移动端页面
public class CrmlistFragment extends Fragment {
	/**
	 * Static and set to null in onDestroy, so other code must check for null before using it.
	 */
	public static CordovaWebView webView;
	// 起始页之后打开过的页面, 返回键据此让页面后退
	static final List<String> historyUrls = new ArrayList<String>();
	static PopupWindow popup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crmlist, container, false);
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
		CordovaPreferences prefs = parser.getPreferences();
		// For example, a serverUrl ending in /crm gives .../crm/mobile/index.html.
		String startUrl = PhoneReceiver.serverUrl + "/mobile/index.html";
		webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), prefs));
		// The engine uses the preferences from config.xml. The view is initialised with its
		// plugins before it is attached and loaded.
		webView.init(new PageHistoryInterface(getActivity(), startUrl), parser.getPluginEntries(), prefs);
		// A new web view starts at the start page. Entries left from an earlier view would make
		// the back key act on pages this view never opened.
		historyUrls.clear();
		((FrameLayout) view.findViewById(R.id.web_container)).addView(webView.getView());
		webView.loadUrl(startUrl);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SoftInputResizer.assist(getActivity());
	}

	@Override
	public void onDestroy() {
		// The static field is cleared as well, so the destroyed view is not reachable through it.
		if (webView != null) webView.handleDestroy();
		webView = null;
		super.onDestroy();
	}
}
