/*
 * Fills side-menu rows from a list of sections. Rows are reused when the list recycles them, and
 * logos are loaded asynchronously by Universal Image Loader.
 */
package vcc.mobilenewsreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import vcc.mobilenewsreader.entity.TabHostEntity;
import vcc.mobilenewsreader.genk.R;

/**
 * Rows of the side menu: the section's logo and title.
 */
public class MenuListAdapter extends ArrayAdapter<TabHostEntity> {
    /**
     * The inflated layout must contain tev_menu_title and imv_menu_icon, or findViewById returns
     * null.
     */
    private final int mResource;

    public MenuListAdapter(Context context, int resource, ArrayList<TabHostEntity> items) {
        super(context, resource, items);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view in it must be set again for each
        // position.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        TabHostEntity item = getItem(position);
        ((TextView) row.findViewById(R.id.tev_menu_title)).setText(item.title);
        ImageView icon = (ImageView) row.findViewById(R.id.imv_menu_icon);
        // A null logo starts no image load.
        if (item.logo != null) ImageLoader.getInstance().displayImage(item.logo, icon);
        return row;
    }
}
