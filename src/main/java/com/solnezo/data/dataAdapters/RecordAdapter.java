package com.solnezo.data.dataAdapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.data.dataTypes.Record;

import dk.solnezo.mobileapp.R;

import java.util.List;

/**
 * List adapter for records. Tapping a row's text, or finishing the count edit, reports back
 * through RecordItemListener.
 */
public class RecordAdapter extends ArrayAdapter<Record> {

    private boolean mEditMode = false;
    /**
     * May be null; both callbacks check it before use.
     */
    private RecordItemListener mClickListener = null;
    private final LayoutInflater mInflater;

    public interface RecordItemListener {

        /**
         * On item click
         *
         * @param position The position of the item clicked
         * @param itemId The item Id clicked
         */
        void onItemClick (int position, long itemId);

        /**
         * When the count of the item is edited.
         *
         * @param position The position of the item edited
         * @param itemId The item Id edited
         * @param text A reference to the text view with the edited count
         */
        void onCountEditDone (int position, long itemId, TextView text);
    }

    public RecordAdapter(Context context, List<Record> objects, RecordItemListener clickListener) {
        super(context, 0, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mClickListener = clickListener;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        Record item = getItem(position);
        View listItem;

        if (convertView == null) {
            listItem = mInflater.inflate(R.layout.list_item_edit_text, null);

            // Moving focus down from the row goes to the view with id title_icon.
            listItem.setNextFocusDownId(R.id.title_icon);

            // The listeners capture the row view rather than the position because the row gets
            // recycled. They read the current position from its tag.
            final View view = listItem;

            EditText count = (EditText)listItem.findViewById(R.id.count);

            // Every row gets the editor listener, since a row may be recycled for any record; roof
            // records get their count field hidden below.
            count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (mClickListener != null) {
                        int itemPosition = (Integer) view.getTag();
                        mClickListener.onCountEditDone(itemPosition, getItemId(itemPosition), v);
                    }

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Returning true consumes the editor action, after the listener is told
                    // and the keyboard is hidden.
                    return true;
                }
            });

            TextView text = (TextView)listItem.findViewById(R.id.text);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // workaround to show pressed state in the background:
                    // 1) set pressed background manually
                    // 2) set normal background	after a short delay
                    view.setBackgroundResource(R.drawable.shared_sand_list_row_p);
                    // The click is reported 50 ms later so the pressed background is visible
                    // before it is reset.
                    view.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            view.setBackgroundResource(R.drawable.shared_sand_list_row);
                            if (mClickListener != null) {
                                // Read when the delayed runnable runs, so it is the position the
                                // row shows at that moment.
                                int itemPosition = (Integer) view.getTag();
                                mClickListener.onItemClick(itemPosition, getItemId(itemPosition));
                            }
                        }
                    }, 50);
                }
            });
        } else {
            listItem = convertView;
        }

        // Set for new and recycled rows alike. The listeners above cast this tag to Integer, so it
        // must stay a position.
        listItem.setTag(position);

        TextView count = (TextView)listItem.findViewById(R.id.count);
        count.setVisibility(item.getItemtype().equals("roof") ? View.GONE : View.VISIBLE);
        // The count, a space, then the suffix string. For example, 3 becomes "3 " followed by the
        // suffix.
        count.setText(String.valueOf(item.getCount()) + " "
                + getContext().getResources().getString(R.string.project_details_count_suffix));

        TextView text = (TextView)listItem.findViewById(R.id.text);
        // The name is shown inside double quotes.
        text.setText("\"" + item.getName() + "\"");

        // The right-hand drawable is reset on every call, so rows follow the current edit mode
        // after a refresh.
        if (mEditMode) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_delete, 0);
        } else {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow_selector, 0);
        }

        return listItem;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Sets edit mode for this adapter
     * 
     * @param enable Is edit mode enabled or not?
     */
    public void setEditMode(boolean enable) {
        mEditMode = enable;
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return mEditMode;
    }
}
