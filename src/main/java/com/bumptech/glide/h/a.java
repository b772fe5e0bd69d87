/*
 * Provides one shared Key whose disk cache contribution is empty, because it writes no bytes to
 * the digest.
 */
package com.bumptech.glide.h;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class a implements Key {

    private static final a a = new a();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // do nothing
    }

    /**
     * Every call returns the same instance, and the private constructor stops any other from being
     * made.
     */
    public static a obtain() {
        return a;
    }

    private a() {
    }
}
