/*
 * Helpers that act on a Fragment's host activity: swallowing back presses, showing or hiding the
 * support action bar and its up arrow, setting its title, detecting the soft keyboard from the
 * visible window frame, and attaching a NavController found in the activity to the fragment's
 * view. Most helpers use requireActivity, so they throw IllegalStateException when the fragment is
 * detached. setTitle uses getActivity instead and does nothing in that case. The action-bar
 * helpers make no change unless the host is an AppCompatActivity that has a support action bar.
 */
package com.hp.eliteearbuds.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ViewKt;

public final class FragmentUtilsKt {
   public static final void blockBackButton(final Fragment fragment) {
      ComponentActivity activity = fragment.requireActivity();
      OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
      // Created enabled, so the dispatcher sends back presses here instead of to callbacks added
      // earlier or to the activity's default handling.
      OnBackPressedCallback callback = new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            // Consumes the back press so that nothing happens.
         }
      };
      // Passing the fragment as LifecycleOwner makes the callback intercept only while the
      // fragment is at least started, and removes it when the fragment is destroyed.
      dispatcher.addCallback(fragment, callback);
   }

   /**
    * A missing action bar, or a host that is not an AppCompatActivity, leaves everything unchanged
    * for either value of display.
    */
   public static final void displayActionBar(Fragment fragment, boolean display) {
      FragmentActivity activity = fragment.requireActivity();
      if (activity instanceof AppCompatActivity) {
         ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
         if (display) {
            if (actionBar != null) {
               actionBar.show();
            }
         } else if (actionBar != null) {
            actionBar.hide();
         }
      }

   }

   public static final void displayNavigateUp(Fragment fragment, boolean display) {
      FragmentActivity activity = fragment.requireActivity();
      if (activity instanceof AppCompatActivity) {
         ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(display);
         }
      }

   }

   public static final boolean isShowingKeyboard(Fragment fragment) {
      Rect r = new Rect();
      Activity activity = fragment.requireActivity();
      Window window = activity.getWindow();
      View decorView = window.getDecorView();
      decorView.getWindowVisibleDisplayFrame(r);
      activity = fragment.requireActivity();
      window = activity.getWindow();
      decorView = window.getDecorView();
      // The hidden height is the decor view's height minus the height of the visible frame. For
      // example, with a 2000 px decor, a visible frame from 0 to 1200 and heightPixels of 2000,
      // the hidden height is 800, which exceeds 0.35 × 2000 = 700, so the result is true.
      float screenHeight = (float)(decorView.getHeight() - (r.bottom - r.top));
      Resources resources = fragment.getResources();
      DisplayMetrics metrics = resources.getDisplayMetrics();
      // The keyboard counts as shown when it hides more than 35% of the display height.
      if (screenHeight > (float)metrics.heightPixels * 0.35F) {
         return true;
      } else {
         return false;
      }
   }

   public static final void setTitle(Fragment fragment, Object title) {
      FragmentActivity activity = fragment.getActivity();
      if (activity instanceof AppCompatActivity) {
         ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
         if (actionBar != null) {
            // Only a String, an Integer resource ID or null changes the title. Any other type,
            // including other CharSequence implementations, leaves the title unchanged.
            if (title instanceof String) {
               actionBar.setTitle((CharSequence) title);
            } else if (title instanceof Integer) {
               // The Integer is used as a string resource ID; getString throws if the fragment has
               // no context or the ID does not exist.
               String text = fragment.getString(((Number) title).intValue());
               actionBar.setTitle(text);
            } else if (title == null) {
               actionBar.setTitle((CharSequence) null);
            }
         }
      }

   }

   public static final void setViewNavController(Fragment fragment, int viewId) {
      // The lookup searches the whole activity, so viewId may name a view outside this fragment;
      // if nothing matches, the method returns without changing anything.
      View view = fragment.requireActivity().findViewById(viewId);
      if (view != null) {
         // findNavController throws IllegalStateException if neither the found view nor its
         // ancestors carry a NavController.
         NavController controller = ViewKt.findNavController(view);
         // Storing the controller on this fragment's root view lets navigation lookups started
         // from views inside the fragment find it. requireView throws if the fragment's view does
         // not exist.
         Navigation.setViewNavController(fragment.requireView(), controller);
      }

   }
}
