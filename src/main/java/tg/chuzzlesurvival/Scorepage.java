/*
 * Shows the finished round's score, computed as Gameplay.score plus Gameplay.j, beside the stored
 * best score, under the ad banner. Touch-down on one of three boxes, scaled from a 480x800 layout,
 * restarts play, returns home or opens the leaderboards. Restart and home clear the same set of
 * Gameplay statics before switching page flags.
 */
package tg.chuzzlesurvival;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;

import utility.AddDisplay;

public class Scorepage {

	float downx, downy, vale_x, value_y, sw, sh;

	public Scorepage(float sw, float sh) {
		this.sw = sw;
		this.sh = sh;
	}

	public void draw(Canvas canvas) {
		try {
			canvas.drawBitmap(GameCanvas.scorepage, 0, 0, null);
			 // Each number is centred on its column by subtracting half its measured width, at
			 // 25.5% and 71.5% of the screen width.
			 canvas.drawText(String.valueOf(Gameplay.score+Gameplay.j),GameCanvas.screenWidth*.255f-GameCanvas.p2.measureText(String.valueOf(Gameplay.score+Gameplay.j))/2, GameCanvas.screenHeight*.425f,GameCanvas.p2);
			 canvas.drawText(String.valueOf(MainActivity.bestscore),GameCanvas.screenWidth*.715f-GameCanvas.p2.measureText(""+MainActivity.bestscore)/2,GameCanvas.screenHeight*.425f, GameCanvas.p2);
		} catch (Exception e) {
		}
		AddDisplay.Draw_Add(canvas,0,1,GameCanvas.screenWidth,GameCanvas.screenHeight);
	}

	public void onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = event.getX();
			downy = event.getY();
			AddDisplay.onTouchEvent(event,0,1,GameCanvas.screenWidth,GameCanvas.screenHeight);
			touched(downx, downy);
			break;

		default:
			break;
		}
	}

	private void touched(float tx, float ty) {
		// The right box restarts play. For example, with sw=480 and sh=800 it covers x 320-409 and
		// y 485-574.
		if (downx >= sw * 320 / 480 && downx <= sw * 409 / 480 && downy >= sh * 485 / 800&& downy <= sh * 574 / 800) {
			GameCanvas.Scorepageboolean = false;
			GameCanvas.Gameplayboolean = true;
			Gameplay.score = 0;
			Gameplay.touch = false;
			Gameplay.touch_up = false;
			Gameplay.touchmove = false;
			Gameplay.cou = 0;
			Gameplay.j=0;
			Gameplay.stop=false;
			Gameplay.starttime=0;
		}

		if (downx >= sw * 72 / 480 && downx <= sw * 161 / 480 && downy >= sh * 485 / 800 && downy <= sh * 574 / 800) {
			GameCanvas.Homepageboolean = true;
			GameCanvas.Scorepageboolean = false;
			Gameplay.score = 0;
			Gameplay.touch = false;
			Gameplay.touch_up = false;
			Gameplay.touchmove = false;
			Gameplay.cou = 0;
			Gameplay.j=0;
			Gameplay.stop=false;
			Gameplay.starttime=0;
		}


		if (downx >= sw * 196 / 480 && downx <= sw * 284 / 480 && downy >= sh * 603 / 800 && downy <= sh * 692 / 800) {
			try {
				if (MainActivity.mainactivity.isSignedIn()) {
					 // If signed in, open every leaderboard with request code 2; otherwise start
					 // the user sign-in flow, with errors ignored.
					 MainActivity.mainactivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(MainActivity.apiClient), 2);
				}
				else
				{
					MainActivity.mainactivity.beginUserInitiatedSignIn();
				}
			} catch (Exception e) {
				
			}
		}

	}

}
