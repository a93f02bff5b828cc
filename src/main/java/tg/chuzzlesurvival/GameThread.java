package tg.chuzzlesurvival;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

//Drives the drawing of GameCanvas roughly every 15 ms
public class GameThread extends Thread {
	private GameCanvas gameCanvas;
    private SurfaceHolder surfaceHolder;
    private volatile boolean run;
    private long now;
    private boolean isGet;
    
    public GameThread(SurfaceHolder surfaceHolder, GameCanvas gameCanvas) {
    	this.surfaceHolder = surfaceHolder;
        this.gameCanvas = gameCanvas;
    }
    
    public void setRunning(boolean run) {
    	this.run = run;
    }
    
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
    
    @SuppressLint("WrongCall")
	@Override
    public void run() {
    	// The loop spins without sleeping; a frame is drawn only once at least 15 ms of uptime
    	// have passed since the last frame ended.
    	while (run) {
    		Canvas c = null;
    		// The start time is taken once per frame, after the previous frame has been posted.
    		if(!isGet) {
    			now = SystemClock.uptimeMillis(); 
    			isGet = true;
    		}
    		if(SystemClock.uptimeMillis() >= now + 15) {
	    		try {
	    			// lockCanvas can return null while the surface is unavailable; onDraw then
	    			// gets null, and its exception is caught there.
	    			c = surfaceHolder.lockCanvas(null);
	    			synchronized (surfaceHolder) {
	    				gameCanvas.onDraw(c);
					}
	    		} 
	    		finally {
	    			// do this in a finally so that if an exception is thrown
	    			// during the above, we don't leave the Surface in an
	    			// inconsistent state
	    			if (c != null) {
	    				surfaceHolder.unlockCanvasAndPost(c);
	    			}
	    		}
	    		// Clearing the flag makes the next pass start a new 15 ms wait.
	    		isGet = false;
    		}    		
        }
    }
}
