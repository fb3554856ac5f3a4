/*
 * Maps each binding layout to its binding class in two steps: a layout resource id becomes a local
 * number from 1 to 5, then the root view's tag is checked against the one accepted string before
 * the matching binding is built. getLayoutId goes the other way, from a tag to a layout id, and
 * convertBrIdToString turns a bindable id back into its name. An unlisted layout id, tag or
 * bindable id gives null or 0 and never throws.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.belvetix.exampass.R;
import com.belvetix.exampass.databinding.FragmentAllExamWithRecord2BindingImpl;
import com.belvetix.exampass.databinding.ItemMessageBindingImpl;
import com.belvetix.exampass.databinding.ItemMyClassBindingImpl;
import com.belvetix.repository.databinding.ItemPickBindingImpl;
import com.belvetix.repository.databinding.LayoutEmptyBindingImpl;

import java.util.HashMap;

/**
 * Maps each binding layout, recognised by its root tag, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a binding layout".
   */
  private static final int LAYOUT_FRAGMENTALLEXAMWITHRECORD2 = 1;

  private static final int LAYOUT_ITEMMESSAGE = 2;

  private static final int LAYOUT_ITEMMYCLASS = 3;

  private static final int LAYOUT_ITEMPICK = 4;

  private static final int LAYOUT_LAYOUTEMPTY = 5;

  /**
   * Keys are R.layout ids and values are the local numbers above; there are five entries, so the
   * table is sized 5.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_exam_with_record2, LAYOUT_FRAGMENTALLEXAMWITHRECORD2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_class, LAYOUT_ITEMMYCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pick, LAYOUT_ITEMPICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty, LAYOUT_LAYOUTEMPTY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_pick gives 4, and any layout not put in the static block gives 0,
    // which skips to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The layout is already known to be a binding layout here, so a root without a tag is an
      // error and throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTALLEXAMWITHRECORD2: {
          // Only the "_0" tag is accepted; any other tag on this layout's root raises
          // IllegalArgumentException with the tag that was received.
          if ("layout/fragment_all_exam_with_record2_0".equals(tag)) {
            return new FragmentAllExamWithRecord2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_exam_with_record2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGE: {
          if ("layout/item_message_0".equals(tag)) {
            return new ItemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYCLASS: {
          if ("layout/item_my_class_0".equals(tag)) {
            return new ItemMyClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_class is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPICK: {
          if ("layout/item_pick_0".equals(tag)) {
            return new ItemPickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pick is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMPTY: {
          if ("layout/layout_empty_0".equals(tag)) {
            return new LayoutEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is asked.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing tag gives null from the map, which would throw if unboxed, so it becomes 0 here.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only the ids 0 and 1 are in the table; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * These holder classes are nested, so Java fills their tables only when first used, not when the
   * mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(com.belvetix.repository.BR._all, "_all");
      sKeys.put(com.belvetix.repository.BR.click, "click");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      // These keys must stay equal to the tags checked in getDataBinder; a tag changed in only one
      // place makes getLayoutId and getDataBinder disagree.
      sKeys.put("layout/fragment_all_exam_with_record2_0", R.layout.fragment_all_exam_with_record2);
      sKeys.put("layout/item_message_0", R.layout.item_message);
      sKeys.put("layout/item_my_class_0", R.layout.item_my_class);
      sKeys.put("layout/item_pick_0", R.layout.item_pick);
      sKeys.put("layout/layout_empty_0", R.layout.layout_empty);
    }
  }
}
