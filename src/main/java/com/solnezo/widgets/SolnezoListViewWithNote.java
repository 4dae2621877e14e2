/*
 * ListView with the sand top image as a fixed header and an inflated text-input layout as its
 * footer, giving the list a note field below the rows. Each constructor runs commonInitialisation,
 * which builds both views, stores the footer's EditText in mNoteView and removes dividers.
 * getNoteView hands that EditText to callers so they can read or fill the note.
 */
package com.solnezo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import dk.solnezo.mobileapp.R;

public class SolnezoListViewWithNote extends ListView {
	private EditText mNoteView = null;
	
	public SolnezoListViewWithNote(Context context) {
		super(context);
		commonInitialisation(context);
	}

	public SolnezoListViewWithNote(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInitialisation(context);
	}

	public SolnezoListViewWithNote(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInitialisation(context);
	}

	protected final void commonInitialisation(Context context) {

		ImageView topImage = new ImageView(context);
		topImage.setBackgroundResource(R.drawable.shared_sand_list_top);
		topImage.setClickable(false);

		this.addHeaderView(topImage, null, false);

		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view  = layoutInflater.inflate(R.layout.list_footer_input, null, false);
		// Needs list_footer_input to contain an EditText with id value; a view of another type
		// there makes this cast throw.
		mNoteView = (EditText) view.findViewById(R.id.value);

		this.addFooterView(view, null, false);
		this.setDivider(null);
		this.setDividerHeight(0);
	}
	
	public EditText getNoteView() {
		return mNoteView;
	}


}
