/*
 * Declares what a main screen offers the package: navigation among home, legal, result, settings,
 * setup and Ear ID screens, progress and prompt display, and fit-test state queries. It also gives
 * access to the DialogQueue and DialogManager, and four nested single-method interfaces carry the
 * confirm, cancel, back and dismiss callbacks.
 */
package com.hp.eliteearbuds.main;

public interface MainScreen {
  void showAudioCenterOrOverview(boolean audioCenter);

  void openSettings();

  void setOnConfirm(ConfirmAction callback);

  void setOnCancel(CancelAction callback);

  void setOnBackPressed(DismissAction callback);

  void setOnDismiss(Action callback);

  void dismissDialogs();

  void navigateBack();

  boolean hasPendingDialog();

  MainActivity getActivity();

  void openSideSettings(int side);

  void showConnectingProgress();

  void hideProgress();

  void showHomeScreen();

  void showLegalScreen();

  void showResultScreen();

  void showProgressStopping();

  void startNextStep();

  void showDefaultDialog();

  DialogManager getFragmentController();

  boolean isPaused();

  boolean isTestRunning();

  void onFitCheckResult(boolean result);

  void resetTest();

  void showBatteryPrompt();

  void showRetakePrompt();

  void showRetryPrompt();

  void showFirmwarePrompt();

  void showFitResult();

  DialogQueue getDialogQueue();

  boolean isReady();

  void showPermissionFlow();

  void openSetupFlow();

  void openSetupFromOverview();

  void openAudioSettings();

  void openSelfFit();

  void openEarIdFlow();

  void updateSettings();

  void showAudioCenterTab();

  void hideOverviewDelayed();

  /**
   * These four interfaces all take no arguments and return nothing, and their separate types keep
   * each handler tied to its own setter.
   */
  @FunctionalInterface
  interface DismissAction {
    void run();
  }

  @FunctionalInterface
  interface Action {
    void run();
  }

  @FunctionalInterface
  interface ConfirmAction {
    void run();
  }

  @FunctionalInterface
  interface CancelAction {
    void run();
  }
}
