/*
 * Draws the home background stretched to the full screen, plus the ad banner, and turns touches
 * into screen changes by setting GameCanvas page flags. Hit boxes are laid out on a 480x800 grid
 * and scaled by sw and sh. Touch-down selects about, help, the default link or the rate link. Only
 * touch-up over the centre box starts play.
 */
package tg.chuzzlesurvival;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import utility.AddDisplay;
import utility.GameInfo;

public class Homepage {
	public float sw, sh;
	float touchx, touchy, toux, touy, touchupx, touchupy;

	public Homepage(float sw, float sh) {
		this.sw = sw;
		this.sh = sh;

	}

	public void draw(Canvas canvas) {
		try {
			Rect rect = new Rect(0, 0, GameCanvas.homepage.getWidth(), GameCanvas.homepage.getHeight());
			// The source is the whole bitmap and the destination the whole screen, so the image
			// stretches to any aspect ratio.
			RectF rectf = new RectF(0, 0, GameCanvas.screenWidth,GameCanvas.screenHeight);
			canvas.drawBitmap(GameCanvas.homepage, rect, rectf, null);
		} catch (Exception e) {
		}
		AddDisplay.Draw_Add(canvas, 0, 1, sw, sh);
	}

	public void onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AddDisplay.onTouchEvent(event, 0, 1, sw, sh);
			break;

		default:
			break;
		}

		// touched reads the touchx and touchy fields just stored, not its arguments.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchx = event.getX();
			touchy = event.getY();
			touched(toux, touy);
			break;

		default:
			break;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			touchupx = event.getX();
			touchupy = event.getY();
			to(touchupx, touchupy);
			break;

		default:
			break;
		}
	}

	private void to(float tx, float ty) {

		// As an example of the scaled box, with sw=1080 the play box spans x 391.5 to 679.5.
		if (touchupx >= sw * 174 / 480 && touchupx <= sw * 302 / 480 && touchupy >= sh * 340 / 800 && touchupy <= sh * 460 / 800) {
			GameCanvas.Homepageboolean = false;
			GameCanvas.Gameplayboolean = true;
		}
	}

	private void touched(float tx, float ty) {
		if (touchx > sw * 52 / 480 && touchx <= sw * 148 / 480 && touchy >= sh * 422 / 800 && touchy <= sh * 518 / 800) {
			GameCanvas.Aboutpageboolean = true;
			GameCanvas.Homepageboolean = false;
		}
		if (touchx >= sw * 332 / 480 && touchx <= sw * 428 / 480 && touchy >= sh * 422 / 800 && touchy <= sh * 518 / 800) {
			GameCanvas.Helppageboolean = true;
			GameCanvas.Homepageboolean = false;
		}
		if (touchx >= sw * 122 / 480 && touchx <= sw * 220 / 480 && touchy >= sh * 554 / 800 && touchy <= sh * 646 / 800) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameInfo.defaultUrl));
			GameCanvas.ctx.startActivity(intent);
		}
		// Rate opens the rate link in another activity, then ends the process.
		if (touchx >= sw * 274 / 480 && touchx <= sw * 366 / 480 && touchy >= sh * 554 / 800 && touchy <= sh * 646 / 800) {
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(GameInfo.RateUrl));
			GameCanvas.ctx.startActivity(intent);
			System.exit(0);
		}
	}

}
