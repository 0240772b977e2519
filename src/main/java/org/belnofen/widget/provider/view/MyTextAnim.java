/*
 * Text counterpart of the animated image item. On Android 12 and later it wraps the text child of
 * the swing or clock layout named by AnimInfo, makes it visible and, for clock items, rotates it
 * to the current time. getId exposes that child id in place of the superclass behaviour.
 */
package org.belnofen.widget.provider.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Calendar;

import org.belnofen.widget.R;
import org.belnofen.widget.provider.Provider;
import org.belnofen.widget.provider.view.support.AnimInfo;
import org.belnofen.widget.util.ApiHelper;

/**
 * TEXT类型的控件
 *
 */
public class MyTextAnim extends MyText {

	private int childId;

	private int layoutId;

	public MyTextAnim(Context context, Provider provider, String className, int id, AnimInfo animInfo) {
		// The superclass is built first with the given id, and on Android 12 its mRemoteViews may
		// then be replaced by the animated layout.
		super(context, provider, className, id);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			String idStr = animInfo.getIdStr();
			layoutId = context.getResources().getIdentifier(idStr + "_layout", "id", context.getPackageName());

			if (animInfo.getAnim().equals("swing")) {// 摇摆动画
				if ("small".equals(provider.getSize())) {
					mRemoteViews = ApiHelper.createRemoteViews(context.getPackageName(),
							R.layout.one_swing_anim_small, layoutId);
				} else if ("medium".equals(provider.getSize())) {
					mRemoteViews = ApiHelper.createRemoteViews(context.getPackageName(),
							R.layout.one_swing_anim_medium, layoutId);
				} else if ("large".equals(provider.getSize())) {
					mRemoteViews = ApiHelper.createRemoteViews(context.getPackageName(),
							R.layout.one_swing_anim_large, layoutId);
				}
			} else if (animInfo.getAnim().equals("clock")) {// 时钟
				mRemoteViews = ApiHelper.createRemoteViews(context.getPackageName(), R.layout.one_clock_anim, layoutId);
			}

			// Unlike the image item, there is a single text child per item, whatever the
			// className.
			childId = context.getResources().getIdentifier(idStr + "_text", "id", context.getPackageName());
			mRemoteViews.setViewVisibility(childId, View.VISIBLE);// 显示

			Integer clockType = animInfo.getClockType();
			if (clockType != null) {
				Calendar calendar = Calendar.getInstance();
				int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12;
				int minute = calendar.get(Calendar.MINUTE);
				int second = calendar.get(Calendar.SECOND);

				// The hour uses a 12-hour dial at 30 degrees per hour plus the minute fraction, so
				// 9:45 gives (9 + 0.75) * 30 = 292.5 degrees.
				float hourDegree = (hour + minute / 60.0F) * 30.0F;// 角度
				float minuteDegree = (minute + second / 60.0F) * 6.0F;
				float secondDegree = second * 6;

				if (clockType == 0) {
					mRemoteViews.setFloat(childId, "setRotation", hourDegree);
				} else if (1 == clockType) {
					mRemoteViews.setFloat(childId, "setRotation", minuteDegree);
				} else if (2 == clockType) {
					mRemoteViews.setFloat(childId, "setRotation", secondDegree);
				}
			}
		}
	}

	@Override
	public int getId() {
		return childId;
	}

}
