/*
 * Gathers app, device, locale and network details, mostly into static fields, and turns them into
 * query strings for server requests. The constructor reads stored settings from the package-named
 * SharedPreferences and derives the premium flag. It also builds the two HTTP clients, applies the
 * saved language to the app resources and opens a CacheStore. trackEvent sends hits only through
 * the static Tracker and FirebaseAnalytics that some constructor call supplied. The statics are
 * shared by every instance, so a later AppConfig overwrites what earlier ones set.
 */
package com.ixnonor.crafts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import com.ixnonor.crafts.cache.CacheStore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import learn.drums.beginners.R;

public class AppConfig {

	private static FirebaseAnalytics firebaseAnalytics;

	private static String appName = "";

	private static String networkType = "unknown";
	/**
	 * Starts at 3 so the first getNetworkType call, which increments it to 4, reaches the
	 * threshold of 3 and queries the system at once.
	 */
	private static int networkCheckCounter = 3;

	private static boolean isOnline = false;


	/**
	 * Every query in updateOnlineStatus resets this to 0, which is below 5, so once a query has
	 * run each later call queries again; only the starting value 6 can reach the skip branch.
	 */
	private static int connectionCheckCounter = 6;

	public String versionName = "";

	public String language = "en";
	public String inputLanguage = "";
	public String country = "US";
	public static String simCountry = "US";
	public static String clientId ="";

	private SharedPreferences prefs = null;

	public static int versionCode = 0;
	public static String deviceType ="p";
	/**
	 * @return the secondary manager
	 */
	public AsyncHttpClient getSecondaryManager() {
		return secondaryManager;
	}



	SyncHttpClient primaryManager;
	AsyncHttpClient secondaryManager;

	/**
	 * @return the primary manager
	 */
	public SyncHttpClient getPrimaryManager() {
		return primaryManager;
	}

	public CacheStore cacheStore;
	public static int loadCount = 0;
	public static boolean premium = false;
	public static String admobOverride = "false";
	public static String premiumProductId = "rstream_premium__iap";// in app purchase product id
	public static String monthlyPrice = "0";
	public static String priceMacro ="0";

	/**
	 * Filled in parallel by the constructor, so index i of primaryColors pairs with index i of
	 * lightColors; each constructor call replaces both lists.
	 */
	public static ArrayList<String> primaryColors, lightColors;
	private static Tracker tracker;

