/*
 * Static helpers for chat notifications and device state. They build a short ticker text for a
 * chat message from string resources, check the SD card and network, and read the name of the
 * foreground activity.
 */
package com.torleria.crm.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.torleria.crm.R;

import java.util.List;

public class CommonUtils {

	/**
	 * 获取系统通知栏Notification提示文字
	 */
	public static String getMessageDescription(EMMessage message,Context context) {
		String ticker = "";
        // 获取消息内容
		switch (message.getType()) {
        case TXT: {
            // Voice-call records arrive as text messages marked by an attribute. Their ticker is
            // the localized voice-call label followed by the body text.
            if (message.getBooleanAttribute("is_voice_call", false)) {
                TextMessageBody txtBody = (TextMessageBody)message.getBody();
                ticker = getStringRes(context,R.string.voice_call) + txtBody.getMessage();
            }else{
                TextMessageBody txtBody = (TextMessageBody)message.getBody();
                ticker = txtBody.getMessage();
            }
            break;
        }
        case IMAGE: {
            ticker = getStringRes(context,R.string.picture);
            break;
        }
        case VOICE: {
        	ticker = getStringRes(context,R.string.voice);
            break;
        }
        case LOCATION: {
            // For a received location, the sender id fills the format string's placeholder. A sent
            // location uses only the prefix text.
            if(message.direct == Direct.RECEIVE)
            	 ticker = String.format(getStringRes(context,R.string.location_recv), message.getFrom());
            else
            	ticker = getStringRes(context,R.string.location_prefix);
            break;
        }
        case FILE: {
        	ticker = getStringRes(context,R.string.file);
        	break;
        }
        case VIDEO: {
        	ticker = getStringRes(context,R.string.video);
        	break;
        }
        // An unrecognized message type is logged as an error and gives an empty string instead of
        // a ticker.
        default: {
            EMLog.e("CommonUtils", "error, unknow type");
            return "";
        }
        }
		return ticker;
	}

	/**
	 * sd卡是否可用
	 */
	public static boolean isExternalStorageMounted(){
		// Only the fully mounted state counts, so read-only or shared media return false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取string resource
	 */
	static String getStringRes(Context context, int rsid) {
		return context.getResources().getString(rsid);
	}
	
	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		// A null context returns false without touching any service.
		if (ctx != null) {
		    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // With no active network this is null, and the method falls through to false.
		    NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		    if (networkinfo != null) return networkinfo.isAvailable();
		}
		
		return false;
	}
	
	/**
	 * 获取顶部Activity名称
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for just one running task, the foreground one, and its top activity supplies the
		// class name.
		List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		String topActivityName = (rti != null) ? rti.get(0).topActivity.getClassName() : "";
		return topActivityName;
	}
}
