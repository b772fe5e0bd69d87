// Stand-in for the image loader's cache-key interface, as com.bumptech.glide.h.a implements it.
package com.bumptech.glide.d;

import java.security.MessageDigest;

public interface Key {

    void updateDiskCacheKey(MessageDigest messageDigest);
}
