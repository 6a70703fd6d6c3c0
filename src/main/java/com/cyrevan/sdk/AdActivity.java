/*
 * Shows ad content chosen by the integer "Action" extra of the launching intent: an in-app browser
 * with a navigation bar, an APK download flow, an overlay hosting an AdSpace with a countdown, a
 * push confirmation dialog, or an upgrade prompt. onCreate copies the extras into fields. Whenever
 * the shared AdLoader singleton is absent before an event must be tracked, it first initialises
 * one from the "com.cyrevan.sdk.keycode" manifest meta-data. The static methods at the end expose
 * private fields and handleDownload for a given activity, the same object passed into each
 * listener constructed here. The options menu and the back key behave differently per mode,
 * because action and closeDelay stay in fields after onCreate.
 */
package com.cyrevan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cyrevan.adsdk.AdConfig;
import com.cyrevan.adsdk.UpgradeClickListener;
import com.cyrevan.adsdk.AdInfo;
import com.cyrevan.adsdk.SwipeWebView;
import com.cyrevan.adsdk.ToggleImageView;
import com.cyrevan.adsdk.ReloadClickListener;
import com.cyrevan.adsdk.ActionClickListener;
import com.cyrevan.adsdk.FinishClickListener;
import com.cyrevan.adsdk.AdSpaceCountdown;
import com.cyrevan.adsdk.InstallConfirmClickListener;
import com.cyrevan.adsdk.DownloadConfirmClickListener;
import com.cyrevan.adsdk.PushDetailRunnable;
import com.cyrevan.adsdk.BackKeyDismissListener;
import com.cyrevan.adsdk.ProgressWebViewClient;
import com.cyrevan.adsdk.DialogCancelClickListener;
import com.cyrevan.adsdk.CancelFinishListener;
import com.cyrevan.adsdk.ConfirmActionListener;
import com.cyrevan.adsdk.BackKeyCloseListener;
import com.cyrevan.adsdk.LoadAdClickListener;
import com.cyrevan.adsdk.CancelDialogListener;
import com.cyrevan.adsdk.LayoutHandler;
import com.cyrevan.adsdk.BackClickListener;
import com.cyrevan.adsdk.ForwardClickListener;

/**
 * 广告展示的窗口类
 * 处理广告窗口展示的绝大多数内部逻辑，包括处理一些用户交互动作的逻辑
 *
 */
public class AdActivity extends Activity {
	
	/**
	 * Assigned only by openBrowser; the menu actions and share dereference it, so they rely on the
	 * browser having been opened.
	 */
	private SwipeWebView webView;
	/**
	 * Created only in action 3; onKeyDown reads it only while closeDelay is positive.
	 */
	private ProgressBar progressBar;
	/**
	 * Stays null unless handleDownload initialised the singleton itself; reportAction uses this to
	 * choose between this field and AdLoader.getInstance().
	 */
	private AdLoader adLoader = null;
	/**
	 * A positive value makes onKeyDown intercept the back key; action 3 sets it to 5, and
	 * setCloseDelay can change it from outside.
	 */
	private int closeDelay = 0;
	private Handler handler = null;
	/**
	 * Copied from the "Action" extra; only the value 0 enables the options menu.
	 */
	private int action = 0;
	
