/*
 * Runs an icon animation inside a dialog and dismisses the dialog when it ends. bind stores the
 * icon, label and dialog that the callbacks use, so it must run before the animation starts. On
 * start the icon is set upright, its frames play and the label is hidden; on end the dialog closes
 * and the icon is tilted to -45 degrees.
 */
package com.torvodex.assitivetouchs.anim;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogAnimationListener implements Animation.AnimationListener {

	ImageView icon;
	Dialog dialog;
	Context context;
	TextView label;

	@Override
	public void onAnimationEnd(Animation animation) {
		this.dialog.dismiss();
		this.icon.setRotation(-45);
		// Both callbacks cast the icon's drawable, so the icon must hold an AnimationDrawable.
		AnimationDrawable drawable = (AnimationDrawable) this.icon
				.getDrawable();
		drawable.stop();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.icon.setRotation(0);
		AnimationDrawable drawable = (AnimationDrawable) this.icon
				.getDrawable();
		drawable.start();
		this.label.setVisibility(View.GONE);
	}

	public void bind(final Context context, final ImageView icon,
			final TextView label, final Dialog dialog) {
		this.context = context;
		this.icon = icon;
		this.label = label;
		this.dialog = dialog;
	}

}
