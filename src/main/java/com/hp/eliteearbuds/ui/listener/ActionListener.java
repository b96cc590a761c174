package com.hp.eliteearbuds.ui.listener;

/** Generic  listener that listens for an action being taken. **/
public interface ActionListener {
    /**
     * Invoked when the action happens; carries no data about it.
     */
    void onAction();
}
