/*
 * Shows the drugs or conditions that alter an exam's values, read from the bundled SQLite
 * database. onCreate copies the exam code, three name lines, detail type and routine flag from the
 * arguments. DbCaricaDati fills m_schede with description/value pairs for the code, and
 * UploadDisplay sets the labels and binds m_schede to the list through SchedaAdapter. A detail
 * type of "farmaci" selects the drug tables and caption, and any other value selects the condition
 * tables. A row whose value is "+" or "-" gets an up or down icon.
 */
package mm.app.src;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import mb.app.pathandtest.R;

import mm.app.dataBase.DataBaseHelper;
import mm.app.utility.costanti;

public class esameDettaglioFragment extends templateElencoFragment {


	/**
	 * Stays null until DbCaricaDati runs; UploadDisplay hands this same list object to the
	 * adapter.
	 */
	private ArrayList<Scheda> m_schede = null;
	private SchedaAdapter m_adapter;

	/**
	 * These defaults survive only when there are no arguments. esame_di_routine keeps "N" unless
	 * the argument is present, and only "S" switches the header to routine exams.
	 */
	private String codice = "", nome_esame = "", nome_esame_agg1 = "", nome_esame_agg2 = "",tipo_dettaglio = "", esame_di_routine = "N";
	String descrizione = "";

	public void onActivityCreated(Bundle savedInstanceState)
	{

		super.onActivityCreated(savedInstanceState);

		try
		{
			// The sponsor strip belongs to the host TabsActivity layout, not to vwFragment, so the
			// cast requires that host.
			LinearLayout layImgSponsor = (LinearLayout) ((TabsActivity) getActivity()).findViewById(R.id.layImgSponsor);
			layImgSponsor.setVisibility(View.VISIBLE);

			// This only logs; the lookups below still run, and a null view ends in the catch.
			if ( vwFragment == null)  costanti.Scrivi("esameDettaglioFragment - onActivityCreated - TEST vwFragment==null");
			
			Button btnPrec;
			btnPrec = (Button) vwFragment.findViewById(R.id.btnPrec);
			btnPrec.setVisibility(View.VISIBLE);

			Button btnSucc = (Button) vwFragment.findViewById(R.id.btnSucc);
			// The next button is hidden while the previous button is shown.
			btnSucc.setVisibility(View.INVISIBLE);

			// The first call only sets the flag; later calls, such as after the view is rebuilt,
			// redraw from the data already in m_schede.
			if (bActivityCreated)
				UploadDisplay();

			bActivityCreated = true;
		}
		catch ( Exception error )
		{
			costanti.Scrivi("esameDettaglioFragment - onActivityCreated - Errore " + error.getMessage());
		}

	}

	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			if (getArguments() != null) {

				codice = getArguments().getString("codice");
				nome_esame = getArguments().getString("nome_esame");
				nome_esame_agg1 = getArguments().getString("nome_esame_agg1");
				nome_esame_agg2 = getArguments().getString("nome_esame_agg2");
				tipo_dettaglio = getArguments().getString("tipo_dettaglio");
				// Checked separately so that a missing flag leaves the default "N" in place.
				if ( getArguments().getString("esame_di_routine") != null)
					esame_di_routine = getArguments().getString("esame_di_routine");
			}

