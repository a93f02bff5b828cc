package utility;

import android.content.Context;

/**
 * The game's store links: the publisher's page (defaultUrl) and this app's own page (RateUrl).
 */
public class GameInfo {
	public static String defaultUrl = "market://search?q=pub:Acme+Game+Works";
	public static String RateUrl;

	public static void store(Context context) {
		// RateUrl stays null until store is called with a Context.
		RateUrl = "market://details?id=" + context.getPackageName();
	}
}
