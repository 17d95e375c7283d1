/*
 * Loads the native answercard library on first use and exposes three static image routines taking
 * a file path.
 */
package net.cylalix.app.eyu.answercard;

public class ImageTools {

	static {
		System.loadLibrary("answercard");
	}

	public static native int imageCut(String path);
	public static native int imageWarpPerspective(String path);
	public static native int imageRotate90(String path);
	
}
