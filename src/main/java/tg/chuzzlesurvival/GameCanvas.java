/*
 * Hosts the game's drawing surface, loads and scales the shared bitmaps and paints into static
 * fields, and builds one object per screen. The active screen is chosen by static boolean flags:
 * onDraw and onTouchEvent both check them in the same order (gameplay, home, about, help, score)
 * and hand off to the first one set. The splash screen is drawn only when none is set. Frames come
 * from a GameThread started in surfaceCreated and stopped through setRunning(false) in
 * surfaceDestroyed. The screen objects read these statics, so they must be assigned before any
 * screen draws.
 */
package tg.chuzzlesurvival;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import utility.SplashScreen;

@SuppressLint("ClickableViewAccessibility")
public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback{
	public static Context ctx;
	
	GameThread thread;
	/**
	 * Nothing here keeps these exclusive; if several are set, the first in the order checked by
	 * onDraw and onTouchEvent wins.
	 */
	public static boolean Gameplayboolean, Aboutpageboolean, Helppageboolean, Homepageboolean, Scorepageboolean;
	public static Bitmap ci;
	static Bitmap cha, cyan, pink, yellow, red, green, purple, thumb;
	public static Bitmap topadd;
	static Bitmap playpage, homepage,scorepage,playpage2,circle,circle1,star,star1,retry,aboutbutton,helpbutton, playbutton,like,home, sprite, ima,icon;
	/**
	 * Read once from DisplayMetrics in the constructor and passed to or read by every screen.
	 */
	static float screenWidth, screenHeight;
	static Paint paint, p2, p3;
	/**
	 * Filled in the constructor in a fixed index order (0 pink to 5 green); these bitmaps are not
	 * rescaled.
	 */
	public static Bitmap[] colours = new Bitmap[6];
	static Typeface tf;
	public static  boolean splashScreen = true;

	//OBJECTS
	static Gameplay gameplayobj;
	Aboutpage aboutpageobj;
	Helppage helppageobj;
	Homepage homepageobj;
	Scorepage scoreobj;

	public GameCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
		ctx = context;
		// Only p3 uses this typeface.
		tf=Typeface.createFromAsset(ctx.getAssets(), "font/sui generis rg.ttf");
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		screenHeight=dm.heightPixels;
		screenWidth=dm.widthPixels;
		pink=BitmapFactory.decodeResource(getResources(), R.drawable.pink);
		yellow=BitmapFactory.decodeResource(getResources(), R.drawable.yellow);
		cyan=BitmapFactory.decodeResource(getResources(), R.drawable.cyan);
		red=BitmapFactory.decodeResource(getResources(),R.drawable.red);
		green=BitmapFactory.decodeResource(getResources(),R.drawable.green);
		purple=BitmapFactory.decodeResource(getResources(),R.drawable.purple);
		playpage=BitmapFactory.decodeResource(getResources(),R.drawable.playpage);
		thumb=BitmapFactory.decodeResource(getResources(),R.drawable.thumb);
		// Gameplay's constructor reads screenWidth and screenHeight, so they must be assigned
		// before this line.
		gameplayobj=new Gameplay(context);
		aboutpageobj=new Aboutpage(screenWidth, screenHeight);
		helppageobj=new Helppage(screenWidth, screenHeight);
		homepageobj=new Homepage(screenWidth, screenHeight);
		scoreobj=new Scorepage(screenWidth, screenHeight);
		ci=BitmapFactory.decodeResource(getResources(), R.drawable.tg);
		topadd=BitmapFactory.decodeResource(getResources(), R.drawable.topadd);
		sprite=BitmapFactory.decodeResource(getResources(), R.drawable.sprite);
		scorepage=BitmapFactory.decodeResource(getResources(), R.drawable.scorepage);
		homepage=BitmapFactory.decodeResource(getResources(), R.drawable.homepage);
		ima=BitmapFactory.decodeResource(getResources(), R.drawable.ima);
		star1=BitmapFactory.decodeResource(getResources(), R.drawable.star1);
		playpage2=BitmapFactory.decodeResource(getResources(), R.drawable.playpage2);
		icon=BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			
		// The cast truncates before multiplying by 4: a 1920 px height gives (int)35.52 = 35,
		// times 4 = 140 px; Gameplay splits this sprite into four frame columns.
		sprite=Bitmap.createScaledBitmap(sprite, (int) (screenWidth*0.2f), (int) (screenHeight*0.0185f)*4, true);
		ima=Bitmap.createScaledBitmap(ima, (int) (screenWidth*0.12f), (int) (screenHeight*0.07f), true);
		scorepage=Bitmap.createScaledBitmap(scorepage, (int)screenWidth, (int)screenHeight, true);
		playpage=Bitmap.createScaledBitmap(playpage, (int)screenWidth, (int)screenHeight, true);
		thumb=Bitmap.createScaledBitmap(thumb, (int)(screenWidth*0.12f), (int)(screenHeight*0.12f), true);
		// Stretched to full width and four screen heights; Gameplay draws each star frame at 10%
		// and 1.4% of these sizes.
		star1=Bitmap.createScaledBitmap(star1, (int)screenWidth, (int)screenHeight*4, true);
		playpage2=Bitmap.createScaledBitmap(playpage2, (int)screenWidth, (int)screenHeight, true);
		
		colours[0]= pink; 
		colours[1]=yellow;
		colours[2]=red;
		colours[3]=cyan;
		colours[4]=purple;
		colours[5]=green;
			
		paint=new Paint();
		// Shared default paint; other screens change its size and colour while drawing.
		paint.setARGB(250,246,158,120);
		paint.setTextSize(screenHeight*0.07f);
		paint.setAntiAlias(true);
		
		p2=new Paint();
		p2.setColor(Color.WHITE);
		p2.setTextSize(screenHeight*0.07f);
		p2.setAntiAlias(true);
		
		p3=new Paint();
		p3.setColor(Color.RED);
		p3.setTextSize(screenWidth*0.1f);
		p3.setTypeface(tf);
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is started on every surface creation; surfaceDestroyed stops the old one.
		thread = new GameThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the thread leaves its loop after the current pass, and this method
		// does not wait for that.
		thread.setRunning(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// An exception thrown by a screen's draw is swallowed here, so it cannot escape into
		// GameThread's loop and end drawing.
		try{
			if(Gameplayboolean)gameplayobj.draw(canvas);
			else if(Homepageboolean)homepageobj.draw(canvas);
			else if(Aboutpageboolean)aboutpageobj.draw(canvas);
			else if(Helppageboolean)helppageobj.draw(canvas);
			else if(Scorepageboolean)scoreobj.draw(canvas);
			else if(splashScreen)
			{
				SplashScreen.SplashCanvas(canvas,screenWidth,screenHeight);
			}
		}
		catch(Exception e){}
		
	}

	@Override
	public boolean onTouchEvent( MotionEvent event) {
		// GameThread draws while holding the holder's lock, so a touch never lands mid-frame.
		synchronized (getHolder()) {
			if(Gameplayboolean)gameplayobj.onTouchEvent(event);
			else if(Homepageboolean)homepageobj.onTouchEvent(event);
			else if(Aboutpageboolean)aboutpageobj.onTouchEvent(event);
			else if(Helppageboolean)helppageobj.onTouchEvent(event);
			else if(Scorepageboolean)scoreobj.onTouchEvent(event);
		}
		// Consuming every event keeps the view receiving the later moves and releases of each
		// gesture.
		return true;
	}
	
}
