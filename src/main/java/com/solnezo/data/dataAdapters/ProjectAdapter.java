/*
 * Binds Project items to text rows whose trailing image shows a navigation arrow, or the
 * platform's delete icon in edit mode. setEditMode stores the mode and redraws the list, so every
 * visible row switches icon at once. isInEditMode lets callers read the current mode back.
 */
package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Project;

import dk.solnezo.mobileapp.R;

import java.util.List;

public class ProjectAdapter extends ArrayAdapter<Project> {

    private boolean mEditMode = false;
    private final Context mContext;
    private final LayoutInflater mInflater;


    public ProjectAdapter(Context context, List<Project> objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem;

        if (convertView == null) {
            // No background is set here, so rows use whatever the list_item_text layout defines.
            listItem = mInflater.inflate(R.layout.list_item_text, null);
        } else {
            listItem = convertView;
        }

        Project item = getItem(position);
        TextView text = (TextView)listItem.findViewById(R.id.text);
        text.setText(item.getName());

        // The icon is set on every bind, in both branches, because a recycled row may still carry
        // the icon from the other mode.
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
