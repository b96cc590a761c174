/*
 * Runs the about-and-help screen. It gets a FirmwareInfoViewModel from the injected factory and
 * observes its live values against the view lifecycle. From those values it switches each bud's
 * area between connected and disconnected views and shows or hides the firmware-update controls.
 * It also attaches click handlers for in-app navigation and external links, and registers a back
 * handler. All view lookups go through an id-keyed cache that onDestroyView empties. The
 * updateAvailable flag links the firmware observer, which writes it, to the update button's click
 * handler, which reads it.
 */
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
import androidx.navigation.fragment.FragmentKt;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.base.OnCloseListener;
import com.hp.eliteearbuds.viewmodel2.FirmwareInfoViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;
import com.hp.eliteearbuds.util2.VersionComparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Screen with the app version, each bud's firmware and serial number, update availability and
 * outbound links. All wiring happens in onActivityCreated.
 */
public final class AboutHelpFragment extends Fragment {
    /**
     * Maps view ids to views found under the fragment's root so that repeated lookups from
     * observers skip findViewById. It is created lazily in getCachedView and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Injected through the constructor. A ViewModelProvider keyed to this fragment uses it to
     * create the FirmwareInfoViewModel once and return that same instance on later retrievals
     * while the fragment lives.
     */
    private final ViewModelProvider.Factory viewModelFactory;

    /**
     * Null until onActivityCreated assigns it, and every later read there is null-checked before
     * use.
     */
    private FirmwareInfoViewModel viewModel;

    /**
     * Starts false and is written only by the firmware-version observer. The update button's click
     * handler reads it, so a tap leads to the update flow only after the latest observed version
     * passed the comparison.
     */
    private boolean updateAvailable;

    /**
     * Holds the host context when it implements OnCloseListener; otherwise it stays null.
     */
    private OnCloseListener closeListener;

    /**
     * Sentinel compared with each bud's serial; a match selects the disconnected display for that
     * bud.
     */
    private final String unknownValue;

    /**
     * Built here but it has no effect until it is registered against the view lifecycle at the end
     * of onActivityCreated.
     */
    private final OnBackPressedCallback backCallback;

