/*
 * Shows a plain list of language names, each written in its own language. The codes come from the
 * server list stored in prefs, falling back to the app's resource array. A tap saves the code as
 * languageset and starts either onboarding or the main screen, then closes this screen.
 */
package com.ixnonor.crafts.fragment.lanugage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;
import java.util.Locale;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the languages the app offers (the server's list kept in pref appLanguages, else the app's
 * own) and saves the one picked as languageset. From onboarding it goes on to the onboarding pages;
 * otherwise it restarts the main screen in the new language.
 */
public class LanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        final ArrayList<String> codes = new ArrayList<>();
        try {
            // appLanguages must be a JSON object holding a "languages" array. If the pref is
            // absent or has another shape, the parse throws and the resource array is used
            // instead.
            JSONArray languages = new JSONObject(prefs.getString("appLanguages", "")).getJSONArray("languages");
            for (int i = 0; i < languages.length(); i++) {
                codes.add(languages.getString(i));
            }
        } catch (Exception e) {
            for (String code : getResources().getStringArray(R.array.app_languages)) {
                codes.add(code);
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (String code : codes) {
            Locale locale = new Locale(code);
            // Passing the locale to itself gives the native name, for example "es" shows as
            // "español".
            names.add(locale.getDisplayLanguage(locale));
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // codes and names share indices, so the tapped position maps straight to its code.
            prefs.edit().putString("languageset", codes.get(position)).apply();
            Intent next = new Intent(this, getIntent().getBooleanExtra("fromOnBoarding", false)
                    ? OnBoardingMainActivity.class : MainActivity.class);
            // CLEAR_TOP with NEW_TASK clears the activities above an existing instance of the
            // target, so the next screen starts again under the new languageset.
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(next);
            finish();
        });
        setContentView(list);
    }
}
