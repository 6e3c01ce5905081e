/*
 * Turns a layout resource id and an inflated view into the generated binding for one of five
 * layouts in this module. The resource id is first mapped to a small internal code, then the root
 * view's tag must equal that layout's expected tag before the binding is built. Reverse tables
 * turn a tag back into a layout id and a property id into its name. Layouts outside the table give
 * null, leaving them to the mappers from collectDependencies.
 */
package ru.weldelor.signlangdict;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get yields 0 for a missing key, so 0 means not one of
   * these layouts.
   */
  private static final int LAYOUT_ITEMCLOUDVIDEO = 1;

  private static final int LAYOUT_ITEMHISTORY = 2;

  private static final int LAYOUT_ITEMTOPICINFO = 3;

  private static final int LAYOUT_ITEMVIDEOTOPIC = 4;

  private static final int LAYOUT_LOADINGPANEL = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cloud_video, LAYOUT_ITEMCLOUDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_info, LAYOUT_ITEMTOPICINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_topic, LAYOUT_ITEMVIDEOTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_panel, LAYOUT_LOADINGPANEL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout with an untagged root throws
      // RuntimeException rather than IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCLOUDVIDEO: {
          // Any tag other than this exact string throws rather than building the binding over the
          // wrong views.
          if ("layout/item_cloud_video_0".equals(tag)) {
            return new ru.weldelor.signlangdict.databinding.ItemCloudVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cloud_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORY: {
          if ("layout/item_history_0".equals(tag)) {
            return new ru.weldelor.signlangdict.databinding.ItemHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICINFO: {
          if ("layout/item_topic_info_0".equals(tag)) {
            return new ru.weldelor.signlangdict.databinding.ItemTopicInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOTOPIC: {
          if ("layout/item_video_topic_0".equals(tag)) {
            return new ru.weldelor.signlangdict.databinding.ItemVideoTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGPANEL: {
          if ("layout/loading_panel_0".equals(tag)) {
            return new ru.weldelor.signlangdict.databinding.LoadingPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_panel is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts inflated as several roots; no layout here has a case, so after the tag check
   * on the first view it returns null for every input.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * A tag such as "layout/item_history_0" gives the item_history layout id; null or an unknown tag
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0 to 9, so an unknown id yields null instead of
    // throwing.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lookups this mapper does not handle can fall through to the data binding library's base
    // adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys must stay in step with the BR constants.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cloudVideo");
      sKeys.put(2, "isExpanded");
      sKeys.put(3, "isVideoSaved");
      sKeys.put(4, "showIcons");
      sKeys.put(5, "showStar");
      sKeys.put(6, "text");
      sKeys.put(7, "topic");
      sKeys.put(8, "topicName");
      sKeys.put(9, "video");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tags getDataBinder compares against, so both must change together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/item_cloud_video_0", ru.weldelor.signlangdict.R.layout.item_cloud_video);
      sKeys.put("layout/item_history_0", ru.weldelor.signlangdict.R.layout.item_history);
      sKeys.put("layout/item_topic_info_0", ru.weldelor.signlangdict.R.layout.item_topic_info);
      sKeys.put("layout/item_video_topic_0", ru.weldelor.signlangdict.R.layout.item_video_topic);
      sKeys.put("layout/loading_panel_0", ru.weldelor.signlangdict.R.layout.loading_panel);
    }
  }
}
