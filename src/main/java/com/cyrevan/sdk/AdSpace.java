/*
 * A RelativeLayout ad container that starts invisible and fills itself once the shared AdLoader
 * loads it. XML attributes set its colors, rotation interval, type and keywords. On attach it
 * reads the app key from the meta-data of AdActivity and creates the shared AdLoader if none
 * exists. It then passes itself to loadSpace and listens for connectivity changes. The loader
 * builds its children through the static helpers addFlipper and addLogo, and reaches its private
 * flipper, logo, listener and update handler through static accessors.
 */
package com.cyrevan.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrevan.adsdk.AdConfig;
import com.cyrevan.adsdk.AdExitHandler;
import com.cyrevan.adsdk.AdFlipper;
import com.cyrevan.adsdk.AdSpaceCallback;
import com.cyrevan.adsdk.AdViewHandler;
import com.cyrevan.adsdk.VersionCheckTask;
import com.cyrevan.adsdk.WebsiteClickListener;

import java.util.Timer;

public final class AdSpace extends RelativeLayout {

	public Context context;

	private AdSpaceCallback listener = null;

	private ImageView logoView;
	private boolean logoShown = false;

	public boolean animating = false; // 切换动画进行中

	public int bgColor; // 背景色
	public int borderColor; // 边框色
	/**
	 * Rotation interval. It stays 30 unless setInterval or the interval attribute supplies a value
	 * in the accepted range.
	 */
	public int interval = 30;

	protected int type = 0;
	protected String keywords = "";
	/**
	 * Index 0 is the width and index 1 the height. layoutSize is used in portrait or when
	 * horizontalAsVertical is set; defaultSize is used only in landscape without that flag.
	 */
	public int[] layoutSize = new int[2];
	public int[] defaultSize = new int[2];

	protected final void setLayoutSize(int w, int h) {
		layoutSize[0] = w;
		layoutSize[1] = h;
	}

