/*
 * Each image is a public static String, so callers decode it directly without creating a Pics
 * instance.
 */
package obderio.UI;

/**
 * Pictures held as Base64 text for crypt.convertStringToBinary. kryssBut, the close-tab button, is
 * a blank transparent 16x16 PNG placeholder.
 */
public class Pics {

	public static String kryssBut = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAEklEQVR42mNgGAWjYBSMAggAAAQQAAGvRYgsAAAAAElFTkSuQmCC";
}
