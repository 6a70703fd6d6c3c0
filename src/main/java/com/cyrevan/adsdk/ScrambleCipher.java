/*
 * Builds an 8-char XOR key from hex digits picked out of a longer char array. transform mixes 8
 * input chars with that key and reorders them, and packToLong folds 8 chars into a long.
 */
package com.cyrevan.adsdk;

public class ScrambleCipher {

    public char[] xorKey;

    public int shuffleOrder[] = {5, 0, 7, 2, 6, 1, 4, 3};

    public char[] transform(char[] key)
    {
        if (key.length != 8)
        {
            return null;
        }
        
        char[] ret = new char[8];
        
        // Output slot shuffleOrder[i] receives key[i] XOR xorKey[i]; the table lists 0 to 7 once
        // each, so every slot is written exactly once.
        for (int i=0; i<8; i++) {
            // xor key, shuffle order
            ret[shuffleOrder[i]] = (char) (key[i] ^ xorKey[i]);
        }
        
        return ret;
    }

    public static long packToLong(char[] key)
    {
        long n = 0;
        for (int i = 0; i < 8; i++)
        {
           // key[0] lands in the top byte: key {0,0,0,0,0,0,1,2} gives 258. A char above 255
           // spills into the next byte.
           n += (long)key[7-i] << (i*8);
        }
        return n & 0xFFFFFFFFFFFFFFFFL;
    }
    
    
    
    public ScrambleCipher(char[] s)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 256; i++)
        {
            if (i > 0 && (i % 32 == 0))
            {
                sb.append(s[i]);
            }
        }
        
        xorKey = hexToChars(sb.toString());
    }
    
    public static char[] hexToChars(String chars)
    {
        char[] ret = new char[8];
        
        if (chars.length() != 16)
            return ret;
        
        // Each pair of hex digits becomes one char, so "ff" gives 255; a non-hex pair throws
        // NumberFormatException.
        for (int i=0; i<8*2; i+=2)
        {
            String n = chars.substring(i, i+2);
            int iInt = Integer.valueOf(n, 16).intValue();
            ret[i/2] = (char) (iInt & 0xff);
            
        }
        
        return ret;
    }
}
