package com.cyrevan.adsdk;

import com.cyrevan.sdk.AdLoader;

public final class CharKeyDecoder extends XorPermutation
{
    public CharKeyDecoder(AdLoader loader, char[] keyChars)
    {
        super(keyChars);
    }
}
