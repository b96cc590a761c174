package com.hp.eliteearbuds.ui.abouthelp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.base.OnCloseListener;
import com.hp.eliteearbuds.viewmodel2.FirmwareInfoViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;
import com.hp.eliteearbuds.util2.VersionComparator;

import g.q.d.i_2;
import g.q.d.r;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Screen with the app version, each bud's firmware and serial number, update availability and
 * outbound links. All wiring happens in a1.
 */
public final class AboutHelpFragment extends Fragment {
    /**
     * Created on first lookup and maps a view id to the view found for it. clearViewCache empties
     * it.
     */
    private HashMap viewCache;

    private final ViewModelProvider.Factory viewModelFactory;

    private FirmwareInfoViewModel viewModel;

    /**
     * Only the firmware observer writes this flag. It stays false until the first firmware value
     * arrives, and the update button navigates only while it is true.
     */
    private boolean updateAvailable;

    /**
     * Assigned in onAttach only when the host context implements OnCloseListener, otherwise it
     * stays null.
     */
    private OnCloseListener closeListener;

    /**
     * A serial number equal to this string switches that bud's views to the disconnected state.
     */
    private final String unknownValue;

    private final OnBackPressedCallback backCallback;

    public AboutHelpFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.fragment_about_help);
        i_2.f(viewModelFactory, "viewModelFactory");
        this.viewModelFactory = viewModelFactory;
        this.unknownValue = "unknown";
        // Back leaves the whole task instead of popping this screen
        this.backCallback = new OnBackPressedCallback(true) {
            // The callback is created enabled, so every back press reaches this handler and is
            // consumed, even when Y() gives no activity and nothing is finished.
            @Override
            public void handleOnBackPressed() {
                Activity activity = AboutHelpFragment.this.Y();
                if (activity != null) {
                    activity.finishAffinity();
                }
            }
        };
    }

    @Override
    public void B1() {
        super.B1();
    }

    @Override
    public void a1(Bundle bundle) {
        super.a1(bundle);
        // The provider is scoped to this fragment, so an existing FirmwareInfoViewModel in this
        // fragment's store is reused rather than rebuilt.
        ViewModel viewModelBase = new ViewModelProvider(this, this.viewModelFactory).get(FirmwareInfoViewModel.class);
        i_2.e(viewModelBase, "ViewModelProvider(this, \u2026elpViewModel::class.java)");
        FirmwareInfoViewModel firmwareModel = (FirmwareInfoViewModel) viewModelBase;
        this.viewModel = firmwareModel;
        Button aboutVersionButton = (Button) getCachedView(ResourceIds.aboutVersionButton);
        i_2.e(aboutVersionButton, "aboutVersionButton");
        r stringCompanion = r.a;
        String formatString = getString(R.string.about_help_app_version_format);
        i_2.e(formatString, "getString(R.string.about_help_app_version_format)");
        // The arguments are the literal "1.1.0" and then 228. The format resource's first
        // conversion must accept a string and its second an integer, otherwise String.format
        // throws.
        String versionText = String.format(formatString, Arrays.copyOf(new Object[]{"1.1.0", 228}, 2));
        i_2.e(versionText, "java.lang.String.format(format, *args)");
        aboutVersionButton.setText(versionText);
        FirmwareInfoViewModel firmwareModel2 = this.viewModel;
        // Each registration below rereads viewModel inside its own null check. Reaching any else
        // branch ends setup by throwing, so the title, click listeners and back callback are set
        // only when every check passes.
        if (firmwareModel2 != null) {

            firmwareModel2.getLeftFirmwareVersion().g(J0(), new Observer<String>() {
                @Override
                public final void onChanged(String str) {
                    TextView aboutHelpBudsLeftFirmware = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftFirmware);
                    i_2.e(aboutHelpBudsLeftFirmware, "aboutHelpBudsLeftFirmware");
                    // A null version shows as empty text in the TextView.
                    aboutHelpBudsLeftFirmware.setText(str);
                }
            });
            FirmwareInfoViewModel firmwareModel3 = this.viewModel;
            if (firmwareModel3 != null) {

                firmwareModel3.getRightFirmwareVersion().g(J0(), new Observer<String>() {
                    @Override
                    public final void onChanged(String str) {
                        TextView aboutHelpBudsRightFirmware = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightFirmware);
                        i_2.e(aboutHelpBudsRightFirmware, "aboutHelpBudsRightFirmware");
                        aboutHelpBudsRightFirmware.setText(str);
                    }
                });
                FirmwareInfoViewModel firmwareModel4 = this.viewModel;
                if (firmwareModel4 != null) {

                    firmwareModel4.getLeftSerialNumber().g(J0(), new Observer<String>() {
                        @Override
                        public final void onChanged(String str) {
                            // An unknown serial shows the left bud as disconnected
                            if (i_2.b(str, AboutHelpFragment.this.unknownValue)) {
                                // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE. Invisible
                                // views keep their space, so switching between connected and
                                // disconnected does not shift the layout.
                                ConstraintLayout aboutHelpBudsLeftTextsLayout = (ConstraintLayout) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftTextsLayout);
                                i_2.e(aboutHelpBudsLeftTextsLayout, "aboutHelpBudsLeftTextsLayout");
                                aboutHelpBudsLeftTextsLayout.setVisibility(4);
                                TextView aboutHelpBudsLeftSerial = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftSerial);
                                i_2.e(aboutHelpBudsLeftSerial, "aboutHelpBudsLeftSerial");
                                // The serial text is written in both branches, so it always holds
                                // the latest value even while its layout is hidden.
                                aboutHelpBudsLeftSerial.setText(str);
                                ImageView aboutHelpBudsLeftDisconnectedImage = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftDisconnectedImage);
                                i_2.e(aboutHelpBudsLeftDisconnectedImage, "aboutHelpBudsLeftDisconnectedImage");
                                aboutHelpBudsLeftDisconnectedImage.setVisibility(0);
                                TextView aboutHelpBudsLeftDisconnectedText = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftDisconnectedText);
                                i_2.e(aboutHelpBudsLeftDisconnectedText, "aboutHelpBudsLeftDisconnectedText");
                                aboutHelpBudsLeftDisconnectedText.setVisibility(0);
                                TextView aboutHelpBudsLeftText = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftText);
                                i_2.e(aboutHelpBudsLeftText, "aboutHelpBudsLeftText");
                                aboutHelpBudsLeftText.setVisibility(4);
                                ImageView aboutHelpBudsLeftImageTransparent = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftImageTransparent);
                                i_2.e(aboutHelpBudsLeftImageTransparent, "aboutHelpBudsLeftImageTransparent");
                                aboutHelpBudsLeftImageTransparent.setVisibility(0);
                                ImageView aboutHelpBudsLeftImage = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftImage);
                                i_2.e(aboutHelpBudsLeftImage, "aboutHelpBudsLeftImage");
                                aboutHelpBudsLeftImage.setVisibility(4);
                                return;
                            }
                            // The connected branch sets the same six views to the opposite
                            // visibility. Both branches must touch the same set of views, or state
                            // from an earlier value would linger.
                            ConstraintLayout aboutHelpBudsLeftTextsLayout2 = (ConstraintLayout) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftTextsLayout);
                            i_2.e(aboutHelpBudsLeftTextsLayout2, "aboutHelpBudsLeftTextsLayout");
                            aboutHelpBudsLeftTextsLayout2.setVisibility(0);
                            TextView aboutHelpBudsLeftSerial2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftSerial);
                            i_2.e(aboutHelpBudsLeftSerial2, "aboutHelpBudsLeftSerial");
                            aboutHelpBudsLeftSerial2.setText(str);
                            ImageView aboutHelpBudsLeftDisconnectedImage2 = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftDisconnectedImage);
                            i_2.e(aboutHelpBudsLeftDisconnectedImage2, "aboutHelpBudsLeftDisconnectedImage");
                            aboutHelpBudsLeftDisconnectedImage2.setVisibility(4);
                            TextView aboutHelpBudsLeftDisconnectedText2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftDisconnectedText);
                            i_2.e(aboutHelpBudsLeftDisconnectedText2, "aboutHelpBudsLeftDisconnectedText");
                            aboutHelpBudsLeftDisconnectedText2.setVisibility(4);
                            TextView aboutHelpBudsLeftText2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftText);
                            i_2.e(aboutHelpBudsLeftText2, "aboutHelpBudsLeftText");
                            aboutHelpBudsLeftText2.setVisibility(0);
                            ImageView aboutHelpBudsLeftImageTransparent2 = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftImageTransparent);
                            i_2.e(aboutHelpBudsLeftImageTransparent2, "aboutHelpBudsLeftImageTransparent");
                            aboutHelpBudsLeftImageTransparent2.setVisibility(4);
                            ImageView aboutHelpBudsLeftImage2 = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsLeftImage);
                            i_2.e(aboutHelpBudsLeftImage2, "aboutHelpBudsLeftImage");
                            aboutHelpBudsLeftImage2.setVisibility(0);
                        }
                    });
                    FirmwareInfoViewModel firmwareModel5 = this.viewModel;
                    if (firmwareModel5 != null) {

                        firmwareModel5.getRightSerialNumber().g(J0(), new Observer<String>() {
                            @Override
                            public final void onChanged(String str) {
                                // An unknown serial shows the right bud as disconnected
                                if (i_2.b(str, AboutHelpFragment.this.unknownValue)) {
                                    // This mirrors the left-bud handling view for view, so the two
                                    // must be kept in step when views are added.
                                    ConstraintLayout aboutHelpBudsRightTextsLayout = (ConstraintLayout) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightTextsLayout);
                                    i_2.e(aboutHelpBudsRightTextsLayout, "aboutHelpBudsRightTextsLayout");
                                    aboutHelpBudsRightTextsLayout.setVisibility(4);
                                    TextView aboutHelpBudsRightSerial = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightSerial);
                                    i_2.e(aboutHelpBudsRightSerial, "aboutHelpBudsRightSerial");
                                    aboutHelpBudsRightSerial.setText(str);
                                    ImageView aboutHelpBudsRightDisconnectedImage = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightDisconnectedImage);
                                    i_2.e(aboutHelpBudsRightDisconnectedImage, "aboutHelpBudsRightDisconnectedImage");
                                    aboutHelpBudsRightDisconnectedImage.setVisibility(0);
                                    TextView aboutHelpBudsRightDisconnectedText = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightDisconnectedText);
                                    i_2.e(aboutHelpBudsRightDisconnectedText, "aboutHelpBudsRightDisconnectedText");
                                    aboutHelpBudsRightDisconnectedText.setVisibility(0);
                                    TextView aboutHelpBudsRightText = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightText);
                                    i_2.e(aboutHelpBudsRightText, "aboutHelpBudsRightText");
                                    aboutHelpBudsRightText.setVisibility(4);
                                    ImageView aboutHelpBudsRightImageTransparent = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightImageTransparent);
                                    i_2.e(aboutHelpBudsRightImageTransparent, "aboutHelpBudsRightImageTransparent");
                                    aboutHelpBudsRightImageTransparent.setVisibility(0);
                                    ImageView aboutHelpBudsRightImage = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightImage);
                                    i_2.e(aboutHelpBudsRightImage, "aboutHelpBudsRightImage");
                                    aboutHelpBudsRightImage.setVisibility(4);
                                    return;
                                }
                                ConstraintLayout aboutHelpBudsRightTextsLayout2 = (ConstraintLayout) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightTextsLayout);
                                i_2.e(aboutHelpBudsRightTextsLayout2, "aboutHelpBudsRightTextsLayout");
                                aboutHelpBudsRightTextsLayout2.setVisibility(0);
                                TextView aboutHelpBudsRightSerial2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightSerial);
                                i_2.e(aboutHelpBudsRightSerial2, "aboutHelpBudsRightSerial");
                                aboutHelpBudsRightSerial2.setText(str);
                                ImageView aboutHelpBudsRightDisconnectedImage2 = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightDisconnectedImage);
                                i_2.e(aboutHelpBudsRightDisconnectedImage2, "aboutHelpBudsRightDisconnectedImage");
                                aboutHelpBudsRightDisconnectedImage2.setVisibility(4);
                                TextView aboutHelpBudsRightDisconnectedText2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightDisconnectedText);
                                i_2.e(aboutHelpBudsRightDisconnectedText2, "aboutHelpBudsRightDisconnectedText");
                                aboutHelpBudsRightDisconnectedText2.setVisibility(4);
                                TextView aboutHelpBudsRightText2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightText);
                                i_2.e(aboutHelpBudsRightText2, "aboutHelpBudsRightText");
                                aboutHelpBudsRightText2.setVisibility(0);
                                ImageView aboutHelpBudsRightImageTransparent2 = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightImageTransparent);
                                i_2.e(aboutHelpBudsRightImageTransparent2, "aboutHelpBudsRightImageTransparent");
                                aboutHelpBudsRightImageTransparent2.setVisibility(4);
                                ImageView aboutHelpBudsRightImage2 = (ImageView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpBudsRightImage);
                                i_2.e(aboutHelpBudsRightImage2, "aboutHelpBudsRightImage");
                                aboutHelpBudsRightImage2.setVisibility(0);
                            }
                        });
                        FirmwareInfoViewModel firmwareModel6 = this.viewModel;
                        if (firmwareModel6 != null) {
                            firmwareModel6.getFirmwareVersion().g(J0(), new Observer<String>() {
                                @Override
                                public final void onChanged(String str) {
                                    // The reported firmware is compared against version 1.2.0
                                    VersionComparator versionComparator = VersionComparator.INSTANCE;
                                    // A null version is replaced by an empty string so isNewerThan
                                    // never receives null.
                                    if (str == null) {
                                        str = "";
                                    }
                                    // Both branches change the three update controls and
                                    // updateAvailable together, so the flag always matches what is
                                    // shown.
                                    if (versionComparator.isNewerThan(str, "1.2.0")) {
                                        Button aboutHelpUpdateFirmwareButton = (Button) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpUpdateFirmwareButton);
                                        i_2.e(aboutHelpUpdateFirmwareButton, "aboutHelpUpdateFirmwareButton");
                                        aboutHelpUpdateFirmwareButton.setVisibility(0);
                                        TextView aboutHelpUpdateAvailableText = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpUpdateAvailableText);
                                        i_2.e(aboutHelpUpdateAvailableText, "aboutHelpUpdateAvailableText");
                                        aboutHelpUpdateAvailableText.setVisibility(0);
                                        Button aboutHelpUpdateAvailableLearnMoreButton = (Button) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpUpdateAvailableLearnMoreButton);
                                        i_2.e(aboutHelpUpdateAvailableLearnMoreButton, "aboutHelpUpdateAvailableLearnMoreButton");
                                        aboutHelpUpdateAvailableLearnMoreButton.setVisibility(0);
                                        AboutHelpFragment.this.updateAvailable = true;
                                        return;
                                    }
                                    Button aboutHelpUpdateFirmwareButton2 = (Button) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpUpdateFirmwareButton);
                                    i_2.e(aboutHelpUpdateFirmwareButton2, "aboutHelpUpdateFirmwareButton");
                                    aboutHelpUpdateFirmwareButton2.setVisibility(4);
                                    TextView aboutHelpUpdateAvailableText2 = (TextView) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpUpdateAvailableText);
                                    i_2.e(aboutHelpUpdateAvailableText2, "aboutHelpUpdateAvailableText");
                                    aboutHelpUpdateAvailableText2.setVisibility(4);
                                    Button aboutHelpUpdateAvailableLearnMoreButton2 = (Button) AboutHelpFragment.this.getCachedView(ResourceIds.aboutHelpUpdateAvailableLearnMoreButton);
                                    i_2.e(aboutHelpUpdateAvailableLearnMoreButton2, "aboutHelpUpdateAvailableLearnMoreButton");
                                    aboutHelpUpdateAvailableLearnMoreButton2.setVisibility(4);
                                    AboutHelpFragment.this.updateAvailable = false;
                                }
                            });
                            // The title is set only after all five observers are registered.
                            FragmentUtilsKt.setTitle(this, R.string.about_help_title);
                            Button button = (Button) getCachedView(ResourceIds.aboutTapTouchButton);
                            if (button != null) {
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        androidx.navigation.fragment.a.a(AboutHelpFragment.this).t(AboutHelpDirections.actionToTapTouchFragment());
                                    }
                                });
                            }
                            Button aboutHelpUpdateAvailableLearnMoreButton = (Button) getCachedView(ResourceIds.aboutHelpUpdateAvailableLearnMoreButton);
                            aboutHelpUpdateAvailableLearnMoreButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // The store address comes from a string resource, and the VIEW
                                    // intent opens it in whichever app handles that URI.
                                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(AboutHelpFragment.this.getString(R.string.hp_android_google_play_url)));
                                    i_2.e(intent, "Intent(Intent.ACTION_VIE\u2026ndroid_google_play_url)))");
                                    AboutHelpFragment.this.startActivity(intent);
                                }
                            });
                            Button aboutHelpUpdateFirmwareButton = (Button) getCachedView(ResourceIds.aboutHelpUpdateFirmwareButton);
                            if (aboutHelpUpdateFirmwareButton != null) {
                                aboutHelpUpdateFirmwareButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // This also ignores clicks that arrive before any firmware
                                        // value has been observed.
                                        if (AboutHelpFragment.this.updateAvailable) {
                                            androidx.navigation.fragment.a.a(AboutHelpFragment.this).t(AboutHelpDirections.actionToOta());
                                        }
                                    }
                                });
                            }
                            Button aboutHelpLegalInfoButton = (Button) getCachedView(ResourceIds.aboutHelpLegalInfoButton);
                            aboutHelpLegalInfoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Same pattern as the store link, with the legal string
                                    // resource. The support button below uses the support
                                    // resource.
                                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(AboutHelpFragment.this.getString(R.string.hp_legal_url)));
                                    i_2.e(intent, "Intent(Intent.ACTION_VIE\u2026(R.string.acme_legal_url)))");
                                    AboutHelpFragment.this.startActivity(intent);
                                }
                            });
                            Button aboutHelpSupportButton = (Button) getCachedView(ResourceIds.aboutHelpSupportButton);
                            aboutHelpSupportButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(AboutHelpFragment.this.getString(R.string.hp_support_url)));
                                    i_2.e(intent, "Intent(Intent.ACTION_VIE\u2026.string.acme_support_url)))");
                                    AboutHelpFragment.this.startActivity(intent);
                                }
                            });
                            // backCallback is a single instance made in the constructor, so every
                            // run of this setup hands over that same object.
                            ComponentActivity activity = f2();
                            i_2.e(activity, "requireActivity()");
                            activity.n().a(J0(), this.backCallback);
                            return;
                        }
                        i_2.q("viewModel");
                        throw null;
                    }
                    i_2.q("viewModel");
                    throw null;
                }
                i_2.q("viewModel");
                throw null;
            }
            i_2.q("viewModel");
            throw null;
        }
        i_2.q("viewModel");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        // Only a host that implements OnCloseListener is kept. Any other context leaves
        // closeListener unchanged.
        i_2.f(context, "context");
        super.onAttach(context);
        if (context instanceof OnCloseListener) {
            this.closeListener = (OnCloseListener) context;
        }
    }

    @Override
    public void o1() {
        super.o1();
    }


    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks a view up by id and remembers the result. Returns null without caching when there is
     * no root view yet.
     */
    public View getCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        // A miss is stored as null and reads back as null, so an id that is not found is searched
        // again on every call.
        if (view == null) {
            View rootView = I0();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void n1() {
        // The cache is cleared after the superclass call, so later lookups resolve again against
        // whatever root view exists then.
        super.n1();
        clearViewCache();
    }
}
