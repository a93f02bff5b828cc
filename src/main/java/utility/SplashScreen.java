package utility;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;

import tg.chuzzlesurvival.GameCanvas;

/**
 * Shows GameCanvas.ci over the screen, then hands over to the home page about two seconds after
 * its first frame.
 */
public class SplashScreen {
	static long starttime;

	public static void SplashCanvas(Canvas canvas, float sw, float sh) {
		// Zero means not started, so the two seconds count from the first frame drawn.
		if (starttime == 0)
			starttime = SystemClock.uptimeMillis();
		canvas.drawBitmap(GameCanvas.ci, new Rect(0, 0, GameCanvas.ci.getWidth(), GameCanvas.ci.getHeight()), new RectF(0, 0, sw, sh), null);
		// Nothing here resets starttime, so once past, every later call hands over at once.
		if (SystemClock.uptimeMillis() >= starttime + 2000) {
			GameCanvas.splashScreen = false;
			GameCanvas.Homepageboolean = true;
		}
	}
}
