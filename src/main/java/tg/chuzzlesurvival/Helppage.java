/*
 * Draws the help screen over the game background: a centred "Help" title, then the instruction
 * text split into lines, each centred, with the shared ad banner on top. Touch-down events are
 * passed on to the ad banner.
 */
package tg.chuzzlesurvival;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import utility.AddDisplay;

public class Helppage {

	public float sw, sh;
	float touchx, touchy;
	String infotext;

	public Helppage(float sw, float sh) {
		this.sw = sw;
		this.sh = sh;
		infotext   = " Avoid  the collision between \n Chuzzle and Block for  survival";
	}

	public void draw(Canvas canvas) {
		try {
			canvas.drawBitmap(GameCanvas.playpage, 0, 0, null);
			GameCanvas.paint.setTextSize(sw * 0.1f);
			GameCanvas.paint.setColor(Color.WHITE);
			canvas.drawText("Help ", (sw / 2 - GameCanvas.paint.measureText("Help") / 2), sh * 0.3f,GameCanvas.paint);
			GameCanvas.paint.setTextSize(sw * 0.01f);
			
			
			// Each line is centred by its measured width, and line i sits sw*0.07*i below sh*0.4,
			// so with sw=480 the two lines land 33.6 px apart.
			String[] str = infotext.split("\n");
			for (int i = 0; i < str.length; i++) {
				GameCanvas.paint.setTextSize(sw * 0.06f);
				GameCanvas.paint.setColor(Color.WHITE);
				canvas.drawText(str[i],(sw / 2 - GameCanvas.paint.measureText(str[i]) / 2), sh * 0.4f + sw * 0.07f * i,GameCanvas.paint);
			}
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

		touchx = event.getX();
		touchy = event.getY();
		touched(touchx, touchy);
	}

	private void touched(float tx, float ty) {
	}

}
