/*
 * Maps ten layout resources to their data-binding classes. Each layout resource id is first
 * translated to a private index from 1 to 10, and that index picks which binding class to build
 * once the root view's tag has been checked. getLayoutId runs the reverse path, from a tag string
 * back to the resource id, while convertBrIdToString turns a binding variable index into its name.
 * Layouts not in the tables yield null or 0, and collectDependencies returns the base adapters
 * mapper as the one dependency.
 */
package com.lanvaria.schoolzoneint;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.lanvaria.schoolzoneint.databinding.FragFeeHistoryBindingImpl;
import com.lanvaria.schoolzoneint.databinding.FragmentExamMarksViewBindingImpl;
import com.lanvaria.schoolzoneint.databinding.FragmentExamResultBindingImpl;
import com.lanvaria.schoolzoneint.databinding.FragmentMarksPreviewBindingImpl;
import com.lanvaria.schoolzoneint.databinding.ItemExamMarksBindingImpl;
import com.lanvaria.schoolzoneint.databinding.ItemMarksPreviewBindingImpl;
import com.lanvaria.schoolzoneint.databinding.LayoutFooterBindingImpl;
import com.lanvaria.schoolzoneint.databinding.RowFeeHistoryBindingImpl;
import com.lanvaria.schoolzoneint.databinding.RowFeeHistoryHeaderBindingImpl;
import com.lanvaria.schoolzoneint.databinding.RowItemResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0 can
   * stand for an unknown layout.
   */
  private static final int LAYOUT_FRAGFEEHISTORY = 1;

  private static final int LAYOUT_FRAGMENTEXAMMARKSVIEW = 2;

  private static final int LAYOUT_FRAGMENTEXAMRESULT = 3;

  private static final int LAYOUT_FRAGMENTMARKSPREVIEW = 4;

  private static final int LAYOUT_ITEMEXAMMARKS = 5;

  private static final int LAYOUT_ITEMMARKSPREVIEW = 6;

  private static final int LAYOUT_LAYOUTFOOTER = 7;

  private static final int LAYOUT_ROWFEEHISTORY = 8;

  private static final int LAYOUT_ROWFEEHISTORYHEADER = 9;

  private static final int LAYOUT_ROWITEMRESULT = 10;

  /**
   * Built once when the class loads. Its capacity of 10 matches the ten entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each resource id is paired with its index; for example, R.layout.row_fee_history is paired
    // with 8.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frag_fee_history, LAYOUT_FRAGFEEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exam_marks_view, LAYOUT_FRAGMENTEXAMMARKSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exam_result, LAYOUT_FRAGMENTEXAMRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_marks_preview, LAYOUT_FRAGMENTMARKSPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_exam_marks, LAYOUT_ITEMEXAMMARKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_marks_preview, LAYOUT_ITEMMARKSPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_footer, LAYOUT_LAYOUTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fee_history, LAYOUT_ROWFEEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fee_history_header, LAYOUT_ROWFEEHISTORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_result, LAYOUT_ROWITEMRESULT);
  }

  /**
   * Builds the binding for a single-root layout. For R.layout.row_fee_history the lookup gives 8,
   * and a view tagged "layout/row_fee_history_0" yields a RowFeeHistoryBindingImpl. Any other tag
   * throws IllegalArgumentException, and a missing tag throws RuntimeException. A layout id absent
   * from the table gives 0, and the method returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGFEEHISTORY: {
          // The tag must match exactly, including the _0 suffix, for the binding to be created.
          if ("layout/frag_fee_history_0".equals(tag)) {
            return new FragFeeHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for frag_fee_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXAMMARKSVIEW: {
          if ("layout/fragment_exam_marks_view_0".equals(tag)) {
            return new FragmentExamMarksViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exam_marks_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXAMRESULT: {
          if ("layout/fragment_exam_result_0".equals(tag)) {
            return new FragmentExamResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exam_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMARKSPREVIEW: {
          if ("layout/fragment_marks_preview_0".equals(tag)) {
            return new FragmentMarksPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_marks_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXAMMARKS: {
          if ("layout/item_exam_marks_0".equals(tag)) {
            return new ItemExamMarksBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_exam_marks is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKSPREVIEW: {
          if ("layout/item_marks_preview_0".equals(tag)) {
            return new ItemMarksPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_marks_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFOOTER: {
          if ("layout/layout_footer_0".equals(tag)) {
            return new LayoutFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFEEHISTORY: {
          if ("layout/row_fee_history_0".equals(tag)) {
            return new RowFeeHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_fee_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFEEHISTORYHEADER: {
          if ("layout/row_fee_history_header_0".equals(tag)) {
            return new RowFeeHistoryHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_fee_history_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWITEMRESULT: {
          if ("layout/row_item_result_0".equals(tag)) {
            return new RowItemResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item_result is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Variant for layouts with several root views. A null or empty array returns null. A known
   * layout whose first view has no tag throws, but the switch has no cases, so every tagged view
   * and every unknown layout ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check above: "layout/item_exam_marks_0" returns R.layout.item_exam_marks. A
   * null tag, or one not in the map, returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding variable index: 0 gives "_all", 1 gives "student", and any
   * other index gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a list holding one new mapper from the data-binding base adapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table of binding variable names. As a nested static class, its static block runs only on first
   * access from convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "student");
    }
  }

  /**
   * Tag-to-layout table used only by getLayoutId and initialized on its first access. Its keys use
   * the same "layout/<name>_0" form that getDataBinder compares against view tags.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/frag_fee_history_0", com.lanvaria.schoolzoneint.R.layout.frag_fee_history);
      sKeys.put("layout/fragment_exam_marks_view_0", com.lanvaria.schoolzoneint.R.layout.fragment_exam_marks_view);
      sKeys.put("layout/fragment_exam_result_0", com.lanvaria.schoolzoneint.R.layout.fragment_exam_result);
      sKeys.put("layout/fragment_marks_preview_0", com.lanvaria.schoolzoneint.R.layout.fragment_marks_preview);
      sKeys.put("layout/item_exam_marks_0", com.lanvaria.schoolzoneint.R.layout.item_exam_marks);
      sKeys.put("layout/item_marks_preview_0", com.lanvaria.schoolzoneint.R.layout.item_marks_preview);
      sKeys.put("layout/layout_footer_0", com.lanvaria.schoolzoneint.R.layout.layout_footer);
      sKeys.put("layout/row_fee_history_0", com.lanvaria.schoolzoneint.R.layout.row_fee_history);
      sKeys.put("layout/row_fee_history_header_0", com.lanvaria.schoolzoneint.R.layout.row_fee_history_header);
      sKeys.put("layout/row_item_result_0", com.lanvaria.schoolzoneint.R.layout.row_item_result);
    }
  }
}
