/*
 * Opens an app's store page from either a package id or a link. It prefers the Play Store app and
 * falls back to a web URL in the browser.
 */
package com.dornelor.days.countdown.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class MarketUtils {

	public static void openStore(Context context, String appnameId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String prefixStore = "https://play.google.com/store/apps/details?id=";
		// A Play web link is cut down to its package id; any other link is opened as it is.
		if (appnameId.startsWith("http")) {
			appnameId = appnameId.replace(prefixStore, "");
			if (appnameId.startsWith("http")) {
				openUrl(context, appnameId, intent);
				return;
			}
		}
		try {
			String playpkg = "com.android.vending";
			// Only in the default enabled state is the market scheme used and the intent tied to
			// the store package. If the package is disabled, or the lookup throws, the web URL is
			// kept.
			if (context.getPackageManager().getApplicationEnabledSetting(
					playpkg) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
				prefixStore = "market://details?id=";
				intent.setPackage(playpkg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		openUrl(context, prefixStore + appnameId, intent);
	}

	public static void openUrl(Context context, String url, Intent intent) {
		intent.setData(Uri.parse(url));
		try {
			if (context instanceof Activity) {
				context.startActivity(intent);
			} else {
				// Starting an activity from a context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on the intent.
				context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any launch failure, such as no app able to handle the URL, is shown to the user as a
			// short toast with the exception message.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
