/*
 * Renders a widget from a JSON design file in the app's assets. For each placed id, draw inflates
 * the default layout, clears its container and adds one text or image child per entry in the
 * file's "elements" array, filling text from WidgetApi's stored data. Each child gets its own
 * click broadcast aimed back at this provider class. onReceive turns that broadcast into a call on
 * the callback class WidgetApi stores, passing the element's fields.
 */
package org.belnofen.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.belnofen.widget.R;
import org.belnofen.widget.api.WidgetApi;
import org.belnofen.widget.callback.BaseOnWidgetClickCallback;
import org.belnofen.widget.provider.view.MyImg;
import org.belnofen.widget.provider.view.MyImgAnim;
import org.belnofen.widget.provider.view.MyText;
import org.belnofen.widget.provider.view.MyTextAnim;
import org.belnofen.widget.provider.view.support.AnimInfo;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draws the design file of its app id into its default layout, and passes element taps to the
 * registered click callback.
 */
public abstract class Provider extends AppWidgetProvider {
    private static final String TAG = "BelnofenWidget";
    private static final String ACTION_CLICK = "org.belnofen.widget.action.CLICK";

    public abstract String getSize();

    public abstract String getAppId();

    public abstract String getFigmaFilePath();

    public abstract int getDefaultLayout();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is drawn separately, so each child's click intent carries its own widget id.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, draw(context, appWidgetId));
        }
    }

    private RemoteViews draw(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getDefaultLayout());
        // A host reapplies an update onto the drawn widget: clear the elements drawn before.
        views.removeAllViews(R.id.widget_container);
        // If the file or an element fails, the error is logged and the views are still returned,
        // holding the elements added before the failure. For example, a bad third element leaves
        // the first two drawn.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(getFigmaFilePath()), StandardCharsets.UTF_8))) {
            JSONArray elements = new JSONObject(reader.lines().collect(Collectors.joining("\n")))
                    .getJSONArray("elements");
            JSONObject data = WidgetApi.getData(context);
            for (int i = 0; i < elements.length(); i++) {
                JSONObject element = elements.getJSONObject(i);
                JSONObject anim = element.optJSONObject("anim");
                // Elements with an "anim" object use the animated variants of the text and image
                // views.
                AnimInfo animInfo = anim == null ? null : new AnimInfo(anim);
                String className = element.optString("className");
                RemoteViews child;
                int childId;
                if ("text".equals(element.optString("type"))) {
                    MyText text = animInfo == null ? new MyText(context, this, className, R.layout.one_text)
                            : new MyTextAnim(context, this, className, R.layout.one_text, animInfo);
                    child = text.mRemoteViews;
                    childId = text.getId();
                    String dataKey = element.optString("dataKey");
                    // Stored data wins over the design: if the data has the element's dataKey,
                    // that value is shown, otherwise the design's own text. For example, dataKey
                    // score with data {"score":12} shows 12.
                    child.setTextViewText(childId, data.has(dataKey) ? data.optString(dataKey) : element.optString("text"));
                } else {
                    MyImg img = animInfo == null ? new MyImg(context, this, className)
                            : new MyImgAnim(context, this, className, animInfo);
                    child = img.mRemoteViews;
                    childId = img.getId();
                    // The image is looked up by the drawable name in "src" within the app's
                    // package. getIdentifier returns 0 when no such drawable exists.
                    child.setImageViewResource(childId, context.getResources().getIdentifier(
                            element.optString("src"), "drawable", context.getPackageName()));
                }
                child.setOnClickPendingIntent(childId, clickIntent(context, appWidgetId, i, element));
                views.addView(R.id.widget_container, child);
            }
        } catch (Exception e) {
            Log.e(TAG, "draw " + getFigmaFilePath() + " failed", e);
        }
        return views;
    }

    private PendingIntent clickIntent(Context context, int appWidgetId, int index, JSONObject element) {
        // The explicit target class brings the tap back to this same provider's onReceive.
        Intent intent = new Intent(context, getClass()).setAction(ACTION_CLICK)
                .putExtra("appWidgetId", appWidgetId)
                .putExtra("appId", getAppId())
                .putExtra("type", element.optString("type"))
                .putExtra("size", getSize())
                .putExtra("url", element.optString("url"))
                .putExtra("dataKey", element.optString("dataKey"))
                .putExtra("bgSrc", element.optString("bgSrc"));
        // The request code keeps each element's PendingIntent apart, so FLAG_UPDATE_CURRENT does
        // not overwrite another element's extras. For example, widget 7, element 3 gives 703,
        // which stays distinct while a widget has fewer than 100 elements. FLAG_IMMUTABLE keeps
        // the extras fixed once issued.
        return PendingIntent.getBroadcast(context, appWidgetId * 100 + index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, such as the system's update broadcasts, go to AppWidgetProvider, which
        // dispatches them to onUpdate and its other callbacks.
        if (!ACTION_CLICK.equals(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }
        try {
            // A new callback object is made for each tap from the stored class name, so it holds
            // no state between taps. A class that cannot be found or built is logged and the tap
            // is dropped.
            BaseOnWidgetClickCallback callback = (BaseOnWidgetClickCallback) WidgetApi
                    .getOnWidgetClickCallback(context).getDeclaredConstructor().newInstance();
            // A missing widget id arrives as INVALID_APPWIDGET_ID.
            callback.onClick(context, intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID),
                    intent.getStringExtra("appId"), intent.getStringExtra("type"), intent.getStringExtra("size"),
                    intent.getStringExtra("url"), intent.getStringExtra("dataKey"), intent.getStringExtra("bgSrc"));
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "click callback failed", e);
        }
    }
}
