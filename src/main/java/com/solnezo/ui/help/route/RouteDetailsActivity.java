/*
 * Edits one route, or creates one, and lets the user save, email or delete it. onCreate reads an
 * optional route id from the intent and fills the address, distance and description fields from
 * the stored route. Pressing the editor action in either address field starts a
 * RouteCalculationTask, whose callbacks fill in the distance. The case name comes either from
 * ProjectSelectionActivity, through onActivityResult, or from the new-case dialog, which also
 * saves a new Project. mRoute and the mCurrentFrom/mCurrentTo pair are shared between these paths,
 * and saveRoute must run before send, which reads mRoute.
 */
package com.solnezo.ui.help.route;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.RouteCalculationTask;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.dataTypes.Route;
import com.solnezo.ui.AbstractProjectsListFragment;
import com.solnezo.ui.FluryActivity;

import dk.solnezo.mobileapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RouteDetailsActivity extends FluryActivity implements View.OnClickListener, 
																	TextView.OnEditorActionListener, 
																	RouteCalculationTask.RouteCalculationListener{
	
	/** Intent name of the parameter indicating the route ID under investigation */
	public static final String EXTRA_ROUTE_ID = "RouteDetailsActivity.route_id";
	
	/** Request code of the case selection */	
	private static final int ACTION_SELECT_EXISTING_PROJECT = 101;
	
	/** Invalid ID indicator */
	private static final int INVALID_ID = -1;
	
	/**
	 * Fetched from the application object in onCreate, before the route is loaded.
	 */
	private DataManager mDataManager = null;

	/**
	 * For a new route this stays null until the first saveRoute, so deleteRoute and onBackPressed
	 * have nothing to remove before then.
	 */
	private Route mRoute = null;
	
	/** Name of the case the route belongs to */
	private String mName = null;
	/**
	 * Always set in onCreate, to the route's stored date or to today's, before any label, save or
	 * default name uses it.
	 */
	private String mCreationDate = null;
	/**
	 * Together with mCurrentTo, this holds the last address pair sent for calculation or returned
	 * by it, which needRecalculate compares against.
	 */
	private String mCurrentFrom = null;
	private String mCurrentTo = null;
	
	/**
	 * Non-null only between the started and finished callbacks of a calculation.
	 */
	private ProgressDialog mProgressIndicator = null;
	
	/** Views defined in the dialog */
	private EditText mProjectNameEditor = null;
	/**
	 * Holds the choice between doors and roof in the new-case dialog. A name without either choice
	 * is not accepted.
	 */
	private RadioGroup mProjectTypeRadio = null;
	
	/** The name input dialog */
	private AlertDialog mInputDialog = null;
	
	/** Views defining the input fields */
	private EditText mInputFrom = null;
	private EditText mInputTo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_details_activity);
		
	
		((TextView) findViewById(R.id.title)).setText(R.string.route_details_title);
		
		findViewById(R.id.existing_case).setOnClickListener(this);
		findViewById(R.id.new_case).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		
		((TextView) findViewById(R.id.input_from).findViewById(R.id.label)).setText(R.string.route_details_input_from_hint);
		mInputFrom = ((EditText) findViewById(R.id.input_from).findViewById(R.id.value));
		mInputFrom.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mInputFrom.setOnEditorActionListener(this);
		
		((TextView) findViewById(R.id.input_to).findViewById(R.id.label)).setText(R.string.route_details_input_to_hint);
		mInputTo = ((EditText) findViewById(R.id.input_to).findViewById(R.id.value));
		mInputTo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mInputTo.setOnEditorActionListener(this);
		
		((TextView) findViewById(R.id.input_distance).findViewById(R.id.label)).setText(R.string.route_details_input_distance_hint);
		EditText inputDistance = ((EditText) findViewById(R.id.input_distance).findViewById(R.id.value));
		inputDistance.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		// The dialog's confirm and cancel buttons report to this activity's onClick, so they share
		// one switch with the screen's buttons.
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.check_input_dialog, null, false);
		view.findViewById(R.id.dialog_btn_confirm).setOnClickListener(this);
		view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
		mProjectNameEditor = (EditText) view.findViewById(R.id.edit_name);
		mProjectTypeRadio = (RadioGroup) view.findViewById(R.id.radio_btns);
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setView(view);
		// The dialog is built once and reused; onClick only shows and dismisses it.
		mInputDialog = alt_bld.create();
		// A touch outside the dialog does not close it.
		mInputDialog.setCanceledOnTouchOutside(false);
		
		mDataManager = ((SolneZoApplication)getApplicationContext()).getDataManager();
		
		// INVALID_ID means a new route; mRoute then stays null until saveRoute creates it.
		int routeId = getIntent().getIntExtra(EXTRA_ROUTE_ID, INVALID_ID);
		if(routeId != INVALID_ID){
			// The returned route is used without a null check.
			mRoute = mDataManager.getRoute(routeId);
			
			mCreationDate = mRoute.getDate();
			// A stored route without a date gets today's, which the next saveRoute writes back.
			if(mCreationDate == null){
				mCreationDate = getDateAsString();
			}
			
			mName = mRoute.getName();
			if(mName != null){
				((TextView) findViewById(R.id.section2_label)).setText(getString(R.string.route_details_section2_label) + " " + mName);
			}
			
			mCurrentFrom = mRoute.getFrom();
			// Null or empty stored values leave the field as it is in the layout.
			if(mCurrentFrom != null && mCurrentFrom.length() > 0){
				mInputFrom.setText(mCurrentFrom);
			}
			
			mCurrentTo = mRoute.getTo();
			if(mCurrentTo != null && mCurrentTo.length() > 0){
				mInputTo.setText(mCurrentTo);
			}
			
			String value = mRoute.getDistance();
			if(value != null && value.length() > 0){
				inputDistance.setText(value);
			}
			
			value = mRoute.getDescription();
			if(value != null && value.length() > 0){
				((EditText) findViewById(R.id.input_description)).setText(value);
			}
		}else{
			mCreationDate = getDateAsString();
		}
		
		TextView section1Label = (TextView) findViewById(R.id.section1_label);
		// Shows the creation date, whether it was stored or just taken from today.
		section1Label.setText(getString(R.string.route_details_section1_label) + " " + mCreationDate);
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	// Only the two address fields start a calculation. Returning false lets the default editor
    	// action still run.
    	if(v.equals(mInputFrom) || v.equals(mInputTo)){
        	System.out.println("edited origin or destination");
        	
        	String from = null;
    		String to = null;
    		// The edited field's text comes from v, and the other address from its own field.
    		if (v.equals(mInputFrom)){
    			from = v.getText().toString();
    			to = mInputTo.getText().toString();
    		} else{
    			from = mInputFrom.getText().toString();
    			to = v.getText().toString();
    		}
    		
        	if(needRecalculate(from, to)){
        		try {
        			// The pair is recorded before the task starts, so repeating the editor action
        			// with the same addresses starts no second task.
        			mCurrentFrom = from;
        			mCurrentTo = to;
        			
    				RouteCalculationTask task = new RouteCalculationTask(this);
    				// Both addresses are URL-encoded as UTF-8. The catch is there because
    				// URLEncoder.encode declares the checked exception.
    				task.setOrigin(URLEncoder.encode(from, "UTF-8"));
					task.setDestination(URLEncoder.encode(to, "UTF-8"));
					task.execute();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        	}else{
            	System.out.println("not need to recalculate");
        	}
        }
        return false;
    }
    
    private boolean needRecalculate(String from, String to){
		// For example, with "A" and "B" stored as the last pair, from "A" and to "B" give false,
		// while an empty to gives false whatever was stored.
		if(from == null || from.length() <= 0 || to == null || to.length() <= 0 || 
				(mCurrentFrom != null && mCurrentTo != null && mCurrentFrom.equals(from) && mCurrentTo.equals(to))){
			return false;
		}
		
		return true;
    }
    
    @Override
	public void onRouteCalculationStarted() {
		// Indeterminate and not cancelable, so it stays up until onRouteCalculationFinished
		// dismisses it.
		mProgressIndicator = ProgressDialog.show(this, null, getString(R.string.route_details_progress_label), true, false);
	}
    
    @Override
	public void onRouteCalculationFinished(Route result) {
		if(mProgressIndicator != null){
			mProgressIndicator.dismiss();
			mProgressIndicator = null;
		}
		
		// A null result leaves the typed addresses and distance untouched, and forgets the pair so
		// the same addresses can be tried again.
		if(result != null){
			// The result's addresses become both the field text and the stored pair, so they do
			// not trigger another calculation by themselves.
			mCurrentFrom = result.getFrom();
			mCurrentTo = result.getTo();
			
			mInputFrom.setText(mCurrentFrom);
			mInputTo.setText(mCurrentTo);
			((TextView) findViewById(R.id.input_distance).findViewById(R.id.value)).setText(result.getDistance());
		}else{
			mCurrentFrom = null;
			mCurrentTo = null;
		}
	}
    
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_btn_confirm:
			int id = mProjectTypeRadio.getCheckedRadioButtonId();
            // The name field is cleared before validation, so an empty name or a missing type
            // leaves the dialog open with an empty field.
            final String name = mProjectNameEditor.getText().toString();
            mProjectNameEditor.setText("");
            if(name.length() > 0 && (id == R.id.radio_doors || id == R.id.radio_roof)){
            	//Store the new case as a project and use it for this route
            	mInputDialog.dismiss();
            	
            	//Prevent the keyboard from being shaken open when this dialog is dismissed.
            	mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            	mName = name;
            	
            	((TextView) findViewById(R.id.section2_label)).setText(getString(R.string.route_details_section2_label) + " " + mName);
            	
            	// The new project is saved with the type constant chosen by the radio button.
            	// mName then names the route on the next saveRoute.
            	Project project = new Project();
            	if(id == R.id.radio_doors){
            		project.setType(AbstractProjectsListFragment.LIST_TYPE_DOORS);
            	}else{
            		project.setType(AbstractProjectsListFragment.LIST_TYPE_ROOFS);
            	}
        		project.setName(mName);
        		mDataManager.saveProject(project);
        	}
            break;
        case R.id.dialog_btn_cancel:
    		mInputDialog.dismiss();
        	
        	//Prevent the keyboard from being shaken open when this dialog is dismissed.
        	mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    		mProjectNameEditor.setText("");
    		break;
		case R.id.btn_cancel:
			// Removes the stored route, if there is one, and closes the screen without saving.
			deleteRoute();
			break;
		case R.id.existing_case:
			// The chosen project comes back through onActivityResult.
			startActivityForResult(new Intent(this, ProjectSelectionActivity.class), ACTION_SELECT_EXISTING_PROJECT);
			break;
		case R.id.new_case:
			// The keyboard is shown with the dialog so the name can be typed at once.
			mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mInputDialog.show();
			break;
		case R.id.btn_send:
			// Saving first guarantees mRoute is non-null when send reads it.
			saveRoute();
			send();
			break;
		case R.id.btn_save:
			saveRoute();
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void deleteRoute(){
		if(mRoute != null){
			// A route that was never saved has no stored copy, so only the screen is closed.
			mDataManager.deleteRoute(mRoute.getId());
		}
		finish();
	}
	
	private void saveRoute(){
		if(mRoute == null){
			// A fresh Route is created on the first save of a new route and reused on later saves.
			mRoute = new Route();
		}
		
		mRoute.setDate(mCreationDate);
		
		if(mName != null){
			mRoute.setName(mName);
		}else{
			// Without a chosen case, the route is named after the screen title followed by its
			// creation date.
			mRoute.setName(getString(R.string.route_details_title) + " " + mCreationDate);
		}
		
		String from = mInputFrom.getText().toString();
		// Empty fields do not overwrite stored values, so clearing a field keeps the previous
		// value in the route.
		if(from != null && from.length() > 0){
			mRoute.setFrom(from);
		}
		
		String to = mInputTo.getText().toString();
		if(to != null && to.length() > 0){
			mRoute.setTo(to);
		}
		
		String distance = ((TextView) findViewById(R.id.input_distance).findViewById(R.id.value)).getText().toString();
		if(distance != null && distance.length() > 0){
			mRoute.setDistance(distance);
		}
		
		String description = ((TextView) findViewById(R.id.input_description)).getText().toString();
		if(description != null && description.length() > 0){
			mRoute.setDescription(description);
		}
		
		mDataManager.saveRoute(mRoute);
	}
	
	@Override
	public void onBackPressed() {
		// A stored route that has no name is removed when the user leaves with back.
		if(mRoute != null && mRoute.getName() == null){
			mDataManager.deleteRoute(mRoute.getId());
		}
		
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == ACTION_SELECT_EXISTING_PROJECT && resultCode == RESULT_OK){
			// A missing extra reads as INVALID_ID and changes nothing.
			int id = data.getIntExtra(ProjectSelectionActivity.EXTRA_SELECTED_PROJECT_ID, INVALID_ID);
			if(id != INVALID_ID){
				Project prj = mDataManager.getProject(id);
				if(prj != null){
					mName = prj.getName();
					
					((TextView) findViewById(R.id.section2_label)).setText(getString(R.string.route_details_section2_label) + " " + mName);
				}
			}
		}
	}
	
	/**
	 * Sends the data using email
	 */
	private void send(){
		// The subject and body are built from the saved route, not from the fields. A null field
		// is appended as the text "null" by StringBuilder.
		String subject = getString(R.string.route_details_title) + ": " + mRoute.getName();
		
		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append(getString(R.string.route_details_date)).append(" ");
		contentBuilder.append(mRoute.getDate()).append('\n');
		contentBuilder.append(getString(R.string.route_details_input_from_hint)).append(" ");
		contentBuilder.append(mRoute.getFrom()).append('\n');
		contentBuilder.append(getString(R.string.route_details_input_to_hint)).append(" ");
		contentBuilder.append(mRoute.getTo()).append('\n');
		contentBuilder.append(getString(R.string.route_details_input_distance_hint)).append(" ");
		contentBuilder.append(mRoute.getDistance()).append('\n');
		contentBuilder.append(getString(R.string.route_details_input_description_hint)).append(" ");
		contentBuilder.append(mRoute.getDescription()).append('\n').append('\n');
		contentBuilder.append(getString(R.string.email_footer));
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);	
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, contentBuilder.toString());
		// The chooser lets the user pick any app that accepts ACTION_SEND with plain text.
		startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_chooser_title)));
	}
	
	private String getDateAsString(){
		// Locale.UK and the dd-MM-yyyy pattern give a two-digit day and month and a four-digit
		// year, separated by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
    	return sdf.format(new Date());
	}
}
