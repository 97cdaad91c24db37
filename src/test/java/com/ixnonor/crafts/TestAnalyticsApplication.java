package com.ixnonor.crafts;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * The app's Application as Android starts it: Android creates the manifest's content providers
 * (WorkManager's and Firebase's initializers among them) before the application's onCreate;
 * Robolectric doesn't. Its VM reports the name Android's does.
 */
public class TestAnalyticsApplication extends AnalyticsApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // Android's VM names itself Dalvik; Retrofit and OkHttp pick their Android platform by it
        // (Retrofit then answers on the main thread).
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // WorkManager keeps its instance in statics (the default one and the delegate it is
            // made from), which outlive the previous test's app.
            WorkManagerImpl.setDelegate(null);
            // The field is static, so get and set take null as their target.
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            // So do Firebase's apps and its topic store.
            com.google.firebase.FirebaseApp.clearInstancesForTest();
            Field topics = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
            topics.setAccessible(true);
            topics.set(null, null);
            // And FileProvider its roots, the previous test's storage directories.
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // And AppCompat the previous tests' activities, which a change of night mode recreates.
            Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActiveDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
            // Providers are created after the resets, so they start with cleared statics, and
            // before super.onCreate, as Android orders them. GET_META_DATA keeps the providers'
            // meta-data in the info.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                // Every manifest provider class must load on the test classpath and be a
                // ContentProvider.
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (Exception e) {
            // Any reflection failure, such as a field renamed by a library update, stops the app
            // start instead of letting it run with stale statics.
            throw new IllegalStateException(e);
        }
        // Called last, so the app starts with providers already created and earlier state cleared.
        super.onCreate();
    }
}
