/*
 * Finds the path of a PKCS#11 library file and keeps it in the static pkcs11path, which both
 * methods overwrite. pkcs11_path keeps a fixed install path when the OS string contains no 64 and
 * that file exists. In every other case, pkcs11_load_dll copies a bundled resource to the user's
 * home folder and returns the copy's path, or null if the copy fails.
 */
package obderio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class siths {
	/**
	 * Used only to call getClass() when loading the bundled resource.
	 */
	public static siths instance = new siths();
	public static String pkcs11path = null;
	
	public static String pkcs11_path (final String myOS) {
		if (myOS.indexOf("64") == -1) {
			pkcs11path = "C:\\PROGRA~2\\Net iD\\iidp11.dll";
			File f = new File(pkcs11path);
			if (!f.exists()) { // Not installed, use the bundled copy
				pkcs11path = pkcs11_load_dll(false);  // Vi l\u00e4gger det d\u00e4r java kan komma \u00e5t det
			}
		}
		else { // 64-bit OS
			pkcs11path = pkcs11_load_dll(true);
		}
		return pkcs11path;
	}
	public static String pkcs11_load_dll (boolean isSpecial) {
		String jarpath;
		// Both resources are copied to the same home-folder file, iidp11.dll, so each copy
		// overwrites the one before.
		if (isSpecial) jarpath = "/res/iidp11_S.dll";
		else		   jarpath = "/res/iidp11.dll";
		File f = null;
		try {
			pkcs11path = System.getProperty("user.home")+"/iidp11.dll";
			f = new File(pkcs11path);
			try (InputStream input = instance.getClass().getResourceAsStream(jarpath);
					OutputStream out=new FileOutputStream(f)) {
            //copy loop
            byte[] b = new byte[1024];
            int read;
	                while((read = input.read(b)) !=-1){
	                    out.write(b, 0, read);
	                }
			}
			return pkcs11path;
		} catch (Exception e) {
			db.message(e.toString());
			return null;
		}
	}
}
