/*
 * Wraps a caller-chosen layout in remote views for a text element. getId always returns one_text,
 * so that layout needs a view with that id.
 */
package org.belnofen.widget.provider.view;

import android.content.Context;
import android.widget.RemoteViews;

import org.belnofen.widget.R;
import org.belnofen.widget.provider.Provider;

/**
 * TEXT类型的控件: id is the text's layout.
 */
public class MyText {

	public RemoteViews mRemoteViews;

	public MyText(Context context, Provider provider, String className, int id) {
		mRemoteViews = new RemoteViews(context.getPackageName(), id);
	}

	public int getId() {
		return R.id.one_text;
	}
}
