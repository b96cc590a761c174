/*
 * Two no-argument methods that show and hide a loading state.
 */
package com.hp.eliteearbuds.base;

public interface LoadingView{
    void showLoading();
    void hideLoading();
}
