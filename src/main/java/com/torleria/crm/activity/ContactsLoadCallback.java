/*
 * Turns the contact list fetched from the server, a JSON array, into UserInfo objects keyed by
 * each entry's "name". It then adds three fixed entries: one for application and notify messages,
 * one for group chats and one for chat rooms. The resulting map replaces the application's contact
 * map and is saved to the local contact database, and the contacts sync listeners are told the
 * result. A failed request only reports a failed sync and leaves the stored contacts untouched.
 */
package com.torleria.crm.activity;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactsLoadCallback implements EMValueCallBack{
	//获取好友列表
	public void handleContacts(JSONArray result) {
		Context hxContext = HXSDKHelper.getInstance().getAppContext();
		// Entries are keyed by user name, so two entries with the same name keep only the later
		// one.
		Map<String, UserInfo> users = new HashMap<String, UserInfo>();
		// 当返回结果非空时，解析数组，将联系人信息存入用户列表
		if(result.length() > 0) {
			// A missing key or a bad element throws and ends the loop. Users parsed before it stay
			// in the map, and the fixed entries below are still added.
			try {
				for(int i=0; i<result.length(); i++) {
					JSONObject obj = result.getJSONObject(i);
					UserInfo user = new UserInfo();
					String name = obj.getString("name");
					
					user.setEmpId(obj.getString("empid"));
					user.setUsername(name);
					user.setNick(obj.getString("nick"));
					user.setDept(obj.getString("dept"));
					user.setDuty(obj.getString("duty"));
					user.setTel(obj.getString("tel"));

					// An avatar URL is built only when "photo" is non-empty; other users keep no
					// avatar URL.
					if(!obj.getString("photo").isEmpty())
						user.setAvatarUrl(PhoneReceiver.serverUrl+"/getfile.aspx?url="+obj.getString("photo"));
					MainActivity.setContactLetter(name, user);
					users.put(name, user);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// The fixed entries use reserved keys, so a server contact whose name matches one of these
		// keys is overwritten here.
		UserInfo newFriends = new UserInfo();
		newFriends.setUsername("item_new_friends");
		String strNewFriends = hxContext.getString(R.string.Application_and_notify);
		newFriends.setNick(strNewFriends);
		users.put("item_new_friends", newFriends);
		
		UserInfo groupUser = new UserInfo();
		String strGroup = hxContext.getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		users.put("item_groups", groupUser);
		
		// 添加"聊天室"
		UserInfo chatRoomUser = new UserInfo();
		String chatRoom = hxContext.getString(R.string.chat_room);
		chatRoomUser.setUsername("item_chatroom");
		chatRoomUser.setNick(chatRoom);
		chatRoomUser.setHeader("");
		users.put("item_chatroom", chatRoomUser);
		
		// The map is set before the listeners are notified below, so code woken by the
		// notification reads the new contacts.
		MainApplication.getInstance().setContacts(users);
		
		/* 保存到本地数据库 */
		ContactDao dao = new ContactDao(hxContext);
		List<UserInfo> userList = new ArrayList<UserInfo>(users.values());
		dao.saveContactList(userList);
		
		HXSDKHelper.getInstance().notifyContactsSyncListener(true);
		
		// Receiving events is switched on only if groups have also synced, so both lists are ready
		// first.
		if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
			HXSDKHelper.getInstance().notifyForRecevingEvents();
		}
	}

	@Override
	public void onError(int code, String message) {
		// Any failure only reports an unsuccessful sync; the code and message are not used.
		HXSDKHelper.getInstance().notifyContactsSyncListener(false);
	}

	@Override
	public void onSuccess(Object value) {
		// 返回结果
		JSONArray result = (JSONArray)value;
		// value is cast to JSONArray, so a different type throws ClassCastException and null fails
		// on result.length().
		handleContacts(result);
	}
}
