/*
 * Shows one ad's HTML in a WebView and turns touches into tracking, download or open actions. The
 * constructor picks the portrait or landscape body and takes its styling from the space. onDraw
 * adds the border, reveals the logo and fires the space's ready callback once. onTouchEvent
 * debounces touches and reports the first click per shown ad. Then, by ad type and the space's
 * load mode, it requests the ad, opens AdActivity or lays a temporary overlay over the page.
 * Overlays are removed through handler by CountdownTask, RemoveViewTask, TouchDismissListener or
 * CloseClickListener; timer holds whichever timer the latest touch started.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;

/**
 * 广告展示控件 主要用来展示广告
 */
public final class AdWebView extends WebView {

	protected final void resetImpressions() {
		this.impressions = 0;
	}
	
	protected final void incrementImpressions() {
		this.impressions++;
	}
	
	protected final int getImpressions() {
		return this.impressions;
	}
	
	protected final AdInfo getAd() {
		return this.ad;
	}
	
	/**
	 * Seconds this ad has been shown since the last reset, counted up by FlipTask and reset
	 * whenever the rotation moves on.
	 */
	int impressions;
	AdInfo ad;
	private AdSpace space;
	private long lastClickTime = 0;
	Timer timer = null;
	/**
	 * Removes the newest child overlay on the looper of the constructing thread, so timer tasks
	 * can trigger the removal.
	 */
	Handler handler = new RemoveViewHandler(this);
	
	/**
	 * 
	 * @param space - 广告空间.
	 * @param ad - 广告内容.
	 */
	protected AdWebView(AdSpace space, AdInfo ad) {
		super(space.getContext());
		this.space = space;
		this.setDrawingCacheEnabled(true);
		
		this.ad = ad;
		// Without an ad the view keeps its default settings, draws no border and ignores touches.
		if(this.ad == null)
			return;
		
		this.setAnimationCacheEnabled(true);
		this.setDrawingCacheEnabled(true);
		this.getSettings().setSupportMultipleWindows(false);
		this.getSettings().setSupportZoom(true);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        
        // An ad with no border colour of its own takes the space's; this writes into the shared
        // AdInfo.
        if(space.borderColor != 0
        		&& ad.getBorderColor() == 0) {
        	ad.setBorderColor(space.borderColor);
        }
        
        if(ad.getBorderColor() != 0)
        	this.setPadding(1, 1, 1, 1);

        if(space.bgColor != 0)
            this.setBackgroundColor(space.bgColor);
        else
        	this.setBackgroundColor(0);

        // The landscape body is used only when horizontalAsVertical is off and the device is not
        // in portrait; every other case loads the vertical body.
        if(AdLoader.horizontalAsVertical) {
            this.loadDataWithBaseURL("about:blank", this.ad.getVertical(), "text/html", "utf-8", "http://www.adnetwork.example/");
        } else if(AdLoader.getInstance().isPortrait()) {
            this.loadDataWithBaseURL("about:blank", this.ad.getVertical(), "text/html", "utf-8", "http://www.adnetwork.example/");
        } else {
        	this.loadDataWithBaseURL("about:blank", this.ad.getHorizontal(), "text/html", "utf-8", "http://www.adnetwork.example/");
        }
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int borderColor = this.ad == null ? 0 : this.ad.getBorderColor();
		if(borderColor != 0) {
			Paint paint = new Paint();
			paint.setColor(borderColor);
			int left = 0, top = 0;
			// The outline runs along the last pixel row and column: a 320 by 50 view gets a
			// rectangle from (0,0) to (319,49).
			int right = this.getWidth() - 1, bottom = this.getHeight() - 1;
			canvas.drawLine(left, top, right, top, paint);
			canvas.drawLine(right, top, right, bottom, paint);
			canvas.drawLine(right, bottom, left, bottom, paint);
			canvas.drawLine(left, bottom, left, top, paint);
		}
		

        if(AdSpace.getLogoView(space).getVisibility() != View.VISIBLE)
            AdSpace.getLogoView(space).setVisibility(View.VISIBLE);
		
		// Locking the space and then clearing the listener makes the ready callback fire once, on
		// the first draw of any ad view in that space.
		synchronized(this.space) {
			if(AdSpace.getListener(this.space) != null) {
				AdSpace.getListener(this.space).onReady(this.space);
				AdSpace.clearListener(this.space, null);
			}
		}
	}

