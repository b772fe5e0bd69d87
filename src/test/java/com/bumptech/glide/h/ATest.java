/*
 * Checks that obtain() hands back one shared instance and that its updateDiskCacheKey adds nothing
 * to a digest.
 */
package com.bumptech.glide.h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.security.MessageDigest;

import org.junit.Test;

public class ATest {

	@Test
	public void obtainGivesOneKeyThatAddsNothingToADigest() throws Exception {
		assertSame(a.obtain(), a.obtain());
		MessageDigest withKey = MessageDigest.getInstance("SHA-256");
		withKey.update(new byte[] { 1, 2 });
		a.obtain().updateDiskCacheKey(withKey);
		MessageDigest without = MessageDigest.getInstance("SHA-256");
		without.update(new byte[] { 1, 2 });
		// Both digests saw the same two bytes, so equal SHA-256 results mean no bytes were added.
		assertArrayEquals(without.digest(), withKey.digest());
	}
}
