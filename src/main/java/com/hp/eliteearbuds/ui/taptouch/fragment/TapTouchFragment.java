/*
 * Hosts the tap-and-touch settings screen: a switch that turns the feature on or off, two tabs
 * over a height-wrapping pager (tap at page 0, touch at page 1), and a reset action in the
 * toolbar. All wiring happens in onActivityCreated: the view model observers, the tab clicks, the
 * pager adapter with a listener for item expansion, the indicator, the back callback and the
 * switch. The selected tab (topTabSelected) and the pager's paging flag together decide, through
 * updateBackCallback, whether the back button is handled here. Views are looked up through an id
 * cache that onDestroyView clears.
 */
package com.hp.eliteearbuds.ui.taptouch.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.EventLabel;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.taptouch.side.TapTouchPagerAdapter;
import com.hp.eliteearbuds.taptouch.TapTouchToggleViewModel;
import com.hp.eliteearbuds.ui.taptouch.customview.HeightWrappingViewPager;
import com.hp.eliteearbuds.util.FragmentUtilsKt;
import com.hp.eliteearbuds.util.PixelUtilsKt;

import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

/**
 * Fragment that lets the user enable or disable tap-and-touch, and configure its functions.
 */
public final class TapTouchFragment extends Fragment {

  private final AnalyticsTracker analytics;

  private final ViewModelProvider.Factory viewModelFactory;

  private TapTouchToggleViewModel viewModel;

  private TapTouchPagerAdapter pagerAdapter;

  /**
   * Null until near the end of onActivityCreated, so every use checks for null first.
   */
  private NavController navController;

  /**
   * True when the tap tab (page 0) is selected and false for the touch tab; updateBackCallback
   * reads it.
   */
  private boolean topTabSelected = true;

  /**
   * Constructs an instance of this fragment using the given view model factory and analytics
   * tracker.
   *
   * @param viewModelFactory the ViewModel factory
   * @param analytics the analytics tracker
   */
  public TapTouchFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
    // The layout id given to the Fragment constructor is inflated by the default onCreateView, so
    // no override is needed.
    super(R.layout.fragment_my_buds_tap_touch);
    this.viewModelFactory = viewModelFactory;
    this.analytics = analytics;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Scoped to this fragment, so the same instance survives re-creation of the fragment's view.
    viewModel = new ViewModelProvider(this, viewModelFactory)
        .get(TapTouchToggleViewModel.class);

    // A false connected value calls popBackStack on the nav controller. The null check covers values that
    // arrive before navController is assigned further down.
    viewModel.getConnected().observe(getViewLifecycleOwner(), isConnected -> {
      if (!isConnected) {
        if (navController != null) {
          navController.popBackStack();
        }
      }
    });

    // Any change of the resetting flag, true or false, rebuilds the toolbar menu so that the reset
    // item's enabled state follows it, and drops the pager's child fragments.
    viewModel.getResetting().observe(getViewLifecycleOwner(), isResetting -> {
      requireActivity().invalidateOptionsMenu();
      if (pagerAdapter != null) {
        pagerAdapter.destroyFragments();
      }
    });

    // Starts on the tap tab. This also sets the back callback's initial enabled state; the
    // callback already exists because it is a field initializer.
    updateTabSelection(true);

