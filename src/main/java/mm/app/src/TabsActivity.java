/*
 * Shows a bar of four tabs, each keeping its own stack of fragments so a tab can open child
 * screens and return to them. onCreate inflates the layout and builds the tabs through TabManager,
 * which maps each tab tag to a list of TabInfo entries: the first is the tab's root screen and the
 * last is the one on display. Switching tabs detaches the shown fragment and attaches or creates
 * the top of the new tab's list, while ShowChildFragment pushes onto the current list and
 * showParentFragment pops it. Back pops the current tab until only its root is left, then asks
 * before finishing, and tapping the tab already selected pops straight back to its root.
 */
package mm.app.src;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mb.app.pathandtest.R;

import mm.app.utility.costanti;

public class TabsActivity extends FragmentActivity  {

	/**
	 * Both are set by InizializeTabs during onCreate and cleared in onDestroy; onBackPressed uses
	 * mTabManager without a null check, and any exception it raises is caught and logged.
	 */
	TabHost mTabHost 			= null;
	TabManager mTabManager 		= null; 	


	//########################### Ciclo di vita #########################
	@Override 
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override 
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		//Se non sono sulla root-fragment del tab
		try {
			// IsRootFragment is true when the current tab's list holds only its root entry, so
			// each Back press pops exactly one child screen until then.
			if(mTabManager.IsRootFragment() == false)
			{
				//...posso visualizzare il padre
				mTabManager.showParentFragment();
			}
			else
			{
				
				//Chiedo con Alert
				//nel caso clicchino "OK" chiudo l'attività
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this); 

				// Setting Dialog Title 
				alertDialog.setTitle(R.string.app_name); 

				// Setting Dialog Icon 
				alertDialog.setIcon(R.drawable.appicon);

				// Setting Dialog Message 
				alertDialog.setMessage("Uscire dall'applicazione?"); 
				//Setting OK Button 

				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) { 
						// The activity finishes only on OK; Cancel, or dismissing the dialog,
						// leaves it open.
						TabsActivity.this.finish(); 
					}
				});

				//Setting Cancel Button   
				alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) { 
						//Non faccio nulla 
					} 
				});

				// Showing Alert Message 
				alertDialog.show(); 
		
			}
		} catch (Exception e) {
			costanti.Scrivi("TabsActivity - onBackPressed - ERRORE : " + e.getMessage()); 
		}
		
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try
		{	 
			// If any step here throws, the error is only logged, leaving mTabManager null.
			setContentView(R.layout.fragment_tabs);

			InizializeTabs();	
		}
		catch(Exception ex)
		{
			Log.i("TEST", "TabsActivity - onCreate - errore " + ex.getMessage());

		}
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onDestroy() { 
		super.onDestroy();
		mTabHost = null;
		mTabManager = null;
	}

	//ANIMAZIONE SPONSOR
	public void onWindowFocusChanged (boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);

		// The background of imgSponsor must be an AnimationDrawable or the cast throws. Starting
		// it here rather than in onCreate follows the frame-animation rule that start needs the
		// view attached to a window.
		AnimationDrawable frameAnimation = (AnimationDrawable)findViewById(R.id.imgSponsor).getBackground();

		//Start function when the view is on the front of the screen
		if(hasFocus)
		{
			//Start the animation
			frameAnimation.start();
		}
		else
		{
			//when the view leaves the screen, stop the animation
			frameAnimation.stop();
		}

	}
	//###################################################################

	//########################### metodi Privati  #######################
	//INIZIALIZZAZIONE TAB
	private void InizializeTabs() { 

		Resources res = getResources(); 
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before any tab is added because the TabHost was found by id rather than
		// supplied by a TabActivity.
		mTabHost.setup();
		// TabManager registers itself as the tab-change listener in its constructor, so it must
		// exist before the first addTab; adding the first tab makes TabHost select it, which calls
		// onTabChanged and creates the home fragment.
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);   

		// The tags passed here are the keys of TabManager's map, and the order of the calls fixes
		// each tab's index.
		mTabManager.addTab(mTabHost.newTabSpec("home").setIndicator("Home", res.getDrawable(R.drawable.ico_tab_1)),homeFragment.class, null);
		mTabManager.addTab(mTabHost.newTabSpec("condizioni").setIndicator("Condizioni", res.getDrawable(R.drawable.ico_tab_2)),condizioniFragment.class, null );
		mTabManager.addTab(mTabHost.newTabSpec("esami").setIndicator("Esami", res.getDrawable(R.drawable.ico_tab_4)),elencoEsamiFragment.class, null ); 

		mTabManager.addTab(mTabHost.newTabSpec("info").setIndicator("Info", res.getDrawable(R.drawable.ico_tab_3)),infoFragment.class, null);

		for (int itab = 0; itab < mTabHost.getTabWidget().getChildCount(); itab++)  
		{     
			mTabHost.getTabWidget().getChildAt(itab).setBackgroundDrawable(getResources().getDrawable(R.drawable.tabs_background)); 
		}
		// setTabColor then sets the backgrounds to tabs_bg, or tabs_selected_bg for the current
		// tab, and colours each title.
		mTabManager.setTabColor();
	} 


	/**
	 * mLastTab is the entry whose fragment currently sits in the container, and every stack change
	 * goes through one committed and immediately executed transaction.
	 */
	public static class TabManager implements TabHost.OnTabChangeListener { 

		//package TabInfo     
		static final class TabInfo {       
			/**
			 * fragment stays null until the entry is first shown; args reach the fragment only
			 * when ChangeTab creates a root entry.
			 */
			private Class<?> clss;     
			private Bundle args;       
			private Fragment fragment;  

			TabInfo() {           
				clss = null;          
				args = null;     
			}         

			TabInfo(String _tag, Class<?> _class, Bundle _args) {         
				clss = _class;         
				args = _args; 
			}
		}  

		//vettore dei tag e dei fragment associati	
		private final HashMap<String, ArrayList<TabInfo>> mArrTabInfo = new HashMap<String, ArrayList<TabInfo>>();  

		private final FragmentActivity mActivity; 
		private final TabHost mTabHost;     
		private final int mContainerId;      
		/**
		 * Compared by reference in ChangeTab, so selecting a tab whose top entry is already shown
		 * does nothing.
		 */
		private TabInfo mLastTab; 
		/**
		 * Tag of the last tab passed to ChangeTab; the touch listener compares it with the tag it
		 * was created for.
		 */
		String sLastId = "";

		//costruttore TabManager
		public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {         
			mActivity = activity;         
			mTabHost = tabHost;         
			mContainerId = containerId;         
			mTabHost.setOnTabChangedListener(this);    

		}    

		//settaggio colore tab
		public void setTabColor()    
		{     
			for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++)         
			{            
				mTabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.tabs_bg));  
				// Assumes each indicator view holds a TextView with id android.R.id.title, as the
				// default label-and-icon indicator does; otherwise tv is null and setTextColor
				// throws.
				TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
				tv.setTextColor(mActivity.getResources().getColor(R.color.color_text_tab)); 
			}         
			mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.tabs_selected_bg));   
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).findViewById(android.R.id.title); 
			tv.setTextColor(mActivity.getResources().getColor(R.color.color_text_tab_selected));      
		}   


		//se è la root-fragment
		public boolean IsRootFragment()    
		{        
			//prelevo il tag
			String _tag_ = mTabHost.getCurrentTabTag();   
			//recupero l'ArrayList di Fragment associata a tale tag
			ArrayList<TabInfo> arrTabInfo = mArrTabInfo.get(_tag_);     
			// An unknown tag makes get return null and size throw, which onBackPressed catches.
			return (arrTabInfo.size() <= 1);  
		}       


		//metodo ShowParentFragment che richiamo con la Back del device
		public void showParentFragment()    
		{    
			//prelevo il tag
			String _tag_ = mTabHost.getCurrentTabTag();      
			//recupero l'ArrayList di Fragment associata a tale tag
			ArrayList<TabInfo> arrTabInfo = mArrTabInfo.get(_tag_);   

			//elimino ChildFragment

			FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
			// Needs at least two entries: with only the root, the removal empties the list and the
			// next get uses index -1 and throws. For a list [root, child] the child is detached
			// and dropped, then the root is attached again.
			TabInfo childTab = arrTabInfo.get(arrTabInfo.size() - 1);

			ft.detach(childTab.fragment);
			arrTabInfo.remove(arrTabInfo.size() - 1);        

			//adesso con il parentFragment
			TabInfo parentTab = arrTabInfo.get(arrTabInfo.size() - 1);


			// A root entry never shown yet is created here, with no arguments.
			if (parentTab.fragment == null) {              
				parentTab.fragment = Fragment.instantiate(mActivity, parentTab.clss.getName(), null);               
				ft.add(mContainerId, parentTab.fragment);
			} else {               
				ft.attach(parentTab.fragment);           
			}
			mLastTab = parentTab;    	                

			ft.commit();  
			// Executing at once keeps the fragment state current, which the loop in the touch
			// listener needs when it pops several levels in a row.
			mActivity.getSupportFragmentManager().executePendingTransactions();

		}

		/**
		 * frag_child supplies only its arguments; a new instance of clss_child is built with them
		 * and pushed onto the current tab's list.
		 */
		public void ShowChildFragment(Fragment frag_child, Class<?> clss_child)   
		{     
			//prelevo il tag
			String _tag_ = mTabHost.getCurrentTabTag();  
			//recupero l'ArrayList di Fragment associata a tale tag
			ArrayList<TabInfo> arrTabInfo = mArrTabInfo.get(_tag_);  

			TabInfo currTab = arrTabInfo.get(arrTabInfo.size() - 1);  					

			if (currTab != null)         
			{            
				// If the top entry has no fragment yet, nothing is pushed.
				if (currTab.fragment != null)             
				{ 
					FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
					TabInfo newTab = new TabInfo();   
					newTab.fragment = frag_child;            
					newTab.clss = clss_child;             

					ft.detach(currTab.fragment);   

					newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), frag_child.getArguments());
					ft.add(mContainerId, newTab.fragment);  
					ft.commit();  

					// Pushed after commit, and executePendingTransactions below applies the detach
					// and add before returning.
					arrTabInfo.add(newTab);              
					mLastTab = newTab;  

					mActivity.getSupportFragmentManager().executePendingTransactions();
				}
			}
			else  
				Log.i("TEST", "ShowChildFragment --> mLastTab = newTab ");      
		}       

		//aggiunta di un tab
		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) 
		{		 
			try
			{
				// TabHost demands content for every spec; the real screens are fragments in the
				// container, so each tab gets an empty view from DummyTabFactory.
				tabSpec.setContent(new DummyTabFactory(mActivity));           
				String tag = tabSpec.getTag();	      
				TabInfo info = new TabInfo(tag, clss, args);           

				// Check to see if we already have a fragment for this tab. If so, deactivate it, because our initial state is that a tab isn't shown.           
				info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);           
				// A fragment found under this tag, such as one kept by the fragment manager across
				// recreation, is detached so no tab starts out shown.
				if (info.fragment != null && !info.fragment.isDetached())       
				{        	
					FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
					ft.detach(info.fragment);    
					ft.addToBackStack(null); 
					ft.commit();          
				}          

				// Cleared so ChangeTab builds a fresh fragment the first time this tab is shown.
				info.fragment = null;   
				ArrayList<TabInfo> arrTabInfo = new ArrayList<TabInfo>();     
				arrTabInfo.add(info);  
				// The list must be in the map before mTabHost.addTab, since adding the first tab
				// triggers onTabChanged, and ChangeTab reads the map.
				mArrTabInfo.put(tag, arrTabInfo);            
				//aggiungo il tag all'albero
				mTabHost.addTab(tabSpec);
			} 
			catch(Exception ex) 
			{
				//Messaggio di errore 
				Log.i("TEST", "addTab Exception - " + ex.getMessage());
				ex.printStackTrace();
			}
		} 

		@Override    
		public void onTabChanged(final String tabId)     
		{
			// The listener is fixed to tabId. With the "esami" list at [root, child1, child2],
			// touching "esami" again while selected pops child2, then child1.
			mTabHost.getCurrentTabView().setOnTouchListener(new View.OnTouchListener() { 

				@Override 
				public boolean onTouch(View v, MotionEvent event) {
					if(sLastId.equals(tabId))      
					{    
						//se non sono sulla root-fragment del tab
						while(IsRootFragment() == false) 
						{          
							//...posso visualizzare il padre      
							showParentFragment();         
						}    
					}      
					// Returning false lets TabHost still handle the touch as a tab selection.
					return false;
				}
			});

			ChangeTab(tabId);  
		}           



		private void ChangeTab(String tabId)   
		{     

			sLastId = tabId;
			//recupero l'ArrayList di Fragment
			ArrayList<TabInfo> arrTabInfo = mArrTabInfo.get(tabId); 
			// The top of the list is the screen the tab last showed, so returning to a tab
			// restores its deepest child.
			TabManager.TabInfo newTab = arrTabInfo.get(arrTabInfo.size() - 1);

			// On the first call mLastTab is null, so the first tab's fragment is always created.
			if (mLastTab != newTab)         
			{    
				setTabColor();        
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();    

				//Se lastTab != null e se esiste un fragment associato al tab
				if (mLastTab != null) 
				{    
					if (mLastTab.fragment != null)     
					{   				

						ft.detach(mLastTab.fragment);
					}    
				}            
				if (newTab != null)             
				{ 							
					if (newTab.fragment == null)               
					{    		

						// Root fragments are created with the Bundle given to addTab, null for all
						// four tabs here.
						newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), newTab.args);
						ft.add(mContainerId, newTab.fragment); 
					}              
					else              
					{		
						ft.attach(newTab.fragment);     							
					} 

				}                     
				mLastTab = newTab;  	
				ft.commit();    

				// Applied at once so the container holds the new fragment as soon as the tab
				// changes.
				mActivity.getSupportFragmentManager().executePendingTransactions();   
			}    
		}        

		static class DummyTabFactory implements TabHost.TabContentFactory {         
			private final Context mContext;          
			public DummyTabFactory(Context context) {             
				mContext = context;         
			}          
			@Override         
			public View createTabContent(String tag) {             
				View v = new View(mContext);             
				// A zero-size empty view, so the TabHost content area takes no space from the
				// fragment container.
				v.setMinimumWidth(0);             
				v.setMinimumHeight(0);             
				return v;         
			}     
		}
	}
}
