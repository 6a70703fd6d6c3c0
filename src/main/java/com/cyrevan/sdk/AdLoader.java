package com.cyrevan.sdk;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.cyrevan.adsdk.AdClickAction;
import com.cyrevan.adsdk.AdConfig;
import com.cyrevan.adsdk.AdContentTask;
import com.cyrevan.adsdk.AdEventListener;
import com.cyrevan.adsdk.AdInfo;
import com.cyrevan.adsdk.AdQueueHandler;
import com.cyrevan.adsdk.AdRefreshHandler;
import com.cyrevan.adsdk.AdSpaceConfig;
import com.cyrevan.adsdk.AdSpaceCountdown;
import com.cyrevan.adsdk.AdSpaceDataHandler;
import com.cyrevan.adsdk.DataLoadTask;
import com.cyrevan.adsdk.DeviceInfo;
import com.cyrevan.adsdk.PermissionChecker;
import com.cyrevan.adsdk.PushTask;
import com.cyrevan.adsdk.StorageConfig;
import com.cyrevan.adsdk.StreamCallback;
import com.cyrevan.adsdk.UrlPingTask;
import com.cyrevan.sdk.io.AppInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告管理主类
 * 
 */
public final class AdLoader {
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	/** 广告位表，按广告位编号索引 */
	public Hashtable adSpaces;
	/** 设定信息 */
	public StorageConfig settings;
	/** 设备信息 */
	public DeviceInfo deviceInfo;
	public PermissionChecker permissions;

	public LinkedList pendingQueue = null;
	public static Timer pollTimer;

	/** 上下文 */
	public Context context;

	private static AdLoader instance = null;
	/** 广告管理对应的事件委托 */
	private AdEventListener listener;
	private static AdEventListener globalListener = null;
	/** 应用安装器　*/
	public AppInstaller installer;
	public static boolean horizontalAsVertical = false;
	
	public Handler mainHandler;

	protected Handler progressHandler;

	/**
	 * 初始化广告服务
	 * @param cxt 上下文
	 * @param initId 初始化编码
	 * @param l 广告事件委托
	 */
	public static final void init(Context cxt, String initId, AdEventListener l) {
		if (instance == null) {
			synchronized (AdLoader.class) {
				if (instance == null) {					
					instance = new AdLoader(cxt, initId, l);
				}
			}
		}
	}

	/**
	 * 无监听的初始化
	 * @param cxt 上下文
	 * @param initId 初始化编码
	 */
	public static final void init(Context cxt, String initId) {
		if (instance == null) {
			synchronized (AdLoader.class) {
				if (instance == null) {					
					instance = new AdLoader(cxt, initId);
				}
			}
		}
	}
	
	/**
	 * 停止服务
	 */
	public static void destroy() {
		if (instance != null) {
			for (Iterator iter = instance.adSpaces.values().iterator(); iter.hasNext(); ) {
				AdSpace space = (AdSpace)iter.next();
				space.stopFlip();
			}
			instance.adSpaces.clear();
		}
	}
	
	/**
	 * 获取SDK单实例
	 */
	public static final AdLoader getInstance() {
		return instance;
	}

	/**
	 * 管理类私有，唯一初始化
	 */
	private AdLoader(Context context, String initId, AdEventListener l) {
		this.pendingQueue = null;
		this.mainHandler = new AdQueueHandler(this);
		this.progressHandler = new AdRefreshHandler(this);

		this.context = context;
		this.permissions = new PermissionChecker(this, context);
		this.deviceInfo = new DeviceInfo(this, context);
		this.settings = new StorageConfig(this, initId);
		
		this.adSpaces = new Hashtable();
		this.installer = new AppInstaller(context);
		if (l != null) {
			listener = l;
		}
	}
	
	private AdLoader(Context context, String initId) {
		this.pendingQueue = null;
		this.mainHandler = new AdQueueHandler(this);
		this.progressHandler = new AdRefreshHandler(this);

		this.context = context;
		this.permissions = new PermissionChecker(this, context);
		this.deviceInfo = new DeviceInfo(this, context);
		this.settings = new StorageConfig(this, initId);
		
		this.adSpaces = new Hashtable();
		this.installer = new AppInstaller(context);
	}

