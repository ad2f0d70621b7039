// Stand-in for AdColony's AdColonyAd (an ad service, not rebuilt): how an ad's showing ended.
package com.jirbo.adcolony;

public class AdColonyAd
{
	boolean fShown;

	public boolean shown()
	{
		return fShown;
	}

	public boolean notShown()
	{
		return !fShown;
	}

	/**
	 * This stub always gives false here, as it does for canceled and noFill.
	 */
	public boolean skipped()
	{
		return false;
	}

	public boolean canceled()
	{
		return false;
	}

	public boolean noFill()
	{
		return false;
	}
}
