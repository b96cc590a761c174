/*
 * Wires the whole object graph in one static call. init makes an AppModule from the application
 * and turns its factories into providers. On top of those it builds a view-model map and a
 * fragment map, and finally a dispatching injector that the application receives. Providers are
 * declared in dependency order, since each factory takes providers declared above it. shared
 * memoizes one instance per init call, while each leaves a factory as it is. Activities, the
 * service and a set of fragments get fields through the dispatcher; the other fragments get
 * constructor arguments through the fragment factory each activity installs.
 */
package com.hp.eliteearbuds.di;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.application.ActivityDisplayTracker;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.application.ZoranApplicationMembersInjector;
import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.appupdate.PlaceholderProvider;
import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.appupdate.ReportInitializer;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.appupdate.SupportEmailComposer;
import com.hp.eliteearbuds.base.InjectingNavHostFragment;
import com.hp.eliteearbuds.base.InjectingNavHostFragmentMembersInjector;
import com.hp.eliteearbuds.bluetooth.BudsScanner;
import com.hp.eliteearbuds.bluetoothstatus.BluetoothStatusViewModel;
import com.hp.eliteearbuds.bluetoothstatus.BluetoothStatusViewModelFactory;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothService;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothServiceMembersInjector;
import com.hp.eliteearbuds.communication.bluetooth.BluetoothStatusMonitor;
import com.hp.eliteearbuds.connection.ConnectionViewModel;
import com.hp.eliteearbuds.connection.ConnectionViewModelFactory;
import com.hp.eliteearbuds.connection.ContextBudsFactory;
import com.hp.eliteearbuds.connection.ContextBudsSecondaryFactory;
import com.hp.eliteearbuds.connection.SituationViewModel;
import com.hp.eliteearbuds.connection.WorldSettingsViewModel;
import com.hp.eliteearbuds.device.BudsConnectionState;
import com.hp.eliteearbuds.help.HelpCenterRepository;
import com.hp.eliteearbuds.help.HelpCenterSetup;
import com.hp.eliteearbuds.legalstate.LegalViewModel;
import com.hp.eliteearbuds.legalstate.LegalViewModelFactory;
import com.hp.eliteearbuds.main.MainActivity;
import com.hp.eliteearbuds.main.MainActivityMembersInjector;
import com.hp.eliteearbuds.network.NetworkMonitor;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.nuhear.NuhearaCommander;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.nuhear.NuhearaDriver;
import com.hp.eliteearbuds.nuhear.OtaUpdater;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.selffit.SelfFitResultFragment;
import com.hp.eliteearbuds.selffit.SelfFitResultFragmentInjector;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.support.help.SupportViewModel;
import com.hp.eliteearbuds.support.help.SupportViewModel_Factory;
import com.hp.eliteearbuds.taptouch.TapTouchActionsViewModel;
import com.hp.eliteearbuds.taptouch.TapTouchActionsViewModelFactory;
import com.hp.eliteearbuds.taptouch.TapTouchToggleViewModel;
import com.hp.eliteearbuds.taptouch.TapTouchToggleViewModelFactory;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutHelpFragment;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutHelpFragment2;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutHelpFragment_Factory;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutInfoFragment;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutInfoFragment_Factory;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutTapTouchFragment;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutTapTouchFragment_Factory;
import com.hp.eliteearbuds.ui.abouthelp.fragment.FieldInjectedFragment_MembersInjector;
import com.hp.eliteearbuds.ui.audiocenter.fragment.AudioCenterFragment;
import com.hp.eliteearbuds.ui.audiocenter.fragment.AudioCenterFragmentFactory;
import com.hp.eliteearbuds.ui.audiocenter.fragment.AudioCenterFragmentMembersInjector;
import com.hp.eliteearbuds.ui.audiocenter.fragment.AudioCenterNavFragment;
import com.hp.eliteearbuds.ui.audiocenter.fragment.SoundSituationFragment;
import com.hp.eliteearbuds.ui.audiocenter.fragment.SoundSituationFragmentFactory;
import com.hp.eliteearbuds.ui.common.fragment.ConnectAgainOverlayFragment;
import com.hp.eliteearbuds.ui.common.fragment.ConnectAgainOverlayFragment_MembersInjector;
import com.hp.eliteearbuds.ui.devicename.RegistrationViewModel;
import com.hp.eliteearbuds.ui.devicename.RegistrationViewModel_Factory;
import com.hp.eliteearbuds.ui.earid.fragment.EarIDFragment;
import com.hp.eliteearbuds.ui.earid.fragment.EarIDFragmentFactory;
import com.hp.eliteearbuds.ui.home.DeviceInfoViewModel;
import com.hp.eliteearbuds.ui.home.DeviceInfoViewModelFactory;
import com.hp.eliteearbuds.ui.home.LearnViewModel;
import com.hp.eliteearbuds.ui.home.LearnViewModelFactory;
import com.hp.eliteearbuds.ui.home.MyBudsViewModel;
import com.hp.eliteearbuds.ui.home.MyBudsViewModelFactory;
import com.hp.eliteearbuds.ui.legal.fragment.LegalFragment;
import com.hp.eliteearbuds.ui.legal.fragment.LegalFragmentFactory;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsFragment;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsFragmentFactory;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsInfoFragment;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsInfoFragmentFactory;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsLearnFragment;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsLearnFragmentFactory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaBenefitsFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaBenefitsFragmentFactory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaErrorFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaErrorFragmentFactory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaNfmiErrorFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaNfmiErrorFragmentFactory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaPlaceBudsFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaPlaceBudsFragmentFactory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaPlugInCaseFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaPlugInCaseFragmentFactory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaProgressFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaProgressFragment_Factory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaReconnectTimeoutErrorFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaReconnectTimeoutErrorFragment_Factory;
import com.hp.eliteearbuds.ui.ota.fragment.OtaSuccessFragment;
import com.hp.eliteearbuds.ui.ota.fragment.OtaSuccessFragment_Factory;
import com.hp.eliteearbuds.ui.pairing.fragment.AcceptLegalFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.AcceptLegalFragmentFactory;
import com.hp.eliteearbuds.ui.pairing.fragment.BluetoothSettingsFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.BluetoothSettingsFragmentFactory;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingBluetoothDisabledFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingBluetoothDisabledFragmentFactory;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingCompleteFitFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingCompleteFitFragmentFactory;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingCompleteIntroFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingCompleteIntroFragment_Factory;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingCompletePersonalisedHearing;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingCompletePersonalisedHearing_Factory;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingConnectedFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingConnectedFragment_Factory;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingSearchFragment;
import com.hp.eliteearbuds.ui.pairing.fragment.PairingSearchFragment_Factory;
import com.hp.eliteearbuds.ui.setup.activity.RegisterFragment;
import com.hp.eliteearbuds.ui.setup.activity.RegisterFragment_Factory;
import com.hp.eliteearbuds.ui.setup.activity.SetupActivity;
import com.hp.eliteearbuds.ui.setup.activity.SetupActivity_MembersInjector;
import com.hp.eliteearbuds.ui.setupnav.SetupNavFragment;
import com.hp.eliteearbuds.ui.setupnav.SetupNavFragment_MembersInjector;
import com.hp.eliteearbuds.ui.splash.activity.SplashActivity;
import com.hp.eliteearbuds.ui.splash.activity.SplashActivity_MembersInjector;
import com.hp.eliteearbuds.ui.status.BudsStatusViewModel;
import com.hp.eliteearbuds.ui.status.BudsStatusViewModelFactory;
import com.hp.eliteearbuds.ui.status.OtaProgressViewModel;
import com.hp.eliteearbuds.ui.status.OtaProgressViewModelFactory;
import com.hp.eliteearbuds.ui.status.OtaUpdateViewModel;
import com.hp.eliteearbuds.ui.status.OtaUpdateViewModelFactory;
import com.hp.eliteearbuds.ui.support.fragment.SupportArticleFragment;
import com.hp.eliteearbuds.ui.support.fragment.SupportFragment;
import com.hp.eliteearbuds.ui.taptouch.fragment.TapTouchFragment;
import com.hp.eliteearbuds.ui.taptouch.fragment.TapTouchFragment2;
import com.hp.eliteearbuds.ui.taptouch.fragment.TapTouchFragmentFactory;
import com.hp.eliteearbuds.ui.taptouch.fragment.TapTouchSideFragment_MembersInjector;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModel;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelAlt3;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelAlt3Factory;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelAlt4;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelAlt4Factory;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModelFactory;
import com.hp.eliteearbuds.ui.viewmodel.InCaseViewModel;
import com.hp.eliteearbuds.ui.viewmodel.InCaseViewModelFactory;
import com.hp.eliteearbuds.ui.viewmodel.PairingViewModel;
import com.hp.eliteearbuds.ui.viewmodel.PairingViewModelFactory;
import com.hp.eliteearbuds.ui.world.fragment.LocationSelectorFragment;
import com.hp.eliteearbuds.ui.world.fragment.LocationSelectorFragmentFactory;
import com.hp.eliteearbuds.ui.world.fragment.WorldEQFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldEQFragmentFactory;
import com.hp.eliteearbuds.ui.world.fragment.WorldFocusFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldFocusFragmentFactory;
import com.hp.eliteearbuds.ui.world.fragment.WorldFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldFragmentProvider;
import com.hp.eliteearbuds.ui.world.fragment.WorldFragment_MembersInjector;
import com.hp.eliteearbuds.ui.world.fragment.WorldNavFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldSincFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldSincFragmentProvider;
import com.hp.eliteearbuds.ui.world.fragment.WorldVolumeFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldVolumeFragmentProvider;
import com.hp.eliteearbuds.viewmodel.FragmentInjectionFactory;
import com.hp.eliteearbuds.viewmodel.ViewModelFactory;
import com.hp.eliteearbuds.viewmodel2.BudsBaseViewModel;
import com.hp.eliteearbuds.viewmodel2.BudsBaseViewModel_Factory;
import com.hp.eliteearbuds.viewmodel2.BudsInfoViewModel;
import com.hp.eliteearbuds.viewmodel2.BudsInfoViewModel_Factory;
import com.hp.eliteearbuds.viewmodel2.FirmwareInfoViewModel;
import com.hp.eliteearbuds.viewmodel2.FirmwareInfoViewModel_Factory;
import com.hp.eliteearbuds.viewmodel2.NavViewModel;
import com.hp.eliteearbuds.viewmodel3.FocusViewModel;
import com.hp.eliteearbuds.viewmodel3.FocusViewModelFactory;
import com.hp.eliteearbuds.viewmodel3.LocationViewModel;
import com.hp.eliteearbuds.viewmodel3.LocationViewModelFactory;
import com.hp.eliteearbuds.viewmodel3.ResetViewModel;
import com.hp.eliteearbuds.viewmodel3.ResetViewModelFactory;
import com.hp.eliteearbuds.viewmodel3.SincViewModel;
import com.hp.eliteearbuds.viewmodel3.SincViewModelFactory;
import com.hp.eliteearbuds.viewmodel3.WorldEqViewModel;
import com.hp.eliteearbuds.viewmodel3.WorldEqViewModelFactory;
import com.hp.eliteearbuds.viewmodel3.WorldFeaturesViewModel;
import com.hp.eliteearbuds.viewmodel3.WorldFeaturesViewModelFactory;
import com.hp.eliteearbuds.viewmodel3.WorldVolumeViewModel;
import com.hp.eliteearbuds.viewmodel3.WorldVolumeViewModelFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;

