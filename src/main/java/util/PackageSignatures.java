/*
 * Looks up a package's signing certificate and hashes it with SHA1, returning null when there is
 * no single signature or no digest is available.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.android.gms.common.wrappers.Wrappers;

public class PackageSignatures {
	
	@Deprecated
	public static byte[] getSha1Signature(Context context, String packageName)
			throws PackageManager.NameNotFoundException {
		PackageInfo info = Wrappers.packageManager(context).getPackageInfo(
				packageName, PackageManager.GET_SIGNATURES);
		// Packages with no signatures or with more than one yield null, so only a single-signer
		// package gets a hash.
		if (info.signatures == null || info.signatures.length != 1) {
			return null;
		}
		MessageDigest digest = getMessageDigest("SHA1");
		return digest != null ? digest.digest(info.signatures[0].toByteArray())
				: null;
	}

	public static MessageDigest getMessageDigest(String algorithm) {
		// Two attempts are made; if both fail, null is returned instead of an exception.
		for (int i = 0; i < 2; i++) {
			try {
				MessageDigest digest = MessageDigest.getInstance(algorithm);
				if (digest != null) {
					return digest;
				}
			} catch (NoSuchAlgorithmException e) {
				// ignore
			}
		}
		return null;
	}

}
