package com.torleria.crm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torleria.crm.ChatSession;
import com.torleria.crm.CrmUtils;
import com.torleria.crm.MainApplication;
import com.torleria.crm.PhoneReceiver;
import com.torleria.crm.R;
import com.torleria.crm.UriPathResolver;
import com.torleria.crm.db.ContactDao;
import com.torleria.crm.a.MessageManager;
import com.torleria.crm.b.InviteMessage;
import com.torleria.crm.model.UserInfo;
import com.torleria.crm.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements EMEventListener {
	// 未读消息textview
	private TextView unreadMsgText;
	// 未读通讯录textview
	TextView unreadAddressText;

	private Button[] tabButtons;
	public static CrmlistFragment crmFragment=null;
	ContactlistFragment contactFragment;
	ChatAllHistoryFragment chatHistoryFragment;
	private static BaiduMapFragment mapFragment;
	private SettingsFragment settingsFragment;
	private Fragment[] fragments;
	private int tabIndex = 0;
	private static Button crmButton,mapButton,settingButton;
	int lastTabIndex;
	MessageManager messageManager;
	ContactDao contactDao;
	public static SlidingMenu slidingMenu=null;
	public static Handler handler = new MainMenuHandler();
	static ImageView headPic;

	// 账号在别处登录
	public boolean isConflict = false;
	// 账号被移除
	private boolean accountRemoved = false;
	android.app.AlertDialog.Builder conflictDialogBuilder;
	android.app.AlertDialog.Builder removedDialogBuilder;
	private boolean conflictShown;
	private boolean removedDialogShown;
    private ConnectionListener connectionListener = null;
    private GroupChangeListener groupChangeListener = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果正在显示冲突对话框，直接跳转到登录页
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed", false)) {
			MainApplication.getInstance().logout(true, null);
			finish();
			startActivity(new Intent(MainActivity.this, LoginActivity.class));
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(MainActivity.this, LoginActivity.class));
			return;
		}
		if (PhoneReceiver.userName==null || PhoneReceiver.userName.isEmpty())
		   PhoneReceiver.upgradeDatabase(this);
		setContentView(R.layout.activity_main);
		initViews();
		// permitAll lifts StrictMode checks on this thread. This must happen before
		// initSlidingMenu, because loadMenu may call postJson synchronously on the main thread.
		if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD) {
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   StrictMode.setThreadPolicy(policy);	    
		}
		
		// upgradeDatabase runs again if the session id is missing, and the cookie is set only if a
		// session id exists afterwards.
		if (MainApplication.sessionId==null) { //cookie丢失，重新设置
		   PhoneReceiver.upgradeDatabase(this);
		}
		if (MainApplication.sessionId != null){
			     CookieSyncManager.createInstance(this);
			     CookieManager cookieManager = CookieManager.getInstance();
			     cookieManager.setAcceptCookie(true);
			     // Only the scheme is stripped, so any port or path left in serverUrl becomes part
			     // of both the cookie URL and the domain attribute.
			     String domain=PhoneReceiver.serverUrl.replace("https://", "").replace("http://", "");
			     cookieManager.setCookie(domain, MainApplication.sessionCookieName+"="+MainApplication.sessionId+"; domain="+domain);
			     CookieSyncManager.getInstance().sync();
		}

		// The shown flags stop the same dialog from opening twice when the intent is delivered
		// again through onNewIntent.
		if (this.getIntent().getBooleanExtra("conflict", false) && !conflictShown) {
			showConflictDialog();
		} else if (getIntent().getBooleanExtra("account_removed", false) && !removedDialogShown) {
			showAccountRemovedDialog();
		}
		
		messageManager = new MessageManager(this);
		contactDao = new ContactDao(this);
		
		chatHistoryFragment = new ChatAllHistoryFragment();
		contactFragment = new ContactlistFragment();
		settingsFragment = new SettingsFragment();
		// The map and CRM fragments are static and reused across activity instances. The other
		// three are created anew each time.
		if (mapFragment==null) mapFragment=new BaiduMapFragment();
		if (crmFragment==null) crmFragment=new CrmlistFragment();
				
		// fragments
		fragments = new Fragment[] { crmFragment, chatHistoryFragment, contactFragment, mapFragment, settingsFragment };
		
		// add and show first fragment
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, crmFragment).add(R.id.fragment_container, chatHistoryFragment).hide(chatHistoryFragment)
				.add(R.id.fragment_container, contactFragment).hide(contactFragment).show(crmFragment).commit();

		// setContactListener监听联系人的变化等
		EMContactManager.getInstance().setContactListener(new ContactListListener(this));
		// Kept in fields so onDestroy can remove them. The contact listener is set, not added, so
		// it is not removed.
		connectionListener = new ConnectionListener(this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
		groupChangeListener = new GroupChangeListener(this);
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
        
        initSlidingMenu();
	}
	/**
	 * 加载页面视图
	 */
	private void initViews() {
		unreadMsgText = (TextView) findViewById(R.id.unread_msg_number);
		unreadAddressText = (TextView) findViewById(R.id.unread_address_number);
		tabButtons = new Button[5];
		tabButtons[0] = (Button) findViewById(R.id.btn_crm);
		crmButton=tabButtons[0];
		tabButtons[1] = (Button) findViewById(R.id.btn_conversation);
		tabButtons[2] = (Button) findViewById(R.id.btn_address_list);
		tabButtons[3] = (Button) findViewById(R.id.btn_map);
		mapButton = tabButtons[3];
		tabButtons[4] = (Button) findViewById(R.id.btn_setting);
		settingButton = tabButtons[4];
		// 把第一个tab设为选中状态
		tabButtons[0].setSelected(true);
		registerForContextMenu(tabButtons[1]);
	}
	static void fetchGroups() {
		    HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new GroupsFetchListener());
	}
	/**
	 * The first matching rule wins, so order matters: "销售单" gets menu_left_12, while "订单" falls
	 * through to menu_left_9. "月报" and "单" match only when they are not the first character. The
	 * other keywords match anywhere in the name.
	 */
	private static int getMenuIcon(String s) {
		return s.equals("工作台") ? R.drawable.menu_left_0 :
			   s.equals("内部公告") ? R.drawable.menu_left_1 :
			   (s.indexOf("月报")>0) ? R.drawable.menu_left_2 :
			   s.equals("日程任务") ? R.drawable.menu_left_3 :
			   s.equals("全部菜单") ? R.drawable.menu_left_4 :
			   s.equals("客户资料") ? R.drawable.menu_left_5 :
			   (s.equals("联系人") || s.equals("纪念日")) ? R.drawable.menu_left_6 :
			   s.equals("统计分析") ? R.drawable.menu_left_7 :
			   (s.indexOf("邮件")>= 0 || s.indexOf("邮箱")>= 0 || s.indexOf("短信")>=0 )? R.drawable.menu_left_8:
			   (s.indexOf("费用")>= 0 || s.indexOf("预支")>=0) ? R.drawable.menu_left_10:
			   (s.indexOf("提醒")>= 0 || s.indexOf("请示")>=0) ? R.drawable.menu_left_11:
			   (s.indexOf("销售")>= 0 || s.indexOf("报价")>=0) ? R.drawable.menu_left_12:
			   (s.indexOf("合同")>= 0 || s.indexOf("采购")>=0) ? R.drawable.menu_left_13:
			   (s.indexOf("产品")>= 0 || s.indexOf("员工")>=0) ? R.drawable.menu_left_14:
			   (s.indexOf("付款")>= 0 || s.indexOf("回款")>=0) ? R.drawable.menu_left_m:
			   (s.indexOf("单")>0) ? R.drawable.menu_left_9 :
			   R.drawable.menu_left_f;
	}
	static void loadMenu(Context context) {
		String[] menus = new String[]{};
		// 正常从后台取菜单列表
		String s= PhoneReceiver.getSetting(context, "set_menu");
		if (s!=null && !s.isEmpty()) menus = s.split(",");
		// A cached setting with at most one entry counts as absent and is fetched from the server
		// instead. If the fetch fails, the exception is only printed and menus keeps its earlier
		// value.
		if (menus.length<=1) {
			try {
			   CrmUtils httpUtil = new CrmUtils();
			   String jsonData=httpUtil.postJson(PhoneReceiver.serverUrl+"/getdata.aspx?ac=menu",null);
			   JSONObject resultData = new JSONObject(jsonData);
			   String pageMenu = resultData.getString("pagemenu");
			   menus = pageMenu.split(",");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (menus.length>1) {
			// Slot 0 is always the fixed workbench entry, with function "list" and an empty index
			// and icon. Every server entry appends exactly one value to each of the four strings.
			String mName="工作台", mFuncCode = "list",mIndex = "",iconUrl ="";
			for (int i=0;i<menus.length;i++) {
				// Each entry is "index;name[;...;icon]". Index 0 is the menu index, index 1 is the
				// display name, and index 3, when present, is the icon. An entry named "部门设置" gets
				// the "setdept" function instead of "list".
				String[] ms=menus[i].split(";",-1);
				if (ms[1].equals("部门设置")) {
				   mFuncCode +=",setdept";
				} else {
				   mFuncCode +=",list";
				}
				mIndex +=","+ms[0];
				String icon=(ms.length>3) ? ms[3] : "";
				mName +=","+ms[1];
				iconUrl+=","+icon;
			}
			mName += ",统计分析,全部菜单";
			mFuncCode += ",statmenu,menupage";
			mIndex += ",,";
			iconUrl += ",,";
			
			// The -1 limit keeps trailing empty entries, so all four arrays have the same length,
			// 1 + n + 2 for n server entries. With two entries, mIndex ",i1,i2,," splits into five
			// values: "", i1, i2, "", "". The positions line up with mName.
			String[] mNameArray=mName.split(",",-1); //加-1防止丢弃空子串
			String[] mFuncArray=mFuncCode.split(",",-1);
			String[] mIndexArray=mIndex.split(",",-1);
		    String[] mMenuIcon=iconUrl.split(",",-1);
		    
			 ArrayList<HashMap<String, Object>> arry_list = new  ArrayList<HashMap<String,Object>>();
		     for (int i=0; i<mNameArray.length;i++) {
		    	    HashMap<String, Object> item = new HashMap<String, Object>();
		    	    item.put("text1",mNameArray[i]);
		 		    item.put("img", getMenuIcon(mNameArray[i]));
		            arry_list.add(item);
		     }    
		         
		     SimpleAdapter sa = new SimpleAdapter(context,arry_list,R.layout.layout_menu_item,new String[] {"text1", "img"},new int[] {R.id.text1,R.id.img});
			 // This relies on the static slidingMenu having had its menu layout set already, which
			 // initSlidingMenu does before calling loadMenu.
			 ListView lv_menu=(ListView)slidingMenu.findViewById(R.id.menu_list);
			 lv_menu.setAdapter(sa);
			 lv_menu.setOnItemClickListener(new MenuItemClickListener(mFuncArray,mIndexArray,mMenuIcon));
		} else {
	    	context.startActivity(new Intent(context, LoginActivity.class));
	    }
		
	}
	static void setContactLetter(String hxid,UserInfo user) {
		// set header
		String username = TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
		if (hxid.equals("item_new_friends")) {
		     user.setHeader("");
		} else if (Character.isDigit(username.charAt(0))) {
			  user.setHeader("#");
		} else {
			  // The header is the uppercased first pinyin letter of the first character. A leading
			  // digit, or any result outside a-z, becomes "#". The nick or username must be
			  // non-empty.
			  user.setHeader((HanziToPinyin.getInstance().get(username.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase()));
			  char header =user.getHeader().toLowerCase().charAt(0);
			  if (header < 'a' || header > 'z') {
		            user.setHeader("#");
			  }
		}
	}
	static void fetchContacts() {
		    HXSDKHelper.getInstance().asyncFetchContactsFromServer(new ContactsLoadCallback());
	}
	static void fetchBlackList() {
		    HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new BlackListFetchListener());
	}
	private void recordMessage(InviteMessage message){
		messageManager.saveMessage(message);
		// 保存邀请消息
		UserInfo user = MainApplication.getInstance().getContacts().get("item_new_friends");
		// 未读数加1
		if (user.getUnreadMsgCount() == 0) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
	}
	void handleNewMessage(InviteMessage message) {
		recordMessage(message);
		// 声音和震动提示有新消息
		HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
		refreshUi();
		// Index 2 is the contacts tab.
		if(lastTabIndex == 2){
			// 当前页面如果为联系人页面，刷新界面
			contactFragment.refresh();
		}
	}
	static void clickCrmTab() {
		// callOnClick, available from API 15, invokes only the listener. Older devices use
		// performClick. Both reach the tab's click handler.
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		    crmButton.callOnClick();
		else
		    crmButton.performClick();
	}
	private static void clickMapTab() {
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		    mapButton.callOnClick();
		else
		    mapButton.performClick();
	}
	/**
	 * 初始化滑动菜单
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		// 设置滑动菜单视图的宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		slidingMenu.setFadeDegree(0.35f);
		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 */
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 为侧滑菜单设置布局
		slidingMenu.setMenu(R.layout.layout_menu);
		// The head picture can be looked up only after setMenu has inflated the menu layout.
		headPic = (ImageView)slidingMenu.findViewById(R.id.head_pic_id);
		
		headPic.setOnClickListener(new HeadPicClickListener(this));

		// When no user is logged in, the method returns before the menu and avatar are loaded.
		if (EMChatManager.getInstance().getCurrentUser() == null){
			// 未登录，跳转到登录页
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			return;
		} else {
		   UserInfo contact = UserUtils.getContact(EMChatManager.getInstance().getCurrentUser());
		   UserUtils.loadAvatar(this, contact, headPic);
		   ((TextView)slidingMenu.findViewById(R.id.name_id)).setText(contact.getNick());
		   ((TextView)slidingMenu.findViewById(R.id.deptduty)).setText(contact.getDeptDuty());
		   
		   loadMenu(MainActivity.this);
		   // 菜单宽度为屏幕宽度的70%
		   WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		   Display display = windowManager.getDefaultDisplay();
		   long screenWidth=display.getWidth();
		   slidingMenu.setBehindWidth((int) (screenWidth*0.7));
		}
	}

	private void refreshMessageBadge() {
		runOnUiThread(new UnreadRefreshTask(this));
	}
	
	final void showConflictDialog() {
		// The flag is set before anything else so that repeated conflict intents do nothing.
		// isConflict becomes true only after the dialog was actually shown.
		conflictShown = true;
		// 显示帐号在其他设备登陆dialog
		MainApplication.getInstance().logout(false,null);
		String conflictTitle = getResources().getString(R.string.Logoff_notification);
		// No dialog is built while the activity is finishing. The logout above still happens.
		if (!isFinishing()) {
			try {
				if (conflictDialogBuilder == null) {
					conflictDialogBuilder = new android.app.AlertDialog.Builder(this);
				}
				conflictDialogBuilder.setTitle(conflictTitle);
				conflictDialogBuilder.setMessage(R.string.connect_conflict);
				conflictDialogBuilder.setPositiveButton(R.string.ok,new ConflictDialogListener(this));
				conflictDialogBuilder.setCancelable(false);
				conflictDialogBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				EMLog.e("MainActivity", "---------color conflictBuilder error" + e.getMessage());
			}
		}
	}
	final void showAccountRemovedDialog() {
		removedDialogShown = true;
		// Unlike the conflict case, this logout passes true.
		MainApplication.getInstance().logout(true,null);
		String removedTitle = getResources().getString(R.string.Remove_the_notification);
		if (!isFinishing()){
			try {
				if (removedDialogBuilder == null) {
						removedDialogBuilder = new android.app.AlertDialog.Builder(this);
				}
				removedDialogBuilder.setTitle(removedTitle);
				removedDialogBuilder.setMessage(R.string.em_user_remove);
				removedDialogBuilder.setPositiveButton(R.string.ok,new LogoutConfirmListener(this));
				removedDialogBuilder.setCancelable(false);
				removedDialogBuilder.create().show();
				accountRemoved = true;
			} catch (Exception e) {
				EMLog.e("MainActivity","---------color userRemovedBuilder error" + e.getMessage());
			}

		}
	}

	/**
	 * 根据环信id创建联系人并设置首字母
	 */
	UserInfo buildContact(String hxid) {
		UserInfo contact= new UserInfo();
		contact.setUsername(hxid);
		// set header
		String username = TextUtils.isEmpty(contact.getNick()) ? contact.getUsername() : contact.getNick();
		// This uses the same header rule as setContactLetter. The new-friends item gets an empty
		// header so it stays outside the letter groups.
		if (hxid.equals("item_new_friends")) {
		     contact.setHeader("");
		} else if (Character.isDigit(username.charAt(0))) {
			  contact.setHeader("#");
		} else {
			  contact.setHeader(HanziToPinyin.getInstance().get(username.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			  char header =contact.getHeader().toLowerCase().charAt(0);
			  if (header < 'a' || header > 'z') {
		            contact.setHeader("#");
			  }
		}
		return contact;
	}

	public boolean isAccountRemoved() {
		return accountRemoved;
	}
	@Override
	public void back(View view) {
		super.back(view);
	}
	
	// 点击进入设置页面
	public void callSetting(View view) {
		if (slidingMenu.isMenuShowing()) slidingMenu.showContent();
		if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		    settingButton.callOnClick();
		else
		    settingButton.performClick();
	}

	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadCount() {
		int count = getUnreadMessageCount();
		if (count > 0) {
			unreadMsgText.setText(String.valueOf(count));
			unreadMsgText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the badge's layout space, so the tab buttons do not shift.
			unreadMsgText.setVisibility(View.INVISIBLE);
		}
	}
	public void refreshUi() {
		runOnUiThread(new ContactRefreshTask(this));
	}
	/** 新朋友未读数 */
	public int getNewFriendsCount() {
		int newCount=0;
		if (MainApplication.getInstance().getContacts().get("item_new_friends")!=null)
			newCount=MainApplication.getInstance().getContacts().get("item_new_friends").getUnreadMsgCount();
		return newCount;
	}

	public int getUnreadMessageCount() {
		// 未读消息数
		int chatroomUnreadMsgCount = 0;
		int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values() ) {
			if (conversation.getType() == EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
		}
		// Chat room messages are left out of the badge. For example, 12 unread with 5 in chat
		// rooms shows 7.
		unreadMsgCountTotal = unreadMsgCountTotal - chatroomUnreadMsgCount;
		return unreadMsgCountTotal;
	}

	public void logout(View view) {
		android.app.AlertDialog.Builder logoutDialogBuilder = new android.app.AlertDialog.Builder(this);
		logoutDialogBuilder.setMessage("确认退出本系统吗？");
		logoutDialogBuilder.setTitle("提示");
		logoutDialogBuilder.setPositiveButton("确认", new LogoutClickListener(this));
		logoutDialogBuilder.setNegativeButton("取消",new DismissDialogListener(this));
		logoutDialogBuilder.create().show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (PhoneReceiver.userName==null || PhoneReceiver.userName.isEmpty())
		    PhoneReceiver.upgradeDatabase(this);
		super.onNewIntent(intent);
		if (intent.getStringExtra("tabId")!=null) {
		    if (intent.getStringExtra("tabId").equals("crm")) {
		    	this.clickCrmTab();
		    	// Push extras are passed to the CRM web view as JavaScript once the CRM tab is
		    	// selected.
		    	String sJpush=intent.getStringExtra("jpushextras");
			    if (sJpush!=null && !sJpush.isEmpty()) CrmlistFragment.webView.sendJavascript(sJpush);
		    } else if (intent.getStringExtra("tabId").equals("map")) {
		    	// The map fragment's flags are set before the tab is clicked, so the map sees the
		    	// pending attendance operation when it is shown.
		    	if (intent.getStringExtra("op")!=null && (intent.getStringExtra("op")).equals("kaoqin")) {
		    		mapFragment.firstLocate=true;
		    		mapFragment.pendingOp="kaoqin";
		    	}
		    	this.clickMapTab();
		    }
	    }
		
		if (intent.getBooleanExtra("conflict", false) && !conflictShown) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false) && !removedDialogShown) {
			showAccountRemovedDialog();
		}
		if (CrmlistFragment.webView!=null && CrmlistFragment.webView.getPluginManager()!=null)
			CrmlistFragment.webView.getPluginManager().onNewIntent(intent);
		if (CrmlistFragment.popup!=null) {
		   CrmlistFragment.popup.dismiss();
		   CrmlistFragment.popup=null;
		}
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (conflictDialogBuilder != null){
			conflictDialogBuilder.create().dismiss();
			conflictDialogBuilder = null;
		}
		if (connectionListener != null) EMChatManager.getInstance().removeConnectionListener(connectionListener);
		if (groupChangeListener != null) EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK) {
			switch(requestCode) {
			case 10 : // 选择录音文件路径
				String sPath=UriPathResolver.getPath(this, data.getData());
				// A path needs a "/" and a "." that is not the first character.
				// "/sdcard/rec/a.amr" stores "/sdcard/rec".
				if (sPath.indexOf("/")>=0 && sPath.indexOf(".")>0) {
				    SettingsFragment.recordPathText.setText(sPath.substring(0,sPath.lastIndexOf("/")));
				    PhoneReceiver.updateSetting("set_recordpath", SettingsFragment.recordPathText.getText().toString());
				    // The extension is wrapped in commas, so "mp" does not match "mp3". The
				    // directory is saved even when the format is not recognised.
				    if (",mp3,wav,3ga,aac,amr,ogg,pcm,".indexOf(","+sPath.substring(sPath.lastIndexOf(".")+1)+",")<0)
			    	    Toast.makeText(this, "路径已保存,但文件不是有效的音频格式,可能无法上传和播放", Toast.LENGTH_LONG).show();
				}
				break;
			default:break;}
		}
	}
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
			{
				EMMessage message = (EMMessage) event.getData();
				// 提示新消息
				HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
				refreshMessageBadge();//update
				break;
			}
		case EventOfflineMessage:
			refreshMessageBadge();//update
			break;
		case EventConversationListChanged:
			refreshMessageBadge();//update
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back keys are always consumed. Other keys go to the superclass.
		boolean lReturn=true;
		if (keyCode == KeyEvent.KEYCODE_MENU && slidingMenu != null) {
			if (slidingMenu.isMenuShowing()) slidingMenu.showContent();
			else slidingMenu.showMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu != null && slidingMenu.isMenuShowing())
				slidingMenu.showContent();
			else {
				// On the CRM tab with web history, back is handed to the page. Otherwise the task
				// moves to the background rather than finishing.
				if (tabIndex == 0 && keyCode == KeyEvent.KEYCODE_BACK && !CrmlistFragment.historyUrls.isEmpty()) {
					CrmlistFragment.webView.sendJavascript("HistoryUrlOp('back');"); //多个返回键 页面返回
				} else
					this.moveTaskToBack(false);
			}
		} else
			lReturn= super.onKeyDown(keyCode, event);
	    return lReturn;
	}
	public void onMenu(View view) {
		handler.sendEmptyMessage(1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Badge and list refreshes are skipped once a conflict or removal has been shown.
		if (!isConflict && !accountRemoved) {
			updateUnreadCount();
			refreshUi();
			EMChatManager.getInstance().activityResumed();
		}
		((ChatSession)ChatSession.getInstance()).addActivity(this);
		// This registration is undone in onStop, so events arrive only between onResume and
		// onStop.
		EMChatManager.getInstance().registerEventListener(this,
			new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, 
				EMNotifierEvent.Event.EventOfflineMessage,
				EMNotifierEvent.Event.EventConversationListChanged}
		);
		if (CrmlistFragment.webView != null && CrmlistFragment.webView.getPluginManager() != null)
			CrmlistFragment.webView.getPluginManager().onResume(true);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones onCreate reads from savedInstanceState.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", accountRemoved);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((ChatSession)ChatSession.getInstance()).removeActivity(this);
		super.onStop();
	}
	
	/**
	 * button点击事件
	 * 
	 * @param view
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_crm:
		// An unknown view id falls back to the CRM tab.
		default:
			tabIndex = 0;
			break;
		case R.id.btn_conversation:
			tabIndex = 1;
			break;
		case R.id.btn_address_list:
			tabIndex = 2;
			break;
		case R.id.btn_map:
			  tabIndex = 3;
			  break;
		case R.id.btn_setting:
			  tabIndex = 4;
			break;
		}
		if (lastTabIndex != tabIndex) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[lastTabIndex]);
			if (!fragments[tabIndex].isAdded()) {
				trx.add(R.id.fragment_container, fragments[tabIndex]);
			}
			// commitAllowingStateLoss lets a tab switch through clickCrmTab or clickMapTab still
			// commit when it arrives after the state has been saved.
			trx.show(fragments[tabIndex]).commitAllowingStateLoss();
		}
		tabButtons[lastTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		tabButtons[tabIndex].setSelected(true);
		lastTabIndex = tabIndex;
		// The CRM tab resizes the window for the keyboard, while the other tabs pan.
		if (tabIndex == 0) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}
}
