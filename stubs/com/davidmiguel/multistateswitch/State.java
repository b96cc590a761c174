// Stand-in for MultiStateSwitch's State (com.davidmiguel.multistateswitch), written for this
// project, with only the members the app calls.
package com.davidmiguel.multistateswitch;

/** One state (segment) of a {@link MultiStateSwitch}: the text shown on it. */
public class State {

    private final String text;

    public State(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "State(" + text + ")";
    }
}
