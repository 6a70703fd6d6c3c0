/*
 * Opens a stream to the URL and closes it at once without reading, so only the request is made.
 * Any IOException is swallowed.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class PreloadTask implements Runnable {
    
    private final URL url;
    
    public PreloadTask(AdLoader loader, URL url) {
        this.url = url;
    }
    
    @Override
    public void run() {
        try {
            InputStream source = url.openStream();
            source.close();
        } catch (IOException e) {
        }
    }
}
