package com.hp.eliteearbuds.main;

/**
 * Contract the main activity offers to dialogs and screens for navigation, progress and test flow.
 * The single-method types at the end let callers pass lambdas.
 */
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

  void showErrorDialog();

  void setProgress(int progress);

  void showConnectingProgress();

  void hideProgress();

  void showHomeScreen();

  void showLegalScreen();

  void showResultScreen();

  void showSummary();

  void showProgressStopping();

  void startNextStep();

  void showDefaultDialog();

  void onRetryRequested();

  TestSession getTestSession();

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

  /**
   * Confirm, cancel, back and dismiss callbacks have distinct types, so one handler cannot be
   * passed in place of another.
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
