// Stand-in for Corona's CoronaActivity, the host of a Corona app (Corona is served by no registry).
// It runs the app in the folder named by the intent's "folder" extra, and passes its pause, its resume
// after a pause, and its destroy on to the runtime listeners.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class CoronaActivity extends Activity
{
	private FrameLayout fOverlayView;
	private CoronaRuntime fRuntime;
	private boolean fSuspended;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fOverlayView = new FrameLayout(this);
		setContentView(fOverlayView);
		CoronaEnvironment.fActivity = this;
		fRuntime = new CoronaRuntime(this, getIntent().getStringExtra("folder"));
		CoronaEnvironment.fRuntime = fRuntime;
		for (CoronaRuntimeListener listener : listeners())
		{
			listener.onLoaded(fRuntime);
		}
		fRuntime.runMain();
		for (CoronaRuntimeListener listener : listeners())
		{
			listener.onStarted(fRuntime);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		fSuspended = true;
		for (CoronaRuntimeListener listener : listeners())
		{
			listener.onSuspended(fRuntime);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (CoronaRuntimeListener listener : listeners())
		{
			if (fSuspended)
			{
				listener.onResumed(fRuntime);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		for (CoronaRuntimeListener listener : listeners())
		{
			listener.onExiting(fRuntime);
		}
		CoronaEnvironment.fListeners.clear();
		CoronaEnvironment.fRuntime = null;
		super.onDestroy();
	}

	private ArrayList<CoronaRuntimeListener> listeners()
	{
		return new ArrayList<CoronaRuntimeListener>(CoronaEnvironment.fListeners);
	}

	public FrameLayout getOverlayView()
	{
		return fOverlayView;
	}

	public int getContentWidthInPixels()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getContentHeightInPixels()
	{
		return getResources().getDisplayMetrics().heightPixels;
	}

	public int getHorizontalMarginInPixels()
	{
		// This is always 0 here, unlike Corona, whose margin follows the content scaling.
		return 0;
	}
}
