package com.hp.eliteearbuds.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Anything that can hand back its host FragmentActivity.
 */
public interface ActivityHost {
    // Host activity; fragments get this from the library's method of the same name.
    FragmentActivity getActivity();
}