	/**
	 * 启动服务
	 */
	public static void startPolling() {
		if (pollTimer == null) {
			if (AdConfig.pushInterval > 0) {
				pollTimer = new Timer();
				if (AdConfig.pushMode == 1) {
					pollTimer.scheduleAtFixedRate(new PushTask(), 30000, AdConfig.pushInterval * 1000);
				}
			}
		}
	}

	/**
	 * 获取广告网络图标的分辨率
	 */
	public final String getDensityName() {
		return deviceInfo.densityName;
	}

	/**
	 * 哈希算法
	 * @param text
	 */
	private static long hashString(String text) {
		long hash = 0;
		int length = text.length();
		for(int i = 0; i < length; i++){
			hash = ((hash << 5) + hash) - 6 + text.charAt(i);			
		}
		return hash;
	}
	
	/** 构造数据跟踪查询地址 */
	private String buildTrackingQuery(String click, int cid, int id, int number, int productType) {
		String query = String.format("type=%s&adid=%d&uid=%d&cid=%d&appid=%d&number=%s&ssn=%s&imei=%s&imsi=%s&time=%d&display=%dx%d&current=%d",
				click, id, this.settings.keyHigh, cid, this.settings.keyLow, this.deviceInfo.phoneNumber, 
				this.deviceInfo.simSerial, this.deviceInfo.deviceId, this.deviceInfo.subscriberId, number,
				this.deviceInfo.screenWidth, this.deviceInfo.screenHeight, System.currentTimeMillis());
		query = query + "&checksum=" + hashString(query);
		query = query + "&os=android&producttype=" + productType;
		return query;
	}

	/**
	 * 构造广告查询地址
	 * @param showType 广告类型
	 * @param keyword 关键字
	 */
	public final String buildAdQuery(int showType, String keyword, int productType) {
		String query = String.format("type=%d&number=%s&uid=%d&appid=%d&network=%s&telmodel=%s&os=android&location=%s&ssn=%s&imei=%s&imsi=%s&keywords=%s",
				showType, this.deviceInfo.phoneNumber, this.settings.keyHigh, this.settings.keyLow, this.deviceInfo.networkType,
				this.deviceInfo.deviceModel, this.deviceInfo.location, this.deviceInfo.simSerial, 
				this.deviceInfo.deviceId, this.deviceInfo.subscriberId, keyword);
		query = query + "&checksum=" + hashString(query);
		if (productType == AdConfig.adCid) {
			query = query + "&producttype=" + productType;
		}
		return query;
	}
	
	public final void requestAd(AdInfo info) {
		Runnable action = new AdClickAction(this, info);
		submit(action);
	}

	private void submit(Runnable action) {
		executor.submit(action);
	}
	
	/**
	 * 加载本地资源图像
	 * @param resource
	 */
	public final Drawable loadDrawable(String resource) {
		String localName = "com/cyrevan/sdk/res/" + deviceInfo.densityName + "/" + resource + ".png";
		InputStream is = openResource(localName);
		return is == null?null:Drawable.createFromStream(is, localName);
	}
	
	private static InputStream openResource(String resource) {
		ClassLoader resourceLoader = AdLoader.class.getClassLoader();	        
		URL resourceUrl = resourceLoader.getResource(resource);
		if (resourceUrl == null) {
			return null;
		}
		try {
			return resourceUrl.openStream();
		} catch(IOException ex) {
			return null;
		}
	}
	
	/** 网络可用时异步加载数据 */
	public final void loadAdData(String addr, int timeoutIndex, StreamCallback loader) {
		if (!isNetworkAvailable(this.context)) {
			return;
		}
		Runnable action = new DataLoadTask(this, timeoutIndex, addr, loader);
		submit(action);
	}
	
