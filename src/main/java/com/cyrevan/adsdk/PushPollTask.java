/*
 * On each timer run, builds a push query through AdLoader, passing 100 and an empty string. It
 * then requests ads from the push endpoint and parses the reply with NotifyMessageParser.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.util.TimerTask;

public final class PushPollTask extends TimerTask {

    public PushPollTask(AdLoader loader) {
        
    }
    
    @Override
    public void run() {
        String url = "http://api.adservice.example/push.ashx?" + AdLoader.buildPushQuery(AdLoader.getInstance(), 100, "");
        AdLoader.getInstance().requestAds(url, 0, new NotifyMessageParser());
    }

}
