/*
 * Contract for a control that resets, toggles its enabled state, and connects or disconnects.
 */
package com.hp.eliteearbuds.ui.control;

public interface BudsControl {

    public void reset();

    public void setEnabled(boolean enable);

    public boolean isEnabled();

    public void connect();

    public void disconnect();
}
