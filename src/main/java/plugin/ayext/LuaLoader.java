/*
 * Exposes a Lua library to a Corona app that drives several ad networks, reports analytics events
 * and encodes strings. Lua's require calls invoke, which registers one wrapper per public Lua
 * function; each wrapper forwards to an instance method that reads arguments from the Lua stack.
 * ad_init must run first: it stores the Lua listener, creates the network managers from a table of
 * ids and sets the rewarded-video order that show, loaded and cache all walk. Ad events go back to
 * Lua through the static dispatcher and listener reference, queued with dispatch_ad_event. Runtime
 * suspend, resume and exit callbacks pause, resume and release the managers.
 */
package plugin.ayext;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.chartboost.sdk.Chartboost;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	/**
	 * When false, te_adjust_track_event does nothing and on_adjust_change ignores tracker names.
	 */
	public static boolean adjust_enabled = false;
	
	public static boolean is_amazon = false;
	/**
	 * Multiplied by the content size in ad_banner_height, so while it is 0 the reported banner
	 * height is 0.
	 */
	public static double fBannerHeightRatio = 0;
	/**
	 * Facebook app-event logger tied to the activity, used by the fb_ and te_facebook_ functions.
	 */
	private AppEventsLogger logger;

	/**
	 * Needs a running Corona activity and throws without one. It registers this object for runtime
	 * events and stores it in _ins, so the most recently built instance is the one
	 * on_adjust_change checks for.
	 */
	public LuaLoader()
	{
		log("LuaLoader   ===================    LuaLoader");
	
		// create Facebook logger
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity == null)
			throw new IllegalArgumentException("Activity cannot be null.");
		logger = AppEventsLogger.newLogger(activity);
		
		// Initialize member variables.
		fDispatcher = null;
		// REFNIL marks "no listener"; dispatch_ad_event drops events until ad_init stores a real
		// reference.
		fListener = CoronaLua.REFNIL;

		//  Set up this plugin to listen for Corona runtime events which will be passed on from the coronaActivity.
		CoronaEnvironment.addRuntimeListener(this);
		
		_ins = this;
	}

	/**
	 * Runs as the body of require: argument 1 is the library name, under which every wrapper below
	 * is registered as a table field, and that table is the one value returned. The dispatcher is
	 * created here from this Lua state, so events can only be queued after require.
	 */
	@Override
	public int invoke(LuaState L)
	{
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new getifaWrapper(),
			new ad_initWrapper(),
		
			new ad_banner_showWrapper(),
			new ad_banner_hideWrapper(),

			new ad_banner_heightWrapper(),

			new ad_interstitial_showWrapper(),
			new ad_interstitial_hideWrapper(),

			new ad_moreapps_showWrapper(),

			new ad_rewardedvideo_showWrapper(),
			new ad_rewardedvideo_loadedWrapper(),
			
			new ad_rewardedvideo_sortWrapper(),
		
			new string_encodeWrapper(),
			new string_decodeWrapper(),

			new fb_event_level_completeFTWrapper(),
			new fb_event_purchaseWrapper(),
		
			new go_backWrapper(),
		
			new te_adjust_track_eventWrapper(),
			new te_facebook_track_eventWrapper()
		};
		String libName = L.toString(1);
		L.register(libName, luaFunctions);
		
		fDispatcher = new CoronaRuntimeTaskDispatcher(L);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}

	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
	}

	@Override
	public void onStarted(CoronaRuntime runtime)
	{
	}

	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
		// Suspend and resume only forward to onLifePaused and onLifeResumed.
		onLifePaused();
	}
	
	/**
	 * Only managers created by ad_init are paused; each null check skips a network whose id was
	 * not configured.
	 */
	public void onLifePaused()
	{
		log("ayext: onLifePaused");
		
		 if (fAdMobAd != null)
		 {
			 fAdMobAd.pause();
		 }

		 if (fAppLovinMgr != null)
		 {
			 fAppLovinMgr.pause();
		 }
			 
		 if (fChartboostAd != null)
		 {
			 // pause and resume are static calls on ChartboostAd, guarded by the instance field
			 // only to require that ad_init created it.
			 ChartboostAd.pause();
		 }

		 if (fAdColonyMgr != null)
		 {
		 	 AdColonyMgr.pause();
		 }

	}

	@Override
	public void onResumed(CoronaRuntime runtime)
	{
		onLifeResumed();
	}
	public void onLifeResumed()
	{
		log("ayext: onLifeResumed");
		 if (fAdMobAd != null)
		 {
			 fAdMobAd.resume();
		 }

		 if (fAppLovinMgr != null)
		 {
			 fAppLovinMgr.resume();
		 }

		 if (fChartboostAd != null)
		 {
			 ChartboostAd.resume();
		 }

		 if (fAdColonyMgr != null)
		 {
		 	AdColonyMgr.resume();
		 }
		// After resuming, asks the configured networks to load rewarded videos again in the
		// current order.
		ad_rewardedvideo_cache();
	}

	// Releases the ad objects and the Lua listener reference.
	@Override
	public void onExiting(final CoronaRuntime runtime)
	{
		log("ayext: onExiting");
		 // Chartboost teardown must run on the UI thread, so it is posted to the activity; if the
		 // activity is already gone it is skipped.
		 if (ChartboostAd.is_inited())
		 {
				
				final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
				Runnable runnableActivity = 
					new Runnable() 
				{
					public void run() 
					{
						Chartboost.onStop(activity);
						Chartboost.onDestroy(activity);
					}
				};
				
				if (activity != null)
				{
					activity.runOnUiThread(runnableActivity);
				}

		 }
		if (fAdMobAd != null)
		{
			fAdMobAd.destroy();
		}


		// Frees the listener reference in the exiting Lua state and resets it so later dispatches
		// return early.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = CoronaLua.REFNIL;
	}
	
	
	
