/*
 * Builds a ProgressSpinnerDialog from the given context and keeps no reference to it.
 */
package com.hp.eliteearbuds.base;

import android.content.Context;

import com.hp.eliteearbuds.base.dialog.ProgressSpinnerDialog;

public class ContextInitializer {
    public ContextInitializer(Context context){
        new ProgressSpinnerDialog(context);
    }
}
