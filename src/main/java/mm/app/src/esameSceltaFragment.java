/*
 * Shows one exam's names and a header, and lets the user open a detail screen for the exam's
 * conditions or its drugs. onCreate copies the exam fields from the arguments bundle, and
 * onCreateView inflates the layout into vwFragment. onActivityCreated then wires the buttons and
 * calls UploadDisplay to fill the views. A click on either detail link goes through ShowChild,
 * which passes the same fields plus the chosen detail kind to a new esameDettaglioFragment, so the
 * keys written there must match the keys read in onCreate.
 */
package mm.app.src;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mb.app.pathandtest.R;

import mm.app.utility.costanti;

public class esameSceltaFragment extends Fragment {

	/**
	 * The fields start as empty strings so UploadDisplay's equals("") checks work when no
	 * arguments bundle is given. When a bundle exists but lacks one of these keys, getString
	 * returns null and overwrites the default.
	 */
	private String codice="";
	private String nome_esame="";
	private String nome_esame_agg1="";
	private String nome_esame_agg2="";
	/**
	 * Only "S" changes the header text. Unlike the other fields, this one is overwritten only by a
	 * non-null argument, so it keeps "N" when the key is absent.
	 */
	private String esame_di_routine = "N";
	/**
	 * Set in onCreateView. onActivityCreated and UploadDisplay read it, and the fragment lifecycle
	 * runs them after inflation.
	 */
	private View vwFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Any exception while reading arguments is only logged, and the fields keep whatever
		// values were assigned before the failure.
		try {
			if (getArguments() != null)
			{
				codice=getArguments().getString("codice");
				nome_esame=getArguments().getString("nome_esame");
				nome_esame_agg1=getArguments().getString("nome_esame_agg1");
				nome_esame_agg2=getArguments().getString("nome_esame_agg2");
				if (getArguments().getString("esame_di_routine")!=null) esame_di_routine=getArguments().getString("esame_di_routine");
			}
			
		} 
		catch (Exception e) {
			
			Log.i("TEST","esameSceltaFragment - onCreate - errore " + e.getMessage());
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		vwFragment = inflater.inflate(R.layout.esame_scelta, container, false);
		return vwFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// Held in a final local so the anonymous back listener can still reach the activity when
		// it is clicked later.
		final FragmentActivity baseActivity = getActivity();
		
		// The cast requires the host to be TabsActivity. The sponsor strip is part of the
		// activity's layout, so it is found on the activity; this screen shows it, while
		// homeFragment and infoFragment hide it.
		LinearLayout layImgSponsor = (LinearLayout) ((TabsActivity) getActivity()).findViewById(R.id.layImgSponsor);
		if (layImgSponsor.getVisibility()!=View.VISIBLE) layImgSponsor.setVisibility(View.VISIBLE);

		Button btnSucc = (Button)vwFragment.findViewById(R.id.btnSucc);
		// INVISIBLE hides the next button but keeps its space in the layout.
		btnSucc.setVisibility(View.INVISIBLE);
		
		Button btnPrec = (Button)vwFragment.findViewById(R.id.btnPrec);
		btnPrec.setVisibility(View.VISIBLE);
		// Back delegates to the activity's own back handling, and any exception is passed to
		// costanti.Scrivi with its message.
		btnPrec.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					baseActivity.onBackPressed();
				} catch (Exception e1) {
					costanti.Scrivi("esameFragment - onBackPressed - ERRORE : " + e1.getMessage());
				}							
			}
		});

		// UploadDisplay runs before the two detail links get listeners; a link stays as the layout
		// defines it unless data for it exists.
		UploadDisplay();
		
		TextView condizioni = (TextView)vwFragment.findViewById(R.id.condizioni);
		condizioni.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				ShowChild("condizioni");
			}
		});

		TextView farmaci = (TextView)vwFragment.findViewById(R.id.farmaci);
		farmaci.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				ShowChild("farmaci");
			}
		});
	
	}

	public void UploadDisplay() {
		
		try {
			
			// Farmaci
			TextView layFarmaci = (TextView) vwFragment.findViewById(R.id.farmaci);
			// The view is only ever made VISIBLE when common.EsistonoFarmaci reports data for
			// codice; it is never hidden here, so otherwise its layout visibility stands.
			if (common.EsistonoFarmaci(getActivity(),codice)) layFarmaci.setVisibility(View.VISIBLE) ;
			
			// Condizioni
			TextView layCondizioni = (TextView) vwFragment.findViewById(R.id.condizioni);
			if (common.EsistonoCondizioni(getActivity(),codice)) layCondizioni.setVisibility(View.VISIBLE) ;
			
			// header
			TextView txtHeader = (TextView)vwFragment.findViewById(R.id.txtHeader);
			// esame_di_routine "S" gives "Esami di routine"; anything else, including the default
			// "N", gives "Esami".
			if (esame_di_routine.equals("S"))	txtHeader.setText("Esami di routine");
			else	txtHeader.setText("Esami");
			
			// Esame principale
			TextView txtNomeEsame =(TextView)vwFragment.findViewById(R.id.nome_esame);
			// Each name view is set to GONE when its string is empty, so it takes no space; for
			// example, an empty nome_esame_agg2 collapses only the third line.
			if (!nome_esame.equals("")) {
				txtNomeEsame.setText(nome_esame);
				txtNomeEsame.setVisibility(View.VISIBLE);
			}
			else
				txtNomeEsame.setVisibility(View.GONE);
			
			// Esame principale - agg1
			TextView txtNomeEsameAgg1 =(TextView)vwFragment.findViewById(R.id.nome_esame_agg1);
			if (!nome_esame_agg1.equals("")) {
				txtNomeEsameAgg1.setText(nome_esame_agg1);
				txtNomeEsameAgg1.setVisibility(View.VISIBLE);
			}
			else
				txtNomeEsameAgg1.setVisibility(View.GONE);

			// Esame principale - agg2
			TextView txtNomeEsameAgg2 =(TextView)vwFragment.findViewById(R.id.nome_esame_agg2);
			if (!nome_esame_agg2.equals("")) {
				txtNomeEsameAgg2.setText(nome_esame_agg2);
				txtNomeEsameAgg2.setVisibility(View.VISIBLE);
			}
			else
				txtNomeEsameAgg2.setVisibility(View.GONE);
			
		} catch (Exception e) {
			
			Log.i("TEST","esameSceltaFragment - UploadDisplay - errore " + e.getMessage());
		
		}

	}
	
    /**
     * tipo_dettaglio is "condizioni" or "farmaci", as passed by the two click listeners in
     * onActivityCreated.
     */
    protected void ShowChild  (String tipo_dettaglio) {

    	try { 		
	    	
	    	TabsActivity attivita = (TabsActivity)getActivity();
	
	    	// Create new fragment
	    	Fragment esameDettaglioFragment = new esameDettaglioFragment();
	    	
	    	// The keys match those read in onCreate, plus tipo_dettaglio, so the detail screen
	    	// receives the same exam and routine flag.
	    	Bundle args = new Bundle();
	    	args.putString("codice", codice); 
	    	args.putString("nome_esame", nome_esame); 
			args.putString("nome_esame_agg1", nome_esame_agg1); 
			args.putString("nome_esame_agg2", nome_esame_agg2); 
			args.putString("tipo_dettaglio", tipo_dettaglio); 
			args.putString("esame_di_routine", esame_di_routine); 
	    	esameDettaglioFragment.setArguments(args);
	
	    	// The tab manager receives both the instance and its class; any failure, including a
	    	// host that is not TabsActivity, is only logged.
	    	attivita.mTabManager.ShowChildFragment(esameDettaglioFragment,esameDettaglioFragment.class);
	    	
		} catch (Exception e) {
			costanti.Scrivi("elencoEsamiFragment - ShowChild - Errore "+ e.getMessage());
		}
	
	}

}