    LinearLayout tapTab = (LinearLayout) _$_findCachedViewById(R.id.tapTab);
    if (tapTab != null) {
      // A tab click pauses the pager's fragments before moving to its page. onPageSelected then
      // calls updateTabSelection again with the same value.
      tapTab.setOnClickListener(view -> {
        updateTabSelection(true);
        if (pagerAdapter != null) {
          pagerAdapter.pauseFragments();
        }
        ViewPager viewPager =
            (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
        if (viewPager != null) {
          viewPager.setCurrentItem(0);
        }
      });
    }

    LinearLayout touchTab = (LinearLayout) _$_findCachedViewById(R.id.touchTab);
    if (touchTab != null) {
      touchTab.setOnClickListener(view -> {
        updateTabSelection(false);
        if (pagerAdapter != null) {
          pagerAdapter.pauseFragments();
        }
        ViewPager viewPager =
            (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
        if (viewPager != null) {
          viewPager.setCurrentItem(1);
        }
      });
    }

    FragmentManager fragmentManager = getChildFragmentManager();
    // Pager items report expansion through this listener. While an item is selected, swiping is
    // turned off and the screen scrolls to that item; clearing the selection turns swiping back
    // on.
    TapTouchFragment2.TapTouchListener expansionListener =
        new TapTouchFragment2.TapTouchListener() {
          @Override
          public void onItemSelected(int itemIndex) {
            HeightWrappingViewPager viewPager =
                (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
            if (viewPager != null) {
              viewPager.setPagingEnabled(false);
            }

            viewPager =
                (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
            if (viewPager != null) {
              // Each item is taken to be 115 dp tall below the pager's top. For example, itemIndex
              // 2 scrolls to getTop() plus 230 dp converted to pixels.
              scrollContentTo(viewPager.getTop()
                  + itemIndex * PixelUtilsKt.dpIntToPixels(115));
            }

            // Paging is now off, so the back callback becomes enabled and the next back press is
            // handled here.
            updateBackCallback();
          }

          @Override
            public void onSelectionCleared() {
              HeightWrappingViewPager viewPager =
                  (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
              if (viewPager != null) {
                viewPager.setPagingEnabled(true);
              }

              updateBackCallback();
            }
        };

    pagerAdapter = new TapTouchPagerAdapter(fragmentManager, expansionListener);
    HeightWrappingViewPager viewPager =
        (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
    if (viewPager != null) {
      viewPager.setAdapter(pagerAdapter);
    }

    viewPager = (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
    if (viewPager != null) {
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
          // Only the start of a user drag calls startFragments; the settling and idle states are
          // ignored.
          if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (pagerAdapter != null) {
              pagerAdapter.startFragments();
            }
          }
        }

        @Override
        public void onPageSelected(int position) {
          // Keeps the tab highlight in step with swipes: page 0 selects the tap tab, and any other
          // page selects the touch tab.
          updateTabSelection(position == 0);
        }
      });
    }

    CircleIndicator indicator =
        (CircleIndicator) _$_findCachedViewById(R.id.tapTouchIndicator);
    if (indicator != null) {
      viewPager = (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
      indicator.setViewPager(viewPager);
    }

    // Registered with the view lifecycle owner, so the callback is removed when the view is
    // destroyed. Its enabled state is set only by updateBackCallback.
    requireActivity().getOnBackPressedDispatcher()
        .addCallback(getViewLifecycleOwner(), backPressedCallback);

    navController = Navigation.findNavController(requireActivity(), R.id.myBudsNavHostFragment);

    setHasOptionsMenu(true);

    LinearLayout tapTouchSupportedLayout =
        (LinearLayout) _$_findCachedViewById(R.id.tapTouchSupportedLayout);
    if (tapTouchSupportedLayout != null) {
      // When isSupported() is false, the section is GONE and takes no space.
      tapTouchSupportedLayout.setVisibility(viewModel.isSupported() ? View.VISIBLE : View.GONE);
    }

    Switch tapTouchToggle = (Switch) _$_findCachedViewById(R.id.tapTouchSwitch);
    if (tapTouchToggle != null) {
      // The switch is inverted: checked means tap-touch is off, so it starts as the negation of
      // the enabled value.
      tapTouchToggle.setChecked(!viewModel.isTapTouchEnabledValue());
    }
    setContentVisibility(viewModel.isTapTouchEnabledValue());

    tapTouchToggle = (Switch) _$_findCachedViewById(R.id.tapTouchSwitch);
    if (tapTouchToggle != null) {
      tapTouchToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
        // Converts back from the switch's inverted meaning before the change is logged, saved and
        // applied to the content.
        boolean enabled = !isChecked;

        analytics.logActionLabel(
            UiEvent.TAP_TOUCH_TAP_DISABLE,
            enabled ? EventLabel.TAP_TOUCH_ON : EventLabel.TAP_TOUCH_OFF);

        viewModel.setTapTouchEnabled(enabled);
        setContentVisibility(enabled);
      });
    }

    FragmentUtilsKt.setTitle(this, R.string.tap_touch_screen_name);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Logged on every resume, so each return to the screen is counted again.
    analytics.logScreen(requireActivity(), this, ScreenName.TAP_TOUCH);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Clearing the cache drops the views of the destroyed hierarchy, so a new view gets fresh
    // lookups.
    _$_clearFindViewByIdCache();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Boolean.TRUE.equals treats a null connection value as not connected, so the reset item is
    // added only once the value is known to be true.
    if (Boolean.TRUE.equals(viewModel.getConnected().getValue())) {
      inflater.inflate(R.menu.menu_toolbar_reset, menu);

      MenuItem resetItem = menu.findItem(R.id.menuToolbarReset);
      if (resetItem != null) {
        // The item is enabled only when resetting is exactly false; a null value also leaves it
        // disabled.
        resetItem.setEnabled(Boolean.FALSE.equals(viewModel.getResetting().getValue()));
      }
    }

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up button pops the back stack, as a lost connection does.
    if (item.getItemId() == android.R.id.home) {
      if (navController != null) {
        navController.popBackStack();
      }
    } else if (item.getItemId() == R.id.menuToolbarReset) {
      // Mask 6 leaves the last two arguments at their defaults.
      AnalyticsTracker.logActionParams$default(analytics,
          UiEvent.TAP_TOUCH_TAP_FUNCTION_DEFAULTS_RESET, null, null, 6, null);

      // The resetting observer then rebuilds the menu, which updates the reset item's enabled
      // state.
      viewModel.resetTapTouchConfiguration();
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Starts disabled. When an item is expanded (paging off), a back press pauses the pager's
   * fragments; otherwise it returns to the tap tab at page 0.
   */
  private final OnBackPressedCallback backPressedCallback =
      new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
          HeightWrappingViewPager viewPager =
              (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
          if (viewPager != null && !viewPager.getPagingEnabled()) {
            TapTouchPagerAdapter pagerAdapter =
                TapTouchFragment.this.pagerAdapter;
            if (pagerAdapter != null) {
              pagerAdapter.pauseFragments();
            }
          } else {
            updateTabSelection(true);
            viewPager =
                (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
            if (viewPager != null) {
              viewPager.setCurrentItem(0);
            }
          }

          // Recomputes whether the next back press should still be handled here.
          updateBackCallback();
        }
      };

  /**
   * A selected tab returns to full size and opacity. An unselected tab shrinks its bar to 0.8,
   * enlarges its title to 1.2 and fades its icon to alpha 0.8, each over 200 ms.
   */
  private void animateTab(View title, View bar, ImageView icon, boolean enabled) {
    float scale = enabled ? 1.0f : 0.8f;
    float titleScale = enabled ? 1.0f : 1.2f;

    if (bar != null) {
      ViewPropertyAnimator animator = bar.animate();
      if (animator != null) {
        animator = animator.scaleX(scale);
        if (animator != null) {
          animator = animator.scaleY(scale);
          if (animator != null) {
            animator = animator.setDuration(200);
            if (animator != null) {
              animator.start();
            }
          }
        }
      }
    }

    if (title != null) {
      ViewPropertyAnimator animator = title.animate();
      if (animator != null) {
        animator = animator.scaleX(titleScale);
        if (animator != null) {
          animator = animator.scaleY(titleScale);
          if (animator != null) {
            animator = animator.setDuration(200);
            if (animator != null) {
              animator.start();
            }
          }
        }
      }
    }

    if (icon != null) {
      ViewPropertyAnimator animator = icon.animate();
      if (animator != null) {
        animator = animator.alpha(scale);
        if (animator != null) {
          animator = animator.setDuration(200);
          if (animator != null) {
            animator.start();
          }
        }
      }
    }

    if (bar != null) {
      // Sets the bar's selected state, which state-list drawables can react to.
      bar.setSelected(enabled);
    }
  }

  private void scrollContentTo(final int scrollY) {
    final NestedScrollView scrollView =
        (NestedScrollView) _$_findCachedViewById(R.id.tapTouchScrollView);
    if (scrollView != null) {
      // Posted, so the scroll runs later on the UI thread after the current callback. The view is
      // looked up again because the cache may have been cleared in the meantime.
      scrollView.post(() -> {
        NestedScrollView nsv =
            (NestedScrollView) _$_findCachedViewById(R.id.tapTouchScrollView);
        if (nsv != null) {
          nsv.smoothScrollTo(0, scrollY);
        }
      });
    }
  }

  /**
   * The two tabs are always animated to opposite states.
   */
  private void updateTabSelection(boolean tapTouchTabSelected) {
    topTabSelected = tapTouchTabSelected;

    animateTab((TextView) _$_findCachedViewById(R.id.tapTabTitle),
        (LinearLayout) _$_findCachedViewById(R.id.tapTab),
        (ImageView) _$_findCachedViewById(R.id.tapTabIcon),
        tapTouchTabSelected);

    animateTab((TextView) _$_findCachedViewById(R.id.touchTabTitle),
        (LinearLayout) _$_findCachedViewById(R.id.touchTab),
        (ImageView) _$_findCachedViewById(R.id.touchTabIcon),
        !tapTouchTabSelected);

    updateBackCallback();
  }

  private void updateBackCallback() {
    HeightWrappingViewPager viewPager =
        (HeightWrappingViewPager) _$_findCachedViewById(R.id.tapTouchViewPager);
    // For example, with the tap tab shown and paging on, this gives false and the system handles
    // back; with the touch tab shown or an item expanded, it gives true.
    backPressedCallback.setEnabled((viewPager != null && !viewPager.getPagingEnabled())
        || !topTabSelected);
  }

  private void setContentVisibility(boolean visible) {
    // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
    int visibility = visible
        ? View.VISIBLE
        : View.INVISIBLE;
    int visibility1 = visible
        ? View.INVISIBLE
        : View.VISIBLE;

    LinearLayout tapTouchTab = (LinearLayout) _$_findCachedViewById(R.id.tapTab);
    if (tapTouchTab != null) {
      tapTouchTab.setVisibility(visibility);
    }

    LinearLayout touchTab = (LinearLayout) _$_findCachedViewById(R.id.touchTab);
    if (touchTab != null) {
      touchTab.setVisibility(visibility);
    }

    LinearLayout disabledLayout =
        (LinearLayout) _$_findCachedViewById(R.id.tapTouchDisabledLayout);
    if (disabledLayout != null) {
      disabledLayout.setVisibility(visibility1);
    }

    if (visible) {
      if (pagerAdapter != null) {
        pagerAdapter.stopFragments();
      }
    } else {
      if (pagerAdapter != null) {
        pagerAdapter.resumeFragments();
      }
    }
  }

  /**
   * Maps view ids, as boxed ints, to views found in the current view hierarchy.
   */
  private HashMap _$_findViewCache;

  public void _$_clearFindViewByIdCache() {
    if (_$_findViewCache != null) {
      _$_findViewCache.clear();
    }
  }

  /**
   * Returns null while there is no view. A lookup that finds nothing stores null, which reads as a
   * miss, so later calls search the hierarchy again.
   */
  public View _$_findCachedViewById(int i) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View) _$_findViewCache.get(i);
    if (view == null) {
      View mView = getView();
      if (mView == null) {
        return null;
      }
      view = mView.findViewById(i);
      _$_findViewCache.put(i, view);
    }
    return view;
  }
}
