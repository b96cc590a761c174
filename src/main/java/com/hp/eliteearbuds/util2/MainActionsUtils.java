/*
 * Helpers for reaching a host's activity as a MainScreen and for reversing an int array.
 */
package com.hp.eliteearbuds.util2;

import android.app.Activity;

import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.main.MainScreen;

public class MainActionsUtils {
    private static MainScreen asMainActions(Activity activity) {
        // An activity that is not a MainScreen throws ClassCastException with the activity's
        // toString in the message, rather than failing on a bare cast.
        if (!(activity instanceof MainScreen)) {
            throw new ClassCastException(activity.toString() + " must implement MainActions");
        }
        MainScreen mainScreen = (MainScreen) activity;
        return mainScreen;
    }

    public static <V extends ActivityHost> MainScreen getMainActions(V vActivity) {
        return asMainActions(vActivity.getActivity());
    }

    /**
     * Returns a new array and leaves the input unchanged: [1, 2, 3] becomes [3, 2, 1], and an
     * empty array gives an empty one.
     */
    public static int[] reverseArray(int[] arrayToReverse) {
        int[] arrayConverted = new int[arrayToReverse.length];
        for (int i = arrayToReverse.length-1, j = 0; i >= 0; j++, i--) {
            arrayConverted[j] = arrayToReverse[i];
        }
        return arrayConverted;
    }
}
