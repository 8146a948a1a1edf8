/*
 * Shows a searchable list of conditions read from the local SQLite database and opens the exam
 * list for the chosen one. onCreateView inflates the layout into the inherited vwFragment, and
 * onActivityCreated then wires the widgets found in it. The search button, the keyboard search
 * action and each text change all pass the trimmed box text to the inherited CaricaDati.
 * DbCaricaDati fills three parallel lists by row index and records the loaded filter in
 * key_ricerca. ShowChild reads the same index from all three lists to build the child's arguments.
 */
package mm.app.src;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mb.app.pathandtest.R;

import mm.app.dataBase.DataBaseHelper;
import mm.app.utility.costanti;

public class condizioniFragment extends templateElencoFragment{

	/**
	 * Trimmed, upper-cased filter of the last successful load; it starts empty and is compared
	 * against the box text to avoid needless reloads.
	 */
	private String key_ricerca = "";	
	/**
	 * Routine flag per condition, upper-cased, kept at the same index as the inherited description
	 * and code lists.
	 */
	private ArrayList<String> arrayEsamiDiRoutine;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        
    	   		
    	// Any exception in the setup below is passed to costanti.Scrivi and stops the remaining
    	// wiring.
    	try{
    		LinearLayout layImgSponsor = (LinearLayout)((TabsActivity)getActivity()).findViewById(R.id.layImgSponsor);
    		if (layImgSponsor.getVisibility()!= View.VISIBLE)
    			layImgSponsor.setVisibility(View.VISIBLE);
	    	
    		// This list has no previous/next navigation, so both buttons are removed from the
    		// layout.
    		Button btnPrec = (Button) vwFragment.findViewById(R.id.btnPrec);
			btnPrec.setVisibility(View.GONE);
		
			Button btnSucc = (Button) vwFragment.findViewById(R.id.btnSucc); 
			btnSucc.setVisibility(View.GONE);
		
			TextView txtHeader = (TextView) vwFragment.findViewById(R.id.txtHeader);    	
			txtHeader.setText("Condizioni");
    		
    		ImageButton bottone_ricerca = (ImageButton) vwFragment.findViewById(R.id.cerca);
    		bottone_ricerca.setOnClickListener(
    				new View.OnClickListener() {
    					public void onClick(View v) {
    						EditText txt_ricerca = ((EditText) vwFragment.findViewById(R.id.txtRicerca));  // txtRicerca
    						// The keyboard is hidden before loading so that it does not cover the
    						// refreshed list.
    						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    						imm.hideSoftInputFromWindow(txt_ricerca.getWindowToken(), 0);
    						CaricaDati(txt_ricerca.getText().toString().trim());								
    					}
    				});

    		
    		final EditText txt_ricerca = ((EditText) vwFragment.findViewById(R.id.txtRicerca)); 
    		txt_ricerca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		    @Override
    		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    		        // Only the keyboard's search key triggers a load; returning false leaves the
    		        // event unconsumed, so default handling still runs for every action.
    		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	    						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    						imm.hideSoftInputFromWindow(txt_ricerca.getWindowToken(), 0);
	    						CaricaDati(txt_ricerca.getText().toString().trim());
    		        }
    		        return false;
    		    }
    		});
    		
    		txt_ricerca.addTextChangedListener(new TextWatcher() {
    		      public void afterTextChanged(Editable s) {
    		    	  try{	 
	    		    		// The comparison ignores case and surrounding spaces: if key_ricerca
	    		    		// is "CUORE", typing "Cuore " only redisplays, while "Cuor" triggers a
	    		    		// new query.
	    		    		if (!key_ricerca.equals(txt_ricerca.getText().toString().trim().toUpperCase()))
	    		    			CaricaDati(txt_ricerca.getText().toString().trim());
	    		    		else
	    		    			UploadDisplay();
    		            
    		            
    		    	  }  catch (Exception e){
    		    		  costanti.Scrivi("condizioniFragment - onActivityCreated - afterTextChanged - ERRORE : " +e.getMessage());
    		    	  }
    		      }

    		      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		      }

    		      public void onTextChanged(CharSequence s, int start, int before, int count) {
    		      }
    		    }); 
    		
	    	}
	    	catch (Exception e) {
	    		costanti.Scrivi("condizioniFragment - onActivityCreated - Errore "+ e.getMessage());
	     	}
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // The inflated view is kept in vwFragment because onActivityCreated and ShowChild look up
        // every widget through it.
        vwFragment = inflater.inflate(R.layout.elenco_con_ricerca_fragment, container, false);
        return vwFragment;
    }        

    @Override
    protected void ShowChild(int position) {
    	try {
    	    TabsActivity attivita = (TabsActivity) getActivity();
								      
    	 	Fragment elencoEsamiFragment = new elencoEsamiFragment();
	      	    	  
	       	// Hides the keyboard left open by the search box before the child replaces this list.
	       	EditText txt_ricerca = ((EditText) vwFragment.findViewById(R.id.txtRicerca));  // txtRicerca
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txt_ricerca.getWindowToken(), 0);
	      	    	  
	      	// The position indexes all three parallel lists. The child reads these keys in its
	      	// onCreate; esame_di_routine is not set here, so it keeps its empty default there.
	      	Bundle args = new Bundle();
	      	args.putString("codice",arrayCodici.get(position));
	      	args.putString("descrizione",arrayDescrizioni.get(position));
	      	args.putString("esiste_esame_di_routine",arrayEsamiDiRoutine.get(position));
	      	
	      	elencoEsamiFragment.setArguments(args);
  	    	
	      	attivita.mTabManager.ShowChildFragment(elencoEsamiFragment, elencoEsamiFragment.class);			  	    
    	  	}
    	  	catch (Exception e) {
    	  		costanti.Scrivi("condizioniFragment - ShowChild - Errore "+ e.getMessage());
    	   	}    	
    	}
    
  @Override
  protected boolean DbCaricaDati(String descrizione){
	    boolean returnValue = false;
		
		DataBaseHelper myDbHelper =  new DataBaseHelper(getActivity());
		SQLiteDatabase db;
			
		try {
			// If the query below returns no rows, the lists are not recreated, so they keep the
			// state this block leaves them in.
			if (arrayDescrizioni!=null) {
				arrayDescrizioni.clear();
				arrayCodici.clear();
				arrayEsamiDiRoutine.clear();
			}
			
				
 			myDbHelper.createDataBase();		
			db = myDbHelper.getReadableDatabase();
				
			// Only conditions linked to category 1 in tb_categoria_condizioni are listed, each
			// joined to its routine flag.
			String strsql = "SELECT tb_condizione.descrizione as descrizione ,tb_condizione.id_condizione as id_condizione,tb_categoria_condizioni.esame_di_routine as esame_di_routine " +
								" FROM tb_condizione, tb_categoria_condizioni " +
								"  where tb_condizione.id_condizione= tb_categoria_condizioni.id_condizione and tb_categoria_condizioni.id_categoria=1 ";
			
			String[] selectionArgs = null;
			
			// An empty filter lists everything. Otherwise the filter is bound as a prefix match,
			// so "dia" becomes "dia%", and COLLATE NOCASE ignores ASCII case.
			if (!descrizione.equals("")) {
				strsql+=" AND tb_condizione.descrizione like ?  COLLATE NOCASE  ";
				selectionArgs = new String[] { descrizione + "%" };
			}
			
			strsql+=" order by tb_condizione.descrizione ";
							
			Cursor cursor = db.rawQuery(strsql, selectionArgs);
			
			// Fresh lists are built only when at least one row exists. The routine flag is
			// upper-cased so that the child's comparison with "S" also matches a stored "s".
			if (cursor.moveToFirst()) {
				arrayDescrizioni = new ArrayList<String>();
				arrayCodici = new ArrayList<String>();
				arrayEsamiDiRoutine = new ArrayList<String>();
				do {
					arrayDescrizioni.add(cursor.getString(cursor.getColumnIndex("descrizione")).trim());
					arrayCodici.add(cursor.getString(cursor.getColumnIndex("id_condizione")).trim());
					arrayEsamiDiRoutine.add(cursor.getString(cursor.getColumnIndex("esame_di_routine")).trim().toUpperCase());
				} while (cursor.moveToNext());
		    }
	
				
			cursor.close();
			db.close();
			myDbHelper.close();    
					
			// Set only after the query succeeded, so a failed load leaves the old key in place and
			// the next text change retries.
			key_ricerca = descrizione.trim().toUpperCase();    
			    
        	returnValue = true;
	} catch (Exception e) {
		costanti.Scrivi("condizioniFragment - DbCaricaDati - Errore "+ e.getMessage());
	 	}
	
		// True only when every step above completed; any exception leaves false.
		return returnValue;
	}
}
