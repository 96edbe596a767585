package com.galvevo.adscross;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Cross promotion helpers; the gender guesses ask it which packages are installed.
 */
public class CrossPromoterActivity {

	/**
	 * True when the package manager knows the package.
	 */
	public static boolean hasPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra info. Only NameNotFoundException maps to false; other
			// exceptions pass through.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
