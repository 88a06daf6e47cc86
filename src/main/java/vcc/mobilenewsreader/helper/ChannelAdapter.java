/*
 * Feeds a list of LinkHayChannelDTO items into an adapter view, showing each item's category name
 * in a TextView from the channel_item layout. The closed view and the drop-down rows both go
 * through one shared builder, and an int flag picks the padding. Drop-down rows get 15dp on each
 * side and the closed view gets 5dp. Recycled views are reused instead of being inflated again.
 */
package vcc.mobilenewsreader.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kks.lib.helper.Utility;

import vcc.mobilenewsreader.genk.R;

public class ChannelAdapter extends ArrayAdapter<LinkHayChannelDTO>
{
    /**
     * This is the same list handed to the superclass, so items are read from it directly by
     * position.
     */
    private ArrayList<LinkHayChannelDTO> LinkHayChannelDTOs;
    private Context context;

    public ChannelAdapter(Context context, int textViewResourceId, ArrayList<LinkHayChannelDTO> LinkHayChannelDTOs)
    {
        super(context, textViewResourceId, LinkHayChannelDTOs);
        this.context = context;
        this.LinkHayChannelDTOs = LinkHayChannelDTOs;
    }
    
    @Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent, 1);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent, 2);
	}
	
	/**
	 * Flag 1 means a drop-down row, with 15dp padding; any other value gets 5dp.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent,int flag) {
		View v = convertView;
		
		// Only a view without a recycled instance is inflated; a reused view is rebound in place.
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.channel_item, null);
		}
	
		// A position outside the list throws here. A null entry skips all binding and returns the
		// view as it was.
		LinkHayChannelDTO p = LinkHayChannelDTOs.get(position);
		
		if (p != null) 
		{
			TextView item = (TextView) v.findViewById(R.id.textview);
			
			if(item != null)
			{
				item.setText(String.format("%s", p.getCatName()));
			}
			
			int mLeftPadding = 0,mTopPadding = 0,mRightPadding = 0,mBottomPadding = 0;
			if(flag == 1)
			{
				mLeftPadding = (int)Utility.convertDpToPixel(15, context);
				mTopPadding = (int)Utility.convertDpToPixel(15, context);
				mRightPadding = (int)Utility.convertDpToPixel(15, context);
				mBottomPadding = (int)Utility.convertDpToPixel(15, context);
			}
			else
			{
				mLeftPadding = (int)Utility.convertDpToPixel(5, context);
				mTopPadding = (int)Utility.convertDpToPixel(5, context);
				mRightPadding = (int)Utility.convertDpToPixel(5, context);
				mBottomPadding = (int)Utility.convertDpToPixel(5, context);
			}
			item.setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
		}
		return v;
	}
}
