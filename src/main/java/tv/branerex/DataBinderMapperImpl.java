/*
 * Resolves data-binding classes for this module's layouts. A static table turns each generated
 * R.layout id into a local constant from 1 to 24. getDataBinder looks the id up, checks the
 * inflated root view's tag against the expected "layout/<name>_0" string and constructs the
 * matching binding class. collectDependencies returns the mappers of the binding libraries this
 * module builds on, and convertBrIdToString turns binding variable ids into names through the
 * nested BindingNames table. Adding a layout means adding a constant, a table entry and a switch
 * case together.
 */
package tv.branerex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.player.binding.PopupConfigureBindingImpl;
import app.player.binding.AddChannelFragmentBindingImpl;
import app.player.binding.FragmentPlaylistBindingImpl;
import app.player.binding.DialogFavoriteChannelItemBindingImpl;
import app.player.binding.PlaylistChannelItemBindingImpl;
import app.player.binding.ChannelManagerFragmentBindingImpl;
import app.player.binding.PlaylistAddChannelsItemBindingImpl;
import app.player.binding.FragmentVideoBindingImpl;
import app.player.binding.PlaylistMiniMenuBindingImpl;
import app.player.binding.PopupGroupsMenuItemBindingImpl;
import app.player.binding.PopupVideoQualityBindingImpl;
import app.player.binding.ListItemNewStreamBinding;
import app.player.binding.EditFavoriteFragmentBindingImpl;
import app.player.binding.FragmentMainBindingImpl;
import app.player.binding.FragmentMenuLeftBindingImpl;
import app.player.binding.DeleteChannelsFragmentBindingImpl;
import app.player.binding.PlaylistAddFavoriteItemBindingImpl;
import app.player.binding.PopupGroupsBindingImpl;
import app.player.binding.EditChannelNumFragmentBindingImpl;
import app.player.binding.PopupVolumeBindingImpl;
import app.player.binding.DialogSettingsBindingImpl;
import app.player.binding.FragmentMenuInfoBindingImpl;
import app.player.binding.EditChannelFragmentBindingImpl;
import app.player.binding.PopupVideoSizeBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder treats any result not above 0 as a layout this mapper does not handle, so a
   * constant of 0 would make its layout unreachable. Each value must be unique and must have a
   * matching case in the switch.
   */
  private static final int LAYOUT_ADDCHANNELFRAGMENT = 1;

  private static final int LAYOUT_CHANNELMANAGERFRAGMENT = 2;

  private static final int LAYOUT_DELETECHANNELSFRAGMENT = 3;

  private static final int LAYOUT_DIALOGFAVORITECHANNELITEM = 4;

  private static final int LAYOUT_DIALOGSETTINGS = 5;

  private static final int LAYOUT_EDITCHANNELFRAGMENT = 6;

  private static final int LAYOUT_EDITCHANNELNUMFRAGMENT = 7;

  private static final int LAYOUT_EDITFAVORITEFRAGMENT = 8;

  private static final int LAYOUT_FRAGMENTMAIN = 9;

  private static final int LAYOUT_FRAGMENTMENUINFO = 10;

  private static final int LAYOUT_FRAGMENTMENULEFT = 11;

  private static final int LAYOUT_FRAGMENTPLAYLIST = 12;

  private static final int LAYOUT_FRAGMENTVIDEO = 13;

  private static final int LAYOUT_LISTITEMNEWSTREAM = 14;

  private static final int LAYOUT_PLAYLISTADDCHANNELSITEM = 15;

  private static final int LAYOUT_PLAYLISTADDFAVORITEITEM = 16;

  private static final int LAYOUT_PLAYLISTCHANNELITEM = 17;

  private static final int LAYOUT_PLAYLISTMINIMENU = 18;

  private static final int LAYOUT_POPUPCONFIGURE = 19;

  private static final int LAYOUT_POPUPGROUPS = 20;

  private static final int LAYOUT_POPUPGROUPSMENUITEM = 21;

  private static final int LAYOUT_POPUPVIDEOQUALITY = 22;

  private static final int LAYOUT_POPUPVIDEOSIZE = 23;

  private static final int LAYOUT_POPUPVOLUME = 24;

  /**
   * The capacity of 24 matches the number of entries put below. It is only an initial size, so a
   * table that grows past it still works.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(24);

  static {
    // Keys are generated resource ids whose numeric values come from R, so lookups go by whatever
    // ids the build assigns. For example, R.layout.fragment_main maps to 9 and reaches the
    // LAYOUT_FRAGMENTMAIN case in getDataBinder.
    layoutIds.put(tv.branerex.R.layout.add_channel_fragment, LAYOUT_ADDCHANNELFRAGMENT);
    layoutIds.put(tv.branerex.R.layout.channel_manager_fragment, LAYOUT_CHANNELMANAGERFRAGMENT);
    layoutIds.put(tv.branerex.R.layout.delete_channels_fragment, LAYOUT_DELETECHANNELSFRAGMENT);
    layoutIds.put(tv.branerex.R.layout.dialog_favorite_channel_item, LAYOUT_DIALOGFAVORITECHANNELITEM);
    layoutIds.put(tv.branerex.R.layout.dialog_settings, LAYOUT_DIALOGSETTINGS);
    layoutIds.put(tv.branerex.R.layout.edit_channel_fragment, LAYOUT_EDITCHANNELFRAGMENT);
    layoutIds.put(tv.branerex.R.layout.edit_channel_num_fragment, LAYOUT_EDITCHANNELNUMFRAGMENT);
    layoutIds.put(tv.branerex.R.layout.edit_favorite_fragment, LAYOUT_EDITFAVORITEFRAGMENT);
    layoutIds.put(tv.branerex.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    layoutIds.put(tv.branerex.R.layout.fragment_menu_info, LAYOUT_FRAGMENTMENUINFO);
    layoutIds.put(tv.branerex.R.layout.fragment_menu_left, LAYOUT_FRAGMENTMENULEFT);
    layoutIds.put(tv.branerex.R.layout.fragment_playlist, LAYOUT_FRAGMENTPLAYLIST);
    layoutIds.put(tv.branerex.R.layout.fragment_video, LAYOUT_FRAGMENTVIDEO);
    layoutIds.put(tv.branerex.R.layout.list_item_new_stream, LAYOUT_LISTITEMNEWSTREAM);
    layoutIds.put(tv.branerex.R.layout.playlist_add_channels_item, LAYOUT_PLAYLISTADDCHANNELSITEM);
    layoutIds.put(tv.branerex.R.layout.playlist_add_favorite_item, LAYOUT_PLAYLISTADDFAVORITEITEM);
    layoutIds.put(tv.branerex.R.layout.playlist_channel_item, LAYOUT_PLAYLISTCHANNELITEM);
    layoutIds.put(tv.branerex.R.layout.playlist_mini_menu, LAYOUT_PLAYLISTMINIMENU);
    layoutIds.put(tv.branerex.R.layout.popup_configure, LAYOUT_POPUPCONFIGURE);
    layoutIds.put(tv.branerex.R.layout.popup_groups, LAYOUT_POPUPGROUPS);
    layoutIds.put(tv.branerex.R.layout.popup_groups_menu_item, LAYOUT_POPUPGROUPSMENUITEM);
    layoutIds.put(tv.branerex.R.layout.popup_video_quality, LAYOUT_POPUPVIDEOQUALITY);
    layoutIds.put(tv.branerex.R.layout.popup_video_size, LAYOUT_POPUPVIDEOSIZE);
    layoutIds.put(tv.branerex.R.layout.popup_volume, LAYOUT_POPUPVOLUME);
  }

  /**
   * Lists one mapper per dependency: the base adapters, the two bindingcollectionadapter2 mappers
   * and tv.updater. These are the mappers of the binding libraries this module builds on. The list
   * capacity of 4 matches the number added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new tv.updater.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 12 yields null
    // rather than throwing. For example, 11 gives "vm" and 1 gives "channel".
    String tmpBrId = BindingNames.names.get(localId);
    return tmpBrId;
  }

  /**
   * Single-root lookup. It returns null for an id missing from layoutIds, returns a new binding
   * when both the id and the tag match, and throws when the id is known but the tag is missing or
   * wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0 from the sparse array, skips the whole block and
    // reaches the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only after the layout is known to belong here. A known layout inflated
      // without a data-binding tag throws a RuntimeException instead of silently returning no
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below either returns a binding or throws, so control never falls out of the
      // switch for an id that is in layoutIds.
      switch(localizedLayoutId) {
        case  LAYOUT_ADDCHANNELFRAGMENT: {
          // Only the "_0" tag variant is accepted. Calling equals on the string literal compares
          // against the Object tag without casting it, and a non-String tag simply fails the
          // check. Any other value throws IllegalArgumentException naming the layout and the tag
          // that was received.
          if ("layout/add_channel_fragment_0".equals(tag)) {
            return new AddChannelFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_channel_fragment is invalid. Received: " + tag);
        }
        // Binding class names do not follow the layout names, e.g. channel_manager_fragment binds
        // ChannelManagerFragmentBindingImpl. This switch is the only place the pairing is defined.
        case  LAYOUT_CHANNELMANAGERFRAGMENT: {
          if ("layout/channel_manager_fragment_0".equals(tag)) {
            return new ChannelManagerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_manager_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETECHANNELSFRAGMENT: {
          if ("layout/delete_channels_fragment_0".equals(tag)) {
            return new DeleteChannelsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delete_channels_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFAVORITECHANNELITEM: {
          if ("layout/dialog_favorite_channel_item_0".equals(tag)) {
            return new DialogFavoriteChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_favorite_channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETTINGS: {
          if ("layout/dialog_settings_0".equals(tag)) {
            return new DialogSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITCHANNELFRAGMENT: {
          if ("layout/edit_channel_fragment_0".equals(tag)) {
            return new EditChannelFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_channel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITCHANNELNUMFRAGMENT: {
          if ("layout/edit_channel_num_fragment_0".equals(tag)) {
            return new EditChannelNumFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_channel_num_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITFAVORITEFRAGMENT: {
          if ("layout/edit_favorite_fragment_0".equals(tag)) {
            return new EditFavoriteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_favorite_fragment is invalid. Received: " + tag);
        }
        // For example, a view inflated from fragment_main carries the tag "layout/fragment_main_0"
        // and gets a FragmentMainBindingImpl. The same view with any other tag string throws here.
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUINFO: {
          if ("layout/fragment_menu_info_0".equals(tag)) {
            return new FragmentMenuInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENULEFT: {
          if ("layout/fragment_menu_left_0".equals(tag)) {
            return new FragmentMenuLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_left is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLIST: {
          if ("layout/fragment_playlist_0".equals(tag)) {
            return new FragmentPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEO: {
          if ("layout/fragment_video_0".equals(tag)) {
            return new FragmentVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEWSTREAM: {
          if ("layout/list_item_new_stream_0".equals(tag)) {
            // This case constructs a class named without the Impl suffix. Renaming or regenerating
            // that class must keep this line in step.
            return new ListItemNewStreamBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_new_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTADDCHANNELSITEM: {
          if ("layout/playlist_add_channels_item_0".equals(tag)) {
            return new PlaylistAddChannelsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_add_channels_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTADDFAVORITEITEM: {
          if ("layout/playlist_add_favorite_item_0".equals(tag)) {
            return new PlaylistAddFavoriteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_add_favorite_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTCHANNELITEM: {
          if ("layout/playlist_channel_item_0".equals(tag)) {
            return new PlaylistChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTMINIMENU: {
          if ("layout/playlist_mini_menu_0".equals(tag)) {
            return new PlaylistMiniMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_mini_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCONFIGURE: {
          if ("layout/popup_configure_0".equals(tag)) {
            return new PopupConfigureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_configure is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPGROUPS: {
          if ("layout/popup_groups_0".equals(tag)) {
            return new PopupGroupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_groups is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPGROUPSMENUITEM: {
          if ("layout/popup_groups_menu_item_0".equals(tag)) {
            return new PopupGroupsMenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_groups_menu_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPVIDEOQUALITY: {
          if ("layout/popup_video_quality_0".equals(tag)) {
            return new PopupVideoQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_video_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPVIDEOSIZE: {
          if ("layout/popup_video_size_0".equals(tag)) {
            return new PopupVideoSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_video_size is invalid. Received: " + tag);
        }
        // The last case, 24, must stay in step with LAYOUT_POPUPVOLUME and the final put in the
        // static table.
        case  LAYOUT_POPUPVOLUME: {
          if ("layout/popup_volume_0".equals(tag)) {
            return new PopupVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_volume is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in layoutIds, because every known id returns or throws
    // inside the switch.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null before any lookup, so views[0] below is
   * never read out of bounds.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked. A missing tag still throws for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view returns null
      // here. None of the 24 layouts is bound through this multi-view path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Holds binding variable names indexed by their numeric id, used only by convertBrIdToString.
   * Index 0 is "_all", and the other names run in alphabetical order from 1 to 12. The capacity of
   * 13 equals the number of entries.
   */
  private static class BindingNames {
    static final SparseArray<String> names = new SparseArray<String>(13);
    static {
      names.put(0, "_all");
      names.put(1, "channel");
      names.put(2, "channelInfoVm");
      names.put(3, "fr");
      names.put(4, "interfaceSize");
      names.put(5, "internetStatus");
      names.put(6, "item");
      names.put(7, "mainFragmentViewModel");
      names.put(8, "miniMenu");
      names.put(9, "numPanel");
      names.put(10, "videoVm");
      names.put(11, "vm");
      names.put(12, "volumeManager");
    }
  }
}
