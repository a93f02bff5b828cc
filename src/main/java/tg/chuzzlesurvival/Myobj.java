/*
 * One moving coloured tile. It holds a position, a size and a per-frame step, advances only while
 * Gameplay.touch is set, and draws one of GameCanvas.colours into its destination rectangle.
 */
package tg.chuzzlesurvival;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

public class Myobj {
	public static Rect src = new Rect();
	public RectF dest;
	public float x_pos, y_pos, obj_sizex, obj_sizey, move_x, move_y, inc_x, inc_y,y_pos2;
	public int angle;
	public Paint p1;
	static float speed;
	/**
	 * This field is static, so each new instance re-rolls one colour index from 0 to 3 that all
	 * instances share.
	 */
	static int r;
	public boolean colide=true;
	Random rnd ;
	Myobj(float x, float y, float lx, float ly) {
		dest=new RectF();
		rnd=new Random();
		move_x = 0;
		move_y = 0;
		x_pos = x;
		y_pos = y;
		obj_sizex = lx;
		obj_sizey = ly;
		p1 = new Paint();
		p1.setDither(true);
		p1.setAntiAlias(true);
		p1.setFilterBitmap(true);
		r=rnd.nextInt(4);
		
	}

	public void printObs(Canvas cv) {
		try {

			if (Gameplay.touch) {
				x_pos += move_x;
				y_pos += move_y;
			}
			cv.drawBitmap(GameCanvas.colours[r], src, dest, p1);
			src.set(0, 0,GameCanvas.pink.getWidth(), GameCanvas.pink.getHeight());
			// The rectangles are set after drawing, so each call draws with the bounds from the
			// previous call.
			dest.set(x_pos, y_pos, (x_pos + GameCanvas.screenWidth*.12f + obj_sizex), (y_pos+ GameCanvas.screenHeight*.067f + obj_sizey));
		} catch (Exception e) {
		}
	}

	public void findv(int angle) {
		try {
			// A step of length 5 along the angle: 0 degrees gives (5, 0) and 90 gives about (0,
			// 5).
			move_x =(float)Math.cos(Math.toRadians(angle)) * 5.0f;
			move_y =(float)Math.sin(Math.toRadians(angle)) * 5.0f;
			this.angle = angle;
		} catch (Exception e) {

		}
	}

}