	/**
	 * 处理触屏事件.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if(this.ad == null)
			return false;

        if(space.animating)
            return false;
		
		// Touches within 3000 ms of the last accepted one are ignored. If a touch was accepted at
		// 10000, one at 12000 is dropped and one at 13500 is accepted; because lastClickTime
		// starts at 0, the first touch always passes.
		long clickTime = System.currentTimeMillis();
		if(clickTime - lastClickTime > 3000) {
			lastClickTime = clickTime;
			
			// firstClick is set again on every flip, so these two events are sent once per shown
			// ad.
			if(space.firstClick) {
				AdLoader.getInstance().trackEventWithFlag(1, this.ad.getType(), this.ad.getCid(), this.ad.getId(), 2, true);
				AdLoader.getInstance().trackEventWithFlag(2, this.ad.getType(), this.ad.getCid(), this.ad.getId(), 0, true);
				space.firstClick = false;
			}
			

			if(this.ad.getType().equals("install")) {
				// Install ads act by load mode: 1 and 4 request the ad directly, 2 opens
				// AdActivity on a detail page, 3 shows a download-button overlay, and any other
				// mode only plays the animation.
				switch(AdSpace.getLoadMode()) {
				case 1:
				case 4:
					AdLoader.getInstance().requestAd(ad);
					
					break;
				case 2:
					Intent intent = new Intent(this.getContext(), AdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("create", 1);
					bundle.putInt("Action", 0);
					// Overwrites the ad's link with its detail page before the ad is serialized
					// into the extras.
					this.ad.setLink("http://api.adnetwork.example/ads/downdetail.aspx?&adid=" + this.ad.getId());
					bundle.putSerializable("adData", this.ad);
					intent.putExtras(bundle);
					getContext().startActivity(intent);
					
					break;
				case 3:
					RelativeLayout layout = new RelativeLayout(this.space.context);
					layout.setLayoutParams(new RelativeLayout.LayoutParams(this.space.getWidth(), this.space.getHeight()));
					
					Button closeButton = new Button(this.space.context);
					closeButton.setTextColor(Color.WHITE);
					closeButton.setTextSize(16.0f);
					closeButton.setText(ad.getPromptInfo());
					closeButton.setBackgroundDrawable(AdLoader.getInstance().loadDrawable("download_button"));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					// Keeps the button clear of the logo by the logo's width plus 5 pixels.
					lp.setMargins(0, 0, AdSpace.getLogoView(this.space).getWidth() + 5, 0);
					closeButton.setLayoutParams(lp);
					closeButton.setOnClickListener(new CloseClickListener(this, layout));
					
					layout.addView(closeButton);
					layout.setBackgroundDrawable(new GradientDrawable(
							GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[] {
                                    Color.parseColor("#33000000"),
                                    Color.parseColor("#ff000000")
                            }));
					
					this.addView(layout);
					// Touching the overlay removes it; otherwise CountdownTask removes it after
					// five one-second ticks.
					layout.setOnTouchListener(new TouchDismissListener(this));
					timer = new Timer();
					timer.schedule(new CountdownTask(this), 1000, 1000);
				
					break;
				default:
					break;
				}
			} else {
				RelativeLayout layout = new RelativeLayout(this.space.context);
				layout.setLayoutParams(new RelativeLayout.LayoutParams(this.space.getWidth(), this.space.getHeight()));
				
				ProgressBar progressBar = new ProgressBar(this.space.context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				lp.setMargins(0, 0, AdSpace.getLogoView(this.space).getWidth() + 5, 0);
				progressBar.setLayoutParams(lp);
				layout.addView(progressBar);
				layout.setBackgroundDrawable(new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[] {
                                Color.parseColor("#33000000"),
                                Color.parseColor("#ff000000")
                        }));
				this.addView(layout);
				layout.setFocusableInTouchMode(true);
				
				// The progress overlay stays until RemoveViewTask finds AdConfig.pageLoaded set,
				// polling every 500 ms.
				AdLoader.getInstance().requestAd(ad);
				
				timer = new Timer();
				timer.schedule(new RemoveViewTask(this), 500, 500);
			}

			// Click feedback: a 100 ms zoom to twice the size, centred on the view.
			ScaleAnimation scaleAnimation = new ScaleAnimation(
					1, 2, 1, 2, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(100);
			scaleAnimation.setFillEnabled(true);
			this.startAnimation(scaleAnimation);
		}
		// super.onTouchEvent is never called, so the page itself never receives touches, and every
		// event is reported as unconsumed.
		return false;
	}
}
