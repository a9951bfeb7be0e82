/*
 * Holds a Context in a package-private field for classes in this package.
 */
package com.torvodex.assitivetouchs.controller;

import android.content.Context;

public class ContextHolder {
	Context context;
	
	public ContextHolder(Context context) {
		this.context = context;
	}
}
