/*
 * Loads two bundled Roboto light typefaces from assets. When the asset is missing or loading
 * throws, each method returns Typeface.DEFAULT instead, so callers never get null.
 */
package com.torvodex.assitivetouchs.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static Typeface loadRobotoLight(Context context) {
        try {
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            return face !=null ? face : Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface loadRobotoCondensedLight(Context context) {
        try {
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
            return face !=null ? face : Typeface.DEFAULT;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

}
