/*
 * Reports which music players are installed by asking the package manager about each package,
 * returned as a three-item list in a fixed order.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Install states of the music players MusicActivity offers, in its tab order: DuoMi, the player
 * package given (Kuwo), and the "more apps" tab, which is always available.
 */
public class AppChecker {
	public static final String DUOMI_PACKAGE = "com.duomi.android";

	private Context context;
	private String packageName;

	public AppChecker(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public List<Boolean> getInstallStates() {
		List<Boolean> states = new ArrayList<Boolean>();
		// Callers read by position: 0 is DuoMi, 1 is packageName and 2 is always true.
		states.add(isInstalled(DUOMI_PACKAGE));
		states.add(isInstalled(packageName));
		states.add(true);
		return states;
	}

	private boolean isInstalled(String pkg) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup throws
			// NameNotFoundException matters.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
