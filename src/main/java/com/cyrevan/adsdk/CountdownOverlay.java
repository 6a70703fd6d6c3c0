/*
 * When the ad space is ready, hides the activity's progress bar and pins a countdown label to the
 * space's top right. It then starts a Timer that first fires after one second and again every
 * second. AdSpaceCountdown holds that timer, and the CountdownTickTask scheduled on it is built
 * with the countdown and a CountdownHandler that holds the label and durationSec. The label starts
 * disabled, so SkipClickListener ignores taps until something enables it. idToPath is a separate
 * helper that turns an int ID into a two-level path.
 */
package com.cyrevan.adsdk;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;

public class CountdownOverlay implements AdSpaceCallback {

    AdActivity activity;
    private int durationSec; /* 广告展示时间 */
   
    public CountdownOverlay(AdActivity activity, int durationSec) {
        this.activity = activity;
        this.durationSec = durationSec;
    }
    
    public CountdownOverlay() {}
    
    
    @Override
    final public void onReady(AdSpace adSpace) {
        /* 初始化页面布局 */
        ProgressBar progress = AdActivity.getProgressBar(activity);
        progress.setVisibility(View.INVISIBLE);

        TextView txtTime = new TextView(adSpace.getContext());
        txtTime.setBackgroundColor(Color.parseColor("#9f000000")); 
        txtTime.setTextColor(Color.WHITE);
        txtTime.setPadding(10, 10, 10, 10);
        // The first text shows a fixed 5 seconds, independent of durationSec.
        txtTime.setText("广告剩余时间" + 5 + "秒");
        txtTime.setEnabled(false);
        txtTime.setOnClickListener(new SkipClickListener(this, txtTime));

        LayoutParams txtLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtLayoutParams.setMargins(1, 1, 1, 1);
        txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, adSpace.getId());
        txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, adSpace.getId());
        txtLayoutParams.addRule(RelativeLayout.BELOW, adSpace.getId());

        adSpace.addView(txtTime, txtLayoutParams);

        /* 计时线程处理 */
        final AdSpaceCountdown countdown = new AdSpaceCountdown(activity, durationSec);
        final CountdownHandler handler = new CountdownHandler(countdown, txtTime, durationSec);
        final CountdownTickTask task = new CountdownTickTask(countdown, handler);
        countdown.timer = new Timer();
        countdown.timer.schedule(task, 1000, 1000);
    }
    
    public static String idToPath(int id) {
        // Example: id 0x1234abcd formats to "1234abcd" and yields "/1234/abcd". A negative id
        // formats as its 32-bit two's complement, still eight hex digits.
        String result = String.format("%08x", id);
        String path = result.substring(0, 4);
        String file = result.substring(4);
        
        return String.format("/%s/%s", path, file);
    }
}
