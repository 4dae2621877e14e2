/*
 * Shows a screen with a list of projects and a news feed, and leaves the window title, the project
 * type, the list content, the catalog action and opening a project to subclasses through abstract
 * hooks. onCreate builds a name dialog that is reused for every new project, and starts one
 * asynchronous feed load. onCreateView and onViewCreated build the two lists. The feed result
 * reaches onRssLoadFinished, which fills the feed list only while a view exists, so onCreateView
 * also covers loads that finished earlier. The create button opens the dialog, whose confirm path
 * creates, saves and opens a project, and the title button toggles an edit mode in which tapping a
 * project deletes it instead of opening it.
 */
package com.solnezo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solnezo.SolneZoApplication;
import com.solnezo.data.DataManager;
import com.solnezo.data.dataAdapters.ProjectAdapter;
import com.solnezo.data.dataAdapters.RssItemAdapter;
import com.solnezo.data.dataTypes.Project;
import com.solnezo.data.rss.RssFiedChannel;
import com.solnezo.data.rss.RssLoadListener;
import com.solnezo.data.rss.RssLoadTask;
import com.solnezo.utils.AsyncImageDownloader;
import com.solnezo.widgets.SolnezoListView;

import dk.solnezo.mobileapp.R;

import java.util.List;

public abstract class AbstractProjectsListFragment  extends FluryFragment implements View.OnClickListener,
																					 AdapterView.OnItemClickListener, 
																					 RssLoadListener {

	public final static String ARG_LIST_TYPE = "ProjectsListFragment.listtype";
	public final static int LIST_TYPE_DOORS = 0;
	public final static int LIST_TYPE_ROOFS = 1;
	
	protected DataManager mDataManager;
	/**
	 * Built once per fragment in onCreate and reused for each project created, so it lives across
	 * view recreation until onDestroy.
	 */
	private AlertDialog mInputDialog = null;
	private EditText mProjectName = null;
	private SolnezoListView mProjectsList = null;
	private ProjectAdapter mProjectAdapter = null;
	private ListView mRssList = null;
	private RssItemAdapter mRssAdapter = null;
	/**
	 * Last loaded feed, kept so that a view created after the load can still build its adapter
	 * from it.
	 */
	private RssFiedChannel mRssChannel = null;
	/**
	 * Shared by every feed adapter built here; interrupted and dropped in onDestroy.
	 */
	private AsyncImageDownloader mRssImageDownloader = null;
	
	//------------------------------------------------------------------
	//----------------------- activity life-cycle ----------------------
	//------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    
	    // Requires the application object to be SolneZoApplication, which holds the shared
	    // DataManager.
	    mDataManager = ((SolneZoApplication)getActivity().getApplicationContext()).getDataManager();

	    /////////////////////////////////////////////////////////////////
		ViewGroup view = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.input_dialog, null, false);
		// Both dialog buttons route to this fragment's onClick, where their ids are told apart.
		view.findViewById(R.id.dialog_btn_confirm).setOnClickListener(this);
		view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
		mProjectName = (EditText)view.findViewById(R.id.edit_name);
		
		AlertDialog.Builder  alt_bld = new AlertDialog.Builder(getActivity());
		alt_bld.setView(view);
		
		mInputDialog = alt_bld.create();
	    mInputDialog.setCanceledOnTouchOutside(false);   

	    /////////////////////////////////////////////////////////////////
		mRssImageDownloader = new AsyncImageDownloader(getActivity(), "rss", AsyncImageDownloader.CASHE_TIMEOUT_HOUR);
		
		// The feed loads once per fragment instance, not once per view. When the system property
		// is set, it replaces the default feed address.
		RssLoadTask task = new RssLoadTask();
		task.setListener(this);
		task.execute(System.getProperty("solnezo.url.feed", "http://mobil.tv2.dk/ext/xml_unwire.php?frontpage_id_rss=8"));
		
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		// Stops pending feed image downloads once the fragment is finished, and closes the name
		// dialog, which belongs to the old activity's window.
		mInputDialog.dismiss();
		mRssImageDownloader.interrupt();
		mRssImageDownloader = null;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View root = inflater.inflate(R.layout.projects_list_activity, container, false);
		
		// The subclass fills in the title text before the rest of the view is wired.
		onSetWindowTitle( ((TextView)root.findViewById(R.id.title)) );
		
		Button titleButton = (Button)root.findViewById(R.id.title_button);
		titleButton.setText(R.string.button_edit);
		titleButton.setOnClickListener(this);
		titleButton.setBackgroundResource(R.drawable.button_title_grey_selector);
		titleButton.setVisibility(View.VISIBLE);
	
		root.findViewById(R.id.buttonCreateNew).setOnClickListener(this);
		root.findViewById(R.id.buttonCatalog).setOnClickListener(this);
		
		//projects list
		mProjectsList = (SolnezoListView)root.findViewById(R.id.list_projects);
		mProjectsList.setOnItemClickListener(this);
		
        //rss list
		mRssList = (ListView)root.findViewById(R.id.list_rss);
        mRssList.setOnItemClickListener(this);
        mRssList.setDivider(null);
        mRssList.setDividerHeight(0);

		// On a recreated view, reuses the adapter from an earlier feed load, or builds it for a
		// load that finished while there was no view, and hides the empty placeholder.
		if ( mRssAdapter == null && mRssChannel != null ){
			mRssAdapter = new RssItemAdapter(getActivity(), mRssChannel.getAllItems(), mRssImageDownloader);
		}
		if ( mRssAdapter != null ){
			mRssList.setAdapter( mRssAdapter );
			mRssList.setVisibility(View.VISIBLE);
			root.findViewById(R.id.list_empty).setVisibility(View.GONE);
		}
		
		return root;
	}

	public void onDestroyView(){
		super.onDestroyView();

		// Nulling the list field is what makes onRssLoadFinished skip building an adapter while no
		// view exists.
		mProjectsList.setOnItemClickListener(null);
		mProjectsList = null;

		mRssList.setOnItemClickListener(null);
		mRssList = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The projects come from the subclass, and the list is made visible only when it returned
		// at least one.
		List<Project> projects = loadListContent();
		
		//Projects list loading
		mProjectAdapter = new ProjectAdapter(getActivity(), projects);
		mProjectsList.setAdapter(mProjectAdapter);
		
		if ( mProjectAdapter.getCount() > 0 ){
			showProjectsList();
		}

	}

	//------------------------------------------------------------------
	//-------------------------- Implementations -----------------------
	//----------------------- OnClickListener ----------------------------
	//------------------------------------------------------------------

	@Override
	public void onClick(View v){
		int id = v.getId();
		switch (id) {
			case R.id.dialog_btn_confirm:
				// The field is cleared before the length check. An empty submit therefore leaves
				// the dialog open with an empty field and creates nothing.
				String name = mProjectName.getText().toString();
				mProjectName.setText("");
				if ( name.length() > 0 ) {
					mInputDialog.dismiss();
				    // The keyboard mode is set to hidden after dismissing, and to always visible
				    // before showing, so the keyboard follows the dialog.
				    mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					createProject(name);
				}
				break;
			case R.id.dialog_btn_cancel: 
				mInputDialog.dismiss();
			    mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				mProjectName.setText("");
				break;
			case R.id.buttonCreateNew:
			    mInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				mInputDialog.show();
				break;
			case R.id.buttonCatalog:{
				onCatalogClick();
				break;
			}
			case R.id.title_button:	{
				// Edit mode changes what a project tap does in onItemClick. The label shows the
				// action that the next press will take: OK ends edit mode, Edit starts it.
				if ( mProjectAdapter.isInEditMode() ) {
					mProjectAdapter.setEditMode(false);
					((Button)v).setText(R.string.button_edit);
				}
				else {
					mProjectAdapter.setEditMode(true);
					((Button)v).setText(R.string.button_ok);
				}
				break;
			}
			default:
				break;
		}
	}

	//------------------------------------------------------------------
	//-----------------------------OnItemClickListener--------------------------
	//----------------------------------------------------------------------
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any parent other than the projects list is treated as the feed list.
		if ( parent.equals(mProjectsList) ) 
		{
			// In edit mode a tap deletes the project. Otherwise the row id, narrowed to int, is
			// handed to the subclass to open.
			if ( mProjectAdapter.isInEditMode() ) {
				deleteProject(position);
			}
			else {
				onProjectOpen((int)id);
			}
		}
		else //parent.equals(mRssList)
		{
			// An analytics event is logged, and then the item's link opens in whatever activity
			// handles viewing that URI.
			FlurryAgent.logEvent("Nyheder");
			
			String url = mRssAdapter.getItem(position).getLink();
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
		}
	}
	
	//------------------------------------------------------------------
	//-------------------------- Implementations -----------------------
	//----------------------- RssLoadListener ----------------------------
	//------------------------------------------------------------------
	@Override 
	public void onRssLoadStarted(){
	}

	@Override 
	public void onRssLoadFinished(RssFiedChannel channel){
		// A null channel leaves the feed list as it was. The adapter is built here only while the
		// list view exists; otherwise onCreateView builds it.
		if ( channel != null ) {
			mRssChannel = channel;
			if ( mRssList != null ) {
				mRssAdapter = new RssItemAdapter(getActivity(), 
						 						  mRssChannel.getAllItems(),
						 						  mRssImageDownloader );
				mRssList.setAdapter( mRssAdapter );
				mRssList.setVisibility(View.VISIBLE);
				// TODO: remove requering of getView()
				getView().findViewById(R.id.list_empty).setVisibility(View.GONE);
			}
		}
	}
	
	//------------------------------------------------------------------
	//----------------------- project operations -----------------------
	//------------------------------------------------------------------

	private void deleteProject(int position){
		// List positions run one ahead of adapter indexes here, so position 1 deletes adapter item
		// 0. The project is removed from storage first, then from the adapter.
		Project prj = mProjectAdapter.getItem(position - 1);
		mDataManager.deleteProject(prj.getId());
		mProjectAdapter.remove(prj);
		// Removing the last project ends edit mode, resets the label and swaps the list for the
		// empty placeholder.
		if ( mProjectAdapter.getCount() == 0 ) {
			// set flag to false for disabling highlighing
			mProjectAdapter.setEditMode( false );

			// change icon label
            // TODO: remove requering of getView()
			((Button)getView().findViewById(R.id.title_button)).setText(R.string.button_edit);

			// hide list
			hideProjectsList();
		}
	}

	private void createProject(String name){
		FlurryAgent.logEvent("Opret sag");
		
		Project project = new Project();
		project.setName(name);
		
		// The subclass sets the type before the project is added to the adapter and saved.
		onSetProjectType(project);
		
		mProjectAdapter.add(project);
    	mDataManager.saveProject(project);
    	
    	showProjectsList();
    	
    	// The id is read only after saveProject has run, and the new project opens at once.
    	onProjectOpen(project.getId());
	}
	//---------------------------------------------------------
	// UI operations 
	//---------------------------------------------------------

	// helper method for displaying list of records
	private void showProjectsList(){
		//show list
		mProjectsList.setVisibility(View.VISIBLE);
		// show title button
		 // TODO: remove requering of getView()
		getView().findViewById(R.id.title_button).setVisibility(View.VISIBLE);
		 // TODO: remove requering of getView()
		getView().findViewById(R.id.empty_list).setVisibility(View.GONE);
	}

	// helper method for hiding list of records
	private void hideProjectsList(){
		//hide list
		mProjectsList.setVisibility(View.GONE);
		// hide title button
		 // TODO: remove requering of getView()
		getView().findViewById(R.id.title_button).setVisibility(View.GONE);
		 // TODO: remove requering of getView()
		getView().findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
	}


	/**
	 * Hooks for subclasses: the window title text, the type of a new project, the projects to
	 * list, the catalog button action, and opening a project by id.
	 */
	protected abstract void onSetWindowTitle(TextView titleText);
	protected abstract void onSetProjectType(Project prj);
	protected abstract List<Project> loadListContent();
	protected abstract void onCatalogClick();
	protected abstract void onProjectOpen(int projectId);
	

}
