/*
 * Binds Color items to rows that show each color's name, a trailing arrow and a selected state,
 * with the row's image view hidden. setSelected stores an item id and redraws the list, and
 * getView marks the row whose item id matches it. enableEditMode only stores a flag, which getView
 * reads when rows are next drawn.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Color;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class ColorAdapter extends ArrayAdapter<Color> implements EditMode {

    static class ViewHolder {
        ImageView image;
        TextView text;
    }

    /**
     * An item id, not a position; the initial -1 selects no row unless an item has that id.
     */
    private int mSelectedItemId = -1;
    private boolean mEditEnabled = false;

    private final Context mContext;
    private final LayoutInflater mInflater;

    public ColorAdapter(Context context, List<Color> objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelected(int itenId) {
        mSelectedItemId = itenId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Color item = getItem(position);
        LinearLayout retValue;
        if (convertView == null) {
            // The tall selector background and the hidden image are set only here, when the row is
            // inflated, since a recycled row already has both.
            retValue = (LinearLayout) mInflater.inflate(R.layout.list_item_image_text, null);
            retValue.setBackgroundResource(R.drawable.sand_list_row_86_selector);

            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView)retValue.findViewById(R.id.image);
            holder.image.setVisibility(View.GONE);
            holder.text = (TextView)retValue.findViewById(R.id.text);
            retValue.setTag(holder);
        } else {
            retValue = (LinearLayout)convertView;
        }

        ViewHolder holder = (ViewHolder)retValue.getTag();
        holder.text.setText(item.getName());
        // Set on every call, since rows are recycled.
        retValue.findViewById(R.id.arrow).setVisibility(mEditEnabled ? View.GONE : View.VISIBLE);

        // For example, after setSelected(7) only the item with id 7 is selected; every other row
        // is reset, so a recycled row drops an old highlight.
        if (item.getId() == mSelectedItemId) {
            holder.text.setSelected(true);
        } else {
            holder.text.setSelected(false);
        }

        return retValue;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public void enableEditMode(boolean enable) {
        mEditEnabled = enable;
    }
}
