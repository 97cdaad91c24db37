/*
 * Shows a full-screen splash, prepares stored preferences and the locale, then hands off to
 * MainActivity. onCreate picks the premium theme, clears the stored current-course keys and
 * applies a saved language before the layout is inflated. A background thread waits one second,
 * starts MainActivity with any "link" extra passed on, and then starts a two-second timer that
 * finishes the splash. Results for permission request 224 either start that thread or show a
 * rationale dialog, depending on hasPermissions and permissionRequestCount.
 */
package com.ixnonor.crafts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import learn.drums.beginners.R;

public class SplashScreen extends Activity {

	/**
	 * Incremented each time the rationale is shown; onRequestPermissionsResult starts the splash
	 * thread while this is below 2 even when permissions are missing.
	 */
	int permissionRequestCount = 0;
	/**
	 * An empty string means no link; onCreate fills it from the "link" extra, and the splash
	 * thread forwards it only when it is non-empty.
	 */
	String deepLink = "";
	String[] requiredPermissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * On API 24 and up this takes the first entry of the configuration's locale list, and below
	 * that the single locale field. It returns null if reading throws, and applyLocale treats null
	 * as a reason to change nothing.
	 */
	private Locale getCurrentLocale(Configuration configuration){
		Locale currentLocale = null;

		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			 	currentLocale = configuration.getLocales().get(0);
			else
				currentLocale = configuration.locale;

		}
		catch (Exception e){
			e.printStackTrace();
		}

