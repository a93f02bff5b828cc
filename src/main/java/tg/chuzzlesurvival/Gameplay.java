/*
 * Runs the play screen. Each draw paints the background, score and player, moves and draws the
 * obstacles, checks for collisions, places and animates the star, and advances the timers.
 * onTouchEvent moves the player from drags in the lower half of the screen. Most state is static
 * and shared with reset, which restores the obstacles and the player position after a crash. The
 * shown score is score plus j: score gains 10 per star, and j gains 1 per second of dragging. A
 * crash submits that total when signed in, raises MainActivity.bestscore if it is higher, and
 * switches the flags to the score page.
 */
package tg.chuzzlesurvival;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import utility.AddDisplay;

public class Gameplay {	
	/**
	 * Ten candidate star positions; whenever colide1 is set, draw places the star at one of them
	 * chosen at random.
	 */
	ArrayList<PointF> al_newpoint = new ArrayList<PointF>();
	public static boolean movestart;
	/**
	 * frame selects the player sprite column and cycles 0..2 starting at 1; frame1 selects the
	 * star column and cycles 0..3.
	 */
	int frame = 1, frame1 = 1, frame2=1;
	float downx,downy, movex, movey,up_x, up_y;
	static int counter,counter_stop,count, inc, j;
	static boolean touch_up;	
	static float inc_x, inc_y;
	static float star_x,star_y;
	public static boolean touch;
	static int co,cou;
	float touc_x,touc_y;
	Paint p1;
	private float x, y;
	public static boolean stop;	
	static float circle_x, circle_y;
	public static int score;
	static long starttime;
	MediaPlayer mediaPlayer,mediaPlayer1;
	Context con;
	/**
	 * Built from the screen size at construction; an obstacle whose rectangle leaves this top half
	 * gets bounced.
	 */
	RectF upperHalf = new RectF(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight*0.5f);
	Vector<Integer> angles =new Vector<Integer>();
	static boolean touchmove;
	