// - -----------------------------------------------------------------
// -----------------------------------------------------------------
// - -----------------------------------------------------------------

		// Reference to the Lua function that was created by the user for their listener (if used).
		private static int fListener;

		// The task dispatcher which will be used to add the event into the Corona queue to be handled inside of Lua.
		protected static CoronaRuntimeTaskDispatcher fDispatcher;

		/**
		 * Shorthand for an event without param1.
		 */
		public static  void dispatch_ad_event(String type,final boolean isError)
		{
			dispatch_ad_event( type,  isError,  null);		
		}
		
		/**
		 * Queues a KADEvent for the Lua listener with fields isError, type ("" when type is null)
		 * and, only when given, param1. The static fields are copied into locals first so the task
		 * keeps the values seen at send time. With no dispatcher or no listener the event is
		 * dropped. The task runs later on the Corona runtime thread, and any exception there is
		 * printed, not rethrown.
		 */
		public static  void dispatch_ad_event(final String type,final boolean isError, final String param1)
		{
			log("dispatch_ad_event   =================== Type="+type+" isError="+isError);

			final CoronaRuntimeTaskDispatcher dispatcher = fDispatcher;
			final int listener = fListener;
			if ((dispatcher == null) || (listener == CoronaLua.REFNIL)) {
				return;
			}
				// Create and populate a Corona event to be dispatched to the Lua listener.
			CoronaRuntimeTask task = new CoronaRuntimeTask() {
				@Override
				public void executeUsing(CoronaRuntime runtime)
				{
					try
					{
						LuaState L = runtime.getLuaState();
						CoronaLua.newEvent(L, AD_EVENT_NAME);

						L.pushBoolean(isError);
						L.setField(-2, "isError");

						String retType = type;
						if (type == null)
						{
							retType = "";
						}
						L.pushString(retType);
						L.setField(-2, "type");

	      		if(param1 != null)
					{
	        	  L.pushString(param1);
			   	  L.setField(-2, "param1");
					}

						// Dispatch the Corona event to the Lua listener.
						CoronaLua.dispatchEvent(L, listener, 0);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			dispatcher.send(task);
		}
		
		
// - -----------------------------------------------------------------

		public static LuaLoader _ins = null;

// - -----------------------------------------------------------------
		private static final String TAG = "Corona";
		
		/**
		 * Used both to build events and, in ad_init, to check that argument 2 is a listener for
		 * this event name.
		 */
		private static final String AD_EVENT_NAME = "KADEvent";
			

// - -----------------------------------------------------------------
// - Ads
// - -----------------------------------------------------------------

		private AppLovinMgr fAppLovinMgr;
	
		/**
		 * Returns the device's Settings.Secure ANDROID_ID, or "Unknown" when it is null or empty.
		 */
		private String get_android_id()
		{
			Context context = CoronaEnvironment.getApplicationContext();
			
			String android_id =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if ((android_id == null) || (android_id.equals("")))
			{
				android_id = "Unknown";
			}
			return android_id;
		}
		
		/**
		 * Returns the Google advertising id, or "" when the user limits ad tracking or when Play
		 * Services fails with any of the caught exceptions. getAdvertisingIdInfo blocks, so this
		 * runs on whatever thread called the Lua function.
		 */
		private String get_google_ad_id()
		{
			String advertiseId = "";
			try {

				Context context = CoronaEnvironment.getApplicationContext();
				AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				if (!idInfo.isLimitAdTrackingEnabled())
				{
		  	  advertiseId = idInfo.getId();
				}
				
			} catch (IllegalStateException e) {
			} catch (GooglePlayServicesRepairableException e) {
			} catch (IOException e) {
			} catch (GooglePlayServicesNotAvailableException e) {
			}
			
			return advertiseId;
		}
		
		private class getifaWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "getifa";
			}
			@Override
			public int invoke(LuaState L)
			{
				return getifa(L);
			}
		}
		
		/**
		 * Returns "androidId|adId" as one string; for example "Unknown|" when neither id can be
		 * read.
		 */
		public int getifa(LuaState L)
		{
			log( "getifa called");
			
			L.pushString(get_android_id()+"|"+get_google_ad_id());
			return 1;
		}
		
		/**
		 * Copies every key/value pair of the table at stack index 1 into a map of strings. lua
		 * next leaves key and value on the stack, so popping only the value keeps the key for the
		 * next step. ad_init and both te_ tracking functions rely on their table being argument 1.
		 */
		private Map<String, String>  getMap(LuaState L)
		{
				
			 Map<String, String> dict_adids = new HashMap<String, String>(); 
			 
    	L.pushNil();
    	while(L.next( 1 ))
    	{
    		 String  str_key  = L.toString( -2 );
    		 String  str_value  = L.toString( -1 );
    		 
    		 dict_adids.put(str_key, str_value);
    	
    		 L.pop( 1 );
    	}
    	L.pop( 1 );
			
			return dict_adids;
		}
		
		
		private class ad_initWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_init";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_init(L);
			}
		}
		

		/**
		 * Makes ad_init one-shot per instance.
		 */
		private boolean m_inited = false;
	

		/**
		 * Arguments: 1 is a table of network ids and flags, 2 an optional listener. A second call
		 * returns false and changes nothing. Each network is created only when its key has a
		 * non-empty value, and any non-empty value turns a testing flag on, so "0" also enables
		 * it. AdMob is keyed on admobbn alone, and admobit is passed through even when absent.
		 * Returns true after setup.
		 */
		public int ad_init(LuaState L)
		{
			log( "ad_init called  cc");
			if (m_inited == true)
			{
				L.pushBoolean(false);
				return 1;
			}
			
			
			Context context = CoronaEnvironment.getApplicationContext();
			if (context != null)
			{
			 // Throws a SecurityException when the app lacks either permission, which stops init
			 // before any network is created.
			 context.enforceCallingOrSelfPermission("android.permission.INTERNET",null);
			 context.enforceCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE",null);
			}
		
			if (CoronaLua.isListener( L, 2, AD_EVENT_NAME)) 
			{
				fListener = CoronaLua.newRef( L, 2 );
    	}
    
     
    	// get ad ids mapping
    	
    	Map<String, String> dict_adids = getMap(L);
    	boolean admobtesting = false;
    	
    	if ((dict_adids.get("admobtesting") != null) && (!dict_adids.get("admobtesting").equals("")))
    	{
    		admobtesting = true;
    	}
    	
    	boolean fbadtesting = false;
    	if ((dict_adids.get("fbadtesting") != null) && (!dict_adids.get("fbadtesting").equals("")))
    	{
    		fbadtesting = true;
    	}

     
    

    	if ((dict_adids.get("chartboost") != null) && (!dict_adids.get("chartboost").equals("")))
    	{
    			fChartboostAd = new ChartboostAd(dict_adids.get("chartboost"));
    	}
    	
    	if ((dict_adids.get("applovin") != null) && (!dict_adids.get("applovin").equals("")))
    	{
    			fAppLovinMgr = new AppLovinMgr(dict_adids.get("applovin"));
    	}
     
   
    	if (
    			(dict_adids.get("admobbn") != null)&&   //not null
    			(!dict_adids.get("admobbn").equals(""))   //not null string
    		 )
    	{
    		// AdMob
    		fAdMobAd = new AdMobAd(dict_adids.get("admobbn"), dict_adids.get("admobit"), admobtesting, fbadtesting);
    	}
    	
      if ((dict_adids.get("adcolony") != null) && (!dict_adids.get("adcolony").equals("")))
    	{
    			fAdColonyMgr = new AdColonyMgr(dict_adids.get("adcolony"));
    	}

    	if ((dict_adids.get("rvsort") != null) && (!dict_adids.get("rvsort").equals("")))
    	{
        rewardedvideo_sort = dict_adids.get("rvsort");
    	}
        
			// Runs after the managers exist so the cache step can reach them.
			ad_rewardedvideo_cache();
      
      
      // A tracker name may arrive through on_adjust_change before any listener exists, where the
      // event would be dropped; it is sent again here, now that the listener is stored.
      if (_adjust_tracker_name != "")
      {
       dispatch_ad_event("adjust_name", false, _adjust_tracker_name);
      }
					
				
			m_inited = true;
			L.pushBoolean(true);
			return 1;
			
		}
		
		// banner
		private class ad_banner_showWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_banner_show";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_banner_show(L);
			}
		}
		
		
		private AdMobAd fAdMobAd;
		
		/**
		 * Reads yalign and yoffset from the table on top of the stack (index -2 once the key is
		 * pushed); a missing field converts to 0. Without AdMob nothing is shown, yet true is
		 * still returned.
		 */
		public int ad_banner_show(LuaState L)
		{
			log( "ad_banner_show called");
			
			L.pushString("yalign");
			L.getTable(-2);
			int yAlignment = L.toInteger(-1);
			L.pop(1);
			
			L.pushString("yoffset");
			L.getTable(-2);
			int yOffset = L.toInteger(-1);
			L.pop(1);

			if (fAdMobAd != null)
			{
				fAdMobAd.banner_show(yAlignment, yOffset);
			}
		
			L.pushBoolean(true);
			return 1;
			
		}
		
		private class ad_banner_hideWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_banner_hide";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_banner_hide(L);
			}
		}
		
		public int ad_banner_hide(LuaState L)
		{
			log( "ad_banner_hide called");
      if (fAdMobAd != null)
      {
        fAdMobAd.banner_hide();
      }

      // The banner_hide event is sent even when no AdMob banner exists.
      dispatch_ad_event("banner_hide",false);

			return 0;
		}

		private class ad_banner_heightWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_banner_height";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_banner_height(L);
			}
		}
	


		
		/**
		 * Loads the app's config module for the global application.content size, then scales by
		 * fBannerHeightRatio: the width in landscapeLeft or landscapeRight, the height in any
		 * other orientation. For example a ratio of 0.1 with content height 480 in portrait gives
		 * 48. If system.orientation is not a string the result stays 0.
		 */
		public int ad_banner_height(LuaState L)
		{
			log( "ad_banner_height called");

			double adHeight = 0.0;
			double contentHeight = 0.0;
			double contentWidth = 0.0;
			int top = L.getTop();
			L.getGlobal("require");
        		L.pushString("config");
        		L.call(1, -1);
    			L.getGlobal("application");

			if (L.isTable(-1) == true)
			{

        			L.getField(-1, "content");
				if (L.isTable(-1) == true)
				{
					L.getField(-1, "height");
					contentHeight = L.toNumber(-1);
					L.pop(1);

					L.getField(-1, "width");
					contentWidth = L.toNumber(-1);
					L.pop(1);
				}
			}

			log( "ad_banner_height contentWidth="+contentWidth);
			log( "ad_banner_height contentHeight="+contentHeight);

			L.getGlobal("system");

			L.getField(-1, "orientation");
			if (L.isString(-1) == true)
			{
				String orientation = L.toString(-1);
				log( "ad_banner_height orientation="+orientation);

				if (orientation.equals("landscapeLeft") || orientation.equals("landscapeRight"))
				{
					adHeight = fBannerHeightRatio * contentWidth;

				}
				else
				{
					adHeight = fBannerHeightRatio * contentHeight;
				}
			}
			log( "ad_banner_height adHeight="+adHeight);

			// Restores the stack to its size on entry, discarding the require results, tables and
			// orientation pushed above, so only the number is returned.
			L.setTop(top);
			L.pushNumber(adHeight);
			return 1;
		}
		
		// interstitial

		private class ad_interstitial_showWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_interstitial_show";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_interstitial_show(L);
			}
		}
		
		/**
		 * Interstitials come only from AdMob; without it both show and hide do nothing.
		 */
		public int ad_interstitial_show(LuaState L)
		{
			log( "ad_interstitial_show called");
			if (fAdMobAd != null)
			{
				fAdMobAd.interstitial_show();
			}

			return 0;
		}
		
		private class ad_interstitial_hideWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_interstitial_hide";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_interstitial_hide(L);
			}
		}
		
		public int ad_interstitial_hide(LuaState L)
		{
			log( "ad_interstitial_hide called");
			if (fAdMobAd != null)
			{
				fAdMobAd.interstitial_hide();
			}

			return 0;
		}
	
		private ChartboostAd fChartboostAd;
	
		// moreapps

		private class ad_moreapps_showWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_moreapps_show";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_moreapps_show(L);
			}
		}

		/**
		 * Guarded by ChartboostAd's static init state, not by the instance field.
		 */
		public int ad_moreapps_show(LuaState L)
		{
			log( "ad_moreapps_show called");
	
			if (ChartboostAd.is_inited())
			{
				fChartboostAd.ad_moreapps_show();
			}

			return 0;
		}
		
		private AdColonyMgr fAdColonyMgr;

	// - -----------------------------------------

		private class ad_rewardedvideo_showWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_rewardedvideo_show";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_rewardedvideo_show(L);
			}
		}
		
		/**
		 * Walks rewardedvideo_sort one character at a time ('c' Chartboost, 'a' AdColony, 'l'
		 * AppLovin) and shows the first network that is initialised and has a video loaded. Other
		 * characters are skipped. With the default "ca", a loaded Chartboost video wins over
		 * AdColony.
		 */
		public int ad_rewardedvideo_show(LuaState L)
		{
			log( "ad_rewardedvideo_show called ["+rewardedvideo_sort+"]");
			
			boolean didshow = false;

        byte[] rewardedvideo_sort_bytes = rewardedvideo_sort.getBytes();
        for(int i=0; i< rewardedvideo_sort.length(); i++)
		    {
          if (rewardedvideo_sort_bytes[i] == 'c')
          {
					  log( "ad_rewardedvideo_show   c");

            if (ChartboostAd.is_inited())
            {
               log( "ad_rewardedvideo_show   ChartboostAd.is_inited");        
               if (fChartboostAd.ad_rewardedvideo_loaded())
               {
    	          log( "ad_rewardedvideo_show   fChartboostAd.ad_rewardedvideo_loaded()"); 		   
    	           fChartboostAd.ad_rewardedvideo_show();
    	           didshow = true;
    	           break;
               }
            }
          }
		      else if (rewardedvideo_sort_bytes[i] == 'a')
          {
					  log( "ad_rewardedvideo_show   a");
					
            if (AdColonyMgr.is_inited())
            {
            	log( "ad_rewardedvideo_show   AdColonyMgr.is_inited");     
           
              if (fAdColonyMgr.ad_rewardedvideo_loaded())
              {
            	 log( "ad_rewardedvideo_show   fAdColonyMgr.ad_rewardedvideo_loaded()"); 

              fAdColonyMgr.ad_rewardedvideo_show();
              didshow = true;
              break;
              }
            }
          }
		      else if (rewardedvideo_sort_bytes[i] == 'l')
          {
					  log( "ad_rewardedvideo_show   l");
					
            if (AppLovinMgr.is_inited())
            {
            	log( "ad_rewardedvideo_show   AppLovinMgr.is_inited");     
        
              if (fAppLovinMgr.ad_rewardedvideo_loaded())
              {
            	  log( "ad_rewardedvideo_show   AppLovinMgr.ad_rewardedvideo_loaded()"); 

              fAppLovinMgr.ad_rewardedvideo_show();
              didshow = true;
              break;
              }
            }
          }
        }
        
        // When nothing could be shown, Lua gets an error event of type rewardedvideo_show and
        // loading is started again.
        if (!didshow)
        {
           dispatch_ad_event("rewardedvideo_show",true, null) ;
           ad_rewardedvideo_cache();
        }
        
      return 0;
			
			
		}

    /**
     * Starts loading rewarded videos for the 'c' and 'l' entries of the order only, each when its
     * manager exists; 'a' entries start no load here.
     */
    public void ad_rewardedvideo_cache()
    {
      log( "ad_rewardedvideo_cache called");

      byte[] rewardedvideo_sort_bytes = rewardedvideo_sort.getBytes();
      for(int i=0; i< rewardedvideo_sort.length(); i++)
		   {
         if (rewardedvideo_sort_bytes[i] == 'c')
         {
        	 if (fChartboostAd != null)
        	 {
        	 fChartboostAd.ad_rewardedvideo_cache();
        	 }
         }
		     else
		     if (rewardedvideo_sort_bytes[i] == 'l')
		     {
        	 if (fAppLovinMgr != null)
        	 {
		       fAppLovinMgr.ad_rewardedvideo_cache();
        	 }
		     }
       }
     }
  
	// - -----------------------------------------
	
		// reward video
	
	private class ad_rewardedvideo_loadedWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_rewardedvideo_loaded";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_rewardedvideo_loaded(L);
			}
		}
		
		/**
		 * Returns true as soon as any network in the order is initialised and has a loaded video;
		 * once ret is true the ret || test keeps it true and the loop breaks. When none is ready
		 * it also starts new loads before returning false.
		 */
		public int ad_rewardedvideo_loaded(LuaState L)
		{
			log( "ad_rewardedvideo_loaded called ["+rewardedvideo_sort+"]");
			boolean ret = false;
        byte[] rewardedvideo_sort_bytes = rewardedvideo_sort.getBytes();
		    for(int i=0; i< rewardedvideo_sort.length(); i++)
		    {
          if (rewardedvideo_sort_bytes[i] == 'c')
          {
            if (ret
            		||
            		((ChartboostAd.is_inited()) && (fChartboostAd.ad_rewardedvideo_loaded ()))
            		)
            {
               {
               ret = true;        
               }
            }
           }
		      else
		      	if (rewardedvideo_sort_bytes[i] == 'a')
            {
              if (ret
              		||
              		(AdColonyMgr.is_inited()) && (fAdColonyMgr.ad_rewardedvideo_loaded())
              		)
              {
                 {
                   ret = true;        
                 }
              }
            }
            else
		        if (rewardedvideo_sort_bytes[i] == 'l')
            {
              if (ret
              		||
              		(AppLovinMgr.is_inited()) && (fAppLovinMgr.ad_rewardedvideo_loaded())
              		)
              {
                 {
                   ret = true;        
                 }
              }
 				    }
           if (ret == true)
           {
             break;
           }
        }
        if (!ret)
        {
         ad_rewardedvideo_cache() ;
        }
			  
				L.pushBoolean(ret);
				return 1;
			
		}
		
		
	
		/**
		 * Priority order of rewarded-video networks, one character each; replaced by ad_init's
		 * rvsort key or by ad_rewardedvideo_sort.
		 */
		private String rewardedvideo_sort = "ca";
		private class ad_rewardedvideo_sortWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "ad_rewardedvideo_sort";
			}
			@Override
			public int invoke(LuaState L)
			{
				return ad_rewardedvideo_sort(L);
			}
		}
		
		/**
		 * Argument 1 replaces the network order and loads are restarted in the new order; null
		 * leaves the order as it is.
		 */
		public int ad_rewardedvideo_sort(LuaState L)
		{
			log( "ad_rewardedvideo_sort called");
			
				String str = L.toString(1);
				if (
				(str != null) &&
				(str != "") &&
				(rewardedvideo_sort != str)
				)
				{
					log( "ad_rewardedvideo_sort called"+str);
					rewardedvideo_sort = str;
					ad_rewardedvideo_cache();
				}
			return 0;
		}
		
		
