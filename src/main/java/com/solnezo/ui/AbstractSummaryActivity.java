/*
 * Shows and edits one stored record, with its name, a note and a picture, and leaves the layout
 * and the return to project details to subclasses. onCreate loads the record by id from saved
 * state or from the launching intent. It then shows the project name, the record name and a sample
 * image, creating and storing that sample when only a full image path exists. The picture frame
 * offers a camera or file chooser, and onActivityResult turns the result into a JPEG path, writes
 * a cropped PNG sample, saves both paths and shows the sample. The note button round-trips through
 * EnterNoteActivity in the same way. onPause saves the name unless the record was cancelled and
 * deleted, and a keyboard flag lets Back and onPause hide the keyboard first.
 */
package com.solnezo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Record;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.utils.ImageUtils;
import com.solnezo.widgets.EditTextContainer;

import dk.solnezo.mobileapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractSummaryActivity extends FluryActivity implements android.view.View.OnClickListener,
																		TextView.OnEditorActionListener
{
	
	/**
	 * Key used both as the intent extra and as the saved-state key for the record id.
	 */
	public  static final String EXTRA_RECORD_ID = "project_record_id";
	
	/**
	 * Saved-state key for the camera output URI, because the activity can be recreated before the
	 * camera result comes back.
	 */
	private static final String EXTRA_PICTURE_URI = "picture_uri"; 
	/**
	 * Request codes that onActivityResult uses to tell the three results apart.
	 */
	private static final int PICK_FROM_CAMERA 		= 101;
	private static final int PICK_FROM_FILE 		= 102;
	private static final int ENTER_NOTE       		= 103;
	
	/**
	 * Default id used when neither saved state nor the intent carries one.
	 */
	protected static final int INVALID_ID = -1;
	
	/**
	 * Extensions that ensureImageFormat leaves unchanged; the comparison ignores case.
	 */
	private static String EXTENSION_JPG = ".jpg";
	private static String EXTENSION_JPEG = ".jpeg";

    protected DataManager mDataManager = null;
    protected Record mRecord = null;
    /**
     * Holds where the camera was told to write, or the last picked file URI. onActivityResult
     * reads it back.
     */
    private Uri mImageCaptureUri = null;
    /**
     * Set when a tap on the name field forces the keyboard open. Done, Back or onPause clear it
     * when the keyboard is hidden.
     */
    private boolean mIsKeybowdVisible = false;
    /**
     * Set by the cancel button so that onPause does not save a name into the record it has just
     * deleted.
     */
    private boolean mIsCanceled = false; 

    //------------------------------------------------------------------
    //----------------------- activity life-cycle ----------------------
    //------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The subclass must set a layout that has every id looked up below.
		onSetContentView();
		
		((TextView)findViewById(R.id.title)).setText(R.string.record_summary_title);
		findViewById(R.id.picture_frame).setOnClickListener(this);
		findViewById(R.id.btn_note).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_continue).setOnClickListener(this);
		
		EditTextContainer container = (EditTextContainer)findViewById(R.id.name_container);
		container.setParentActivity(this);
		
	    mDataManager = ((SolneZoApplication)getApplicationContext()).getDataManager();
	    
	    int recordId = INVALID_ID;
	    // Saved state takes priority over the intent, so a recreated activity keeps both the
	    // record and any pending camera URI.
	    if ( savedInstanceState != null ) {
			// activity recreation
			recordId = savedInstanceState.getInt(EXTRA_RECORD_ID, INVALID_ID);
	        mImageCaptureUri = savedInstanceState.getParcelable(EXTRA_PICTURE_URI);
		}
		else {
			//activity creation
			recordId = getIntent().getIntExtra(EXTRA_RECORD_ID, INVALID_ID);
		}
	    // load the record
		mRecord = mDataManager.getRecord(recordId);

		String name = getString(R.string.record_summary_info_text);
	    Project prj = mDataManager.getProject( mRecord.getProjectId() );
	    //set summary information
		TextView namelableView = (TextView)findViewById(R.id.name_label);
		if ( namelableView == null ){
			throw new RuntimeException("layout should have TextView with id R.id.name_label and EditText with id R.id.name");
		}
		// For example, with a project named "House" the label reads the info text, a space,
		// "House" and a comma.
		namelableView.setText(name + " " + prj.getName() + ", ");		
		
		//set name
		EditText nameView = (EditText)findViewById(R.id.name);
		nameView.setOnClickListener(this);
		nameView.setOnEditorActionListener(this);
		nameView.setText(mRecord.getName());
		
    	//create sample
    	String path = mRecord.getSamplepath();
    	// An existing sample is reused. Otherwise one is made from the full image and its path
    	// saved, so later openings skip that decode.
    	if ( path != null && path.length() > 0 ) {
    		setImage(path);
    	}
    	else {
    		String imagePath = mRecord.getImagepath();
    		if ( imagePath != null && imagePath.length() > 0 ) {
    			imagePath = createSample(imagePath); 
    			if ( imagePath != null ) {
        			mRecord.setSamplepath(imagePath);
        			
        			mDataManager.saveRecord(mRecord);
        			
        			setImage(imagePath);
        		}
    		}
    	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
        // Reloads the record to pick up changes made while paused. A non-null note then replaces
        // the button text; a null note leaves the layout's text.
        mDataManager.reloadRecord(mRecord);
        
		String note = mRecord.getNote();
		if ( note != null )
		{
			TextView tv = (TextView)findViewById(R.id.btn_note);
			tv.setText(note);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		
		EditText nameView = (EditText)findViewById(R.id.name);

		// An empty name is not saved, and the field goes back to the stored name.
		if ( mIsCanceled == false ) {
			String newName = nameView.getText().toString();
			if ( newName.length() > 0 ) 
			{
				mRecord.setName(newName);

				mDataManager.saveRecord(mRecord);
			}
			else {
				nameView.setText(mRecord.getName());
			}
		}

		// Hides the keyboard only if this activity opened it, so the flag stays in step with what
		// is on screen.
		if ( mIsKeybowdVisible ) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameView.getWindowToken(), 0);
            nameView.setCursorVisible(false);
            
            mIsKeybowdVisible = false;
        }
	}
	

	//------------------------------------------------------------------
	//------------------- onSaveInstanceState ---------------------
	//------------------------------------------------------------------

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		// The capture URI is saved with the record id because a camera result can arrive after
		// recreation.
		savedInstanceState.putInt(EXTRA_RECORD_ID, mRecord.getId());
		savedInstanceState.putParcelable(EXTRA_PICTURE_URI, mImageCaptureUri);

		super.onSaveInstanceState(savedInstanceState);
	}
	

	//------------------------------------------------------------------
	//------------------- onClick   ---------------------
	//------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.picture_frame:
				showImageSourceDialog();
				break;
			case R.id.btn_note:
				Intent intent = new Intent(this, EnterNoteActivity.class);
				intent.putExtra("EnterNoteActivity.noteTitle", getString(R.string.enter_note_activity_info_text) );
				intent.putExtra("EnterNoteActivity.noteText", mRecord.getNote() );
				startActivityForResult( intent, ENTER_NOTE );
				
				break;
			case R.id.btn_cancel:
				// The flag is set before deleting so that the onPause which follows skips the name
				// save.
				mIsCanceled = true;
				mDataManager.deleteRecord(mRecord.getId());
				onReturnToProjectDetails();
				break;
			case R.id.btn_continue:
				onReturnToProjectDetails();
				break;
			case R.id.name:	{
				//this code is necessary for getting a cursor in edit field
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 
                                    InputMethodManager.HIDE_IMPLICIT_ONLY); 
				// Tracked so that Back and onPause know to hide the keyboard.
				mIsKeybowdVisible = true;
				
				EditText nameView = (EditText)v;
				nameView.setCursorVisible(true);
				
				break;
			}
			default:
				break;
		}
	}

	//------------------------------------------------------------------
	//------------------- setContentView and onBackPressed  ---------------------
	//------------------------------------------------------------------

	protected abstract void onReturnToProjectDetails();
	protected abstract void onSetContentView();
	
	@Override
	public void onBackPressed() {
    	// While the keyboard is shown, the first Back only hides it, and the next Back leaves the
    	// activity.
    	if ( mIsKeybowdVisible ) {
    		EditText name = (EditText)findViewById(R.id.name);
    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
            name.setCursorVisible(false);
            
            mIsKeybowdVisible = false;
    	}
    	else {
    		super.onBackPressed();
    	}
	}
	
    //------------------------------------------------------------------
    //------------------------- OnEditorActionListener -----------------------
    //----------------------------------------------------------------------
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            EditText nameView = (EditText)findViewById(R.id.name);
			nameView.setCursorVisible(false);
            
            mIsKeybowdVisible = false;
        }
        
        // Returning false leaves the action to the field's default handling as well.
        return false;
    }

    
	//----------------------------------------------------------------------------
	//------------------------------- image functionality ------------------------
	//----------------------------------------------------------------------------
    private void  showImageSourceDialog(){
    	 String[] items = new String[] {getString(R.string.select_image_dialog_option_from_camera),
    			 						getString(R.string.select_image_dialog_option_from_files)};
    	 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                 							android.R.layout.select_dialog_item, items);
	
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
         builder.setTitle(R.string.select_image_dialog_title);
         builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
        	 public void onClick( DialogInterface dialog, int item ) {
        		 //pick from camera
        		 if (item == 0) {
        			 // Item 0 is the camera; any other item picks an image file.
        			 Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        			                 
        			 // The file name carries the current time in milliseconds, so each capture
        			 // gets a new file on external storage. The URI is stored before launch
        			 // because onActivityResult reads the path from this field, not from the
        			 // result intent.
        			 File file = new File( Environment.getExternalStorageDirectory(),
        			 					   "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

        			 mImageCaptureUri = Uri.fromFile(file);

        			 try {
	        			 intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
	        			 intent.putExtra("return-data", true);
	        			                 
	        			 startActivityForResult(intent, PICK_FROM_CAMERA);
	
	        		 } catch (Exception e) {
	        			 e.printStackTrace();
        			 }
	        	 }
	        	 else {
	                 //pick from file
	                 Intent intent = new Intent();
	                 
                     intent.setType("image/*");
                     intent.setAction(Intent.ACTION_GET_CONTENT);
	                     
                     startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                 } 
	
	        	 // The chooser dialog closes whichever option was picked.
	        	 dialog.cancel();
	
	         }} ); 

         AlertDialog dialog = builder.create();
	     dialog.show();

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    	// Any result other than OK, including a cancel, changes nothing.
    	if ( resultCode == Activity.RESULT_OK )
    	{
    		// Requests other than the two image picks return early, and among them only ENTER_NOTE
    		// does anything.
    		if ( requestCode != PICK_FROM_CAMERA && requestCode !=  PICK_FROM_FILE ){
    			if ( requestCode == ENTER_NOTE )
    			{
    				String noteText = data.getStringExtra("EnterNoteActivity.noteText");

    				TextView tv = (TextView)findViewById(R.id.btn_note);
    				tv.setText(noteText);
    				
    				mRecord.setNote(noteText);
    				mDataManager.saveRecord(mRecord);
    			}
    			return;
    		}

    		String path = null;
    		if ( requestCode == PICK_FROM_FILE ){
    			// A picked file arrives as a URI. Its file path comes from the media store when
    			// the query gives one, and otherwise from the URI path itself.
    			mImageCaptureUri = data.getData();

    			path = getRealPathFromURI(mImageCaptureUri);
    			if ( path == null ) { 
    				path = mImageCaptureUri.getPath(); 
    			}
    			
    		}

    		else {
    			// A camera result uses the file URI chosen before launch.
    			path = mImageCaptureUri.getPath();
    		}
    			
    		if ( path != null ){
    			
    			// The stored image path is whatever ensureImageFormat returns, and the sample is
    			// built from that same path.
    			path = ensureImageFormat(path);
    			
    			mRecord.setImagepath(path);
    			
    			String samplePath = createSample(path);
    			mRecord.setSamplepath(samplePath);
    			
    			mDataManager.saveRecord(mRecord);
        		
    			setImage(samplePath);
    		}

    	}
    	
    }
   
    public String getRealPathFromURI(Uri contentUri) {
         String result = null;
         String[] proj = { android.provider.MediaStore.Images.Media.DATA };
         // managedQuery ties the cursor to this activity's life cycle.
         Cursor cursor = managedQuery(contentUri, proj, null, null, null);
         
         // A null or empty cursor, or one without the data column, gives a null result, and the
         // caller then falls back to the URI path.
         if ( cursor != null && cursor.moveToFirst() ) {
	         int column_index = 
	          cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
	         if ( column_index >= 0 ) {
	        	 result = cursor.getString(column_index);
	         }
         }
         
         return result;
    }

	private String createSample( String originalPath ) {
	    	
    	BitmapFactory.Options options = new BitmapFactory.Options();

		// Asks for a subsampled decode to limit memory before the bitmap is scaled.
		options.inSampleSize = 5;
		Bitmap bitmap = BitmapFactory.decodeFile( originalPath, options );

		View v = findViewById(R.id.picture_frame);
		// Before the first layout pass (in onCreate, or for a result delivered to a recreated
		// activity) the frame has no size yet, so the window's views are measured for the screen.
		if ( v.getWidth() == 0 ) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			getWindow().getDecorView().measure(
					View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		}
		//TODO: magic number is used here
		int w = (int)(v.getMeasuredWidth() * .9f);
		int h = (int)(v.getMeasuredHeight() * .9f);
		
		bitmap = ImageUtils.scaleBitmap( bitmap, new ImageUtils.Dimensions( w, h ),
							  ImageUtils.ScalingLogic.CROP);
	
		// Named by the MD5 of the original path inside the app's files directory, so one original
		// always maps to one sample file, which is overwritten.
		String sampleName = AsyncImageDownloader.encodeToMD5( originalPath );
		String result = getFilesDir().toString() + "/" + sampleName;
	
		OutputStream out = null;
		
		try {
			out = new FileOutputStream(result, false);
			// Written as PNG, which is lossless, so the quality value does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e) {
			e.printStackTrace();
			// A failed write returns null; in onCreate that means nothing is stored or shown.
			result = null;
		}
		finally {
			if ( out != null ) {
				try {
						out.flush();
						out.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	private void setImage(String imagePath){
        // Decodes the whole file at full size into the picture view.
        Bitmap bitmap = BitmapFactory.decodeFile( imagePath );
		ImageView picture = (ImageView)findViewById(R.id.picture);
		picture.setImageBitmap(bitmap);
	}

	private String ensureImageFormat(String path){
		String result = "";
		
		int extensionPos = path.lastIndexOf('.');
		// A name without a dot, or a dot that belongs to a folder, means no extension.
		if ( extensionPos <= path.lastIndexOf('/') ) {
			extensionPos = path.length();
		}
		String extension = path.substring(extensionPos);
		
		// Comparison ignores case, so "/x/a.JPG" and "/x/a.jpeg" come back unchanged.
		if ( !extension.equalsIgnoreCase(EXTENSION_JPG) && !extension.equalsIgnoreCase(EXTENSION_JPEG) ) {

			Bitmap bitmap = BitmapFactory.decodeFile( path );
			
			// For example, "/x/a.png" becomes "/x/a.jpg", and "/x/a" becomes "/x/a.jpg", written as
			// JPEG at quality 100 beside the original. If that write fails, the original is kept.
			result += path.substring(0, extensionPos) + EXTENSION_JPG;
			OutputStream out = null;
			
			try {
				out = new FileOutputStream(result, false);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			catch (IOException e) {
				e.printStackTrace();
				result = path;
			}
			finally {
				if ( out != null ) {
					try {
							out.flush();
							out.close();
					}
					catch (IOException e) {
				    	e.printStackTrace();
					}
				}
			}
			
			//TODO: add some more appropriate diagnostic
			System.out.println("wrong format");
		}
		else {
			result += path;
		}
		return result;
	}

}
