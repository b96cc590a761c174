/*
 * Presenter with no behaviour of its own, typed to ActivityHost views.
 */
package com.hp.eliteearbuds.base;

public class FragmentPresenter extends BasePresenter<ActivityHost> {
}