/**
 * Builds the application's object graph once, from AppModule through the factories, and injects
 * the application. Objects that hold the state of the buds, the app or a connection are made once
 * and shared (DoubleCheck); the rest are made for each caller, as AppModule makes them.
 */
public final class Injection {

    /**
     * The class keeps no static state; everything built lives in the providers that one init call
     * creates.
     */
    private Injection() {
    }

    /**
     * Nothing is stored in static fields, so a second call would build a separate graph whose
     * shared objects differ from those of the first. After this method returns, the injected
     * application holds the dispatcher and, through it, the rest of the graph. DoubleCheck does
     * not call its factory until its own get runs, so shared objects are not created here.
     */
    public static void init(ZoranApplication application) {
        AppModule module = new AppModule(application);
        // These four are left unwrapped, so the graph keeps no single instance of them; whether
        // AppModule returns the same object each time is up to its factories. A shared object that
        // takes one of them keeps whatever its first get received.
        Provider<Context> context = each(ContextFactory.create(module));
        // The application provider is passed on to SplashActivity's injector further down.
        Provider<ZoranApplication> app = each(ZoranApplicationFactory.create(module));
        // configuration feeds the controller, the OTA updater, report objects, the support email
        // composer and EarIDFragment.
        Provider<NuhearaConfiguration> configuration = each(ClientFactory.create(module));
        Provider<NuhearaDriver> driver = each(ListenerFactory.create(module));

        // From here to analytics every provider is shared. DoubleCheck calls the wrapped factory
        // once, on the first get, and returns that object from then on, with locking so two
        // threads cannot make two. budsState is read by many view models and by the controller,
        // the OTA updater and BluetoothService, so all of them see one instance.
        Provider<BudsConnectionState> budsState = shared(SettingsFactory.create(module));
        // Because the commander is shared and the driver is not, the single commander holds the
        // driver obtained when the commander was first created.
        Provider<NuhearaCommander> commander = shared(UseCaseFactory.create(module, driver));
        // The controller takes the shared budsState and commander, so it acts on the same
        // instances as every other consumer of those two.
        Provider<DeviceController> controller = shared(ControllerFactory.create(module, context, configuration, budsState, commander));
        // One placeholder is shared by otaUpdater, MyBudsViewModel, FirmwareInfoViewModel and
        // MainActivity.
        Provider<ReportPlaceholder> otaRepository = shared(PlaceholderProvider.create());
        // otaUpdater is shared, so BudsStatusViewModel, OtaProgressViewModel and
        // OtaUpdateViewModel all act on the same OtaUpdater.
        Provider<OtaUpdater> otaUpdater = shared(PresenterFactory.create(module, context, budsState, commander, otaRepository));
        // preferences must be declared before helpCenter, legal, the report objects,
        // permissionChecker and the view models that take it, as Java requires each provider to
        // exist before it is passed on.
        Provider<AppPreferenceStore> preferences = shared(ConnectionFactory.create(module, context));
        Provider<NetworkMonitor> network = shared(PreferencesFactory.create(module, context));
        // helpCenterSetup is taken by legal, reportSender, reportInitializer and reportBuilder, so
        // they share one setup object.
        Provider<HelpCenterSetup> helpCenterSetup = shared(AmazonWebServiceFactory.create(module, context));
        // helpCenter is read by SupportViewModel and by every SupportArticleFragment, all getting
        // the same repository.
        Provider<HelpCenterRepository> helpCenter = shared(AppSettingsStoreFactory.create(module, context, preferences));
        Provider<AppUpdateHelper> appUpdate = shared(StorageFactory.create(module, context));
        // legal depends on preferences, helpCenterSetup and network, so those three are declared
        // first.
        Provider<LegalAcceptanceTracker> legal = shared(NetworkRepositoryFactory.create(module, preferences, helpCenterSetup, network));
        // reportSender is handed to RegistrationViewModel, MainActivity and BluetoothService, so
        // all of them use one sender.
        Provider<ReportSender> reportSender = shared(SessionFactory.create(module, configuration, network, helpCenterSetup, preferences));
        // reportInitializer reaches only BluetoothService through its injector.
        Provider<ReportInitializer> reportInitializer = shared(NuhearaRepositoryFactory.create(module, context, configuration, driver, helpCenterSetup, network, preferences));
        // reportBuilder goes to MainActivity and to SelfFitResultFragment's injector.
        Provider<ReportBuilder> reportBuilder = shared(AmazonRepositoryFactory.create(module, helpCenterSetup, configuration));
        // A single tracker instance serves every fragment and injector that takes analytics.
        Provider<AnalyticsTracker> analytics = shared(ToneConfigFactory.create(module));

        // From here down to the view-model map these providers are left unwrapped, so each get
        // runs the factory again and the graph keeps no single instance.
        Provider<SupportEmailComposer> supportEmail = each(NuhearaSessionFactory.create(module, context, configuration));
        Provider<PermissionChecker> permissionChecker = each(ServiceFactory.create(module, context, preferences));
        // bluetoothStatus is unwrapped, so BluetoothStatusViewModel, the second
        // BluetoothStatusViewModel and PairingViewModel each receive whatever their own get
        // returns.
        Provider<BluetoothStatusMonitor> bluetoothStatus = each(BluetoothManagerFactory.create(module, context));
        Provider<BudsScanner> scanner = each(DeviceHelperFactory.create(module, context));
        // displayTracker is consumed only by the application's injector at the end of init.
        Provider<ActivityDisplayTracker> displayTracker = each(ApplicationManagerFactory.create(module));

        // Keys are view-model classes. HashMap put with an existing key replaces the earlier
        // provider, so each class must appear only once.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = new HashMap<>();
        viewModels.put(MyBudsViewModel.class, each(MyBudsViewModelFactory.create(appUpdate, controller, otaRepository)));
        // A constructor reference serves as the provider: it has no dependencies and makes a new
        // object on every get.
        viewModels.put(NavViewModel.class, NavViewModel::new);
        viewModels.put(ConnectionStatusViewModel.class, each(ConnectionStatusViewModelFactory.create(budsState)));
        viewModels.put(ConnectionStatusViewModelAlt3.class, each(ConnectionStatusViewModelAlt3Factory.create(budsState)));
        viewModels.put(ConnectionStatusViewModelAlt4.class, each(ConnectionStatusViewModelAlt4Factory.create(budsState)));
        viewModels.put(BluetoothStatusViewModel.class, each(BluetoothStatusViewModelFactory.create(controller, bluetoothStatus)));
        // A second class named BluetoothStatusViewModel lives in another package; its distinct
        // Class key keeps both entries, each with its own factory and inputs.
        viewModels.put(com.hp.eliteearbuds.ui.viewmodel.BluetoothStatusViewModel.class,
                each(com.hp.eliteearbuds.ui.viewmodel.BluetoothStatusViewModelFactory.create(budsState, bluetoothStatus)));
        viewModels.put(BudsBaseViewModel.class, each(BudsBaseViewModel_Factory.create(controller)));
        viewModels.put(BudsInfoViewModel.class, each(BudsInfoViewModel_Factory.create(controller)));
        viewModels.put(BudsStatusViewModel.class, each(BudsStatusViewModelFactory.create(controller, otaUpdater)));
        viewModels.put(ConnectionViewModel.class, each(ConnectionViewModelFactory.create(controller)));
        viewModels.put(DeviceInfoViewModel.class, each(DeviceInfoViewModelFactory.create(controller)));
        viewModels.put(FirmwareInfoViewModel.class, each(FirmwareInfoViewModel_Factory.create(context, controller, otaRepository)));
        viewModels.put(FocusViewModel.class, each(FocusViewModelFactory.create(controller)));
        // InCaseViewModel needs only the shared budsState.
        viewModels.put(InCaseViewModel.class, each(InCaseViewModelFactory.create(budsState)));
        viewModels.put(LearnViewModel.class, each(LearnViewModelFactory.create(budsState, preferences)));
        viewModels.put(LegalViewModel.class, each(LegalViewModelFactory.create(legal)));
        viewModels.put(LocationViewModel.class, each(LocationViewModelFactory.create(controller, context, preferences)));
        viewModels.put(OtaProgressViewModel.class, each(OtaProgressViewModelFactory.create(otaUpdater)));
        viewModels.put(OtaUpdateViewModel.class, each(OtaUpdateViewModelFactory.create(otaUpdater)));
        viewModels.put(PairingViewModel.class, each(PairingViewModelFactory.create(budsState, bluetoothStatus, scanner)));
        viewModels.put(RegistrationViewModel.class, each(RegistrationViewModel_Factory.create(reportSender)));
        viewModels.put(ResetViewModel.class, each(ResetViewModelFactory.create(preferences, budsState)));
        viewModels.put(SincViewModel.class, each(SincViewModelFactory.create(context, controller, budsState, preferences)));
        viewModels.put(SituationViewModel.class, each(ContextBudsFactory.create(context, controller)));
        viewModels.put(SupportViewModel.class, each(SupportViewModel_Factory.create(helpCenter, supportEmail)));
        viewModels.put(TapTouchActionsViewModel.class, each(TapTouchActionsViewModelFactory.create(context, controller, budsState)));
        viewModels.put(TapTouchToggleViewModel.class, each(TapTouchToggleViewModelFactory.create(budsState, controller)));
        viewModels.put(WorldEqViewModel.class, each(WorldEqViewModelFactory.create(context, controller, budsState, preferences)));
        viewModels.put(WorldFeaturesViewModel.class, each(WorldFeaturesViewModelFactory.create(controller, preferences)));
        viewModels.put(WorldSettingsViewModel.class, each(ContextBudsSecondaryFactory.create(context, controller)));
        viewModels.put(WorldVolumeViewModel.class, each(WorldVolumeViewModelFactory.create(budsState, controller, preferences)));
        // The map is complete before the factory is made, and no later line puts into it.
        ViewModelProvider.Factory viewModelFactory = new ViewModelFactory(viewModels);
        // A lambda that returns the already-made factory acts as a singleton without DoubleCheck;
        // every fragment entry below that takes models gets this same factory.
        Provider<ViewModelProvider.Factory> models = () -> viewModelFactory;

        // Keys are fragment classes, and each value makes that fragment with constructor
        // arguments. As with view models, a repeated key would replace the earlier entry.
        Map<Class<? extends Fragment>, Provider<? extends Fragment>> fragments = new HashMap<>();
        fragments.put(AboutHelpFragment.class, each(AboutHelpFragment_Factory.create(models)));
        fragments.put(AboutInfoFragment.class, each(AboutInfoFragment_Factory.create(models)));
        fragments.put(AboutTapTouchFragment.class, each(AboutTapTouchFragment_Factory.create(models)));
        fragments.put(AudioCenterFragment.class, each(AudioCenterFragmentFactory.create(models)));
        fragments.put(SoundSituationFragment.class, each(SoundSituationFragmentFactory.create(models)));
        // EarIDFragment takes the configuration instead of the view-model factory.
        fragments.put(EarIDFragment.class, each(EarIDFragmentFactory.create(configuration)));
        fragments.put(LegalFragment.class, each(LegalFragmentFactory.create(models, analytics)));
        fragments.put(MyBudsFragment.class, each(MyBudsFragmentFactory.create(models, analytics)));
        fragments.put(MyBudsInfoFragment.class, each(MyBudsInfoFragmentFactory.create(models, analytics)));
        fragments.put(MyBudsLearnFragment.class, each(MyBudsLearnFragmentFactory.create(models, analytics)));
        fragments.put(OtaBenefitsFragment.class, each(OtaBenefitsFragmentFactory.create(models, analytics)));
        fragments.put(OtaErrorFragment.class, each(OtaErrorFragmentFactory.create(models, analytics)));
        // OtaNfmiErrorFragment takes only analytics, without the view-model factory.
        fragments.put(OtaNfmiErrorFragment.class, each(OtaNfmiErrorFragmentFactory.create(analytics)));
        fragments.put(OtaPlaceBudsFragment.class, each(OtaPlaceBudsFragmentFactory.create(models, analytics)));
        fragments.put(OtaPlugInCaseFragment.class, each(OtaPlugInCaseFragmentFactory.create(models, analytics)));
        // These entries skip each; since each is only a cast, they behave the same as the wrapped
        // ones, and the factory is called on every get either way.
        fragments.put(OtaProgressFragment.class, OtaProgressFragment_Factory.create(models, analytics));
        fragments.put(OtaReconnectTimeoutErrorFragment.class, OtaReconnectTimeoutErrorFragment_Factory.create(models, analytics));
        fragments.put(OtaSuccessFragment.class, OtaSuccessFragment_Factory.create(analytics));
        fragments.put(AcceptLegalFragment.class, each(AcceptLegalFragmentFactory.create(models)));
        fragments.put(BluetoothSettingsFragment.class, each(BluetoothSettingsFragmentFactory.create(models, analytics)));
        fragments.put(PairingBluetoothDisabledFragment.class, each(PairingBluetoothDisabledFragmentFactory.create(models)));
        fragments.put(PairingCompleteFitFragment.class, each(PairingCompleteFitFragmentFactory.create(models)));
        fragments.put(PairingCompleteIntroFragment.class, each(PairingCompleteIntroFragment_Factory.create(models)));
        fragments.put(PairingCompletePersonalisedHearing.class, each(PairingCompletePersonalisedHearing_Factory.create(models)));
        // PairingConnectedFragment also receives the shared preferences.
        fragments.put(PairingConnectedFragment.class, each(PairingConnectedFragment_Factory.create(analytics, models, preferences)));
        fragments.put(PairingSearchFragment.class, each(PairingSearchFragment_Factory.create(models)));
        // RegisterFragment and TapTouchFragment are unwrapped, as above, with no change in
        // behaviour.
        fragments.put(RegisterFragment.class, RegisterFragment_Factory.create(models, analytics));
        fragments.put(TapTouchFragment.class, TapTouchFragmentFactory.create(models, analytics));
        fragments.put(LocationSelectorFragment.class, each(LocationSelectorFragmentFactory.create(models, analytics)));
        fragments.put(WorldEQFragment.class, each(WorldEQFragmentFactory.create(models, analytics)));
        fragments.put(WorldFocusFragment.class, each(WorldFocusFragmentFactory.create(models, analytics)));
        // The three world fragments below are also unwrapped, which changes nothing, since each
        // adds no wrapper.
        fragments.put(WorldFragment.class, WorldFragmentProvider.create(models, analytics));
        fragments.put(WorldSincFragment.class, WorldSincFragmentProvider.create(models, analytics));
        fragments.put(WorldVolumeFragment.class, WorldVolumeFragmentProvider.create(models, analytics));
        // SupportFragment takes the factory object itself rather than the models provider, and
        // gets a new fragment on every get.
        fragments.put(SupportFragment.class, () -> new SupportFragment(viewModelFactory));
        // The shared analytics and helpCenter are resolved each time a SupportArticleFragment is
        // made; being shared, every such fragment receives the same two objects.
        fragments.put(SupportArticleFragment.class, () -> new SupportArticleFragment(analytics.get(), helpCenter.get()));
        // One fragment factory instance is installed by all three activities and handed to
        // InjectingNavHostFragment.
        FragmentInjectionFactory fragmentFactory = new FragmentInjectionFactory(fragments);

        // Filled below, before the first injection reads it.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors = new HashMap<>();
        // DoubleCheck keeps one dispatcher and builds it only on its first get. The lambda hands
        // over the map object itself, so entries put by the calls below are present by then. The
        // string-keyed map is empty, so lookup uses only the class keys. An object whose exact
        // class has no entry makes its inject call throw, so a subclass needs its own entry.
        Provider<DispatchingAndroidInjector<Object>> dispatcher = DoubleCheck.provider(
                DispatchingAndroidInjector_Factory.create(() -> injectors, Collections::emptyMap));
        // The three activities go through activity(), so each has its members injected and then
        // the fragment factory installed.
        activity(injectors, SplashActivity.class, fragmentFactory,
                SplashActivity_MembersInjector.create(dispatcher, app, permissionChecker, preferences));
        activity(injectors, SetupActivity.class, fragmentFactory,
                SetupActivity_MembersInjector.create(dispatcher, preferences));
        // MainActivity gets the same shared controller, otaRepository and reportSender instances
        // that the view models and BluetoothService use.
        activity(injectors, MainActivity.class, fragmentFactory,
                MainActivityMembersInjector.create(dispatcher, reportBuilder, legal, otaRepository, reportSender,
                        appUpdate, controller, permissionChecker, preferences));
        // The service is bound with plain bind, since it has no fragment manager to take a
        // factory.
        bind(injectors, BluetoothService.class,
                BluetoothServiceMembersInjector.create(controller, budsState, reportSender, reportInitializer));
        // The provider returns the same fragmentFactory object that the activities install.
        bind(injectors, InjectingNavHostFragment.class, InjectingNavHostFragmentMembersInjector.create(() -> fragmentFactory));
        // These fragments are absent from the constructor map and get their fields through the
        // dispatcher instead, each under its exact class.
        bind(injectors, SetupNavFragment.class, SetupNavFragment_MembersInjector.create(models));
        bind(injectors, AboutHelpFragment2.class, FieldInjectedFragment_MembersInjector.create(models));
        bind(injectors, AudioCenterNavFragment.class, AudioCenterFragmentMembersInjector.create(models));
        bind(injectors, WorldNavFragment.class, WorldFragment_MembersInjector.create(models));
        bind(injectors, ConnectAgainOverlayFragment.class, ConnectAgainOverlayFragment_MembersInjector.create(models));
        // TapTouchFragment2 gets the shared analytics as well as the view-model factory.
        bind(injectors, TapTouchFragment2.class, TapTouchSideFragment_MembersInjector.create(analytics, models));
        // This injector is built directly with its constructor, taking the shared reportBuilder.
        bind(injectors, SelfFitResultFragment.class, new SelfFitResultFragmentInjector(reportBuilder));

        // The last step: every entry is in the injector map by now, and the application receives
        // the dispatcher provider and displayTracker.
        ZoranApplicationMembersInjector.create(dispatcher, displayTracker).injectMembers(application);
    }

