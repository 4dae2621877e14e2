/*
 * Holds a static helper that streams one file into another.
 */
package com.solnezo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {

	/**
	 * Copies src to dst, overwriting dst.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				int len;
				// read returns -1 at the end of the stream, which ends the loop. The nested
				// finally blocks close the output before the input, even when a write throws.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
