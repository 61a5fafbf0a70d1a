/*
 * Answers Cordova calls by matching the action string: it reports the host app's version code or
 * name, whether the system build.prop holds MIUI keys, or whether a named package is installed.
 * Each branch replies through the callback context. Only the package check ever calls error; other
 * failures reply as success with a message or "0".
 */
package org.apache.cordova.plugin;

import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Version extends CordovaPlugin {
    
    /**
     * The MIUI and package actions are matched against inline literals instead of constants like
     * these.
     */
    public final String ACTION_GET_VERSION_NAME = "GetVersionName";
    public final String ACTION_GET_VERSION_CODE = "GetVersionCode";
    
    /**
     * 判断手机是否存在某个包名的应用
     */
    private boolean isPackageInstalled(String packagename) {
        // An empty name counts as not installed without querying the package manager.
        if (packagename == null || "".equals(packagename)){
        	return false;
        }
        try {
        	// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so
        	// those count as installed; an unknown name throws and maps to false.
        	cordova.getActivity().getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext context) throws JSONException {
	    PackageManager pm = cordova.getActivity().getPackageManager();
	    boolean validAction = true;
		if( action.equals (ACTION_GET_VERSION_CODE)){
		    try {
		        // versionCode is sent as an int, while the name branch below sends a string.
		        context.success( pm.getPackageInfo( cordova.getActivity().getPackageName(), 0 ).versionCode);
		    } catch (PackageManager.NameNotFoundException e) {
		        context.success( e.getMessage() );
		        validAction = false;
		    }
		}else if( action.equals(ACTION_GET_VERSION_NAME)){
		    try {
		        context.success(pm.getPackageInfo (cordova.getActivity().getPackageName(), 0).versionName);
		    } catch (PackageManager.NameNotFoundException e) {
		        context.success( e.getMessage() );
		        validAction = false;
		    }
		} 
		else if(action.equals("isMiui")){
		    try {
		        Properties prop = new Properties();
		        // A missing or unreadable file falls into the IOException branch, which answers
		        // "0".
		        FileInputStream in = new FileInputStream(new File( Environment.getRootDirectory(), "build.prop"));
		        prop.load(in);
		        in.close();
		        String miui_version_code = prop.getProperty("ro.miui.ui.version.code", null);
		        String miui_version_name = prop.getProperty("ro.miui.ui.version.name", null);
		        String miui_internal_storage = prop.getProperty("ro.miui.internal.storage", null);
		        // Any one of the three MIUI properties is enough. If build.prop lacks all three,
		        // the answer is "0".
		        if (miui_version_code != null || miui_version_name != null || miui_internal_storage != null) {
		            // 手机为Miui手机
		        	context.success ("1");
		        }
		        else{
		        	context.success ("0");
		        }
		    } catch (final IOException e) {
		    	context.success ("0");
		    }
		}
		else if(action.equals("existsPack")){
		    // With no first argument, getString throws JSONException, which leaves execute without
		    // any callback.
		    if(isPackageInstalled(args.getString(0))){
		    	context.success("1");
		    }
		    else{
		    	context.error("0");
		    }
		}
		else {
			validAction = false;
		}
		// Returning false makes Cordova report the action as invalid. Where the lookup-failure
		// branches already sent a callback above, that second report is dropped.
		return validAction;	}
}
