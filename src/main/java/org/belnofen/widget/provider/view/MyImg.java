/*
 * Builds the remote views for an image element from the one-image layout and shows the one child
 * whose scaling matches the element's class name. getId returns that child so callers can target
 * it.
 */
package org.belnofen.widget.provider.view;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import org.belnofen.widget.R;
import org.belnofen.widget.provider.Provider;

/**
 * IMG类型的控件: shows the image child for the element's scale type.
 */
public class MyImg {

	public RemoteViews mRemoteViews;

	private final int childId;

	public MyImg(Context context, Provider provider, String className) {
		mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.one_img);
		if (MyImgAnim.FIT_XY.equals(className)) {
			childId = R.id.img_fitXY;
		} else if (MyImgAnim.CENTER_CROP.equals(className)) {
			childId = R.id.img_centerCrop;
		} else {
			// Any other class name, null included, falls back to fit-center.
			childId = R.id.img_fitCenter;
		}
		mRemoteViews.setViewVisibility(childId, View.VISIBLE);
	}

	public int getId() {
		return childId;
	}
}
