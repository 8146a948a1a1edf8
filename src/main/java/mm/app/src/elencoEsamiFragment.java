/*
 * Lists exams from the local SQLite database in one of three scopes chosen by a code: all exams,
 * the routine exams, or the exams linked to one condition. onCreate copies the parent's bundle
 * arguments into fields. DbCaricaDati turns the query rows into Scheda objects in m_schede, and
 * UploadDisplay binds that list to the ListView through SchedaAdapter. A tap passes the row index
 * to ShowChild, which opens either another instance of this fragment for the routine scope or
 * esameFragment for a single exam.
 */
package mm.app.src;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import mb.app.pathandtest.R;

import mm.app.dataBase.DataBaseHelper;
import mm.app.utility.costanti;

public class elencoEsamiFragment extends templateElencoFragment {

	/**
	 * When "S", a synthetic routine row is placed first in the list; the value comes from the
	 * parent's argument.
	 */
	private String esiste_esame_di_routine = "";
	/**
	 * "S" when this instance shows the routine scope; the value is passed on to each exam opened
	 * from it.
	 */
	private String esame_di_routine = "";

	private String key_ricerca = "";

	private SchedaAdapter m_adapter;
	/**
	 * Rows in display order; a ListView position indexes directly into this list.
	 */
	private ArrayList<Scheda> m_schede = null;

	/**
	 * Header text and scope code from the arguments; an empty codice means the top-level list of
	 * all exams.
	 */
	String descrizione = "";
	String codice = "";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			LinearLayout layImgSponsor = (LinearLayout) ((TabsActivity) getActivity())
					.findViewById(R.id.layImgSponsor);
			if (layImgSponsor.getVisibility() != View.VISIBLE)
				layImgSponsor.setVisibility(View.VISIBLE);

			// The previous button shows only when this list was opened with a code, that is, as a
			// child of another list.
			Button btnPrec = (Button) vwFragment.findViewById(R.id.btnPrec);
			if (codice.equals(""))
				btnPrec.setVisibility(View.GONE);
			else
				btnPrec.setVisibility(View.VISIBLE);

			Button btnSucc = (Button) vwFragment.findViewById(R.id.btnSucc);
			// In the routine scope the next button stays invisible but keeps its space; elsewhere
			// GONE removes it from the layout.
			if (esame_di_routine.equals("S"))
						btnSucc.setVisibility(View.INVISIBLE);
			else
				btnSucc.setVisibility(View.GONE);

			Log.i("TEST", "elencoEsamiFragment - onActivityCreated - bActivityCreated=" + bActivityCreated.toString());

			// The flag is an instance field, so the first pass on this instance skips the
			// redisplay and later passes redraw the already loaded m_schede.
			if(bActivityCreated)
				UploadDisplay();