	/**
	 * 打开指定URL资源的缓存(如果有权限的话)或在线流
	 * <p>优先使用未过期的本地文件缓存,否则下载并写入缓存</p>
	 * @param path 网络资源地址
	 * @param timeoutIndex 缓存失效检查间隔
	 * @return 数据流,失败时为 null
	 */
	public final InputStream openCachedStream(String path, int timeoutIndex) {
		final int bufferSize = 1024 * 4;
		boolean write = true;
		InputStream is = null;
		int dig = path.hashCode();
		String cachePath = this.settings.cachePath + AdSpaceCountdown.formatPath(dig);
		File cacheFile = new File(cachePath);
		if (cacheFile.exists()) {
			long cutTime = System.currentTimeMillis() - cacheFile.lastModified();
			if(cutTime < this.settings.cacheTimes[timeoutIndex] * 1000L) {
				try {
					return new FileInputStream(cacheFile);
				} catch(FileNotFoundException ex) {}
			} else {
				cacheFile.delete();
			}
		} else {
			File dir = new File(cachePath.substring(0, cachePath.lastIndexOf('/')));
			dir.mkdirs();
			if (!dir.isDirectory() || !dir.canWrite()) {
				Log.e("FileCache", "Make cache dir '" + cacheFile.getAbsolutePath() + "' failure");
				write = false;
			}
		}
		try {
			cacheFile.createNewFile();
		} catch(IOException ex) {
			write = false;
		}
		try {
			is = new URL(path).openStream();
		} catch(MalformedURLException ex) {
			is = null;						
		} catch(IOException ex) {
			is = null;						
		}
		if (is == null) {
			cacheFile.delete();
			return null;
		}
		if (write == false) {
			return is;
		}			
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(cacheFile);
			byte[] buf = new byte[bufferSize];
			int c;
			while((c = is.read(buf, 0, buf.length)) > 0) {
				fos.write(buf, 0, c);
			}
			fos.close();
			is.close();
		} catch(IOException ex) {
			Log.e("FileCache", "Write cache file '" + cacheFile.getAbsolutePath() + "' failure");
			try {
				is.close();
				if (fos != null) {
					fos.close();
				}
			} catch(IOException closeEx) {}
			cacheFile.delete();
			return null;
		}	
		try {
			return new FileInputStream(cachePath);
		} catch(FileNotFoundException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/** 异步下载并安装应用 */
	public final void requestDownload(String name, String url, int cid, int id, int productType, 
			AdLoader adLoader, int userDownload) {
		Runnable action = new AdContentTask(this, cid, id, name, url, adLoader, userDownload, productType);
		submit(action);
	}

	private static boolean isNetworkAvailable(Context context) {
		int p1 = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
		boolean hasNetworkPermission = p1 != PackageManager.PERMISSION_DENIED;
		int p2 = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
		boolean hasWifiPermission = p2 != PackageManager.PERMISSION_DENIED;
		if (hasWifiPermission || hasNetworkPermission) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state;
			if (hasNetworkPermission) {
				// 没有对应网络类型的设备返回 null
				NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobile != null) {
					state = mobile.getState();
					if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
						return true;
					}
				}
			}
			if (hasWifiPermission && hasNetworkPermission) {
				NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifi != null) {
					state = wifi.getState();
					if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 显示强插广告
	 */
	public static void show(Context context,int duration,boolean isLandscape){
		if (!isNetworkAvailable(context)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, AdActivity.class);
		intent.putExtra("Action", 3);
		intent.putExtra("Time", duration);
		intent.putExtra("Space", isLandscape ? 2 : 1);
		context.startActivity(intent);
	}
	
	public final void loadSpace(AdSpace space) {
		if (AdConfig.adSizes.length <= space.type
				|| AdConfig.adSizes[space.type].length < 2
				|| AdConfig.adSizes[space.type][0].length <= this.deviceInfo.densityLevel
				|| AdConfig.adSizes[space.type][1].length <= this.deviceInfo.densityLevel) {
			return;
		}
		// [初始视图大小, 网络图大小]
		float[] initSizes = AdConfig.adSizes[space.type][0][this.deviceInfo.densityLevel];
		float[] remoteSizes = AdConfig.adSizes[space.type][1][this.deviceInfo.densityLevel];
		if (space.type == 0 || space.type == 2) {
			int width = this.deviceInfo.screenWidth;
			int height = this.deviceInfo.screenHeight;
			if (space.type == 2) {
				width -= 20;
				height -= 20;
			}
			space.setLayoutSize(width, (int) (width * initSizes[1] / initSizes[0]));
			space.setDefaultSize(height, (int) (height * remoteSizes[1] / remoteSizes[0]));
		} else {
			space.setLayoutSize((int) initSizes[0], (int) initSizes[1]);
			space.setDefaultSize((int) remoteSizes[0], (int) remoteSizes[1]);
		}

		if (!isNetworkAvailable(this.context)) {
			return;
		}
		String query = "http://api.adserver.example/getadspace.ashx?" + this.buildAdQuery(space.type, space.keywords, 0);
		this.loadAdData(query, 0, new AdSpaceDataHandler(space));
		this.adSpaces.put(space.getId(), space);
	}
	
	/**
	 * 广告事件上报
	 * @param event 事件 1:展示,2:普通点击,4:二次点击,5:下载,3:安装, 负数为推送事件
	 * @param type 上报类型
	 * @param cid 产品id
	 * @param adId 广告编码
	 * @param number 附加数值
	 */
	public final void trackEvent(int event, String type, int cid, int adId, int number){
		this.trackEventWithLevel(event, type, cid, adId, number, AdConfig.pushCid);
	}

	/**
	 * 广告事件上报，按cid分支
	 * @param event 事件 1:展示,2:普通点击,4:二次点击,5:下载,3:安装, 负数为推送事件
	 * @param type 上报类型
	 * @param cid 产品id
	 * @param adId 广告编码
	 * @param number 附加数值
	 */
	public final void trackEventWithLevel(int event, String type, int cid, int adId, int number, int productType) {
		this.doTrackEvent(event, type, cid, adId, number, true, productType);
	}

	/**
	 * 广告事件上报，可以异步上报
	 * @param event 事件 1:展示,2:普通点击,4:二次点击,5:下载,3:安装, 负数为推送事件
	 * @param type 上报类型
	 * @param cid 产品id
	 * @param adId 广告编码
	 * @param number 附加数值
	 * @param isAsync 是否异步
	 */
	public final void trackEventWithFlag(int event, String type, int cid, int adId, int number, boolean isAsync) {
		this.doTrackEvent(event, type, cid, adId, number, isAsync, AdConfig.pushCid);
	}
	
	private void doTrackEvent(int event, String type, int appCid, int appId, int number, boolean isAsync, int productType) {
		if (!this.deviceInfo.hasRealDeviceId || AdConfig.reportMode == 0) {
			return;
		}
		String trackUrl;
		if (event == 1){
			trackUrl="http://api.adserver.example/show.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == 2) {
			trackUrl="http://api.adserver.example/click.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == 4) {
			trackUrl="http://api.adserver.example/secondclick.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == 5) {
			trackUrl="http://api.adserver.example/down.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == 3) {
			trackUrl="http://api.adserver.example/install.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == -1) {
			trackUrl="http://api.adserver.example/adpush/down.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == -2) {
			trackUrl="http://api.adserver.example/adpush/install.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == -3) {
			trackUrl="http://api.adserver.example/adpush/click.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else if (event == -10) {
			trackUrl="http://api.adserver.example/adpush/back.ashx?"+ this.buildTrackingQuery(type, appCid, appId, number, productType);
		} else {
			return;
		}
		try {
			URL url = new URL(trackUrl);
			if (isAsync) {
				this.submit(new UrlPingTask(this, url));
			} else {
				try {
					URLConnection connection = url.openConnection();
					connection.setReadTimeout(3000);
					connection.setConnectTimeout(3000);
					connection.connect();
					connection.getInputStream().close();
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
		}
		
	}

	public final void showPushNotification(AdSpaceConfig config) {	
		Intent intent = new Intent();
		if(config.method.equals("sdkbrowser") || config.method.equals("sdkwapbrowser")){
			intent.setClass(context, AdActivity.class);
			Bundle bundle = new Bundle();
			if(config.method.equals("sdkbrowser")){
				bundle.putInt("pushtype", 0);
			}else{
				bundle.putInt("pushtype", 1);
			}
			bundle.putInt("userdownload", AdConfig.userDownload);
			bundle.putString("Name", config.title);
			bundle.putInt("Cid", config.cid);
			bundle.putInt("Id", config.id);
			bundle.putString("Type", config.type);
			bundle.putString("Link", config.link);
			bundle.putString("content", config.content);
			bundle.putInt("ProductType", AdConfig.adCid);
			if(config.type.equals("notifyinstall")){
				bundle.putInt("Action", -1);
				intent.putExtras(bundle);
			}else if(config.type.equals("notifyopen")){
				intent = new Intent(context,AdActivity.class);
				bundle = new Bundle();
				bundle.putInt("Action", 0);
				bundle.putString("Name", config.title);
				bundle.putInt("Cid", config.cid);
				bundle.putInt("Id", config.id);
				bundle.putString("Type", config.type);
				bundle.putString("Link", config.link);
				bundle.putString("content", config.content);
				bundle.putInt("ProductType", AdConfig.adCid);
				bundle.putInt("create", 0);
				bundle.putInt("isPush", -1);
				intent.putExtras(bundle);
			}else{
				return;
			}
		}else{
			String click = "http://api.adserver.example/adpush/click.ashx";
			String str=config.link.replace(click, "");
			str=str.replace("#appid", Integer.toString(settings.keyLow));
			str=str.replace("#uid", Integer.toString(settings.keyHigh));
			str=str.replace("#imei", deviceInfo.deviceId);
			str=str.replace("#imsi", deviceInfo.subscriberId);
			str=str.replace("#ssn", deviceInfo.simSerial);
			str=str + "&checksum=" + hashString(str);
			Uri content_url = Uri.parse(click+str);
			intent.setAction("android.intent.action.VIEW");
			intent.setData(content_url);
		}
		PendingIntent content = PendingIntent.getActivity(this.context, config.id, intent, 0);
		NotificationManager notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.tickerText = config.content;
		notification.icon = android.R.drawable.ic_menu_send;
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
		notification.setLatestEventInfo(this.context,config.title,config.content, content);
		notificationManager.notify(config.id, notification);
	}
	
	/**
	 * 指定下载编号显示下载进度通知
	 * @param oldIntent 旧下载Intent
	 * @param adName 广告名称
	 * @param adCid 广告产品id
	 * @param adId 广告编码
	 * @param progress 进度
	 * @param fileSize 文件大小
	 * @return 通知使用的 PendingIntent,下载完成时为 null
	 */
	public final PendingIntent showDownloadNotification(
			PendingIntent oldIntent, String adName, int adCid, int adId, int progress, String fileSize) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (progress == 100) {
			notificationManager.cancel(adName.hashCode()); // 删除已有的通知ID
			return null;
		} else {
			if (oldIntent == null) {
				Intent intent = new Intent();
				if (AdConfig.enabled) {
					intent.setClass(context, AdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("Action", 2);
					bundle.putString("Name", adName);
					bundle.putInt("Cid", adCid);
					bundle.putInt("Id", adId);
					intent.putExtras(bundle);
				}
				oldIntent = PendingIntent.getActivity(context, 0, intent, 0);
			}
			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = adName + "\u6587\u4ef6\u4e0b\u8f7d";
			notification.setLatestEventInfo(context, adName + "\u6587\u4ef6\u4e0b\u8f7d", "\u6587\u4ef6\u5927\u5c0f: " + fileSize + " \u4e0b\u8f7d\u8fdb\u5ea6: " + progress + "%", oldIntent);
			notificationManager.notify(adName.hashCode(), notification);
		}
		return oldIntent;
	}
	
	/**
	 * 判断屏幕宽度是否小于高度
	 */
	public final boolean isPortrait(){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if(wm.getDefaultDisplay().getWidth()<wm.getDefaultDisplay().getHeight())
			return true;
		else
			return false;
	}

	public static ExecutorService getExecutor(AdLoader loader) {
		return loader.executor;
	}

	public static String appendDeviceParams(AdLoader loader, String downloadAddr, String click, int cid, int adid) {
		if (downloadAddr.indexOf("://d.adserver.example") < 0) {
			return downloadAddr;
		}

		return downloadAddr + "?" + loader.buildTrackingQuery(click, cid, adid, 0, AdConfig.pushCid);
	}
}
