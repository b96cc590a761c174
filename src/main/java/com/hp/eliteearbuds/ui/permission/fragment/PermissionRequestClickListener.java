/*
 * Turns a button click into a request for the single stored permission on the given fragment,
 * using request code 0, the code PermissionFragment.onRequestPermissionsResult checks for.
 */
package com.hp.eliteearbuds.ui.permission.fragment;

import android.view.View;

/**
 * Click listener for PermissionFragment buttons
 */
final class PermissionRequestClickListener implements View.OnClickListener {
    final String permission;
    final PermissionFragment fragment;

    @Override
    public final void onClick(View view) {
        String[] permissions = {permission};
        fragment.requestPermissions(permissions, 0);
    }

    PermissionRequestClickListener(String permission, PermissionFragment permissionFragment) {
        this.permission = permission;
        this.fragment = permissionFragment;
    }
}
