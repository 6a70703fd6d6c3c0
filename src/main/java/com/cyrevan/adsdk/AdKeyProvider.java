package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public final class AdKeyProvider extends KeyCipher {  
    public AdKeyProvider(AdLoader loader, char[] sparseTable) {
        super(sparseTable);
    }
}