    /** An activity's injector also hands its fragment manager the factory, before it restores fragments. */
    private static <T extends FragmentActivity> void activity(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors,
            Class<T> type, FragmentInjectionFactory fragmentFactory, MembersInjector<T> members) {
        // Each activity type gets its own wrapping injector, but all of them install the same
        // fragmentFactory.
        bind(injectors, type, instance -> {
            // Members are injected before the factory is set.
            members.injectMembers(instance);
            instance.getSupportFragmentManager().setFragmentFactory(fragmentFactory);
        });
    }

    private static <T> void bind(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors, Class<T> type,
            MembersInjector<T> members) {
        // The factory ignores the instance it is given and returns an injector that forwards to
        // members, so one factory object serves every instance of the type. For example, two
        // MainActivity objects pass through the same factory, and each gets its fields from the
        // same MembersInjector.
        AndroidInjector.Factory<T> factory = instance -> members::injectMembers;
        // The provider returns that same factory on every get.
        injectors.put(type, () -> factory);
    }

    @SuppressWarnings("unchecked")
    private static <T> Provider<T> shared(Provider<?> factory) {
        // The unchecked cast assumes the factory produces T; a wrong T at a call site fails only
        // when the value is used, with a ClassCastException.
        return DoubleCheck.provider((Provider<T>) factory);
    }

    @SuppressWarnings("unchecked")
    private static <T> Provider<T> each(Provider<?> factory) {
        // Only a cast: there is no wrapping and no memo, so each get goes straight to the factory.
        return (Provider<T>) factory;
    }
}