			bActivityCreated = true;

		} catch (Exception e) {
			costanti.Scrivi("elencoEsamiFragment - onActivityCreated - Errore "+ e.getMessage());
		}
	}

    @Override
   public void onCreate(Bundle savedInstanceState) {
      try
      {
        	// Each key is copied only if present, so a missing key keeps its empty default.
        	// condizioniFragment sends no esame_di_routine, and the routine row sends no
        	// esiste_esame_di_routine, so the routine list gets no synthetic row of its own.
        	if (getArguments() != null) {
	        	if (getArguments().getString("descrizione") != null)	
	        		descrizione= getArguments().getString("descrizione");
	        	
	        	if (getArguments().getString("esiste_esame_di_routine") != null)
	        		esiste_esame_di_routine= getArguments().getString("esiste_esame_di_routine");
	        	
	        	if (getArguments().getString("esame_di_routine") != null)
	        		esame_di_routine= getArguments().getString("esame_di_routine");
	        
	        	if (getArguments().getString("codice") != null)
	        		codice = getArguments().getString("codice");	
        	}
        	// The arguments are read first: super.onCreate starts the load that uses them.
        	super.onCreate(savedInstanceState);
       }
       catch (Exception e) {
    	   costanti.Scrivi("elencoEsamiFragment - onCreate - Errore "+ e.getMessage());
     	}

     }
   

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        vwFragment = inflater.inflate(R.layout.elenco_fragment, container, false);
        return vwFragment;
    }    

	@Override
	protected void ShowChild(int position) {
		try {

			TabsActivity attivita = (TabsActivity) getActivity();

			// CODICE_ESAMI_ROUTINE ("-100") marks the synthetic routine row. It opens another
			// instance of this fragment rather than an exam.
			if(m_schede.get(position).getIdEsame().equals(common.CODICE_ESAMI_ROUTINE)) // Esami di Routine
			{
				// The new instance gets codice set to CODICE_ESAMI_ROUTINE, which selects the
				// routine query in its DbCaricaDati. It also gets esame_di_routine "S", which
				// drives its buttons and its children.
				Fragment elencoEsamiFragment = new elencoEsamiFragment();

				Bundle args = new Bundle();
				args.putString("codice", m_schede.get(position).getIdEsame());
				args.putString("descrizione", "Esami di Routine");
				args.putString("esame_di_routine", "S");

				elencoEsamiFragment.setArguments(args);

				attivita.mTabManager.ShowChildFragment(elencoEsamiFragment,elencoEsamiFragment.class);
				
			}
			else
			{
				// Hands the exam its id and its three name parts, plus this list's routine flag.
				Fragment esameFragment = new esameFragment();

				Bundle args = new Bundle();
				args.putString("codice", m_schede.get(position).getIdEsame());
				args.putString("nome_esame", m_schede.get(position).getNomeEsame());
				args.putString("nome_esame_agg1", m_schede.get(position).getNomeEsameAgg1());
				args.putString("nome_esame_agg2", m_schede.get(position).getNomeEsameAgg2());
				args.putString("esame_di_routine", esame_di_routine);

				esameFragment.setArguments(args);

				attivita.mTabManager.ShowChildFragment(esameFragment,esameFragment.class);
			}

		} catch (Exception e) {
			costanti.Scrivi("elencoEsamiFragment - ShowChild - Errore "	+ e.getMessage());
		}
	}
	
	/**
	 * The codice parameter shadows the field of the same name. The parameter alone picks the
	 * query, while the field drives only the buttons and the header. Returns true only when both
	 * the query and the copy into m_schede completed.
	 */
	@Override
	protected boolean DbCaricaDati(String codice) {
		boolean returnValue = false;
		Log.i("TEST","elencoEsamiFragment - DbCaricaDati START");
		
		// A new list object on each call. If an exception follows, the list keeps whatever was
		// added before it, such as the synthetic row.
		m_schede = new ArrayList<Scheda>();

		DataBaseHelper myDbHelper = new DataBaseHelper(getActivity());
		SQLiteDatabase db;

		try {

			if (m_schede != null) {
				m_schede.clear();
			}
			
			// Added before the query rows, so when present the routine entry is always at position
			// 0.
			if (esiste_esame_di_routine.equals("S"))
			{
				// voce speciale che apre l'elenco degli esami di routine
				Scheda scheda = new Scheda();
				scheda.setIdEsame(common.CODICE_ESAMI_ROUTINE);
				scheda.setNomeEsame("Esami di Routine");
				scheda.setNomeEsameAgg1("");
				scheda.setNomeEsameAgg2("");
				
				m_schede.add(scheda);
				
			}

			myDbHelper.createDataBase();
			db = myDbHelper.getReadableDatabase();

			String strsql = "";
			// An empty code lists every exam, the routine code lists the exams of routine category
			// 1, and any other code is used as a condition id. DISTINCT drops rows that are equal
			// in all four columns, and every branch sorts by the three name parts.
			if(codice.equals(""))
			{
				strsql = "SELECT distinct tb_esame.nome_esame, tb_esame.nome_esame_agg1,tb_esame.nome_esame_agg2,tb_esame.id_esame " +
					    " FROM tb_esame "+
					    "  order by tb_esame.nome_esame, tb_esame.nome_esame_agg1,tb_esame.nome_esame_agg2 ";
			}
			else if(codice.equals(common.CODICE_ESAMI_ROUTINE))
			{
				strsql = "SELECT distinct tb_esame.nome_esame, tb_esame.nome_esame_agg1,tb_esame.nome_esame_agg2,tb_esame.id_esame " +
					    " FROM tb_esame, tb_categoria_esami_routine " +
					    " where tb_esame.id_esame = tb_categoria_esami_routine.id_esame and tb_categoria_esami_routine.id_categoria = 1 " +
					    " order by tb_esame.nome_esame, tb_esame.nome_esame_agg1,tb_esame.nome_esame_agg2 ";
			}
			else
			{
				strsql = "SELECT distinct tb_esame.nome_esame, tb_esame.nome_esame_agg1,tb_esame.nome_esame_agg2,tb_esame.id_esame " +
							" FROM tb_esame, tb_categoria_condizioni_esame " +
							" where tb_esame.id_esame = tb_categoria_condizioni_esame.id_esame and tb_categoria_condizioni_esame.id_condizione = "+codice+" "+
							 " order by tb_esame.nome_esame, tb_esame.nome_esame_agg1,tb_esame.nome_esame_agg2 ";
			}

			Cursor cursor = db.rawQuery(strsql, null);

			if (cursor.moveToFirst()) {
				Scheda scheda;

				do {
					scheda = new Scheda();

					String valore = cursor.getString(cursor.getColumnIndex("id_esame"));
					
					// Null columns become "" so that no Scheda field is null, which the adapter's
					// equals("") checks depend on.
					if (valore == null)
						valore = "";
					
					scheda.setIdEsame(valore.trim());
					
					valore = cursor.getString(cursor.getColumnIndex("nome_esame"));
					if (valore == null)
						valore = "";
					// Only CRLF pairs become spaces: "Emocromo\r\ncompleto" shows as "Emocromo
					// completo", while a lone "\n" stays.
					scheda.setNomeEsame(valore.trim().replace("\r\n"," "));
					
					valore = cursor.getString(cursor.getColumnIndex("nome_esame_agg1"));
					if (valore == null)
						valore = "";
					scheda.setNomeEsameAgg1(valore.trim().replace("\r\n"," "));
					
					valore = cursor.getString(cursor.getColumnIndex("nome_esame_agg2"));
					if (valore == null)
						valore = "";					
					scheda.setNomeEsameAgg2(valore.trim().replace("\r\n"," "));					

					m_schede.add(scheda);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
			myDbHelper.close();

			// Recorded only after a successful load; for the top-level list it is the empty
			// string.
			key_ricerca = codice.trim().toUpperCase();

			returnValue = true;
			
		} catch (Exception e) {
			costanti.Scrivi("elencoEsamiFragment - DbCaricaDati - Errore "+ e.getMessage());
		}

		return returnValue;
	}


	@Override
	public void UploadDisplay() {
		try {
			  
			 Log.i("TEST","elencoEsamiFragment - UploadDisplay START");			
			 
			 TextView txtHeader = (TextView) vwFragment.findViewById(R.id.txtHeader);    	

			 
			// The top-level list has a fixed title; child lists show the description passed by the
			// parent.
			if(codice.equals(""))
			{
				txtHeader.setText("Esami");
			}
			else
			{
				txtHeader.setText(descrizione);
			}
			
						
			// A new adapter is needed each time because DbCaricaDati assigns a new m_schede
			// object, which an older adapter would not see.
			m_adapter = new SchedaAdapter(getActivity(),R.layout.riga_elenco_esami, m_schede);
			m_adapter.notifyDataSetChanged();
				  
			  ListView lista = (ListView) vwFragment.findViewById(R.id.lista);
			  lista.requestLayout();
			  
			  if (lista != null) {
				  lista.setAdapter(m_adapter);
				  // The adapter is built over m_schede, so the click position is the same index
				  // ShowChild reads.
				  lista.setOnItemClickListener(
			        		  new AdapterView.OnItemClickListener() {
			        	  
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									ShowChild(position);
								}
			        		  });

			  }

		}
		catch (Exception e){
			costanti.Scrivi("elencoEsamiFragment - UploadDisplay - Errore "+ e.getMessage());
		}


		}

	
	
	/**
	 * Renders one Scheda per row and hides any name line that is empty, so the line takes no
	 * space.
	 */
	private class SchedaAdapter extends ArrayAdapter<Scheda> {

        private ArrayList<Scheda> items;

        public SchedaAdapter(Context context, int textViewResourceId, ArrayList<Scheda> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                Scheda o = items.get(position);
                
                if (o != null) {
                        
              		// Each call inflates a new row from riga_elenco_esami rather than reusing
              		// convertView.
              		LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.riga_elenco_esami, null);

                    TextView txtNomeEsame = (TextView)v.findViewById(R.id.nome_esame);
                    // Example: the synthetic routine row has empty agg1 and agg2 parts, so only
                    // its first line is visible.
                    if (!o.getNomeEsame().equals("")) {
                    	txtNomeEsame.setText(o.getNomeEsame());
                    	txtNomeEsame.setVisibility(View.VISIBLE);
                    }
                    else
                    	txtNomeEsame.setVisibility(View.GONE);
                    
                    TextView txtNomeEsameAgg1 = (TextView)v.findViewById(R.id.nome_esame_agg1);
                    if (!o.getNomeEsameAgg1().equals("")) {
                    	txtNomeEsameAgg1.setText(o.getNomeEsameAgg1());
                    	txtNomeEsameAgg1.setVisibility(View.VISIBLE);
                    }
                    else
                    	txtNomeEsameAgg1.setVisibility(View.GONE);
                    
                    TextView txtNomeEsameAgg2 = (TextView)v.findViewById(R.id.nome_esame_agg2);
                    if (!o.getNomeEsameAgg2().equals("")){
                    	txtNomeEsameAgg2.setText(o.getNomeEsameAgg2());
                    	txtNomeEsameAgg2.setVisibility(View.VISIBLE);
                    }
                    else
                    	txtNomeEsameAgg2.setVisibility(View.GONE);
                }
                
                return v;
        }
}
	
	/**
	 * Holds one list row, an exam id plus three name parts; DbCaricaDati fills every field and
	 * never with null.
	 */
	private class Scheda {
    	
    	private String id_esame; 
    	private String nome_esame;
    	private String nome_esame_agg1;
    	private String nome_esame_agg2;
    	
    	public String getIdEsame() {
    	    return id_esame;
    	}
    	
    	public void setIdEsame(String id_esame) {
    	    this.id_esame = id_esame;
    	}
    	
    	public String getNomeEsame() {
    	    return nome_esame;
    	}
    	
    	public void setNomeEsame(String nome_esame) {
    	    this.nome_esame = nome_esame;
    	}

    	public String getNomeEsameAgg1() {
    	    return nome_esame_agg1;
    	}
    	
    	public void setNomeEsameAgg1(String nome_esame_agg1) {
    	    this.nome_esame_agg1 = nome_esame_agg1;
    	}
    	
    	public String getNomeEsameAgg2() {
    	    return nome_esame_agg2;
    	}
    	
    	public void setNomeEsameAgg2(String nome_esame_agg2) {
    	    this.nome_esame_agg2 = nome_esame_agg2;
    	} 
    }
	
}
