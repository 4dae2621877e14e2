/*
 * Binds a list of strings to text rows with a trailing arrow, which is hidden in edit mode, and a
 * selected state for one row. Strings have no id, so getItemId returns the position and
 * setSelected also takes a position, which getView compares against. enableTalItem chooses the
 * tall selector background for rows inflated after the call.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class StringItemAdapter extends ArrayAdapter<String> implements EditMode {

    private int mSelectedItemId = -1;
    private boolean mEditEnabled = false;
    private boolean mTalItem = false; //Is this tal type item for bigger selector

    private final Context mContext;
    private final LayoutInflater mInflater;

    public StringItemAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelected(int itemId) {
        mSelectedItemId = itemId;
        notifyDataSetChanged();
    }

    /**
     * This is used by types, which have bigger background
     */
    public void enableTalItem(boolean enable) {
        mTalItem = enable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItem;

        if (convertView == null) {
            listItem = mInflater.inflate(R.layout.list_item_text, null);

            // The flag is read only when a row is first inflated, so it must be set before the
            // list builds its rows. A recycled row keeps the background it got at that time.
            if (mTalItem) {
                listItem.setBackgroundResource(R.drawable.sand_list_row_86_selector);
            }
        } else {
            listItem = convertView;
        }

        // In edit mode there should be no arrows on each item. Set on every call, since rows are
        // recycled.
        listItem.findViewById(R.id.arrow).setVisibility(mEditEnabled ? View.GONE : View.VISIBLE);

        String item = getItem(position);
        TextView text = (TextView)listItem.findViewById(R.id.text);
        text.setText(item.toString());

        // For example, setSelected(2) highlights the third row; the initial -1 matches no
        // position.
        if (position == mSelectedItemId) {
            text.setSelected(true);
        } else {
            text.setSelected(false);
        }

        return listItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void enableEditMode(boolean enable) {
        mEditEnabled = enable;
    }
}
