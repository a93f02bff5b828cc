package utility;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import tg.chuzzlesurvival.GameCanvas;

/**
 * The house ad strip: GameCanvas.topadd the width of the screen, its left edge at x*sw and its
 * bottom edge at y*sh; a touch inside it opens GameInfo.defaultUrl.
 */
public class AddDisplay {

	static RectF strip(int x, int y, float sw, float sh) {
		// Keeps the bitmap's aspect ratio at full screen width, e.g. a 480x60 bitmap on a 480-wide
		// screen gives a 60-high strip.
		float height = sw * GameCanvas.topadd.getHeight() / GameCanvas.topadd.getWidth();
		return new RectF(x * sw, y * sh - height, x * sw + sw, y * sh);
	}

	public static void Draw_Add(Canvas canvas, int x, int y, float sw, float sh) {
		canvas.drawBitmap(GameCanvas.topadd, null, strip(x, y, sw, sh), null);
	}

	public static void onTouchEvent(MotionEvent event, int x, int y, float sw, float sh) {
		// Uses the same rectangle as drawing, so the tappable area always matches what is shown.
		if (strip(x, y, sw, sh).contains(event.getX(), event.getY())) {
			GameCanvas.ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameInfo.defaultUrl)));
		}
	}
}
