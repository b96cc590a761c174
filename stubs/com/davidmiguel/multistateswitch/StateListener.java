// Stand-in for MultiStateSwitch's StateListener (com.davidmiguel.multistateswitch), written for
// this project, with only the members the app calls.
package com.davidmiguel.multistateswitch;

/** Told when a state of a {@link MultiStateSwitch} gets selected. */
public interface StateListener {

    /** @param stateIndex index of the selected state, from 0 */
    void onStateSelected(int stateIndex, State state);
}
