/*
 * Creates MyBudsTipChangingTechniqueFragment instances for injection. The fragment takes no
 * dependencies, so create() hands out one shared factory, which the holder class builds on first
 * use, while get() still returns a new fragment on each call.
 */
package com.hp.eliteearbuds.ui.mybuds.fragment;

import javax.inject.Provider;

public final class MyBudsTipChangingTechniqueFragmentFactory implements Provider {
    @Override
    public MyBudsTipChangingTechniqueFragment get() {
        return newInstance();
    }

    public static MyBudsTipChangingTechniqueFragment newInstance() {
        return new MyBudsTipChangingTechniqueFragment();
    }

    public static MyBudsTipChangingTechniqueFragmentFactory create() {
        return MyBudsTipChangingTechniqueFragmentFactory.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MyBudsTipChangingTechniqueFragmentFactory INSTANCE = new MyBudsTipChangingTechniqueFragmentFactory();
    }
}
