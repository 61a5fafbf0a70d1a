/*
 * Handler that acts on MainActivity's static fields by message code. Code 1 toggles the sliding
 * menu, 2 creates the CRM list fragment, 7 reloads the menu, 8 reloads the current user's avatar
 * into headPic and 9 switches to the CRM tab. All other codes are ignored.
 */
package com.torleria.crm.activity;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.torleria.crm.utils.UserUtils;

class MainMenuHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		if (msg.what==1) { // toggle menu
			if (MainActivity.slidingMenu.isMenuShowing())
				MainActivity.slidingMenu.showContent();
			else
				MainActivity.slidingMenu.showMenu();
			super.handleMessage(msg);
		} else if (msg.what == 2) {// create crm fragment
			// The fragment is created lazily and kept in the static field, so repeated code-2
			// messages reuse it.
			if(MainActivity.crmFragment == null){
				MainActivity.crmFragment = new CrmlistFragment();
			}
		} else if (msg.what == 7) // reload menu
			MainActivity.loadMenu(MainActivity.slidingMenu.getContext());
		else if (msg.what == 8) // reload head pic
			UserUtils.loadAvatarById(MainActivity.headPic.getContext(),
					EMChatManager.getInstance().getCurrentUser(), MainActivity.headPic);
		else if (msg.what == 9) // switch to crm tab
			MainActivity.clickCrmTab();
	}
}
