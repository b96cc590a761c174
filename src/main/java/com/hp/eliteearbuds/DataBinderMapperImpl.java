/*
 * Turns a root view and its layout resource id into the matching data-binding object for two
 * fragment layouts, and answers the reverse lookups the data-binding runtime asks of a mapper. A
 * layout id is first translated through layoutIds to a small local constant. The root view's tag
 * must then match the "layout/<name>_0" string for that layout before MyBudsInfoBinding or
 * WorldBinding is built. getLayoutId and convertBrIdToString read two nested tables, and
 * collectDependencies returns the library's base adapters mapper as this mapper's one dependency.
 */
package com.hp.eliteearbuds;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hp.eliteearbuds.binding.WorldBinding;
import com.hp.eliteearbuds.databinding.MyBudsInfoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTMYBUDSINFO = 1;

  private static final int LAYOUT_FRAGMENTWORLD = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local constants start at 1: a
   * result of 0 means the layout is not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.fragment_my_buds_info, LAYOUT_FRAGMENTMYBUDSINFO);
    layoutIds.put(R.layout.fragment_world, LAYOUT_FRAGMENTWORLD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Example: R.layout.fragment_world gives 2 and reaches the second case; any other layout id
    // gives 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag throws before any case is tried, so a view inflated without its binding tag
      // fails loudly instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMYBUDSINFO: {
          // Only the exact tag ending in _0 is accepted; any other tag throws rather than building
          // a binding over a different view hierarchy.
          if ("layout/fragment_my_buds_info_0".equals(tag)) {
            return new MyBudsInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_buds_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORLD: {
          if ("layout/fragment_world_0".equals(tag)) {
            return new WorldBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_world is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout this overload only checks that the first view has a tag, throwing when it
    // is null; otherwise it returns null just as it does for an unknown layout.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags have the form "layout/<name>_0"; an unknown or null tag gives 0.
    if (tag == null) {
      return 0;
    }
    // The nested holder class is initialized on first use, so its map is built the first time a
    // tag is looked up; an unmatched tag yields null, which becomes 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from the table, so unknown ids give null
    // rather than throwing.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is held by "_all", so a binding variable id such as WorldBinding.HINT must differ
      // from 0 or this put would overwrite that entry.
      sKeys.put(0, "_all");
      sKeys.put(WorldBinding.HINT, "hint");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_my_buds_info_0", R.layout.fragment_my_buds_info);
      sKeys.put("layout/fragment_world_0", R.layout.fragment_world);
    }
  }
}
