/*
 * Hosts the game. On creation it keeps the screen on, loads game settings, and hands the WebView
 * user agent, the device ID and a background-fetched advertising ID to the Ads helper. It stores
 * itself and its context in static fields so the page classes can reach it. The back key steps
 * from any other page to home, or asks to quit when already home. The best score is saved on back
 * and pause and reloaded on resume, and a successful sign-in keeps the API client for leaderboard
 * calls.
 */
package tg.chuzzlesurvival;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.IOException;

import tg.basegame.BaseGameActivity;

import utility.Ads;
import utility.GameInfo;

public class MainActivity extends BaseGameActivity
{
	WebView mwebView;
	/**
	 * Best score, shared statically with the score page and persisted under the "best" preference
	 * key.
	 */
	static int bestscore;
	public static GoogleApiClient apiClient;
	public static MainActivity mainactivity;
	static Context context;
	Ads objAds = Ads.getInstance();
	  private String UserAgent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		GameInfo.store(getApplicationContext());
		mwebView = findViewById(R.id.webView1);
		UserAgent = mwebView.getSettings().getUserAgentString();
		Ads.AppUserAgent = UserAgent;
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Ads.IMEI = telephonyManager.getDeviceId();
		try {
			getIdThread();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The advertising ID lookup blocks, so it runs on a new thread. If it fails, adInfo stays null
	 * and the caught exception leaves Ads.gaid unchanged.
	 */
	public void getIdThread() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						AdvertisingIdClient.Info adInfo = null;
						try {
							adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getBaseContext());
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (GooglePlayServicesRepairableException e) {
							e.printStackTrace();
						} catch (IOException e) {
						} catch (GooglePlayServicesNotAvailableException e) {
						}
						try {
							Ads.gaid = adInfo.getId();

						} catch (Exception e) {
						}

					}
				}
			}).start();
		} catch (Exception e1) {
		}

	}
	@Override
	@SuppressWarnings("deprecation")
	public void onBackPressed()
	{
		try {
			saveState();
			// The home check runs before the branches below set Homepageboolean back to true, so
			// one back press from another page returns home without also opening the exit dialog.
			if (GameCanvas.Homepageboolean)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Want to exit ?").setIcon(R.drawable.icon);
				alert.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						System.exit(0);
					}
				});
				alert.setNegativeButton("No", null);
				alert.create().show();
			}
	
			if (GameCanvas.Gameplayboolean)
			{
				try {
					if (mainactivity.isSignedIn()) {
						// The leaderboard receives the same total the score page shows, score plus
						// j. Failures are ignored, so going home still happens.
						Games.Leaderboards.submitScore(apiClient,mainactivity.getString(R.string.leaderid), Gameplay.score+Gameplay.j);
					}
				} catch (Exception e1) {
					
				}
				GameCanvas.Gameplayboolean = false;
				GameCanvas.Homepageboolean = true;
				Gameplay.score = 0;
				Gameplay.touch = false;
				Gameplay.touch_up = false;
				Gameplay.touchmove = false;
				Gameplay.cou = 0;
				Gameplay.j = 0;
				Gameplay.stop = false;
				Gameplay.starttime = 0;
				Gameplay.reset();
			}
			if (GameCanvas.Aboutpageboolean)
			{
				GameCanvas.Aboutpageboolean = false;
				GameCanvas.Homepageboolean = true;
			}
			
			if (GameCanvas.Helppageboolean)
			{
				GameCanvas.Helppageboolean = false;
				GameCanvas.Homepageboolean = true;
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * The constructor, not onCreate, sets the statics, so they point at this instance as soon as
	 * it exists.
	 */
	public MainActivity() {
        context = this;
        mainactivity=this;
    }

    public void saveState() {
        SharedPreferences setting = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt("best",bestscore);
        editor.commit();
    }
    
    public void getState() {
        SharedPreferences setting = getPreferences(Context.MODE_PRIVATE);
        // Without a saved key the current static value is kept, so a first run keeps whatever
        // bestscore already holds (0 in a fresh process).
        if (setting.contains("best")) {
        	bestscore = setting.getInt("best",0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveState();
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        objAds.startTimer();
        getState();
    }

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		apiClient = getApiClient();
	}
	
	@Override
	 protected void onStart() {
	  super.onStart();
	}
    @Override
    protected void onStop() {
        super.onStop();
      
    }
}
