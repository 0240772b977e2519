/*
 * Builds an image widget item inside an animated layout. On Android 12 and later the constructor
 * picks a swing or clock layout, shows the image child that matches the scale type, and for clock
 * items rotates it to the current time. getId then returns that child, and setBackWH resizes the
 * enclosing layout view.
 */
package org.belnofen.widget.provider.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

import org.belnofen.widget.R;
import org.belnofen.widget.provider.Provider;
import org.belnofen.widget.provider.view.support.AnimInfo;
import org.belnofen.widget.util.ApiHelper;

/**
 * IMG类型的控件
 *
 */
public class MyImgAnim extends MyImg {

	public final static String CENTER_CROP = "centerCrop";// 裁剪

	public final static String FIT_CENTER = "fitCenter";

	public final static String FIT_XY = "fitXY";

	private int childId;

	private int layoutId;

	public MyImgAnim(Context context, Provider provider, String className) {
		super(context, provider, className);
	}

	public MyImgAnim(Context context, Provider provider, String className, AnimInfo animInfo) {
		this(context, provider, className);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			String idStr = animInfo.getIdStr();
			// Ids are looked up by name, so idStr must prefix ids declared in the package.
			// getIdentifier yields 0 when no id matches, and layoutId also becomes the root id of
			// the new RemoteViews.
			layoutId = context.getResources().getIdentifier(idStr + "_layout", "id", context.getPackageName());

			// Only swing varies by provider size; any other size or anim value leaves mRemoteViews
			// untouched here.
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

			// Each scale type has its own image view, and any className other than fitXY or
			// centerCrop falls back to the fitCenter child.
			if (FIT_XY.equals(className)) {
				childId = context.getResources().getIdentifier(idStr + "_img_fitXY", "id",
						context.getPackageName());
			} else if (CENTER_CROP.equals(className)) {
				childId = context.getResources().getIdentifier(idStr + "_img_centerCorp", "id",
						context.getPackageName());
			} else {
				childId = context.getResources().getIdentifier(idStr + "_img_fitCenter", "id",
						context.getPackageName());
			}
			mRemoteViews.setViewVisibility(childId, View.VISIBLE);// 显示

			Integer clockType = animInfo.getClockType();
			if (clockType != null) {
				Calendar calendar = Calendar.getInstance();
				// Angles are taken once, at construction: at 14:30:15 hour is 2, giving 75 degrees
				// for the hour hand, 181.5 for the minute hand and 90 for the second hand.
				int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12;
				int minute = calendar.get(Calendar.MINUTE);
				int second = calendar.get(Calendar.SECOND);

				float hourDegree = (hour + minute / 60.0F) * 30.0F;// 角度
				float minuteDegree = (minute + second / 60.0F) * 6.0F;
				float secondDegree = second * 6;

				// Types 0, 1 and 2 turn the child into an hour, minute or second hand; other
				// values leave it unrotated.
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

	/**
	 * 设置背景的宽高
	 * 
	 * @param scale
	 * @param width
	 * @param height
	 */
	public void setBackWH(float scale, int width, int height) {
		// Scale 1.5 with width 100 sets the layout 150dp wide; below Android 12 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mRemoteViews.setViewLayoutWidth(layoutId, width * scale, TypedValue.COMPLEX_UNIT_DIP);
			mRemoteViews.setViewLayoutHeight(layoutId, height * scale, TypedValue.COMPLEX_UNIT_DIP);
		}
	}

}
