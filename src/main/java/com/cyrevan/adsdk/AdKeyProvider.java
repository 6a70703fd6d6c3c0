/*
 * Constructs an XorPermutation from the given char table, taking an AdLoader alongside it.
 */
package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public final class AdKeyProvider extends XorPermutation {  
    public AdKeyProvider(AdLoader loader, char[] sparseTable) {
        super(sparseTable);
    }
}
