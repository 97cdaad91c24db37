/*
 * Produces a context whose resources use a single given locale, wrapped in this ContextWrapper
 * type.
 */
package com.ixnonor.crafts.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static LocaleContextWrapper updateLocale(Context context, Locale locale) {
        Configuration config = context.getResources().getConfiguration();
        int sdkVersion = Build.VERSION.SDK_INT;
        config.setLocale(locale);
        // On Android N and above, the locale also becomes the process-wide default list and the
        // configuration's full locale list. Below N, only setLocale applies.
        if (sdkVersion >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        }

        context = context.createConfigurationContext(config);
        // The returned wrapper, not the context passed in, is the one built from the configuration
        // that carries the new locale.
        return new LocaleContextWrapper(context);
    }
}
