/*
 * Keeps the widget settings, the logged-in role, the click callback class and the last fetched
 * data in one private SharedPreferences file. It acts on the app's widget providers, found through
 * the package manager. refresh builds a request from the stored settings, saves the server's data
 * object and redraws every provider's placed widgets; their draw reads that data through getData.
 * The query methods match providers by app id or size and check their placed widget ids with
 * AppWidgetManager.
 */
package org.belnofen.widget.api;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.belnofen.widget.callback.BaseOnWidgetClickCallback;
import org.belnofen.widget.provider.Provider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget library's calls. Settings, the login and the fetched widget data are kept in
 * SharedPreferences, so a widget drawn or tapped in a fresh process still finds them.
 */
public final class WidgetApi {
    private static final String TAG = "BelnofenWidget";
    private static final String PREFS = "belnofen_widget";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A disabled component is not matched by the query in providers(), so refresh and the lookups
     * skip it. DONT_KILL_APP keeps the process alive.
     */
    public static void banWidget(Context context, Class<?> clz) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, clz),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void allowWidget(Context context, Class<?> clz) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, clz),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void setConfig(Context context, String json) {
        try {
            // optString gives an empty string for a missing key, so an omitted domain, gameId or
            // env still overwrites the stored value.
            JSONObject config = new JSONObject(json);
            setUp(context, config.optString("domain"), config.optString("gameId"));
            setEnv(context, config.optString("env"));
        } catch (JSONException e) {
            Log.e(TAG, "setConfig: bad json " + json, e);
        }
    }

    public static void setUp(Context context, String domain, String gameId) {
        prefs(context).edit().putString("domain", domain).putString("gameId", gameId).apply();
    }

    public static void setEnv(Context context, String env) {
        prefs(context).edit().putString("env", env).apply();
    }

    public static void setLogin(Context context, String server, String roleId, String extra) {
        prefs(context).edit().putString("server", server).putString("roleId", roleId).putString("extra", extra).apply();
    }

    public static void setOnWidgetClickCallback(Context context, Class<?> clz) {
        // Only the name is kept, so the class must be loadable by name and have a no-argument
        // constructor, because Provider instantiates it that way.
        prefs(context).edit().putString("clickCallback", clz.getName()).apply();
    }

    public static Class<?> getOnWidgetClickCallback(Context context) throws ClassNotFoundException {
        // With no class stored, this falls back to BaseOnWidgetClickCallback. A stored name that
        // no longer loads throws ClassNotFoundException to the caller.
        return Class.forName(prefs(context).getString("clickCallback", BaseOnWidgetClickCallback.class.getName()));
    }

    /**
     * The widget data last fetched by refresh, {} before any.
     */
    public static JSONObject getData(Context context) {
        try {
            // A stored string that is not JSON yields an empty object instead of an error.
            return new JSONObject(prefs(context).getString("data", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Fetches the widget data of the logged-in role off the main thread, keeps it, then redraws
     * every placed widget on the main thread.
     */
    public static void refresh(final Context context) {
        SharedPreferences prefs = prefs(context);
        // Missing settings become empty query values. For example, server s1 and roleId r1 give
        // server=s1 and roleId=r1 after the path widget/data.
        final String url = Uri.parse(prefs.getString("domain", "")).buildUpon().appendEncodedPath("widget/data")
                .appendQueryParameter("gameId", prefs.getString("gameId", ""))
                .appendQueryParameter("env", prefs.getString("env", ""))
                .appendQueryParameter("server", prefs.getString("server", ""))
                .appendQueryParameter("roleId", prefs.getString("roleId", "")).build().toString();
        new Thread(() -> {
            try {
                // Only the server's "data" object is kept. A failed request, a non-JSON body or a
                // missing "data" is logged and leaves the previous data in place.
                JSONObject data = new JSONObject(get(url)).getJSONObject("data");
                prefs.edit().putString("data", data.toString()).apply();
                // The redraw is posted after the save, so it reads the new data through getData.
                new Handler(Looper.getMainLooper()).post(() -> redraw(context));
            } catch (Exception e) {
                Log.e(TAG, "refresh failed: " + url, e);
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 becomes an IOException, which refresh logs.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                return reader.lines().collect(Collectors.joining("\n"));
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void redraw(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Each provider is a fresh instance, called with the ids placed for its own class. A
        // provider with no placed widgets gets an empty array and draws nothing.
        for (Provider provider : providers(context)) {
            provider.onUpdate(context, manager, placedIds(context, provider));
        }
    }

    /**
     * The app's enabled widget providers, as its manifest declares them.
     */
    private static List<Provider> providers(Context context) {
        List<Provider> providers = new ArrayList<>();
        // Matching the update action within this package finds every widget provider the manifest
        // declares.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(update, 0)) {
            try {
                // Each provider needs a no-argument constructor; a receiver that is not a Provider
                // is logged and skipped.
                providers.add((Provider) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "not a widget provider: " + info.activityInfo.name, e);
            }
        }
        return providers;
    }

    private static int[] placedIds(Context context, Provider provider) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider.getClass()));
    }

    public static boolean isAdded(Context context, String server, String roleId) {
        return isAddedWithAppId(context, server, roleId, null);
    }

    /**
     * True when that role is the one logged in and a provider with appId (any, for null) is placed.
     */
    public static boolean isAddedWithAppId(Context context, String server, String roleId, String appId) {
        SharedPreferences prefs = prefs(context);
        // A role that never logged in compares against null and fails. For example, server s1 with
        // nothing stored returns false before any provider is checked.
        if (!server.equals(prefs.getString("server", null)) || !roleId.equals(prefs.getString("roleId", null))) {
            return false;
        }
        for (Provider provider : providers(context)) {
            // A placed widget means at least one id from getAppWidgetIds for that provider's
            // class.
            if ((appId == null || appId.equals(provider.getAppId())) && placedIds(context, provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean addWidget2Desktop(Context context, String appId, String size) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Provider provider : providers(context)) {
            // The first provider matching both appId and size decides the result; no match returns
            // false.
            if (provider.getAppId().equals(appId) && provider.getSize().equals(size)) {
                // Also false when the launcher cannot pin widgets. True means only that the pin
                // request was passed on, not that the user accepted it.
                return manager.isRequestPinAppWidgetSupported()
                        && manager.requestPinAppWidget(new ComponentName(context, provider.getClass()), null, null);
            }
        }
        return false;
    }
}