		return currentLocale;
	}



	/**
	 * Returns false only when a check on API 23 or higher finds a listed permission not granted.
	 * Below API 23, with a null context or array, or when a check throws, it returns true.
	 * Example: of two permissions, a denied second one gives false at that step.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
				for (String permission : permissions) {
					if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
						return false;
					}
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * A new Typeface is made from the asset on every call. If the font is missing, createFromAsset
	 * throws, and the try in onCreate skips the rest of that view setup.
	 */
	public Typeface loadAppTypeface(Context context){
		Typeface typeface= null;

			typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

		return typeface;
	}
	/**
	 * Created in onCreate and started there; onRequestPermissionsResult also starts it.
	 */
	Thread splashThread;
	/**
	 * Counts the attempt, then after an 800 ms delay shows a dialog that cannot be cancelled. Its
	 * OK button requests the permissions again with code 224, so the answer comes back through
	 * onRequestPermissionsResult.
	 */
	void showPermissionRationale() {

		try{
			permissionRequestCount++;
			new CountDownTimer(800,1000){

				public void onFinish() {
					try{
						AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this)
								.setCancelable(false)
								.setMessage(R.string.promt_permissions2)
								.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dia, int which) {
									try{
										ActivityCompat.requestPermissions(SplashScreen.this, requiredPermissions, 224);
									}
									catch (Exception e){
										e.printStackTrace();
									}
								}
							}).create();
						alertDialog.show();
					}
					catch (Exception e){
						e.printStackTrace();
					}




				}

				public void onTick(long millisUntilFinished) {

				}
			}.start();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Changes nothing when the current locale cannot be read or already equals the target;
	 * otherwise it sets the JVM default and pushes a copied, updated configuration into the
	 * resources. Example: device en_US with target fr gives French resources, while device de_DE
	 * with target fr stays German.
	 */
	public void applyLocale(Context context, Locale locale){
		try{
			Resources res = context.getResources();
			// Change locale settings in the app.
			android.content.res.Configuration conf = res.getConfiguration();

			Locale currentLocale = getCurrentLocale(conf);

			if(currentLocale == null || currentLocale.equals(locale))return;

			// Only override the locale when the device language is English.
			if (currentLocale.getLanguage().equals(new Locale("en").getLanguage())) {
				Locale.setDefault(locale);
				android.content.res.Configuration config = new android.content.res.Configuration(conf);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					config.setLocale(locale);
				}
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		try{
			// The theme is set before super.onCreate and setContentView so the premium style
			// applies to the inflated views.
			if(getSharedPreferences(getPackageName(),MODE_PRIVATE).getBoolean("premiumapp",false)){
				setTheme(R.style.Base_Theme_JuneDesignPremium);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		try{
			// Logs the current course id and its cached list, then removes that list and the three
			// current-course keys, so each launch starts with no course selected. The list key is
			// built from the id before the id itself is removed; in the reverse order the key
			// would be built from the "" default.
			Log.d("afawefaw","id: dietListJson_"+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("currentCourseId",""));
			Log.d("afawefaw","dietListJson_ : "+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("dietListJson_"+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("currentCourseId",""),""));
			getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("dietListJson_"+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("currentCourseId","")).apply();
			getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("currentCourseIdPos").apply();
			getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("currentCourseId").apply();
			getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("currentCourseName").apply();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		try{
		 	SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			// The language defaults to "en", and English skips applyLocale entirely.
			String currentLanguage = prefs.getString("languageset","en");
			Locale loc = new Locale(currentLanguage);

                if(!currentLanguage.equals("en")){
                	applyLocale(this,loc);
				}


		}catch (Exception e){
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		try{
			// Premium installs also recolour the background and relabel the splash text.
			if(getSharedPreferences(getPackageName(),MODE_PRIVATE).getBoolean("premiumapp",false)){
				findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#D6B47D"));
				((TextView)findViewById(R.id.textView3)).setText("PREMIUM");
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		try{
			if(getIntent().hasExtra("link")){
				deepLink = getIntent().getStringExtra("link");
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		try{
			TextView splashText = findViewById(R.id.textView3);
			TextView splashText2 = findViewById(R.id.textView);
			ImageView imageView4 = findViewById(R.id.imageView4);
			ImageView imageView = findViewById(R.id.imageView);
			splashText.setTypeface(loadAppTypeface(getApplicationContext()));
			splashText2.setTypeface(loadAppTypeface(getApplicationContext()));
			splashText.setVisibility(View.VISIBLE);
			imageView4.setImageResource(R.drawable.ic_launcher1);
			imageView.setVisibility(View.GONE);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// Created here but started only by the splash thread after MainActivity is launched, so
		// the splash closes about two seconds after the handoff.
		final CountDownTimer finishTimer = new CountDownTimer(2000,1000){


			public void onFinish() {
				try{

					finish();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}

			public void onTick(long millisUntilFinished) {

			}
		};
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// The one-second pause is the visible splash time; the handoff sits in
					// finally, so an interruption still launches MainActivity.
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}

				finally {

					Intent i = new Intent(SplashScreen.this, MainActivity.class);
					try{
						if(!deepLink.isEmpty()){
							i.putExtra("link",deepLink);
						}
					}
					catch (Exception e){
						e.printStackTrace();
					}
					startActivity(i);

					try{
						finishTimer.start();
					}
					catch (Exception e){
						e.printStackTrace();
					}
				}

			}
		};
		splashThread.start();
		try{
			// Marked true on every launch, before the splash thread has finished.
			getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putBoolean("changeLogShown",true).apply();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 224 is handled; results for any other code are ignored.
		switch (requestCode) {
			case 224: {
				// If request is cancelled, the result arrays are empty.
				try{
					// The granted and denied branches make the same test: the splash thread starts
					// when the permissions are held or fewer than two rationales have been shown;
					// otherwise the rationale dialog appears again.
					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {


						if (hasPermissions(SplashScreen.this, requiredPermissions) || permissionRequestCount < 2 ) {

							splashThread.start();

						}
						else{

							try{

								showPermissionRationale();

							}
							catch (Exception e){
								e.printStackTrace();
							}
						}

					} else {

						if (hasPermissions(SplashScreen.this, requiredPermissions) || permissionRequestCount < 2 ) {

							splashThread.start();

						}
						else{

							try{

								showPermissionRationale();

							}
							catch (Exception e){
								e.printStackTrace();
							}
						}

					}
				}
				catch (Exception e){
					e.printStackTrace();
				}

				return;
			}
		}
	}
}