    public AboutHelpFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.fragment_about_help);
        // A null factory throws here, before any field is assigned, so viewModelFactory is never
        // null once construction succeeds.
        Intrinsics.checkNotNullParameter(viewModelFactory, "viewModelFactory");
        this.viewModelFactory = viewModelFactory;
        this.unknownValue = "unknown";
        // Back leaves the whole task instead of popping this screen
        this.backCallback = new OnBackPressedCallback(true) {
            // The callback is created enabled, so every back press reaches this handler and is
            // consumed, even when getActivity() gives no activity and nothing is finished.
            @Override
            public void handleOnBackPressed() {
                Activity activity = AboutHelpFragment.this.getActivity();
                if (activity != null) {
                    activity.finishAffinity();
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The fragment-scoped provider returns a stored FirmwareInfoViewModel if one exists;
        // otherwise the factory creates one and stores it.
        ViewModel viewModelBase = new ViewModelProvider(this, this.viewModelFactory).get(FirmwareInfoViewModel.class);
        // Throws if the provider returned null. Because of this, every null check on viewModel
        // further down passes.
        Intrinsics.checkNotNullExpressionValue(viewModelBase, "ViewModelProvider(this, \u2026elpViewModel::class.java)");
        FirmwareInfoViewModel firmwareModel = (FirmwareInfoViewModel) viewModelBase;
        this.viewModel = firmwareModel;
        // onActivityCreated runs after the view has been created, so getView() is non-null and the
        // lookup can find the button. The check below throws if the layout lacks it.
        Button aboutVersionButton = (Button) getCachedView(R.id.aboutVersionButton);
        Intrinsics.checkNotNullExpressionValue(aboutVersionButton, "aboutVersionButton");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String formatString = getString(R.string.about_help_app_version_format);
        Intrinsics.checkNotNullExpressionValue(formatString, "getString(R.string.about_help_app_version_format)");
        // The format string's placeholders are filled in order with the fixed string and then the
        // fixed integer. Copying the array to length 2 keeps both elements unchanged.
        String versionText = String.format(formatString, Arrays.copyOf(new Object[]{"1.1.0", 228}, 2));
        Intrinsics.checkNotNullExpressionValue(versionText, "java.lang.String.format(format, *args)");
        aboutVersionButton.setText(versionText);
        // The version entry opens the earbuds info: each bud's firmware and serial.
        aboutVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentKt.findNavController(AboutHelpFragment.this).navigate(AboutHelpDirections.actionToInfoFragment());
            }
        });
        // Each observe call re-reads the field and checks it for null. Since it was just assigned
        // a checked non-null value, every check passes, and the throw pairs at the end of the
        // method are reached only if the field were null.
        FirmwareInfoViewModel firmwareModel2 = this.viewModel;
        if (firmwareModel2 != null) {

            // Observers bound to the view lifecycle owner get values only while the view is at
            // least started, and they are removed when the view is destroyed, so callbacks never
            // touch views of a destroyed hierarchy. LiveData also delivers its current value, if
            // one is set, when the observer becomes active.
            firmwareModel2.getLeftFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public final void onChanged(String firmware) {
                    TextView aboutHelpBudsLeftFirmware = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftFirmware);
                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftFirmware, "aboutHelpBudsLeftFirmware");
                    aboutHelpBudsLeftFirmware.setText(firmware);
                }
            });
            FirmwareInfoViewModel firmwareModel3 = this.viewModel;
            if (firmwareModel3 != null) {

                firmwareModel3.getRightFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public final void onChanged(String firmware) {
                        TextView aboutHelpBudsRightFirmware = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightFirmware);
                        Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightFirmware, "aboutHelpBudsRightFirmware");
                        aboutHelpBudsRightFirmware.setText(firmware);
                    }
                });
                FirmwareInfoViewModel firmwareModel4 = this.viewModel;
                if (firmwareModel4 != null) {

                    firmwareModel4.getLeftSerialNumber().observe(getViewLifecycleOwner(), new Observer<String>() {
                        @Override
                        public final void onChanged(String serial) {
                            // An unknown serial shows the left bud as disconnected
                            if (Intrinsics.areEqual(serial, AboutHelpFragment.this.unknownValue)) {
                                // Both branches set the same six views to opposite states, so the
                                // last value received fully decides the left bud's display. For
                                // example, "unknown" hides the texts layout, the label and the
                                // normal image, and shows the disconnected image, the disconnected
                                // text and the transparent image.
                                ConstraintLayout aboutHelpBudsLeftTextsLayout = (ConstraintLayout) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftTextsLayout);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftTextsLayout, "aboutHelpBudsLeftTextsLayout");
                                // INVISIBLE rather than GONE keeps each view's space in the
                                // layout, so switching between the two states does not move the
                                // other views.
                                aboutHelpBudsLeftTextsLayout.setVisibility(View.INVISIBLE);
                                TextView aboutHelpBudsLeftSerial = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftSerial);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftSerial, "aboutHelpBudsLeftSerial");
                                // The sentinel still replaces whatever serial text was shown
                                // before.
                                aboutHelpBudsLeftSerial.setText(serial);
                                ImageView aboutHelpBudsLeftDisconnectedImage = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftDisconnectedImage);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftDisconnectedImage, "aboutHelpBudsLeftDisconnectedImage");
                                aboutHelpBudsLeftDisconnectedImage.setVisibility(View.VISIBLE);
                                TextView aboutHelpBudsLeftDisconnectedText = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftDisconnectedText);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftDisconnectedText, "aboutHelpBudsLeftDisconnectedText");
                                aboutHelpBudsLeftDisconnectedText.setVisibility(View.VISIBLE);
                                TextView aboutHelpBudsLeftText = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftText);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftText, "aboutHelpBudsLeftText");
                                aboutHelpBudsLeftText.setVisibility(View.INVISIBLE);
                                ImageView aboutHelpBudsLeftImageTransparent = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftImageTransparent);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftImageTransparent, "aboutHelpBudsLeftImageTransparent");
                                aboutHelpBudsLeftImageTransparent.setVisibility(View.VISIBLE);
                                ImageView aboutHelpBudsLeftImage = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftImage);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftImage, "aboutHelpBudsLeftImage");
                                aboutHelpBudsLeftImage.setVisibility(View.INVISIBLE);
                                return;
                            }
                            // Any other value takes the connected path and gets the mirror-image
                            // visibilities. This includes null, because areEqual compares
                            // null-safely and null differs from the sentinel.
                            ConstraintLayout aboutHelpBudsLeftTextsLayout2 = (ConstraintLayout) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftTextsLayout);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftTextsLayout2, "aboutHelpBudsLeftTextsLayout");
                            aboutHelpBudsLeftTextsLayout2.setVisibility(View.VISIBLE);
                            TextView aboutHelpBudsLeftSerial2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftSerial);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftSerial2, "aboutHelpBudsLeftSerial");
                            aboutHelpBudsLeftSerial2.setText(serial);
                            ImageView aboutHelpBudsLeftDisconnectedImage2 = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftDisconnectedImage);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftDisconnectedImage2, "aboutHelpBudsLeftDisconnectedImage");
                            aboutHelpBudsLeftDisconnectedImage2.setVisibility(View.INVISIBLE);
                            TextView aboutHelpBudsLeftDisconnectedText2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftDisconnectedText);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftDisconnectedText2, "aboutHelpBudsLeftDisconnectedText");
                            aboutHelpBudsLeftDisconnectedText2.setVisibility(View.INVISIBLE);
                            TextView aboutHelpBudsLeftText2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftText);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftText2, "aboutHelpBudsLeftText");
                            aboutHelpBudsLeftText2.setVisibility(View.VISIBLE);
                            ImageView aboutHelpBudsLeftImageTransparent2 = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftImageTransparent);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftImageTransparent2, "aboutHelpBudsLeftImageTransparent");
                            aboutHelpBudsLeftImageTransparent2.setVisibility(View.INVISIBLE);
                            ImageView aboutHelpBudsLeftImage2 = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsLeftImage);
                            Intrinsics.checkNotNullExpressionValue(aboutHelpBudsLeftImage2, "aboutHelpBudsLeftImage");
                            aboutHelpBudsLeftImage2.setVisibility(View.VISIBLE);
                        }
                    });
                    FirmwareInfoViewModel firmwareModel5 = this.viewModel;
                    if (firmwareModel5 != null) {

                        firmwareModel5.getRightSerialNumber().observe(getViewLifecycleOwner(), new Observer<String>() {
                            @Override
                            public final void onChanged(String serial) {
                                // An unknown serial shows the right bud as disconnected
                                if (Intrinsics.areEqual(serial, AboutHelpFragment.this.unknownValue)) {
                                    // Mirrors the left-bud handling with the right-bud view ids: a
                                    // sentinel match hides the texts layout, the label and the
                                    // normal image, and shows the disconnected image, text and
                                    // transparent image.
                                    ConstraintLayout aboutHelpBudsRightTextsLayout = (ConstraintLayout) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightTextsLayout);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightTextsLayout, "aboutHelpBudsRightTextsLayout");
                                    aboutHelpBudsRightTextsLayout.setVisibility(View.INVISIBLE);
                                    TextView aboutHelpBudsRightSerial = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightSerial);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightSerial, "aboutHelpBudsRightSerial");
                                    aboutHelpBudsRightSerial.setText(serial);
                                    ImageView aboutHelpBudsRightDisconnectedImage = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightDisconnectedImage);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightDisconnectedImage, "aboutHelpBudsRightDisconnectedImage");
                                    aboutHelpBudsRightDisconnectedImage.setVisibility(View.VISIBLE);
                                    TextView aboutHelpBudsRightDisconnectedText = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightDisconnectedText);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightDisconnectedText, "aboutHelpBudsRightDisconnectedText");
                                    aboutHelpBudsRightDisconnectedText.setVisibility(View.VISIBLE);
                                    TextView aboutHelpBudsRightText = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightText);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightText, "aboutHelpBudsRightText");
                                    aboutHelpBudsRightText.setVisibility(View.INVISIBLE);
                                    ImageView aboutHelpBudsRightImageTransparent = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightImageTransparent);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightImageTransparent, "aboutHelpBudsRightImageTransparent");
                                    aboutHelpBudsRightImageTransparent.setVisibility(View.VISIBLE);
                                    ImageView aboutHelpBudsRightImage = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightImage);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightImage, "aboutHelpBudsRightImage");
                                    aboutHelpBudsRightImage.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                // The connected path for the right bud: the serial is shown and
                                // each visibility is the reverse of the branch above.
                                ConstraintLayout aboutHelpBudsRightTextsLayout2 = (ConstraintLayout) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightTextsLayout);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightTextsLayout2, "aboutHelpBudsRightTextsLayout");
                                aboutHelpBudsRightTextsLayout2.setVisibility(View.VISIBLE);
                                TextView aboutHelpBudsRightSerial2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightSerial);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightSerial2, "aboutHelpBudsRightSerial");
                                aboutHelpBudsRightSerial2.setText(serial);
                                ImageView aboutHelpBudsRightDisconnectedImage2 = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightDisconnectedImage);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightDisconnectedImage2, "aboutHelpBudsRightDisconnectedImage");
                                aboutHelpBudsRightDisconnectedImage2.setVisibility(View.INVISIBLE);
                                TextView aboutHelpBudsRightDisconnectedText2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightDisconnectedText);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightDisconnectedText2, "aboutHelpBudsRightDisconnectedText");
                                aboutHelpBudsRightDisconnectedText2.setVisibility(View.INVISIBLE);
                                TextView aboutHelpBudsRightText2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightText);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightText2, "aboutHelpBudsRightText");
                                aboutHelpBudsRightText2.setVisibility(View.VISIBLE);
                                ImageView aboutHelpBudsRightImageTransparent2 = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightImageTransparent);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightImageTransparent2, "aboutHelpBudsRightImageTransparent");
                                aboutHelpBudsRightImageTransparent2.setVisibility(View.INVISIBLE);
                                ImageView aboutHelpBudsRightImage2 = (ImageView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpBudsRightImage);
                                Intrinsics.checkNotNullExpressionValue(aboutHelpBudsRightImage2, "aboutHelpBudsRightImage");
                                aboutHelpBudsRightImage2.setVisibility(View.VISIBLE);
                            }
                        });
                        FirmwareInfoViewModel firmwareModel6 = this.viewModel;
                        if (firmwareModel6 != null) {
                            // Drives the three update controls and the updateAvailable flag from
                            // one firmware-version value.
                            firmwareModel6.getFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<String>() {
                                @Override
                                public final void onChanged(String version) {
                                    // The reported firmware is compared against version 1.2.0
                                    VersionComparator versionComparator = VersionComparator.INSTANCE;
                                    // A null version becomes the empty string so that the
                                    // comparator always receives a non-null argument.
                                    if (version == null) {
                                        version = "";
                                    }
                                    // When the comparator reports the version as newer than the
                                    // fixed reference, all three update controls are shown and the
                                    // flag is set. Otherwise all three are hidden and the flag is
                                    // cleared, so after each value the flag and the visibility
                                    // agree.
                                    if (versionComparator.isNewerThan(version, "1.2.0")) {
                                        Button aboutHelpUpdateFirmwareButton = (Button) AboutHelpFragment.this.getCachedView(R.id.aboutHelpUpdateFirmwareButton);
                                        Intrinsics.checkNotNullExpressionValue(aboutHelpUpdateFirmwareButton, "aboutHelpUpdateFirmwareButton");
                                        aboutHelpUpdateFirmwareButton.setVisibility(View.VISIBLE);
                                        TextView aboutHelpUpdateAvailableText = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpUpdateAvailableText);
                                        Intrinsics.checkNotNullExpressionValue(aboutHelpUpdateAvailableText, "aboutHelpUpdateAvailableText");
                                        aboutHelpUpdateAvailableText.setVisibility(View.VISIBLE);
                                        Button aboutHelpUpdateAvailableLearnMoreButton = (Button) AboutHelpFragment.this.getCachedView(R.id.aboutHelpUpdateAvailableLearnMoreButton);
                                        Intrinsics.checkNotNullExpressionValue(aboutHelpUpdateAvailableLearnMoreButton, "aboutHelpUpdateAvailableLearnMoreButton");
                                        aboutHelpUpdateAvailableLearnMoreButton.setVisibility(View.VISIBLE);
                                        AboutHelpFragment.this.updateAvailable = true;
                                        return;
                                    }
                                    Button aboutHelpUpdateFirmwareButton2 = (Button) AboutHelpFragment.this.getCachedView(R.id.aboutHelpUpdateFirmwareButton);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpUpdateFirmwareButton2, "aboutHelpUpdateFirmwareButton");
                                    aboutHelpUpdateFirmwareButton2.setVisibility(View.INVISIBLE);
                                    TextView aboutHelpUpdateAvailableText2 = (TextView) AboutHelpFragment.this.getCachedView(R.id.aboutHelpUpdateAvailableText);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpUpdateAvailableText2, "aboutHelpUpdateAvailableText");
                                    aboutHelpUpdateAvailableText2.setVisibility(View.INVISIBLE);
                                    Button aboutHelpUpdateAvailableLearnMoreButton2 = (Button) AboutHelpFragment.this.getCachedView(R.id.aboutHelpUpdateAvailableLearnMoreButton);
                                    Intrinsics.checkNotNullExpressionValue(aboutHelpUpdateAvailableLearnMoreButton2, "aboutHelpUpdateAvailableLearnMoreButton");
                                    aboutHelpUpdateAvailableLearnMoreButton2.setVisibility(View.INVISIBLE);
                                    AboutHelpFragment.this.updateAvailable = false;
                                }
                            });
                            FragmentUtilsKt.setTitle(this, R.string.about_help_title);
                            // If the layout has no tap-touch button, the lookup returns null and
                            // no listener is attached; no exception is raised on this path.
                            Button button = (Button) getCachedView(R.id.aboutTapTouchButton);
                            if (button != null) {
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        FragmentKt.findNavController(AboutHelpFragment.this).navigate(AboutHelpDirections.actionToTapTouchFragment());
                                    }
                                });
                            }
                            // Opens the store-listing address from a string resource in whichever
                            // app handles ACTION_VIEW for it. The resource is read when the button
                            // is clicked, not at setup.
                            Button aboutHelpUpdateAvailableLearnMoreButton = (Button) getCachedView(R.id.aboutHelpUpdateAvailableLearnMoreButton);
                            aboutHelpUpdateAvailableLearnMoreButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(AboutHelpFragment.this.getString(R.string.hp_android_google_play_url)));
                                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_VIE\u2026ndroid_google_play_url)))");
                                    AboutHelpFragment.this.startActivity(intent);
                                }
                            });
                            // When this button is missing from the layout, the null check skips
                            // the listener instead of throwing.
                            Button aboutHelpUpdateFirmwareButton = (Button) getCachedView(R.id.aboutHelpUpdateFirmwareButton);
                            if (aboutHelpUpdateFirmwareButton != null) {
                                aboutHelpUpdateFirmwareButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // Checks the flag again at click time, so navigation to
                                        // the update flow happens only while the last observed
                                        // firmware value passed the comparison.
                                        if (AboutHelpFragment.this.updateAvailable) {
                                            FragmentKt.findNavController(AboutHelpFragment.this).navigate(AboutHelpDirections.actionToOta());
                                        }
                                    }
                                });
                            }
                            // Same pattern as the store link: the legal address is read from a
                            // string resource on click and passed to an ACTION_VIEW intent.
                            Button aboutHelpLegalInfoButton = (Button) getCachedView(R.id.aboutHelpLegalInfoButton);
                            aboutHelpLegalInfoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(AboutHelpFragment.this.getString(R.string.hp_legal_url)));
                                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_VIE\u2026(R.string.acme_legal_url)))");
                                    AboutHelpFragment.this.startActivity(intent);
                                }
                            });
                            // Same pattern again, using the support address string resource.
                            Button aboutHelpSupportButton = (Button) getCachedView(R.id.aboutHelpSupportButton);
                            aboutHelpSupportButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(AboutHelpFragment.this.getString(R.string.hp_support_url)));
                                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_VIE\u2026.string.acme_support_url)))");
                                    AboutHelpFragment.this.startActivity(intent);
                                }
                            });
                            // requireActivity throws IllegalStateException if the fragment is not
                            // attached. Registering with the view lifecycle owner removes the
                            // callback when the view is destroyed. Among enabled callbacks the
                            // dispatcher gives back presses to the most recently added one, so
                            // this one takes precedence while the view exists.
                            ComponentActivity activity = requireActivity();
                            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                            activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
                            // The pairs below belong to the nested null checks, innermost first.
                            // The Kotlin helper always throws
                            // UninitializedPropertyAccessException, so each throw null only ends
                            // the branch for Java's flow rules.
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A host that does not implement OnCloseListener leaves the field null without error.
        if (context instanceof OnCloseListener) {
            this.closeListener = (OnCloseListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Empties the map but keeps the map object. It does nothing when no lookup has created the map
     * yet.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The first call for an id searches under getView() and stores the result, and later calls
     * return the stored view. A null search result is stored too, but get returns null for it, so
     * the next call searches again. When there is no view, before creation or after destruction,
     * the method returns null and stores nothing.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops references to the destroyed hierarchy. When the view is
        // recreated, for example on return from the back stack, lookups search the new views
        // instead of returning stale ones.
        clearViewCache();
    }
}