	private String type;
	private String name;
	private String url;
	private int cid;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fullscreen without a title bar is applied only when the application theme is exactly the
		// platform NoTitleBar_Fullscreen style; requestWindowFeature has to run before any content
		// view is set, which happens later in this method.
		int theme = this.getApplicationInfo().theme;
		if(theme == android.R.style.Theme_NoTitleBar_Fullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		Bundle extras = this.getIntent().getExtras();
		// Without extras no branch runs and the activity keeps an empty window.
		if(extras != null) {
			action = extras.getInt("Action", 0);
			name = extras.getString("Name");
			type = extras.getString("Type");
			cid = extras.getInt("Cid", 0);
			id = extras.getInt("Id", 0);
			// Appends the ids as a fragment, e.g. Link "L", cid 3, id 7, type "x" gives "L#3|7|x";
			// the download and browser paths below receive this decorated value.
			url = extras.getString("Link") + "#"  + cid + "|" + id + "|" + type;

			int productType = extras.getInt("ProductType");
			
			switch(action) {
				case 0:
					// With "create" equal to 1, the title and link come from the serialized AdInfo
					// instead of the Link extra, so the fragment built above is not used.
					if(extras.getInt("create") == 1)
					{
						AdInfo ad = (AdInfo)extras.getSerializable("adData");
						String title = ad.getName();
						String link = ad.getLink();
						openBrowser(title, link);
					}
					else
					{
					
						// Only an isPush value of -1 tracks a level -3 event before opening;
						// trackEventWithLevel needs the singleton, so it is created first from the
						// manifest key when absent.
						if(extras.getInt("isPush") == -1)
						{
							if (AdLoader.getInstance() == null) {
								AdConfig.reportMode = 1;
								ActivityInfo mActivityInfo = null;
								try {
									mActivityInfo = this.getPackageManager().getActivityInfo(new ComponentName(this, AdActivity.class), PackageManager.GET_META_DATA);
								} catch (NameNotFoundException e) {
								}
								String key = mActivityInfo.metaData.getString("com.cyrevan.sdk.keycode");
								// A key beginning with "KEY" loses that prefix, e.g. "KEY123"
								// becomes "123"; any other key is used whole.
								String userid = key.indexOf("KEY") == 0 ? key.substring(3) : key;
								if (AdLoader.getInstance() == null) {
									AdLoader.init(this, userid, null);
								}
							}
							AdLoader.getInstance().trackEventWithLevel(-3, type, cid, id, 0, productType);
						}
						openBrowser(name, url);
					}
					break;
				case 1:
					// The userdownload value selects which of the download flows in handleDownload
					// runs.
					int userdownload = extras.getInt("userdownload");
					handleDownload(type, name, url, cid, id, productType, userdownload);
					break;
				case 2:
					this.finish();
					break;
				case 3:
					// Time defaults to 5 and Space to 1 when the extras are absent.
					int time = extras.getInt("Time", 5);
					int space = extras.getInt("Space", 1);
					requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Setting closeDelay here is what makes the back key finish this overlay while
					// the spinner is visible.
					closeDelay = 5;
					RelativeLayout contentView = new RelativeLayout(this);
					// Half-transparent black (alpha 0x7F) so the underlying screen shows through
					// behind the ad.
					contentView.setBackgroundColor(Color.parseColor("#7F000000"));
					progressBar = new ProgressBar(this);
					progressBar.setVisibility(View.VISIBLE);
					LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					para.addRule(RelativeLayout.CENTER_HORIZONTAL);
					para.addRule(RelativeLayout.CENTER_VERTICAL);
					contentView.addView(progressBar, para);
					// The countdown gets this activity and the Time value and is installed as the
					// AdSpace listener below.
					AdSpaceCountdown listener = new AdSpaceCountdown(this,time);
					AdSpace adSpace = new AdSpace(this);
					// Fixed view id and a 30 refresh interval; the Space extra chooses the AdSpace
					// type.
					adSpace.setId(768123);
					adSpace.setInterval(30);
					adSpace.setType(space);
					adSpace.setListener(listener);
					LayoutParams para1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					para1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					para1.addRule(RelativeLayout.CENTER_VERTICAL);
					contentView.addView(adSpace, para1);
					this.setContentView(contentView);
					break;
				case -1:
					// The push path tracks a level -3 event, creating the singleton from the
					// manifest key first if needed, then shows a dialog chosen by "pushtype".
					final AlertDialog alertdialog = new AlertDialog.Builder(AdActivity.this).create();
					int pushtype = extras.getInt("pushtype");
					if(AdLoader.getInstance() == null){
						AdConfig.reportMode=1;
						ActivityInfo mActivityInfo = null;
						try {
							mActivityInfo = this.getPackageManager().getActivityInfo(new ComponentName(this, AdActivity.class), PackageManager.GET_META_DATA);
						} catch (NameNotFoundException e) {
						}
						String key = mActivityInfo.metaData.getString("com.cyrevan.sdk.keycode");
						String userid = key.indexOf("KEY") == 0 ? key.substring(3) : key;
						if(AdLoader.getInstance()==null){
							AdLoader.init(this, userid, null);
						}
					}
					AdLoader.getInstance().trackEventWithLevel(-3, type, cid, id, 0, productType);
					// Pushtype 0 shows a plain confirmation dialog, 1 a custom detail view; any
					// other value shows nothing and leaves the activity open.
					if(pushtype==0)
					{
						alertdialog.setTitle("是否下载");
						alertdialog.setMessage(name);
						alertdialog.setButton("下载并安装",new ConfirmActionListener(this,alertdialog));
						alertdialog.show();
						// The key listener is attached after show() so the back key is routed to
						// BackKeyCloseListener.
						alertdialog.setOnKeyListener(new BackKeyCloseListener(this,alertdialog));
					}
					else
					if(pushtype==1)
					{
						final AdActivity activity = this;
						alertdialog.setCanceledOnTouchOutside(true);
						ConnectivityManager manager1 = (ConnectivityManager)activity.getSystemService(CONNECTIVITY_SERVICE); 
						// The detail view is built only when an active network exists; otherwise a
						// short hint dialog is shown instead.
						if (manager1.getActiveNetworkInfo() != null)
						{
							LinearLayout contentview = new LinearLayout(activity);
							contentview.setOrientation(LinearLayout.VERTICAL);
							contentview.setPadding(0, 0, 0, 0);
							contentview.setBackgroundColor(Color.WHITE);
							
							RelativeLayout titlelayout = new RelativeLayout(activity);
							titlelayout.setBackgroundDrawable(AdLoader.getInstance().loadDrawable("background"));
							titlelayout.setPadding(10, 10, 0, 10);
							
							RelativeLayout.LayoutParams param1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							TextView title = new TextView(activity);
							title.setText(name);
							title.setTextSize(20);
							title.setTextColor(Color.BLACK);
							param1.addRule(RelativeLayout.CENTER_IN_PARENT);
							title.setLayoutParams(param1);
							Button returnBtn = new Button(activity);
							returnBtn.setText("返   回");
							returnBtn.setBackgroundDrawable(AdLoader.getInstance().loadDrawable("title_back_button"));
							returnBtn.setTextSize(14);
							returnBtn.setTextColor(Color.WHITE);
							returnBtn.setOnClickListener(new InstallConfirmClickListener(activity,alertdialog));
							
							titlelayout.addView(title);
							RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							param2.addRule(RelativeLayout.CENTER_VERTICAL);
							titlelayout.addView(returnBtn, param2);
							final WebView mWebView = new WebView(activity);
							WindowManager wm = activity.getWindowManager();
							int height = wm.getDefaultDisplay().getHeight();
							// The detail WebView takes the screen height divided by 1.8, e.g. 1280
							// px gives 711 px.
							int showHeight = (int)(height/1.8);
							mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,showHeight));
							mWebView.setHorizontalScrollBarEnabled(true);
							mWebView.setBackgroundColor(Color.WHITE);
							final Button sureInstallBtn = new Button(activity);
							sureInstallBtn.setText("免费下载");
							sureInstallBtn.setTextColor(Color.WHITE);
							sureInstallBtn.setTextSize(16);
							sureInstallBtn.setBackgroundDrawable(AdLoader.getInstance().loadDrawable("title_back_button"));
							RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							param3.addRule(RelativeLayout.CENTER_IN_PARENT);
							sureInstallBtn.setLayoutParams(param3);
							sureInstallBtn.setOnClickListener(new DownloadConfirmClickListener(activity,alertdialog));
							// The page is filled from a background thread by PushDetailRunnable,
							// which receives the WebView to load into.
							new Thread(new PushDetailRunnable(activity, mWebView)).start();
							alertdialog.setOnKeyListener(new BackKeyDismissListener(activity));
							contentview.addView(titlelayout);
							RelativeLayout layout = new RelativeLayout(activity);
							layout.setPadding(2, 1, 2, 1);
							layout.setBackgroundColor(Color.BLACK);
							layout.addView(mWebView);
							RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
							ProgressBar htmlProgressBar = new ProgressBar(activity);
							progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							htmlProgressBar.setLayoutParams(progressParams);
							layout.addView(htmlProgressBar);
							contentview.addView(layout);
							// The client is given the container and spinner so it can act on them
							// as the page loads.
							mWebView.setWebViewClient(new ProgressWebViewClient(activity, layout, htmlProgressBar));
							RelativeLayout bottomlayout = new RelativeLayout(activity);
							bottomlayout.setBackgroundDrawable(AdLoader.getInstance().loadDrawable("background"));
							bottomlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
							bottomlayout.setPadding(0, 10, 0, 7);
							bottomlayout.addView(sureInstallBtn);
							contentview.addView(bottomlayout);
							// setContentView follows show() because an AlertDialog installs its
							// own layout when first shown, which would replace a view set earlier.
							alertdialog.show();
							alertdialog.setContentView(contentview);
						}
						else
						{
							alertdialog.setTitle("提示");
							alertdialog.setMessage("请检查网络连接");
							alertdialog.setButton("我知道了",new DialogCancelClickListener(activity, alertdialog));
							alertdialog.show();
						}
						// Attached in both network branches of pushtype 1, so cancelling either
						// dialog reaches CancelFinishListener.
						alertdialog.setOnCancelListener(new CancelFinishListener(activity));
					}
					break;
				case -2:
					final AlertDialog alertdialog2 = new AlertDialog.Builder(AdActivity.this).create();
					alertdialog2.setTitle("更新提示");
					// The message text is read from the static AdConfig.upgradeInfo at the time
					// the dialog is built.
					alertdialog2.setMessage(AdConfig.upgradeInfo);
					alertdialog2.setButton("下载更新", new UpgradeClickListener(this,alertdialog2));
					alertdialog2.setOnKeyListener(new BackKeyCloseListener(this,alertdialog2));
					alertdialog2.show();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 根据用户下载方式（userdownload）调用相应的处理逻辑，只处理 apk 链接
	 */
	private void handleDownload(String type, String name, String loadUrl, int cid, int id, int productType, int userdownload) {
		// Links without ".apk" are ignored entirely, leaving the activity open with nothing shown.
		if(loadUrl.contains(".apk")){
			// With cid and id both 0 and an existing loader, the download is requested without any
			// tracking and the activity finishes at once.
			if(cid == 0 && id == 0 && AdLoader.getInstance() != null){
				AdLoader.getInstance().requestDownload(name, loadUrl, cid, id, productType, null, userdownload);
				finish();
				return;
			}
			// When no singleton exists, one is created from the prefix-stripped manifest key and
			// kept in the field, so reportAction takes its field branch; this path tracks, reports
			// and downloads but does not finish the activity.
			if (AdLoader.getInstance() == null) {
				ActivityInfo mActivityInfo = null;
				try {
					mActivityInfo = this.getPackageManager().getActivityInfo(new ComponentName(this, AdActivity.class), PackageManager.GET_META_DATA);
				} catch (NameNotFoundException e) {
					return;
				}
				String key = mActivityInfo.metaData.getString("com.cyrevan.sdk.keycode");
				AdLoader.init(this, key.indexOf("KEY") == 0 ? key.substring(3) : key, null);
				if (AdLoader.getInstance() != null) {
					adLoader = AdLoader.getInstance();
				}
				adLoader.trackEventWithLevel(-3, type, cid, id, 0, productType);
				
				reportAction(type, cid, id, productType);
				adLoader.requestDownload(name, loadUrl, cid, id, productType, adLoader, userdownload);
				return;
			} else {
				// The userdownload checks are separate ifs: 3 reports and downloads, 1 asks first,
				// 2 opens the browser, 4 downloads; any other value does nothing.
				if(userdownload == 3)
				{
					reportAction(type, cid, id, productType);
					AdLoader.getInstance().requestDownload(name, loadUrl, cid, id, productType, null, userdownload);
					finish();
				}
				if(userdownload == 1)
				{
				
					if (AdLoader.getInstance() == null) {
						if(AdLoader.getInstance()==null){
							ActivityInfo mActivityInfo = null;
							try {
								mActivityInfo = this.getPackageManager().getActivityInfo(new ComponentName(this, AdActivity.class), PackageManager.GET_META_DATA);
							} catch (NameNotFoundException e) {
								return;
							}
							String key = mActivityInfo.metaData.getString("com.cyrevan.sdk.keycode");
							AdLoader.init(this, key, null);
							adLoader = AdLoader.getInstance();
							if(AdLoader.getInstance() == null){
								return;
							}
						}
					}
					// The yes button hands all download parameters to LoadAdClickListener, which
					// gets this activity and can call back through dispatchDownload.
					AlertDialog.Builder dlg = new AlertDialog.Builder(this);
					dlg.setIcon(android.R.drawable.ic_dialog_alert);
					dlg.setTitle("是否下载安装"+name+"？");
					dlg.setPositiveButton("是", new LoadAdClickListener(this,type, cid, id, productType, name, loadUrl,userdownload));
					dlg.setNegativeButton("否", new CancelDialogListener(this));
					dlg.show();
				}
				if(userdownload == 2)
				{
				
					// Mode 2 shows the APK link in the in-app browser instead of requesting a
					// download.
					openBrowser(name,loadUrl);
				}
				if(userdownload == 4)
				{
					// Mode 4 reports the click only for products whose type equals AdConfig.adCid,
					// but requests the download in every case.
					if(productType == AdConfig.adCid)
					{
						reportAction(type, cid, id, productType);
					}
					AdLoader.getInstance().requestDownload(name, loadUrl, cid, id, productType, null, userdownload);
					finish();
				}
				return;
			}
		}
	}
	
	/**
	 * 上报用户点击广告的事件
	 */
	private void reportAction(String type, int cid, int id, int productType) {
		// The level is -1 when productType equals AdConfig.adCid and 5 otherwise; the loader is
		// the field when set, else the singleton, and only the field branch sets reportMode to 1.
		if(adLoader == null){
			if(productType == AdConfig.adCid)
			{
				
				AdLoader.getInstance().trackEventWithLevel(-1, type, cid, id, 0, productType);
			}
			else
			{
			
				AdLoader.getInstance().trackEventWithLevel(5, type, cid, id, 0, productType);
			}
		}
		else
		{
			if(productType == AdConfig.adCid)
			{
				AdConfig.reportMode=1;
			
				adLoader.trackEventWithLevel(-1, type, cid, id, 0, productType);
			}
			else
			{
				adLoader.trackEventWithLevel(5, type, cid, id, 0, productType);
			}
		}
	}
	
	/**
	 * 打开内置浏览器
	 */
	private void openBrowser(String name, String url) {
		// Overwrites the fields so share, the menu and the static getters see the page actually
		// shown.
		this.url = url;
		this.name = name;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// root is not set as the content view here; it is handed to LayoutHandler, and that
		// handler is given to the SwipeWebView.
		handler = new LayoutHandler(this,root);
		webView = new SwipeWebView(this, handler);
		
		webView.loadUrl(url);
		webView.requestFocus();
		LinearLayout layoutBottom = new LinearLayout(this);
		layoutBottom.setBackgroundDrawable(AdLoader.getInstance().loadDrawable("background"));
		layoutBottom.setPadding(5, 0, 0, 0);
		LinearLayout navi = new LinearLayout(this);
		navi.setOrientation(LinearLayout.HORIZONTAL);
		navi.setPadding(5, 0, 0, 0);
		ToggleImageView back = new ToggleImageView(this, "back");
		back.setOnClickListener(new BackClickListener(this));
		navi.addView(back);
		ToggleImageView next = new ToggleImageView(this, "next");
		next.setOnClickListener(new ForwardClickListener(this));
		navi.addView(next);
		ToggleImageView reload = new ToggleImageView(this, "reload");
		reload.setOnClickListener(new ReloadClickListener(this));
		navi.addView(reload);
		ToggleImageView share = new ToggleImageView(this, "share");
		share.setOnClickListener(new ActionClickListener(this));
		navi.addView(share);
		ToggleImageView close = new ToggleImageView(this, "close");		
		close.setOnClickListener(new FinishClickListener(this));
		
		
		
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeParams.gravity =Gravity.CENTER_VERTICAL;
		layoutBottom.addView(close ,closeParams);
		layoutBottom.addView(navi);
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0F));
		root.addView(layoutBottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Slides the layout up from one parent height below into place over 800 ms, slowing as it
		// arrives.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);   
		animation.setDuration(800);
		animation.setInterpolator(new DecelerateInterpolator());
		root.setAnimation(animation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While closeDelay is positive, back finishes only if the spinner is visible and is
		// otherwise swallowed, since false is returned without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(closeDelay > 0) {
				if(progressBar.getVisibility() == View.VISIBLE)
					finish();
				return false;
			}
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu is built only in browser mode; all items share one group id so
		// onPrepareOptionsMenu can show them together.
		if(action == 0) {
			int base = Menu.FIRST;
		    menu.add(1192444, 1192193, base+0, "前进");
		    menu.add(1192444, 1192194, base+1, "后退");
		    menu.add(1192444, 1192195, base+2, "刷新");
		    menu.add(1192444, 1192196, base+3, "分享");
		    menu.add(1192444, 1192197, base+4, "关闭");
		    menu.add(1192444, 1192198, base+5, "关于");
		    return true;
		}
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(action == 0) {
			menu.setGroupVisible(1192444, true);
			return true;
		}
		// Returns true in both cases, so the menu may still be prepared outside browser mode.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(action == 0) {
			// The ids match those added in onCreateOptionsMenu; the last item loads a fixed site
			// address into the same WebView.
			switch(item.getItemId()) {
		        case 1192193:
		        	webView.goForward();
		            break;
		        case 1192194:
		        	webView.goBack();
		        	break;
		        case 1192195:
		        	webView.reload();
		            break;
		        case 1192196:
		            share();
		            break;
		        case 1192197:
		        	finish();
		            break;
		        case 1192198:
		            webView.loadUrl("http://www.cyrevan.com/");
		            break;
		    }
			return true;
		}
		return false;
	}
	
	/**
	 * 分享链接地址
	 */
	public final void share() {
		// The subject falls back from the page title to the ad name to the prefix text when empty;
		// the link is cut at the first "?", e.g. "p?q#3|7|x" becomes "p", while a link without "?"
		// keeps its fragment.
		String shareto = "推荐：";
		String subject = this.webView.getTitle();
		if(subject == null) {
			subject = this.name;
		}
		if(subject == null || subject.equals("")) {
			subject = shareto;
		}
		String link = url;
		if(link != null && link.contains("?")) {
			link = link.substring(0, link.indexOf("?"));
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + link);
		startActivity(Intent.createChooser(intent, "分享"));
	}
	
	/**
	 * Static bridge that lets other classes run the private download flow on a given activity.
	 */
	public static void dispatchDownload(AdActivity activity, String type, String name, String loadUrl, int cid, int id, int productType, int userdownload) {
		activity.handleDownload(type, name, loadUrl, cid, id, productType, userdownload);
	}
	
	public static String getType(AdActivity activity) {
		return activity.type;
	}
	
	public static String getName(AdActivity activity) {
		return activity.name;
	}
	
	public static String getUrl(AdActivity activity) {
		return activity.url;
	}
	
	public static int getCid(AdActivity activity) {
		return activity.cid;
	}

	public static int getId(AdActivity activity) {
		return activity.id;
	}

	public static AdLoader getAdLoader(AdActivity activity) {
		return activity.adLoader;
	}
	
	public static SwipeWebView getWebView(AdActivity activity) {
		return activity.webView;
	}

	public static ProgressBar getProgressBar(AdActivity activity) {
		return activity.progressBar;
	}
	
	public static int getCloseDelay(AdActivity activity) {
		return activity.closeDelay;
	}
	
	/**
	 * Setting 0 restores the default back-key handling in onKeyDown.
	 */
	public static void setCloseDelay(AdActivity activity, int closeDelay) {
		activity.closeDelay = closeDelay;
	}
}
