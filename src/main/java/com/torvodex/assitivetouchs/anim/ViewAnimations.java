/*
 * Shows views by fading in or by scaling up from their centre, and hides them by scaling down,
 * with timing staggered by an item index so that higher indices get shorter durations. Each method
 * keeps the end state with fillAfter, clears the animation when it ends, and sets focusable and
 * clickable to match whether the view is shown. The quadrant argument only reaches the pivot
 * helpers, which return 0.5 for any input.
 */
package com.torvodex.assitivetouchs.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewAnimations {
	private static int baseDuration = 330;
	private static int startOffsetBase = 290;

	private static float pivotX(final int index) {
		return 0.5f;
	}

	private static float pivotY(final int index) {
		return 0.5f;
	}

	public static void showWithFade(final View view, final int index,
			final int quadrant) {
		view.setVisibility(View.VISIBLE);
		final AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		// Index 0 fades over 330 ms and index 2 over 230 ms; the duration stays positive only up
		// to index 6.
		anim.setDuration(baseDuration - index * 50);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(anim);
		view.setFocusable(true);
		view.setClickable(true);
	}

	public static void showWithScale(final View view, final int index,
			final int quadrant) {
		view.setVisibility(View.VISIBLE);
		final ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, pivotX(quadrant),
				Animation.RELATIVE_TO_SELF, pivotY(quadrant));
		// Index 1 scales over 260 ms after a 210 ms delay, and index 3 over 120 ms after 50 ms.
		anim.setDuration(baseDuration - index * 70);
		anim.setStartOffset(startOffsetBase - index * 80);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(anim);
		view.setFocusable(true);
		view.setClickable(true);
	}
	
	public static void hideWithScale(final View view, final int index,
			final int quadrant) {
		final ScaleAnimation anim = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, pivotX(quadrant),
				Animation.RELATIVE_TO_SELF, pivotY(quadrant));
		// Hiding uses the show offset as its duration: index 0 takes 290 ms and index 2 takes 130
		// ms, with no start delay.
		anim.setDuration(startOffsetBase - index * 80);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(anim);
		// Visibility becomes GONE right after the animation starts, not in onAnimationEnd.
		view.setVisibility(View.GONE);
		view.setFocusable(false);
		view.setClickable(false);
	}
}
