/*
 * Binds StoreItem entries to two-line rows: the store name as the title, and its address and city
 * joined by a comma as the subtitle. Each row reports the store's own id as its id.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnezo.data.dataTypes.StoreItem;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class StoresAdapter extends ArrayAdapter<StoreItem> {

    private Context context;

    public StoresAdapter(Context context, List<StoreItem> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View retValue;
        if (convertView == null) {
            // The inflater is looked up only when a new row must be created; recycled rows skip
            // this branch.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            retValue = inflater.inflate(R.layout.solnezo_list_entry_item, null);
        } else {
            retValue = convertView;
        }

        StoreItem item = getItem(position);

        TextView txtTitle = (TextView)retValue.findViewById(R.id.txtTitle);
        txtTitle.setText(item.getName());

        TextView txtSubtitle = (TextView)retValue.findViewById(R.id.txtSubtitle);
        // For example, address "Main St 1" and city "Town" give "Main St 1, Town"; a null part
        // prints as the text null under Java string concatenation.
        txtSubtitle.setText(item.getAddress() + ", " + item.getCity());

        return retValue;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
