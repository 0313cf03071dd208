/*
 * Maps android.hardware.Camera white balance, scene mode and color effect values to labels from
 * string resources. Each method compares the value with Parameters constants using equals and
 * returns the label of the match. A null value comes back as null. Any unlisted value, such as a
 * vendor-specific mode, is returned unchanged, so the caller always has some text to show.
 */
package com.syvovio.infosec.safecamera.media;

import android.content.Context;
import android.hardware.Camera.Parameters;

import com.syvovio.infosec.safecamera.R;

public class CameraOptionLabels {

    /**
     * Recognises eight white balance constants. WHITE_BALANCE_AUTO shares R.string.auto with
     * SCENE_MODE_AUTO.
     */
    public static String localizeWhiteBalance(Context context, String whiteBalance) {
        // Starts out as the input, so an unmatched value is returned as given.
        String localized = whiteBalance;
        // Null returns at once, before equals could be called on it.
        if (whiteBalance == null) return localized;
        // Matching is exact and case-sensitive. For example, 'Auto' does not equal
        // WHITE_BALANCE_AUTO and is returned unchanged.
        if (whiteBalance.equals(Parameters.WHITE_BALANCE_AUTO)) {
            localized = context.getString(R.string.auto);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_DAYLIGHT)) {
            localized = context.getString(R.string.daylight);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_INCANDESCENT)) {
            localized = context.getString(R.string.incandescent);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_FLUORESCENT)) {
            localized = context.getString(R.string.fluorescent);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_WARM_FLUORESCENT)) {
            localized = context.getString(R.string.warm_fluorescent);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT)) {
            localized = context.getString(R.string.cloudy_daylight);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_TWILIGHT)) {
            localized = context.getString(R.string.twilight);
        } else if (whiteBalance.equals(Parameters.WHITE_BALANCE_SHADE)) {
            localized = context.getString(R.string.shade);
        }
        return localized;
    }

    /**
     * Recognises sixteen scene mode constants, from SCENE_MODE_AUTO through SCENE_MODE_HDR. The
     * constants are distinct strings, so the order of the checks does not change the result.
     */
    public static String localizeSceneMode(Context context, String sceneMode) {
        // Starts out as the input, so an unmatched scene mode is shown as its raw value.
        String localized = sceneMode;
        // Null returns at once, before any comparison.
        if (sceneMode == null) return localized;
        if (sceneMode.equals(Parameters.SCENE_MODE_AUTO)) {
            localized = context.getString(R.string.auto);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_ACTION)) {
            localized = context.getString(R.string.action);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_PORTRAIT)) {
            localized = context.getString(R.string.portrait);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_LANDSCAPE)) {
            localized = context.getString(R.string.landscape);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_NIGHT)) {
            localized = context.getString(R.string.night);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_NIGHT_PORTRAIT)) {
            localized = context.getString(R.string.night_portrait);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_THEATRE)) {
            localized = context.getString(R.string.theatre);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_BEACH)) {
            localized = context.getString(R.string.beach);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_SNOW)) {
            localized = context.getString(R.string.snow);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_SUNSET)) {
            localized = context.getString(R.string.sunset);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_STEADYPHOTO)) {
            localized = context.getString(R.string.steadyphoto);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_FIREWORKS)) {
            localized = context.getString(R.string.fireworks);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_SPORTS)) {
            localized = context.getString(R.string.sports);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_PARTY)) {
            localized = context.getString(R.string.party);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_CANDLELIGHT)) {
            localized = context.getString(R.string.candlelight);
        } else if (sceneMode.equals(Parameters.SCENE_MODE_HDR)) {
            localized = context.getString(R.string.hdr);
        }
        return localized;
    }

    /**
     * Recognises eight color effect constants. EFFECT_NONE maps to R.string.none, and the others
     * map to strings with matching names.
     */
    public static String localizeColorEffect(Context context, String colorEffect) {
        // Starts out as the input, so an unlisted effect is returned unchanged.
        String localized = colorEffect;
        // Null returns at once, before equals could be called on it.
        if (colorEffect == null) return localized;
        if (colorEffect.equals(Parameters.EFFECT_NONE)) {
            localized = context.getString(R.string.none);
        } else if (colorEffect.equals(Parameters.EFFECT_MONO)) {
            localized = context.getString(R.string.mono);
        } else if (colorEffect.equals(Parameters.EFFECT_NEGATIVE)) {
            localized = context.getString(R.string.negative);
        } else if (colorEffect.equals(Parameters.EFFECT_SOLARIZE)) {
            localized = context.getString(R.string.solarize);
        } else if (colorEffect.equals(Parameters.EFFECT_SEPIA)) {
            localized = context.getString(R.string.sepia);
        } else if (colorEffect.equals(Parameters.EFFECT_WHITEBOARD)) {
            localized = context.getString(R.string.whiteboard);
        } else if (colorEffect.equals(Parameters.EFFECT_BLACKBOARD)) {
            localized = context.getString(R.string.blackboard);
        } else if (colorEffect.equals(Parameters.EFFECT_AQUA)) {
            localized = context.getString(R.string.aqua);
        }
        return localized;
    }
}
