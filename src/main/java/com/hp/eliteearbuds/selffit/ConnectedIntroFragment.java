/*
 * Reuses the intro screen's behaviour and layout as its own type, created through the FACTORY2
 * provider.
 */
package com.hp.eliteearbuds.selffit;

import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;

public class ConnectedIntroFragment extends IntroFragment implements Injectable, ScreenMarker {


	public static final InstanceProvider<ConnectedIntroFragment> FACTORY2 = ConnectedIntroFragment::new;

}
