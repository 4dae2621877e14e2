/*
 * Binds Material items to plain text rows showing each name, a trailing arrow that is hidden in
 * edit mode, and a selected state for the item whose id was last passed to setSelected.
 * setSelected stores the id and triggers a redraw, while enableEditMode only stores a flag that
 * the next getView reads.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Material;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class MaterialAdapter extends ArrayAdapter<Material> implements EditMode {

    /**
     * An item id, not a position; -1 means no selection unless an item has that id.
     */
    private int mSelectedItemId = -1;
    private boolean mEditEnabled = false;

    private final Context mContext;
    private final LayoutInflater mInflater;

    public MaterialAdapter(Context context, List<Material> objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelected(int itemId) {
        mSelectedItemId = itemId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem;

        if (convertView == null) {
            // The tall selector background is set only when a row is first inflated; recycled rows
            // keep it.
            listItem = mInflater.inflate(R.layout.list_item_text, null);

            listItem.setBackgroundResource(R.drawable.sand_list_row_86_selector);
        } else {
            listItem = convertView;
        }

        // Set on every call, since rows are recycled.
        listItem.findViewById(R.id.arrow).setVisibility(mEditEnabled ? View.GONE : View.VISIBLE);

        Material item = getItem(position);
        TextView text = (TextView)listItem.findViewById(R.id.text);
        text.setText(item.getName());

        if (item.getId() == mSelectedItemId) {
            text.setSelected(true);
        } else {
            text.setSelected(false);
        }

        return listItem;
    }

    @Override
    public long getItemId(int position) {
        // Returns the Material's own id, the same value that setSelected is compared against.
        return getItem(position).getId();
    }

    @Override
    public void enableEditMode(boolean enable) {
        mEditEnabled = enable;
    }
}
