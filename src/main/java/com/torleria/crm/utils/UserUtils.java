/*
 * Resolves a user id to contact details and shows that user's avatar. Lookup tries the in-memory
 * contact map, then the local database, then the server. A server hit downloads the avatar to the
 * SD card and saves the contact. Avatar display prefers the saved file, then the URL, then the
 * default image.
 */
package com.torleria.crm.utils;

import android.content.Context;
import android.widget.ImageView;

import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.db.ContactDbManager;
import com.torleria.crm.model.UserInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {

	public static UserInfo getContact(String username) {
		UserInfo c = MainApplication.getInstance().getContacts().get(username);
		
		if(c == null) {
			
			c = ContactDbManager.getInstance().findContact(username);
			
		}
		// If the contact is still unknown, a contact holding only the username is filled from the
		// first server record. With no record, the bare contact is returned unsaved.
		if(c == null) {
			c = new UserInfo(username);
			JSONArray jarr = CrmUtils.getImUsers(username);
			if(jarr.length() > 0) {
				try {
					JSONObject jobj = jarr.getJSONObject(0);
					c.setEmpId(jobj.getString("empid"));
					c.setNick(jobj.getString("nick"));
					c.setAvatarUrl(PhoneReceiver.serverUrl + "/getfile.aspx?url=" + jobj.getString("photo"));
					// Downloads from the avatar URL set just above and stores the file as
					// head_<empid>.png, so the empid must already be set.
					c.setAvatarPath(CrmUtils.saveBitmapToSdCard("empimg", "head_" + c.getEmpId() + ".png", CrmUtils.downloadBitmap(c.getAvatarUrl())));
					c.setDept(jobj.getString("dept"));
					c.setDuty(jobj.getString("duty"));
					c.setTel(jobj.getString("tel"));
					// Runs only after every field has parsed. A missing key throws before this
					// line, so nothing is saved, yet the partly filled contact is still returned.
					ContactDbManager.getInstance().saveContact(c);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return c;
	}
	
	public static void loadAvatar(Context context, UserInfo c, ImageView ivAvatar) {
		if(c != null) {
			File f = null;
			if(c.getAvatarPath() != null) {
				f = new File(c.getAvatarPath());
			}
			if (f != null && f.isFile()) {
				Picasso.with(context).load(f).placeholder(R.drawable.default_avatar).into(ivAvatar);
			} else if (c.getAvatarUrl() != null && !c.getAvatarUrl().isEmpty()) {
				Picasso.with(context).load(c.getAvatarUrl()).placeholder(R.drawable.default_avatar).into(ivAvatar);
				// There is a URL but no local file, so the image is shown from the network and the
				// contact is saved on a new background thread.
				new Thread(new ContactSaveTask(c)).start();
			} else {
				Picasso.with(context).load(R.drawable.default_avatar).into(ivAvatar);
			}
		} else {
			Picasso.with(context).load(R.drawable.default_avatar).into(ivAvatar);
		}
	}
	
	/**
	 * Makes the same avatar choice as loadAvatar, but first resolves the contact by id through
	 * getContact, which may reach the server.
	 */
	public static void loadAvatarById(Context context, String userid, ImageView ivAvatar) {
		UserInfo c = getContact(userid);
		if(c != null) {
			File f = null;
			if(c.getAvatarPath() != null) {
				f = new File(c.getAvatarPath());
			}
			if (f != null && f.isFile()) {
				Picasso.with(context).load(f).placeholder(R.drawable.default_avatar).into(ivAvatar);
			} else if (c.getAvatarUrl() != null && !c.getAvatarUrl().isEmpty()) {
				Picasso.with(context).load(c.getAvatarUrl()).placeholder(R.drawable.default_avatar).into(ivAvatar);
				new Thread(new ContactSaveTask(c)).start();
			} else {
				Picasso.with(context).load(R.drawable.default_avatar).into(ivAvatar);
			}
		} else {
			Picasso.with(context).load(R.drawable.default_avatar).into(ivAvatar);
		}
	}
	
	/**
	 * Reads only the local database, skipping the memory map and the server.
	 */
	public static UserInfo getCachedContact(String userNo) {
		return ContactDbManager.getInstance().queryContact(userNo);
	}
}