	/**
	 * Sends an event to the Tracker and a SELECT_CONTENT event to FirebaseAnalytics, each only if
	 * set. The arguments shift places: id becomes the category and screen name, category the
	 * action, action the label. Failures are printed and swallowed, so a failing Tracker does not
	 * stop the Firebase log.
	 */
	public static void trackEvent(String id, String category, String action, boolean isScreenView){

		try {
			if (tracker != null) {

				try {
					tracker.setClientId(clientId);

				String online_status = "online";
				// Reflects the last updateOnlineStatus result, not a fresh check; it is false
				// until that method has seen a connection.
				if(!isOnline){
					online_status = "offline";
				}

					// A screen view is sent in addition to, not instead of, the event below.
					if (isScreenView) {
						try {
							tracker.setScreenName(id);
							HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
							// Custom dimensions 0 and 2 carry the package name and the online
							// status; if building or sending with them throws, the catch resends a
							// plain screen view with no dimensions.
							screenViewBuilder.setCustomDimension(0, appName);
							screenViewBuilder.setCustomDimension(2, online_status);
							tracker.send(screenViewBuilder.build());

						} catch (Exception e) {
							tracker.setScreenName(id);
							tracker.send(new HitBuilders.ScreenViewBuilder().build());
							e.printStackTrace();
						}
					}

					HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
					eventBuilder.setCategory(id);
					eventBuilder.setAction(category);
					eventBuilder.setLabel(action);
					tracker.send(eventBuilder.build());


				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch(Exception e){
			e.printStackTrace();
		}

		try {
			if (firebaseAnalytics != null) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category);
					firebaseAnalytics.logEvent(
							FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Queries the ConnectivityManager when checkNow is set, when offline, or when the counter is
	 * below 5, and stores the result in the shared isOnline; a missing active network counts as
	 * offline. An exception returns true without changing isOnline.
	 */
	public static boolean updateOnlineStatus(Context context, boolean checkNow) {


		try {
			if (checkNow || connectionCheckCounter < 5 || !isOnline) {

				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo active_net = connectivity.getActiveNetworkInfo();

				if (active_net != null) {
					isOnline = active_net.isConnected();
				} else {
					isOnline = false;
				}
				connectionCheckCounter = 0;
			} else {
				connectionCheckCounter++;
			}
		} catch (Exception e){
			e.printStackTrace();
			return true;
		}
		return isOnline;
	}
	/**
	 * Each step has its own try, so a failing step leaves its field at the previous or default
	 * value and the remaining steps still run.
	 */
	public AppConfig(Context context, Tracker tracker, FirebaseAnalytics firebaseAnalytics) {

		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);


		// get values and settings from shared prefs
		loadCount = prefs.getInt("total_appload", 0);

		// fetch ad control settings
		prefs.getInt("photoad", 2);

		admobOverride = prefs.getString("admobOverride", "false");

		prefs.getString("showExitInter", "true");
		prefs.getInt("effectad", 2);

		prefs.getString("push_message","none");


		try {
			// Any of the three purchase flags makes premiumapp true; the flag is rewritten on
			// every construction, so a stored premiumapp with none of them set becomes false.
			if(prefs.getBoolean("purchased",false) || prefs.getBoolean("monthlySubscribed",false) || prefs.getBoolean("sixMonthSubscribed",false)){
				prefs.edit().putBoolean("premiumapp",true).apply();
			} else {
				prefs.edit().putBoolean("premiumapp",false).apply();
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		// apply() updates the in-memory preferences at once, so this read sees the value just
		// written even before it reaches disk.
		premium = prefs.getBoolean("premiumapp",false);
		prefs.getBoolean("HDout",false);

		monthlyPrice = prefs.getString("monthlyPrice","0");
		priceMacro = prefs.getString("price_macro","0");

		primaryManager = new SyncHttpClient();
		// Both clients time out after 30 * 1000 = 30,000 ms.
		primaryManager.setTimeout(30 * 1000);
		secondaryManager = new AsyncHttpClient();
		secondaryManager.setTimeout(30 * 1000);

		primaryColors = new ArrayList<String>();
		lightColors = new ArrayList<String>();

		primaryColors.add("#BF3f51b5");
		lightColors.add("#d9dcf0");

		primaryColors.add("#BF673ab7");
		lightColors.add("#e1d8f1");

		primaryColors.add("#BF9c27b0");
		lightColors.add("#ebd4ef");

		primaryColors.add("#BFe91e63");
		lightColors.add("#fbd2e0");

		primaryColors.add("#BFdb4437");
		lightColors.add("#f8dad7");

		primaryColors.add("#BFff9800");
		lightColors.add("#ffeacc");

		primaryColors.add("#BF009688");
		lightColors.add("#cceae7");
		primaryColors.add("#BF00bcd4");
		lightColors.add("#ccf2f6");

		/* retrieve default language */
		language = prefs.getString("languageset", "en");

		try {
			// A saved language other than en, in any case, becomes the resources locale; en
			// restores the device default, so switching back to English undoes an earlier
			// override.
			if (!language.toLowerCase().equals("en")) {
				Locale locale = new Locale(language);
				Resources resources = context.getApplicationContext().getResources();
				Configuration config = new Configuration();
				config.locale = locale;
				resources.updateConfiguration(config, null);
			} else {
				Resources resources = context.getApplicationContext().getResources();
				Configuration config = new Configuration();
				config.locale = Locale.getDefault();
				resources.updateConfiguration(config, null);
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		try {
			boolean facebook_app_installed = isPackageInstalled(
					"com.facebook.katana", context);
			if (facebook_app_installed) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if(  admobOverride != null && admobOverride.equals("true")) {

			}
		} catch(Exception e){
			e.printStackTrace();
		}

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
			// If the package lookup fails, versionName stays empty and versionCode keeps its
			// previous static value, 0 on first use.
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		appName = context.getPackageName();

		/* retrieve device country */
		try {
			country = context.getResources().getConfiguration().locale
					.getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A saved simcountry101 value other than the "en" default wins; otherwise the SIM or
		// network country is looked up, which can yield null.
		simCountry = prefs.getString("simcountry101", "en");
		if(simCountry.equals("en")){
		simCountry = 	getSimCountry(context);
		} else {
			simCountry = prefs.getString("simcountry101", "en");
		}

		inputLanguage = Locale.getDefault().getLanguage();

		try {

			// deviceType becomes "t" only when the is_phone boolean resource is false; a missing
			// resource leaves the current value, "p" on first use.
			if (!context.getResources().getBoolean(R.bool.is_phone)) {
				deviceType = "t";
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}


		try{
			// cacheStore is always null in a new instance, so each AppConfig opens its own
			// CacheStore.
			if(cacheStore == null){
				cacheStore = new CacheStore(context);
				cacheStore.open();
			}
		} catch(Exception e){
			e.printStackTrace();
		}


		try {
			((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		} catch(Exception e){
			e.printStackTrace();
		}

		try {
			// tracker and firebaseAnalytics are static and shared by every caller of trackEvent, so
			// an AppConfig built without them keeps the ones already set.
			if (tracker != null) this.tracker = tracker;
			if (firebaseAnalytics != null) this.firebaseAnalytics = firebaseAnalytics;

		} catch(Exception e){
			e.printStackTrace();
		}

		try {
			// This call advances networkCheckCounter too, so it shares one three-call cycle with
			// later buildParams and buildUrlQuery calls.
			networkType = getNetworkType(context);
		} catch(Exception e){
			e.printStackTrace();
		}

	}




	/**
	 * Persists the shared count under total_appload, the key the constructor reads, so the count
	 * carries over to later launches.
	 */
	public void incrementLoadCount(){
		++loadCount;
		prefs.edit().putInt("total_appload", loadCount).apply();
	}

	/**
	 * Reports true only when getPackageInfo returns without NameNotFoundException; any other error
	 * also yields false.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {

		boolean appInstalled = false;

		try {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				appInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				appInstalled = false;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return appInstalled;

	}






	/**
	 * Queries the system only on every third call and otherwise returns the cached networkType, as
	 * it also does on a null context or an exception. Example: the counter starts at 3, so the
	 * first call makes it 4, queries and resets it to 0; the next two calls make it 1 and 2 and
	 * return the cache; the third makes it 3 and queries again.
	 */
	private String getNetworkType(Context context) {

		try{
		if (context != null) {
		try {

			networkCheckCounter++;

			if (networkCheckCounter >= 3) {

				networkCheckCounter = 0;
				String connection_type = "unknown";

				NetworkInfo activeNetwork = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();

				// With no active network getActiveNetworkInfo gives null; the resulting exception
				// is caught below and the cached networkType is returned, with the counter already
				// reset to 0.
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
					connection_type = "wifi";
				} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

					switch (((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							connection_type = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							connection_type = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							connection_type = "4G";
							break;
						// Unlisted mobile types get "Unknown" with a capital U, which differs from
						// the "unknown" of a connection that is neither wifi nor mobile.
						default:
							connection_type = "Unknown";
							break;
					}

				}

				// A network that is neither wifi nor mobile keeps connection_type "unknown".
				networkType = connection_type;

				return connection_type;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			return networkType;
		}
		}	catch(Exception e){
			e.printStackTrace();
		}
		return networkType;

	}

	/**
	 * Returns a two-letter lowercase code from the SIM, else from the network unless the phone is
	 * CDMA, else null; a code of any other length is skipped.
	 */
	private String getSimCountry(Context context) {
		// returns the country/region as specified by the SIM card
		try {
			TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simCntry = teleMgr.getSimCountryIso();

			if (simCntry != null && simCntry.length() == 2) // SIM country code
															// is available
			{
				simCntry = simCntry.toLowerCase(Locale.US);
				return simCntry;
			} else // fall back to the network country unless the phone is CDMA
			{
				if (teleMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
					String netCntry = teleMgr.getNetworkCountryIso();
					if (netCntry != null && netCntry.length() == 2) {
						netCntry = netCntry.toLowerCase(Locale.US);
						return netCntry;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An exception also leads here; the constructor stores this null into simCountry, and
		// string concatenation then writes "simcountry=null" into the parameters.
		return null;
	}

	/**
	 * Starts with & so the result can be appended to a URL that already has a query; premium adds
	 * data and datanew first. Only the network value is URL-encoded, and the other values go in as
	 * they are.
	 */
	public String buildParams(Context context){
		String params = "";

		if(premium){
			params += "&data=1&datanew=1";
		}

		params += "&appname=" + appName + "&country=" + country + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode="+versionCode +"&lang=" + language + "&inputlang=" + inputLanguage + "&network="
				+ URLEncoder.encode(getNetworkType(context)) + "&loadcount="
				+ loadCount+"&devtype="
				+ deviceType  +"&n2021&android";

		return params;


	}

	/**
	 * Same parameters as buildParams but opening with ? for a URL without a query, with the &
	 * moved after the premium pair; a non-premium user gets "?appname=..." here and "&appname=..."
	 * there.
	 */
	public String buildUrlQuery(Context context){
		String params = "?";

		if(premium){
			params += "data=1&datanew=1&";
		}

		params += "appname=" + appName + "&country=" + country + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + language + "&inputlang=" + inputLanguage + "&network="
				+ URLEncoder.encode(getNetworkType(context)) + "&loadcount="
				+ loadCount+"&devtype="
				+ deviceType  +"&n2021&android";

		return params;
	}

}