	protected final void setDefaultSize(int w, int h) {
		defaultSize[0] = w;
		defaultSize[1] = h;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before any loader exists there is no orientation to consult, so the size the system
		// assigned is kept.
		if (AdLoader.getInstance() == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if (AdLoader.getInstance().isPortrait()) {
			layoutParams.width = layoutSize[0];
			layoutParams.height = layoutSize[1];
		} else if (AdLoader.horizontalAsVertical) {
			layoutParams.width = layoutSize[0];
			layoutParams.height = layoutSize[1];
		} else {
			layoutParams.width = defaultSize[0];
			layoutParams.height = defaultSize[1];
		}
		this.setLayoutParams(layoutParams);
	}

	public Handler uiHandler = new AdViewHandler(this);
	private Handler updateHandler = new AdExitHandler(this);

	private AdFlipper flipper;

	/**
	 * The flag is a static field on AdLoader, so it changes the sizing of every ad space, not just
	 * this one.
	 */
	public final void setHorizontalSizeAsVertical(boolean enable) {
		AdLoader.horizontalAsVertical = enable;
	}

	/**
	 * Returns the com.cyrevan.sdk.keycode meta-data of AdActivity, or null when the activity or
	 * the value is absent. A leading KEY is cut off, so a 19-character value made of KEY and 16
	 * more characters yields those 16. The length and KEY checks only print a message and still
	 * return the value.
	 */
	private String readAppKey() {
		String appkey;
		try {
			ActivityInfo appInfo = this
					.getContext()
					.getPackageManager()
					.getActivityInfo(
							new ComponentName(this.getContext(),
									AdActivity.class),
							PackageManager.GET_META_DATA);
			appkey = appInfo.metaData == null ? null : appInfo.metaData.getString("com.cyrevan.sdk.keycode");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (appkey == null) {
			return null;
		}
		if (appkey.length() != 19) {
			System.out.printf("APPKEY输入有误！！！");
		}
		if (appkey.indexOf("KEY") == -1) {
			System.out.printf("APPKEY输入有误！！！");
		}
		if (appkey.indexOf("KEY") == 0) {
			appkey = appkey.substring(3);
		}
		return appkey;
	}

	public AdSpace(Context context) {
		super(context);
		this.context = context;
		// The view stays hidden until other code, such as NetWorkLisnter, sets it visible.
		this.setVisibility(View.INVISIBLE);
	}

	public AdSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setVisibility(View.INVISIBLE);
		if (attrs != null) {
			// Attributes are looked up in the application's own resource namespace, so layouts
			// must declare them under the app package.
			final String NAMESPACE = "http://schemas.android.com/apk/res/"
					+ context.getPackageName();

			// 值为0时不设定背景色
			int bgColor = attrs.getAttributeUnsignedIntValue(NAMESPACE,
					"bgColor", 0);
			if (bgColor != 0) {
				this.bgColor = bgColor;
			}

			int textColor = attrs.getAttributeUnsignedIntValue(NAMESPACE,
					"textColor", 0xff000000);
			// 边框色
			int borderColor = attrs.getAttributeUnsignedIntValue(NAMESPACE,
					"borderColor", 0);
			if (borderColor != 0) {
				this.borderColor = borderColor;
			}

			// With the default of 30, setInterval leaves the field unchanged, because 30 is
			// outside its accepted range.
			int interval = attrs.getAttributeUnsignedIntValue(NAMESPACE,
					"interval", 30);
			// 设置超时切换时间
			setInterval(interval);

			boolean enableFlipper = attrs.getAttributeBooleanValue(NAMESPACE,
					"flipper", true);

			int type = attrs.getAttributeUnsignedIntValue(NAMESPACE, "type",
					0x00000000);
			this.type = type;

			String keywords = attrs.getAttributeValue(NAMESPACE, "keywords");
			// When the attribute is missing, keywords becomes null and replaces the empty default.
			this.keywords = keywords;
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without a nonempty app key no loader is created and the space is never loaded, so it
		// stays invisible.
		String appkey = readAppKey();
		if (appkey == null) {
			return;
		}

		if ("".equals(appkey)) {
			return;
		}

		// 载进程序
		if (AdLoader.getInstance() == null) {
			// The first attached space creates the shared loader and later spaces reuse it. If
			// init still leaves no instance, this space gives up.
			AdLoader.init(this.getContext(), appkey, null);
			if (AdLoader.getInstance() == null) {
				return;
			}
		}

		// 添加 Animation
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// The animation slides the view up from one parent height below into place over 200 ms,
		// slowing as it ends.
		animation.setDuration(200);
		animation.setInterpolator(new DecelerateInterpolator());
		this.setAnimation(animation);
		// 载进广告空间
		AdLoader.getInstance().loadSpace(this);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Each attach registers a new NetWorkLisnter, which toggles the visibility of all loaded
		// spaces on connectivity changes.
		this.getContext().registerReceiver(new NetWorkLisnter(), mFilter);
	}

	// 设置加载模式
	public static void setLoadMode(int mode) {
		AdConfig.userDownload = mode;
	}

	// 获取加载模式
	public static int getLoadMode() {
		return AdConfig.userDownload;
	}

	public static void setRetryCount(int mode) {
		AdConfig.pushMode = mode;
	}

	// 设置加载间隔，仅接受 30 到 60 之间（不含）的值
	public final void setInterval(int interval) {
		// For example, 45 is stored, while 30 or 60 keep the previous value.
		if (interval > 30 && interval < 60) {
			this.interval = interval;
		}
	}

	public static void setRefreshGap(int mode) {
		AdConfig.reportMode = mode;
	}

	public final void setReserved(int reserved) {
	}

	// 停止切换
	public final void stopFlip() {
		if (flipper == null) {
			return;
		}
		flipper.stopFlipping();
	}

	public boolean firstClick = true;

	// 获取广告空间的切换器
	public static AdFlipper getFlipper(AdSpace adSpace) {
		return adSpace.flipper;
	}

	// 设置广告空间的切换器
	public static void setFlipper(AdSpace adSpace, AdFlipper flipper) {
		adSpace.flipper = flipper;
	}

	// 将 Logo 添加到视图中
	public static void addLogo(AdSpace adSpace) {
		// The logo starts invisible and is pinned to the top right at full height. Clicks go to a
		// WebsiteClickListener bound to this space.
		adSpace.logoView = new ImageView(adSpace.getContext());
		adSpace.logoView.setVisibility(View.INVISIBLE);
		// This needs the shared AdLoader to exist, since the drawable comes from it.
		adSpace.logoView.setImageDrawable(AdLoader.getInstance().loadDrawable("logo"));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.BELOW, adSpace.logoView.getId());
		adSpace.addView(adSpace.logoView, layoutParams);
		adSpace.logoView.setOnClickListener(new WebsiteClickListener(adSpace));
	}

	// 判断Logo是否被显示
	public static boolean isLogoShown(AdSpace adSpace) {
		return adSpace.logoShown;
	}

	// 设置Logo已经被显示
	public static void setLogoShown(AdSpace adSpace, boolean shown) {
		adSpace.logoShown = true;
	}

	// 将切换管理添加到视图中
	public static void addFlipper(AdSpace adSpace) {
		// The flipper is centred, fills the whole space and gets a fixed view id.
		adSpace.flipper = new AdFlipper(adSpace);
		adSpace.flipper.setId(213201);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSpace.addView(adSpace.flipper, layoutParams);

		// 启动一个 VersionCheckTask
		if (AdConfig.checkUpgrade) {
			Timer vcTimer = new Timer();
			// When upgrade checking is on, a VersionCheckTask for this space runs once on a
			// background Timer 10 seconds (1000 * 10 ms) later.
			vcTimer.schedule(new VersionCheckTask(adSpace), 1000 * 10);
		}
	}

	public static ImageView getLogoView(AdSpace adSpace) {
		return adSpace.logoView;
	}

	// 获取监听器
	public static AdSpaceCallback getListener(AdSpace adSpace) {
		return adSpace.listener;
	}

	// 设置监听器
	public final void setListener(AdSpaceCallback listener) {
		this.listener = listener;
	}

	// 清除监听器
	public static void clearListener(AdSpace adSpace, AdSpaceCallback listener) {
		adSpace.listener = null;
	}

	// 获取updateHandler
	public static Handler getUpdateHandler(AdSpace adSpace) {
		return adSpace.updateHandler;
	}

	public final void setBgColor(int color) {
		this.bgColor = color;
	}

	public final void setBorderColor(int color) {
		this.borderColor = color;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setKeyword(String keyword) {
		this.keywords = keyword;
	}

}