// - ---------------------------


		// encode string can decode
		private class string_encodeWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "string_encode";
			}
			@Override
			public int invoke(LuaState L)
			{
				return string_encode(L);
			}
		}
		
		/**
		 * Reads argument 1 as raw bytes and returns the encoded bytes as a Lua string of the same
		 * length.
		 */
		public int string_encode(LuaState L)
		{
			Log.d(TAG, "string_encode called");
			
			byte[] bs_str = L.toByteArray(1);

			byte[] bs_ret = string_encode_decode(bs_str, true);

			L.pushString(bs_ret);
			return 1;
		}
		
		
		private class string_decodeWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "string_decode";
			}
			@Override
			public int invoke(LuaState L)
			{
				return string_decode(L);
			}
		}
		
	
	
		/**
		 * Inverse of string_encode: decoding an encoded string gives back the original bytes.
		 */
		public int string_decode(LuaState L)
		{
			log( "string_decode called");
			
			byte[] bs_str = L.toByteArray(1);

			byte[] bs_ret = string_encode_decode(bs_str, false);

			L.pushString(bs_ret);
			return 1;
		}
// - ---------------------------


// - ---------------------------

// - ---------------------------

		private class fb_event_level_completeFTWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "fb_event_level_completeFT";
			}
			@Override
			public int invoke(LuaState L)
			{
				return fb_event_level_completeFT(L);
			}
		}
		
		/**
		 * Logs the standard level-achieved event with argument 1 as the level.
		 */
		public int fb_event_level_completeFT(LuaState L)
		{
			log( "fb_event_level_completeFT called");
			String str_level = L.toString(1);
			
			Bundle params = new Bundle();
			params.putString("fb_level", str_level);
			logger.logEvent("fb_mobile_level_achieved", params);
			
			return 0;
		}
		
		private class fb_event_purchaseWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "fb_event_purchase";
			}
			@Override
			public int invoke(LuaState L)
			{
				return fb_event_purchase(L);
			}
		}
		
		/**
		 * Arguments are amount, currency code, item count and level. The amount must parse as a
		 * double and the code must be a valid ISO 4217 currency, otherwise parseDouble or
		 * Currency.getInstance throws.
		 */
		public int fb_event_purchase (LuaState L)
		{
			log( "fb_event_purchase called");
			String str_amount = L.toString(1);
			String str_currency = L.toString(2);
			String str_item = L.toString(3);
			String str_level = L.toString(4);
			
			Bundle params = new Bundle();
			params.putString("fb_num_items", str_item);
			params.putString("fb_level", str_level);
			
			logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(str_amount)), Currency.getInstance(str_currency), params);
			
			return 0;
		}
