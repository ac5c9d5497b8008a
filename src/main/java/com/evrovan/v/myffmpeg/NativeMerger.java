/*
 * Wraps the native myffmpeg conversion: merge returns false when the source file is missing and
 * otherwise returns what native ts2mp4 reports.
 */
package com.evrovan.v.myffmpeg;

import java.io.File;

public class NativeMerger {
	private static final String TAG = "NativeMerger";
	static {
		System.loadLibrary("myffmpeg");
	}
	private native boolean ts2mp4(String tsPath, String mp4Path);
	private native boolean logcat();
	
	public boolean merge(String source, String dest) throws Exception {
		boolean result = false;
		File file = new File(source);
		if(file.exists()) {
			long timeElapse = System.currentTimeMillis();
			if(ts2mp4(source, dest))
				result = true;
			timeElapse = System.currentTimeMillis() - timeElapse;
		}
		return result;
	}

}
