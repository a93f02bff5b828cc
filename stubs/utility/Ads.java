// Stand-in for the ad network's client: it keeps what the game hands it, and with no ad server
// here its timer fetches nothing.
package utility;

import android.os.SystemClock;

public class Ads {
	private static final Ads instance = new Ads();
	public static String AppUserAgent, IMEI, gaid;
	public long timerStart;

	public static Ads getInstance() {
		return instance;
	}

	public void startTimer() {
		timerStart = SystemClock.uptimeMillis();
	}
}
