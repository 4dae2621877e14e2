/*
 * Binds Route items to text rows whose trailing image is the arrow selector normally and the
 * platform delete icon in edit mode. setEditMode changes the mode and calls notifyDataSetChanged,
 * so visible rows rebind with the new icon. isInEditMode reports the current mode.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Route;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class RouteAdapter extends ArrayAdapter<Route> {

    private boolean mEditMode = false;
    private final LayoutInflater mInflater;


    public RouteAdapter(Context context, List<Route> objects) {
        super(context, 0, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem;

        if (convertView == null) {
            listItem = mInflater.inflate(R.layout.list_item_text, null);
        } else {
            listItem = convertView;
        }

        Route item = getItem(position);
        TextView text = (TextView)listItem.findViewById(R.id.text);
        text.setText(item.getName());

        // Both branches set the image, so a row recycled from the other mode never keeps a stale
        // icon.
        ImageView image = (ImageView)listItem.findViewById(R.id.arrow);
        if (mEditMode) {
            image.setImageResource(android.R.drawable.ic_delete);
        } else {
            image.setImageResource(R.drawable.list_arrow_selector);
        }

        return listItem;
    }

    @Override
    public long getItemId(int position) {
        // Returns the Route's own id rather than the position, so an id stays tied to its item if
        // the list order changes.
        return getItem(position).getId();
    }

    public void setEditMode(boolean enable) {
        mEditMode = enable;
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return mEditMode;
    }
}
