package net.ixredor.alienshipesc;

public final class BuildConfig {

	//	final class to ask if we are a debug build, or not
	public final static boolean DEBUG = true;

}
