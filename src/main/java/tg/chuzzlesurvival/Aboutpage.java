/*
 * Shows a fixed about screen over the shared play-page background, centring a heading and each
 * newline-separated line of infotext. It uses GameCanvas's static paint and leaves its size and
 * colour changed for whoever draws next.
 */
package tg.chuzzlesurvival;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import utility.AddDisplay;

public class Aboutpage {
    public float sw, sh;
    String infotext; //information text

    public Aboutpage(float screenWidth, float screenHeight) {
        sw = screenWidth;
        sh = screenHeight;
        infotext = " Chuzzle Survival \n  Powered  By \n Acme Game Works\n Copyright @ 2014-2015 \n Email:contact@acmegameworks.example ";
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(GameCanvas.playpage, 0, 0, null);
        GameCanvas.paint.setTextSize(sw * 0.1f);
        GameCanvas.paint.setColor(Color.WHITE);
        canvas.drawText("About ", ((sw / 2) - GameCanvas.paint.measureText("About") / 2), sh * .3f, GameCanvas.paint);
        GameCanvas.paint.setTextSize(sw * 0.02f);
        String[] str = infotext.split("\n");
        for (int i = 0; i < str.length; i++) {
            // This size overrides the one set before the loop, so every info line is 5.5% of
            // screen width.
            GameCanvas.paint.setTextSize(sw * 0.055f);
            GameCanvas.paint.setColor(Color.WHITE);
            canvas.drawText(str[i], (sw / 2) - GameCanvas.paint.measureText(str[i]) / 2, sh * 0.4f + sw * 0.07f * i, GameCanvas.paint);
        }
        AddDisplay.Draw_Add(canvas, 0, 1, sw, sh);
    }

    float touchx, touchy;

    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN reaches the banner handler and touched; moves and releases are
                // ignored.
                AddDisplay.onTouchEvent(event, 0, 1, sw, sh);
                touchx = event.getX();
                touchy = event.getY();
                touched(touchx, touchy);
                break;
        }
    }

    private void touched(float x, float y) {

    }
}