// - ---------------------------

		private class go_backWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "go_back";
			}
			@Override
			public int invoke(LuaState L)
			{
				return go_back(L);
			}
		}
		
		/**
		 * Gives Chartboost, then AdColony, the chance to handle the back button, and returns true
		 * when one did so that Lua can skip its own back handling.
		 */
		public int go_back(LuaState L)
		{
			log( "ayext: goback");
			if (ChartboostAd.onActivitybackButtonPressed ())
			{
				log( "ayext: goback return true ChartboostAd");

				L.pushBoolean(true);
			}
			else 
				if (AdColonyMgr.onActivitybackButtonPressed ())
				{
					log( "ayext: goback return true AdColonyMgr");

					L.pushBoolean(true);
				}
			else
			{
				log( "ayext: goback  return false");
				L.pushBoolean(false);
			}
			return 1;
		}
		
	
// - ---------------------------
	
		// encode decode c_encode_key_str
		
		private static final String c_encode_key_str =
				"Money is any object or record that is generally accepted as payment for goods and services and repayment of debts in a given socio-economic context or country.";
		
		/**
		 * Shifts each byte by a key byte plus a constant, modulo 256; decoding subtracts the same
		 * amounts, so a round trip restores the input. Bytes are signed, and adding 512 keeps the
		 * sum non-negative before the modulo.
		 */
		private byte[] string_encode_decode(byte[] c_string, boolean b_encode)
		{
			byte[] c_encode_key = c_encode_key_str.getBytes();
			
			byte[] new_val = new byte[ c_string.length ];
	
			int str_len = c_string.length;
			int key_len = c_encode_key.length;
	
			for(int i=0; i < str_len; i++)
			{
				// Key index: it starts at 0 and rises by one per byte, but from i = key_len - 1 on
				// it runs one ahead. With a 10-byte key, i = 8 gives 8, i = 9 gives (1 + 9) % 10 =
				// 0 and i = 10 gives 1.
				int n =( ((i+1) / key_len )+i)% key_len;
	
				int k = c_encode_key[n];
				int c = c_string[i];
	
				int nc=0;
	
				if (b_encode)
				{
					// Example: c = 65 and k = 77 give (65 + 77 + 88 + 512) % 256 = 230, stored as
					// byte -26. Decoding -26 gives (-26 - 77 - 88 + 512) % 256 = 65.
					nc = (c + k + 88 + 512) % 256;
				}
				else
				{
					nc = (c - k - 88 + 512) % 256;
				}
	
				new_val[i] = (byte) nc;
			}
			return new_val;
		}
	
