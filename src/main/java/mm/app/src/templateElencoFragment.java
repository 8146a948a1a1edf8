/*
 * Abstract base for list screens. onCreate reads an optional "codice" argument and calls
 * CaricaDati, which shows a progress dialog and runs an AsyncTask that calls the subclass's
 * DbCaricaDati off the main thread. onPostExecute then calls UploadDisplay on the main thread,
 * which binds arrayDescrizioni to the list and sends item clicks by position to the subclass's
 * ShowChild. This class reads vwFragment but never assigns it, so a subclass has to inflate its
 * view into that field.
 */
package mm.app.src;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import mb.app.pathandtest.R;

import mm.app.utility.AlfabeticArrayAdapter;
import mm.app.utility.costanti;

public abstract class templateElencoFragment extends Fragment {
	
protected Boolean bActivityCreated =false;
protected View vwFragment = null;

ArrayList<String> arrayCodici;
/**
 * Stays null until DbCaricaDati fills it; while it is null, UploadDisplay leaves the screen
 * untouched.
 */
ArrayList<String> arrayDescrizioni;

/**
 * Shared by CaricaDati, onPostExecute and onDestroy, all of which run on the main thread.
 */
ProgressDialog progressDialog;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try {
		
			super.onCreate(savedInstanceState);
	
			// Defaults to "", so DbCaricaDati receives "" when there is no bundle or no "codice"
			// key.
			String codice="";
			
			if (getArguments() != null)
			{
				if (getArguments().getString("codice")!=null)
				{
					codice=getArguments().getString("codice");
				}
			}
			
			// Carico i dati
			CaricaDati(codice);
		} 
		catch (Exception e) {
			costanti.Scrivi("templateElencoFragment - onCreate - Errore "+e.getMessage());
		}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running must not keep its dialog on a screen that is gone.
        if (progressDialog != null) progressDialog.dismiss();
   }	
	
	@Override
	public void onPause()
	{
		try {
			// Any exception thrown by super.onPause is swallowed without logging.
			super.onPause();
		} 
		catch (Exception e) {	}
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		try {		
			
			final FragmentActivity baseActivity = getActivity();
			
			Button btnPdfInfoPage = (Button)vwFragment.findViewById(R.id.btnPdfInfoPage);
			// The PDF button is hidden on every list screen built on this class.
			btnPdfInfoPage.setVisibility(View.GONE);
	
			Button btnPrec = (Button)vwFragment.findViewById(R.id.btnPrec);
			// The back button is wired here, but its visibility is left as the subclass layout
			// sets it.
			btnPrec.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
						baseActivity.onBackPressed();
				}
			});
			
		} catch (Exception e) {
			costanti.Scrivi("templateElencoFragment - onActivityCreated - ERRORE : " + e.getMessage());
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);

	}

	protected void CaricaDati(String parametro)
	{
		
	    try {
	
	    	// The dialog is created before the task starts, and onPostExecute dismisses it, unless
	    	// onDestroy did first. It is cancelable, and cancelling does not stop the task.
	    	progressDialog = ProgressDialog.show(getActivity(), "Attendere", "Caricamento in corso...", true,	true);
	
	    	// parametro reaches doInBackground as params[0].
	    	new CaricaDatiTask().execute(parametro);
	    	
	    } catch (Exception e) {
	    	costanti.Scrivi("templateElencoFragment - CaricaDati - ERRORE : " + e.getMessage());
		}

	}
	
	protected abstract boolean DbCaricaDati(String parametro);
		
	private class CaricaDatiTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params) {
			
			// Any exception from DbCaricaDati is printed and swallowed, and DbCaricaDati's boolean
			// result is ignored, so onPostExecute still runs with whatever the subclass left in
			// the arrays.
			String codice = params[0];
			try {
				
				DbCaricaDati(codice);
								
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			return codice;
		}
		@Override
		protected void onPostExecute(String result)
		{
				// The list is bound before the dialog closes. onPostExecute runs on the main
				// thread, so touching views here is allowed.
				UploadDisplay();

				progressDialog.dismiss();
				
		}
	}

	protected void UploadDisplay() {

	      try {
	    	  
	    	  if (arrayDescrizioni!=null)
	    	  {
	    		  String header = "";
	    		  if (getArguments() != null)
	    		  {
	    			  // The header comes from the "descrizione" argument; when it is null or "",
	    			  // the layout's own header text stays.
	    			  header=getArguments().getString("descrizione");
	    		  }
	    		  
	    		  if (header != null && !header.equals("")) {
	    			  TextView txtHeader = (TextView) vwFragment.findViewById(R.id.txtHeader);
	    			  txtHeader.setText(header);
	    		  }
	    		  
	    		  AlfabeticArrayAdapter alfaAdapter = new AlfabeticArrayAdapter(getActivity(),R.layout.riga_elenco, arrayDescrizioni,true);
	    		  // A new adapter is built on every call, so each load replaces the list contents
	    		  // rather than adding to them.
	    		  alfaAdapter.notifyDataSetChanged();
	    		  
	    		  ListView lista = (ListView) vwFragment.findViewById(R.id.lista);  			 				
	    		  
	    		  // With no view with id lista in the subclass layout, the adapter is built but
	    		  // never attached.
	    		  if (lista != null) {    			            
	    			  lista.setAdapter(alfaAdapter);
	    			  lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    				  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {					 						  
	    					  // The clicked row's position is passed unchanged to the subclass,
	    					  // which decides what to open.
	    					  ShowChild(position);
	    				  }
	    			  });
	    		  }
	    	  } 
	    	  
	        } catch (Exception e) {
	                costanti.Scrivi("templateElencoFragment - UploadDisplay - ERRORE : " + e.getMessage());
	        }
	}
	
	protected abstract void ShowChild(int posizione);
}