			// The arguments are read first: super.onCreate starts the load that uses them.
			super.onCreate(savedInstanceState);

		}
		catch (Exception error)
		{
			costanti.Scrivi("esameDettaglioFragment - onCreate - Errore " + error.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		vwFragment = inflater.inflate(R.layout.esame_dettaglio, container, false);

		return vwFragment;
	}


	protected void ShowChild( int idNews )
	{ 
	}

	/**
	 * Builds a new list and opens the database through DataBaseHelper. It runs one query on the
	 * codice parameter, not the field, and returns true when all rows are read, or false when any
	 * step throws.
	 */
	protected boolean DbCaricaDati (String codice)
	{
		m_schede = new ArrayList<Scheda>();

		DataBaseHelper myDbHelper = new DataBaseHelper( getActivity() );

		try 
		{

			if ( m_schede != null ) m_schede.clear();

			myDbHelper.createDataBase();
			SQLiteDatabase db = myDbHelper.getReadableDatabase();


			String sSql;

			// The match ignores case, so "Farmaci" also picks the drug tables; "condizioni" or any
			// other text goes to the condition tables.
			if ( tipo_dettaglio.equalsIgnoreCase("farmaci") )
			{
				// DISTINCT drops repeated description/value pairs, and "order by 1,2" sorts by
				// description, then value. The code is inserted unquoted, so it is compared as a
				// number.
				sSql  = "SELECT distinct tb_farmaco.descrizione as descrizione , valore_farmaco as valore " +
						" FROM tb_farmaco, tb_esame_farmaco " +
						" where tb_farmaco.id_farmaco = tb_esame_farmaco.id_farmaco and tb_esame_farmaco.id_esame = " + codice + " order by 1,2 ";
			}
			else
			{
				sSql  = "SELECT distinct tb_condizione.descrizione as descrizione , valore_condizione as valore " +
						" FROM tb_condizione, tb_esame_condizione " +
						" where tb_condizione.id_condizione = tb_esame_condizione.id_condizione and tb_esame_condizione.id_esame = " + codice + " order by 1,2 ";
			}
			Cursor cursor = db.rawQuery( sSql , null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) 
			{
				do 
				{
					Scheda _scheda = new Scheda();

					String myVal;

					myVal  = cursor.getString(cursor.getColumnIndex("descrizione"));
					// A NULL column becomes "" so that trim and the adapter's comparisons never
					// meet null.
					if ( myVal == null ) myVal = "";
					_scheda.setDescrizione(myVal.trim());

					myVal  = cursor.getString(cursor.getColumnIndex("valore"));
					if ( myVal == null ) myVal = "";
					// Trimming comes first, so " +\r\n" becomes "+", which matches getView's test;
					// line breaks left inside the text turn into spaces.
					_scheda.setValore(myVal.trim().replace("\r\n"," "));

					m_schede.add(_scheda);

				} while (cursor.moveToNext());
			}

			cursor.close();

			db.close();
			myDbHelper.close();

			return true;

		}

		catch ( Exception error )
		{
			costanti.Scrivi("esameDettaglioFragment - DbCaricaDati - Errore " + error.getMessage());
			return false;
		}
	}

	public void UploadDisplay()
	{
		try
		{

			TextView txtDescLista = (TextView) vwFragment.findViewById(R.id.desc_lista);

			if ( tipo_dettaglio.equalsIgnoreCase("farmaci") )
			{
				txtDescLista.setText("Farmaci che alterano i valori");
				// The caption and background follow the same "farmaci"/other split as the query.
				txtDescLista.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_farmaci));
			}

			else
			{
				txtDescLista.setText("Condizioni che alterano i valori");
				txtDescLista.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_condizioni));
			}


			TextView txtHeader = (TextView) vwFragment.findViewById(R.id.txtHeader);
			if (esame_di_routine.equals("S") ) txtHeader.setText("Esami di routine");
			else txtHeader.setText("Esami");	

			TextView txtNomeEsame = (TextView) vwFragment.findViewById(R.id.nome_esame);
			// An empty name line is set to GONE so that it takes no space in the header.
			if ( !nome_esame.equals(""))
			{
				txtNomeEsame.setText(nome_esame);
				txtNomeEsame.setVisibility(View.VISIBLE);
			}
			else
			{
				txtNomeEsame.setVisibility(View.GONE);
			}

			TextView txtNomeEsameAgg1 = (TextView) vwFragment.findViewById(R.id.nome_esame_agg1);
			if ( !nome_esame_agg1.equals(""))
			{
				txtNomeEsameAgg1.setText(nome_esame_agg1);
				txtNomeEsameAgg1.setVisibility(View.VISIBLE);
			}
			else
			{
				txtNomeEsameAgg1.setVisibility(View.GONE);
			}

			TextView txtNomeEsameAgg2 = (TextView) vwFragment.findViewById(R.id.nome_esame_agg2);
			if ( !nome_esame_agg2.equals(""))
			{
				txtNomeEsameAgg2.setText(nome_esame_agg2);
				txtNomeEsameAgg2.setVisibility(View.VISIBLE);
			}
			else
			{
				txtNomeEsameAgg2.setVisibility(View.GONE);
			}


			// A new adapter is built on every call, over the list object that DbCaricaDati last
			// filled.
			m_adapter = new SchedaAdapter(getActivity(), R.layout.riga_esame_dettaglio, m_schede);

			ListView lista;

			lista = (ListView)vwFragment.findViewById(R.id.lista);

			if ( lista != null ) 
				lista.setAdapter(m_adapter);

		}


		catch ( Exception error )
		{

			Log.i("TEST", "esameDettaglioFragment - UploadDisplay - Errore " + error.getMessage());
		}




	}




	// schede di interesse

	private class Scheda 
	{

		private String descrizione;
		private String valore;

		public String getDescrizione() 
		{
			return descrizione;
		}

		public void setDescrizione(String descrizione) 
		{
			this.descrizione = descrizione;
		}


		public String getValore() {
			return valore;
		}

		public void setValore(String valore) {
			this.valore = valore;
		}
	}

	// adapter per schede dei testi di interesse

	private class SchedaAdapter extends ArrayAdapter<Scheda> {

		/**
		 * Same list as the one handed to the superclass; getView reads rows from it by position.
		 */
		private ArrayList<Scheda> items;

		public SchedaAdapter(Context context, int textViewResourceId, ArrayList<Scheda> items)
		{
			super(context, textViewResourceId, items);

			this.items = items;
		}

		/**
		 * Inflates a new row for each position rather than reusing convertView. For a null entry,
		 * it returns convertView unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;

			Scheda _scheda_corrente = items.get(position);

			if (_scheda_corrente != null) 
			{

				LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.riga_esame_dettaglio, null);

				// testo scheda

				TextView txtTesto;
				txtTesto = (TextView) v.findViewById(R.id.testo);
				txtTesto.setText(_scheda_corrente.getDescrizione());

				ImageView imageView = (ImageView) v.findViewById(R.id.immagine);
				// -1 means no icon. A value other than "+" or "-", or a type other than the two
				// named here, leaves the image unset.
				int img = -1;
				if ( tipo_dettaglio.equalsIgnoreCase("condizioni") )
				{
					if (_scheda_corrente.getValore().equals("+") )
					{
						img = R.drawable.condizioni_su;
					}
					else if (_scheda_corrente.getValore().equals("-") )
					{
						img = R.drawable.condizioni_giu;
					}
				}
				else if ( tipo_dettaglio.equalsIgnoreCase("farmaci") )
				{
					if (_scheda_corrente.getValore().equals("+") )
					{
						img = R.drawable.farmaci_su;
					}
					else if (_scheda_corrente.getValore().equals("-") )
					{
						img = R.drawable.farmaci_giu;
					}
				}
				if ( img != -1)
					imageView.setImageDrawable(getResources().getDrawable(img));

			}
			return v;
		}

	}



}
