/*
 * Keeps the path of the last saved image in a static field for other screens.
 */
package com.midevex.moviepostereditor;

public class ImagePathHolder {
	/** The path of the last saved image. */
	public static String finalImagePath;
}
