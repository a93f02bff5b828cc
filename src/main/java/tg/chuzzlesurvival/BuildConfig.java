package tg.chuzzlesurvival;

public final class BuildConfig {
	public final static boolean DEBUG = false;
    
}