// - -----------------------------------------------------------------------------

		private class te_adjust_track_eventWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "te_adjust_track_event";
			}
			@Override
			public int invoke(LuaState L)
			{
				return te_adjust_track_event(L);
			}
		}
		
	
	  /**
	   * Takes a table as argument 1 and does nothing unless adjust_enabled is set and event_name
	   * is present.
	   */
	  public int te_adjust_track_event(LuaState L)
	  {
	  	if (adjust_enabled)
 			{
    		Map<String, String> map_params = getMap(L);
    		if (map_params.get("event_name") != null)
    		{
          // Track revenue.
        	AdjustEvent event = null;
        	// A revenue entry turns this into the "rev" event with that amount in USD (0 if it
        	// doesn't parse). In that case event_name and the other entries are not sent.
        	if (map_params.get("revenue") != null)
        	{
          	event = new AdjustEvent("rev");

        		double d_value = 0;
        		try
        		{
        		d_value = Double.parseDouble(map_params.get("revenue"));
        		}
        		catch (NumberFormatException e)
        		{
        		}
        		event.setRevenue(d_value, "USD");
        	}
        	else
        	{
        		// Without revenue, event_name is the Adjust event token, and every other entry
        		// becomes a callback parameter.
        		event = new AdjustEvent(map_params.get("event_name"));
        		
        		// merge other params
        		Enumeration<String> strEnum = Collections.enumeration(map_params.keySet());
		    	while(strEnum.hasMoreElements())
		    	{
    		 	  String key = strEnum.nextElement();
    		 	  if ( (!"event_name".equals(key))
    		 	  &&
    		 	  	(!"revenue".equals(key))
    		 	  	)
    		 	  	{
    		 	  	String value = map_params.get(key);
    		 	  	event.addCallbackParameter(key, value);
    		 	  	}
		    	}
        	}

        	Adjust.trackEvent(event);
          
          }
     
      	}
      return 0;     
    }
    
    private class te_facebook_track_eventWrapper implements NamedJavaFunction
		{
			@Override
			public String getName()
			{
				return "te_facebook_track_event";
			}
			@Override
			public int invoke(LuaState L)
			{
				return te_facebook_track_event(L);
			}
		}
    
    /**
     * Unlike the Adjust version this always runs, and the entries other than event_name and
     * revenue go out as parameters in both branches. With revenue a USD purchase is logged, where
     * an unparsable amount counts as 0 and event_name is not sent. Otherwise event_name is logged
     * as a custom event.
     */
    public int te_facebook_track_event(LuaState L)
        {
			Map<String, String> map_params = getMap(L);
			if (map_params.get("event_name") != null)
			{
				// the other params
				Bundle params = new Bundle();
				for (String key : map_params.keySet())
				{
					if ((!"event_name".equals(key)) && (!"revenue".equals(key)))
					{
						params.putString(key, map_params.get(key));
					}
				}

				if (map_params.get("revenue") != null)
				{
					double d_value = 0;
					try
					{
						d_value = Double.parseDouble(map_params.get("revenue"));
					}
					catch (NumberFormatException e)
					{
					}
					logger.logPurchase(BigDecimal.valueOf(d_value), Currency.getInstance("USD"), params);
				}
				else
				{
					logger.logEvent(map_params.get("event_name"), params);
				}
			}
        	return 0;     
        }
		
			// - ---------------------------
		
	public static void log(String msg)
	{
		Log.d(TAG, "ayext:"+msg);
	}
	
	/**
	 * Latest Adjust tracker name, kept so ad_init can send it again after the listener is
	 * registered.
	 */
	private static String _adjust_tracker_name = "";
	
	
	/**
	 * Receives the tracker name only when Adjust is enabled, and forwards it as an adjust_name
	 * event once a plugin instance exists. The event is still dropped when no listener is stored
	 * yet.
	 */
	public static void on_adjust_change(String tracker_name)
  {
  	if (adjust_enabled)
 		{
      _adjust_tracker_name = tracker_name;
      if (
      _ins != null 
      &&
      (_adjust_tracker_name != "")
      )
      {
      	
         dispatch_ad_event("adjust_name",false, _adjust_tracker_name);
      }
    }
  }
	
}
