/*
 * Adapts a list of sections, each holding optional child apps, for an ExpandableListView. Groups
 * and children share the item_menu layout, so a recycled row may come from either kind. Each view
 * method therefore sets the icon's visibility explicitly. The group list is kept by reference, not
 * copied.
 */
package vcc.mobilenewsreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import vcc.mobilenewsreader.entity.MenuItemEntity;
import vcc.mobilenewsreader.entity.MobileTodoMenuItemEntity;
import vcc.mobilenewsreader.genk.R;

/**
 * The MobileTodo app menu: a group per section, a row (icon and name) per app.
 */
public class MobileTodoExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final ExpandableListView mListView;
    /**
     * This is the caller's list itself, so changes to it appear after notifyDataSetChanged.
     */
    private final List<MobileTodoMenuItemEntity> mGroups;

    public MobileTodoExpandableListAdapter(Context context, ExpandableListView listView, List<MobileTodoMenuItemEntity> groups) {
        mContext = context;
        mListView = listView;
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose childs is null counts as having zero children.
        return mGroups.get(groupPosition).childs == null ? 0 : mGroups.get(groupPosition).childs.size();
    }

    @Override
    public MobileTodoMenuItemEntity getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public MenuItemEntity getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child's position only, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows use the same item_menu layout as children.
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        ((TextView) row.findViewById(R.id.tev_menu_title)).setText(getGroup(groupPosition).name);
        // Groups show no icon. The icon is hidden because a recycled child row may still show one.
        row.findViewById(R.id.imv_menu_icon).setVisibility(View.GONE);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        MenuItemEntity item = getChild(groupPosition, childPosition);
        ((TextView) row.findViewById(R.id.tev_menu_title)).setText(item.name);
        ImageView icon = (ImageView) row.findViewById(R.id.imv_menu_icon);
        // Visibility is set back because the recycled view may be a group row with a hidden icon.
        icon.setVisibility(View.VISIBLE);
        // A null icon starts no image load.
        if (item.icon != null) ImageLoader.getInstance().displayImage(item.icon, icon);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child-click listener.
        return true;
    }
}
