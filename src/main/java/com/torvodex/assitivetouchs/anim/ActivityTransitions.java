package com.torvodex.assitivetouchs.anim;

import android.app.Activity;

import com.torvodex.assitivetouchs.R;

public class ActivityTransitions {
	public static void enterTransition(Activity context) {
		// Context is actually the activity
		context.overridePendingTransition(R.anim.enter_anim_activity,
				R.anim.enter_translate_activity);
	}

	public static void exitTransition(Activity context) {
		// Context is actually the activity
		context.overridePendingTransition(0,
				R.anim.exit_translate_activity);
	}
}