	public Gameplay(Context context) {
		con=context;
		mediaPlayer = MediaPlayer.create(con,R.raw.launch);
		mediaPlayer1 = MediaPlayer.create(con,R.raw.noh);
		// 37 headings from -180 to 180 in steps of 10, shuffled when an obstacle needs a new
		// heading.
		for(int i=-180;i<=180;i+=10)
			angles.add(i);
		
		
		// Each obstacle gets a fixed start position and heading; reset repeats these exact values,
		// so the two places must change together.
		obs[0]= new Myobj(0, 0, (GameCanvas.screenWidth*0.03f), (GameCanvas.screenHeight*0.03f));
		obs[0].findv(-30);
		
		obs[1]= new Myobj(GameCanvas.screenWidth-GameCanvas.screenWidth*0.15f, 0, GameCanvas.screenWidth*0.03f, GameCanvas.screenHeight*0.03f);
		obs[1].findv(30);
		
		obs[2]= new Myobj(0, GameCanvas.screenHeight*0.433f, GameCanvas.screenWidth*0.2f, 0);
		obs[2].findv(-60);
		
		obs[3]= new Myobj(GameCanvas.screenWidth-GameCanvas.screenWidth*0.12f, GameCanvas.screenHeight*.3f, 0, GameCanvas.screenHeight*0.135f);
		obs[3].findv(60);
		
		al_newpoint.add(new PointF(0,0));
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.8f, GameCanvas.screenHeight * 0.4f));
		
		al_newpoint.add(new PointF(0,GameCanvas.screenHeight*0.1f));
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.5f, GameCanvas.screenHeight * 0.25f));
		
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.5f,GameCanvas.screenHeight*0.4f));
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.5f,0));
		
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.7f,GameCanvas.screenHeight*0.2f));
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.2f,GameCanvas.screenHeight*0.2f));
		
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.6f,GameCanvas.screenHeight*0.4f));
		al_newpoint.add(new PointF(GameCanvas.screenWidth * 0.7f,0));
		
		// The player starts centred horizontally, a quarter of the way down the screen.
		inc_x = GameCanvas.screenWidth * 0.5f;
		inc_y = GameCanvas.screenHeight * 0.25f;
		
		thumb_x =GameCanvas.screenWidth * 0.45f;
		thumb_y = GameCanvas.screenHeight * 0.7f;
		
		star_x = 0;
		star_y = 0;
	}
	
	public static Myobj[] obs = new Myobj[4];
	static boolean colide1= true, down=true;
	public static boolean t=true;
	public void draw(Canvas canvas) {
		try {
			canvas.drawBitmap(GameCanvas.playpage,0,0,null);
			Rect src = new Rect(0, 0, GameCanvas.playpage2.getWidth(), GameCanvas.playpage2.getHeight());
			RectF dst=new RectF(0f,GameCanvas.screenHeight*0.5f,GameCanvas.screenWidth,GameCanvas.screenHeight);
			canvas.drawBitmap(GameCanvas.playpage2, src, dst, null);
			canvas.drawText(" "+String.valueOf(score+j), (GameCanvas.screenWidth*0.5f) - GameCanvas.p2.measureText(String.valueOf(score+j))/2.0f, GameCanvas.screenHeight*0.05f, GameCanvas.p2);			
			// Column frame of four equal columns: for a 216 px wide sprite, frame 1 covers x
			// 54..108.
			Rect playerSrc=new Rect(frame *GameCanvas.sprite.getWidth()/4, 0, frame*GameCanvas.sprite.getWidth()/4+GameCanvas.sprite.getWidth()/4, GameCanvas.sprite.getHeight());
			// The player is drawn at 60% of the sprite's width and 96% of its height, from inc_x,
			// inc_y.
			RectF playerDst = new RectF(inc_x, inc_y, inc_x+GameCanvas.sprite.getWidth()-GameCanvas.sprite.getWidth()*0.4f, inc_y+GameCanvas.sprite.getHeight()-GameCanvas.sprite.getHeight()*0.04f);
			if(touchmove)
			{
				canvas.drawBitmap(GameCanvas.sprite,playerSrc,playerDst,GameCanvas.p2);
				// The running animation advances one frame every 8 draws.
				counter++;
				if(counter%8==0)
					if (frame < 2)
						frame++;
					else
						frame = 0;
			}
			else
			{
				Rect idleSrc=new Rect(0, 0, GameCanvas.ima.getWidth(),GameCanvas.ima.getHeight());
				RectF idleDst = new RectF(inc_x, inc_y, inc_x+GameCanvas.ima.getWidth(), inc_y+GameCanvas.ima.getHeight());
				canvas.drawBitmap(GameCanvas.ima,idleSrc,idleDst,null);
			}
		if(colide1)
		{
			// Every pass overwrites kx and ky, so the star takes the point picked in the last
			// pass; colide1 stays false until the star is collected.
			for (PointF p : al_newpoint) {
		    	Random rnd = new Random();
				int r = rnd.nextInt(al_newpoint.size());	
				kx=al_newpoint.get(r).x;
				ky=al_newpoint.get(r).y;
			}
			colide1=false;
		}
		for(Myobj object :obs)
		{
			// contains fails as soon as any part of the obstacle is outside the top half; undoing
			// the last step pulls it back before its heading changes.
			if(!upperHalf.contains(object.dest)) {
				object.x_pos -= object.move_x;
				object.y_pos -= object.move_y;
				// pick a new angle whose sign is opposite to the current one
				do {
					Collections.shuffle(angles);
				} while (!((object.angle < 0 && angles.get(0) > 0) || (object.angle > 0 && angles.get(0) < 0)));
				object.findv(angles.get(0));
			}
			object.printObs(canvas);									
		}
		for(Myobj obstacle:obs)
		{
			// intersect() shrinks playerDst to the overlap when it returns true, so later checks in
			// this frame use the smaller rectangle.
			if(playerDst.intersect(obstacle.dest))
			{
				// Any overlap with an obstacle ends the run.
				mediaPlayer1.start();
				
				// Leaderboard errors are ignored, so a crash still reaches the score page.
				try {
					if (MainActivity.mainactivity.isSignedIn() == true) {
						Games.Leaderboards.submitScore(MainActivity.apiClient, MainActivity.mainactivity.getString(R.string.leaderid), score + j);
					}
				}catch(Exception e){}
				
				if(score + j>MainActivity.bestscore)
					MainActivity.bestscore=score+j;
				// reset runs before the flags change, so the next game starts from the initial
				// obstacle and player layout.
				reset();
				GameCanvas.Gameplayboolean=false;
				GameCanvas.Scorepageboolean=true;
				movestart = false;
			}
		}
		// frame1 picks one of star1's four columns.
		Rect starSrc=new Rect(frame1*GameCanvas.star1.getWidth()/4, 0, frame1*GameCanvas.star1.getWidth()/4+GameCanvas.star1.getWidth()/4, GameCanvas.star1.getHeight());
		star_x=kx;
		star_y= ky;
		// With star1 scaled to width by four heights, the star is 10% of screen width by 0.014*4 =
		// 5.6% of screen height.
		RectF starDst = new RectF(star_x, star_y, star_x+ GameCanvas.star1.getWidth()*0.1f, star_y+GameCanvas.star1.getHeight()*0.014f);
		canvas.drawBitmap(GameCanvas.star1,starSrc,starDst,null);	
		count++;
		if(count%8==0)
			if (frame1 < 3)
				frame1++;
			else
				frame1 = 0;		
		// starDst.intersect changes starDst to the overlap; it is not drawn again after this.
		if(starDst.intersect(playerDst))
			{				
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
				{
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});
				// The next draw moves the star to a new random point.
				colide1 = true;
				score += 10;
				x = playerDst.centerX();
				y= playerDst.centerY();
				// stop starts a floating "+10" label at the player's centre.
				stop = true;
			}
		if(stop)
		{
			canvas.drawText("+10",x,y-inc,GameCanvas.p2);
			// The label rises 5 px per draw until inc reaches 1% of height: on 1920 px (limit
			// 19.2) it shows at offsets 0, 5, 10 and 15, then clears.
			inc+=5;
			if(inc>=GameCanvas.screenHeight*0.01f)
			{
				stop = false;
				inc = 0;
			}
		}
		// ACTION_DOWN pushes starttime one second ahead, so the first point of j needs a full
		// second of dragging, and each later point another second.
		if(touch && starttime<System.currentTimeMillis())
			{
				j++;
				starttime = System.currentTimeMillis() + 1000;
			}
		
		// The bobbing thumb hint shows only while touch is false, that is, before a lower-half
		// drag or after release.
		if(!touch)
			canvas.drawBitmap(GameCanvas.thumb, thumb_x, thumb_y, null);
		
		// The thumb bobs between 69% and 72% of height, stepping 0.2% of width per draw.
		if(down)
		{
			thumb_y += GameCanvas.screenWidth * 0.002f;
			if(thumb_y>=GameCanvas.screenHeight * 0.72f)
				down = false;
		}
		else
		{
			thumb_y -= GameCanvas.screenWidth * 0.002f;
			if(thumb_y<=GameCanvas.screenHeight * 0.69f)
				down = true;
		}
		}
		catch(Exception e)
		{
			System.out.println("Exception in draw method "+Log.getStackTraceString(e));
		}
		// Outside the try, so the banner is still drawn when game drawing throws.
		AddDisplay.Draw_Add(canvas, 0,1, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	public void onTouchEvent(MotionEvent mv) {
		try{
		// The player moves three times as far as the finger.
		float touch_move_x = 3.0f, touch_move_y = 3.0f;
		switch(mv.getAction())
		{			
			case MotionEvent.ACTION_DOWN:
				{
					
					downx = mv.getX();
					downy = mv.getY();
					touchmove = true;
					movestart=true;
					// Delays the first j increment by one second from the press.
					starttime = System.currentTimeMillis()+1000;
					AddDisplay.onTouchEvent(mv, 0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
				break;
		}

		switch(mv.getAction())
		{
			case MotionEvent.ACTION_UP:
				if(movestart==true)
				{
					up_x=mv.getX();
					up_y=mv.getY();
					touchmove = false;
					touch = false;
					touch_up =true;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(movestart==true)
				{
					movex=mv.getX();
					movey=mv.getY();
					// Only moves in the bottom half of the screen steer the player.
					if(movey>=GameCanvas.screenHeight*0.5f && movey<=GameCanvas.screenHeight)
					{
						touch = true;
						// downx updates only once a move exceeds 0.1% of width, so smaller moves
						// add up until they pass it.
						if(Math.abs(downx-mv.getX())>GameCanvas.screenWidth*0.001f)
						{
							// A finger moving 20 px right moves the player 60 px, then x is
							// clamped to 0..87.3% of width.
							inc_x += touch_move_x*(mv.getX()-downx);
							downx = mv.getX();
							if(inc_x<=0)
								inc_x=0;
							if(inc_x>=GameCanvas.screenWidth-GameCanvas.screenWidth*0.127f)
								inc_x=GameCanvas.screenWidth-GameCanvas.screenWidth*0.127f;
						}
						if(Math.abs(downy-mv.getY())>GameCanvas.screenHeight*0.001f)
						{
							inc_y += touch_move_y*(mv.getY()-downy);
							downy = mv.getY();
							if(inc_y<=0)
								inc_y=0;
							// Player y stays within 0..43% of screen height, inside the upper half
							// where obstacles move.
							if(inc_y>=GameCanvas.screenHeight-GameCanvas.screenHeight*0.57f)
								inc_y=GameCanvas.screenHeight-GameCanvas.screenHeight*0.57f;
						}
					}
				}
				break;
		}
		}catch(Exception e){}
		
		
	}
	
	static float thumb_x, thumb_y;
	float kx,ky;
	/**
	 * Static so callers need no Gameplay instance; it rebuilds all four obstacles and recentres
	 * the player using the constructor's values.
	 */
	public static void reset(){
		obs[0]= new Myobj(0, 0, (GameCanvas.screenWidth*0.03f), (GameCanvas.screenHeight*0.03f));
		obs[0].findv(-30);
		
		obs[1]= new Myobj(GameCanvas.screenWidth-GameCanvas.screenWidth*0.15f, 0, GameCanvas.screenWidth*0.03f, GameCanvas.screenHeight*0.03f);
		obs[1].findv(30);
		
		obs[2]= new Myobj(0, GameCanvas.screenHeight*0.433f, GameCanvas.screenWidth*0.2f, 0);
		obs[2].findv(-60);
		
		obs[3]= new Myobj(GameCanvas.screenWidth-GameCanvas.screenWidth*0.12f, GameCanvas.screenHeight*.3f, 0, GameCanvas.screenHeight*0.135f);
		obs[3].findv(60);
		
		inc_x = GameCanvas.screenWidth * 0.5f;
		inc_y = GameCanvas.screenHeight * 0.25f;
		
		star_x = 0;
		star_y = 0;

    }
}
