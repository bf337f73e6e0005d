/*
 * Reads the current process name from /proc/<pid>/cmdline once and caches it, with the pid, in
 * static fields.
 */
package util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;

public class ProcessName {
	
	@Nullable
	private static String cachedProcessName;

	private static int cachedPid;

	public static String getProcessName() {
		if (cachedProcessName == null) {
			if (cachedPid == 0) {
				cachedPid = android.os.Process.myPid();
			}
			if (cachedPid > 0) {
				BufferedReader bufferedReader = null;
				try {
					// Capacity 25 fits the longest path: 6 chars of /proc/, up to 10 pid digits
					// and 8 of /cmdline, 24 in all.
					String pidFile = new StringBuilder(25)
							.append("/proc/").append(cachedPid).append("/cmdline").toString();
					// Disk reads are allowed only while the file is opened; the previous policy is
					// restored even if opening fails.
					StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
					try {
						bufferedReader = new BufferedReader(new FileReader(pidFile));
					} finally {
						StrictMode.setThreadPolicy(oldPolicy);
					}
					String processName = bufferedReader.readLine();
					Preconditions.checkNotNull(processName);
					// trim also drops trailing NUL characters, since it removes every char up to
					// U+0020.
					cachedProcessName = processName.trim();
				} catch (IOException e) {
					// unreadable: leave the name unset
				} finally {
					IOUtils.closeQuietly(bufferedReader);
				}
			}
		}
		return cachedProcessName;
	}

}
