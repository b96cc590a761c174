package com.hp.eliteearbuds.ui.refresh;

/** Generic listener that listens for an refresh being called. **/
public interface RefreshListener {
    /**
     * Invoked when a refresh is requested; carries no data about it.
     */
    void onRefresh();
}
