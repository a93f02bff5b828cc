package tg.basegame;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * An Activity that holds the Games sign-in client and reports the outcome of a sign-in.
 */
public abstract class BaseGameActivity extends Activity {
	/**
	 * Null until onCreate runs, so isSignedIn before then throws NullPointerException.
	 */
	private GoogleApiClient mClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	/**
	 * Reads the state straight after connect returns, so each call runs exactly one of the two
	 * callbacks.
	 */
	public void beginUserInitiatedSignIn() {
		mClient.connect();
		if (mClient.isConnected())
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
