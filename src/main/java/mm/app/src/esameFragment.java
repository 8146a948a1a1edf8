/*
 * Shows an exam's description and its table of values as HTML in a WebView, built from the bundled
 * database on a background task. onCreate copies the code, names and routine flag from the
 * arguments. On first creation, onActivityCreated calls CaricaDati, which shows a progress dialog
 * and runs CaricaDatiTask. Its doInBackground fills sHtml through DbCaricaDati, and onPostExecute
 * draws it with UploadDisplay and closes the dialog. Later view rebuilds reuse sHtml without a new
 * query. The next button appears only when drugs or conditions exist for the code, and it opens
 * esameSceltaFragment with the same arguments.
 */
package mm.app.src;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mb.app.pathandtest.R;

import mm.app.dataBase.DataBaseHelper;
import mm.app.utility.costanti;

public class esameFragment extends Fragment 
{
	/**
	 * Shared by CaricaDati, which opens it, onPostExecute, which closes it after drawing, and
	 * onDestroy.
	 */
	ProgressDialog progressDialog;

	private View vwFragment = null;
	/**
	 * False until the first onActivityCreated; it separates the first load from a redraw of
	 * already built HTML.
	 */
	private Boolean bActivityCreated = false;
	private String codice = "", nome_esame = "", nome_esame_agg1 = "", nome_esame_agg2 = "", esame_di_routine = "N";
	/**
	 * Written by DbCaricaDati on the background thread and read by UploadDisplay once
	 * onPostExecute runs on the UI thread.
	 */
	private String sHtml = "";

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A load still running must not keep its dialog on a screen that is gone.
		if (progressDialog != null) progressDialog.dismiss();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{

			if (getArguments() != null){

				codice = getArguments().getString("codice");
				nome_esame = getArguments().getString("nome_esame");
				nome_esame_agg1 = getArguments().getString("nome_esame_agg1");
				nome_esame_agg2 = getArguments().getString("nome_esame_agg2");
				if ( getArguments().getString("esame_di_routine") != null)
					esame_di_routine = getArguments().getString("esame_di_routine");
			}
		}
		catch (Exception error)
		{
			Log.i("TEST", "esameFragment - onCreate - errore " + error.getMessage());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{

		vwFragment = inflater.inflate(R.layout.esame, container, false);

		return vwFragment;
	}



	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		try
		{
			final FragmentActivity baseActivity = getActivity();

			LinearLayout layImgSponsor = (LinearLayout) ((TabsActivity) getActivity()).findViewById(R.id.layImgSponsor);
			if ( layImgSponsor.getVisibility() != View.VISIBLE)
				layImgSponsor.setVisibility(View.VISIBLE);

			Button btnSucc;
			btnSucc = (Button) vwFragment.findViewById(R.id.btnSucc);
			// Queried on the UI thread at each activity creation; either kind of related data is
			// enough to offer the next step.
			if ( common.EsistonoFarmaci(getActivity(), codice) || common.EsistonoCondizioni(getActivity(), codice)  )
			{

				btnSucc.setVisibility(View.VISIBLE);
				btnSucc.setOnClickListener(new View.OnClickListener() 
				{

					public void onClick(View v) 
					{
						try 
						{
							ShowChild();
						} 
						catch (Exception error) 
						{
							costanti.Scrivi("esameFragment - onBackPressed - ERRORE : " +error.getMessage());    
						}
					}
				});
			}
			else
			{
				btnSucc.setVisibility(View.GONE);
			}

			Button btnPrec;
			btnPrec = (Button) vwFragment.findViewById(R.id.btnPrec);
			btnPrec.setVisibility(View.VISIBLE);
			btnPrec.setOnClickListener(new View.OnClickListener() 
			{

				public void onClick(View v) 
				{
					try 
					{
						// The previous button goes back through the activity's own back handling.
						baseActivity.onBackPressed();
					} 
					catch (Exception error) 
					{
						costanti.Scrivi("esameFragment - onBackPressed - ERRORE : " +error.getMessage());    
					}
				}
			});

			// The first creation loads asynchronously. Later calls, for example when the view is
			// rebuilt while this instance survives, redraw from sHtml.
			if (bActivityCreated)
				UploadDisplay();
			else
				CaricaDati(codice);

			bActivityCreated = true;
		}
		catch ( Exception error )
		{
			Log.i("TEST", "esameFragment - onActivityCreated - errore " + error.getMessage());
		}


	}


	public void UploadDisplay()
	{
		try
		{
			TextView txtHeader = (TextView) vwFragment.findViewById(R.id.txtHeader);
			if (esame_di_routine.equals("S") ) txtHeader.setText("Esami di routine");
			else txtHeader.setText("Esami");	

			TextView txtNomeEsame = (TextView) vwFragment.findViewById(R.id.nome_esame);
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

			WebView wv =  (WebView)vwFragment.findViewById(R.id.wvHtml);
			wv.setBackgroundColor(Color.TRANSPARENT);

			// The asset base URL lets relative references in the HTML resolve against the app's
			// assets folder.
			wv.loadDataWithBaseURL("file:///android_asset/", sHtml, "text/html", "utf-8", null);
		}
		catch ( Exception error )
		{
			Log.i("TEST", "esameFragment - UploadDisplay - errore " + error.getMessage());
		}



	}

	/**
	 * Runs two queries. The first gives the description header and keeps valorinormali; the second
	 * builds one table row per record, and the normal values follow the table. If anything throws,
	 * the error is logged and sHtml keeps whatever was built so far.
	 */
	private void DbCaricaDati (String cod_scheda)
	{

		try
		{
			// Reset so that a new load does not append to earlier content.
			sHtml  = "";
			String valorinormali = "";

			DataBaseHelper myDbHelper = new DataBaseHelper( getActivity());
			myDbHelper.createDataBase();
			SQLiteDatabase db = myDbHelper.getReadableDatabase();
			String strsql;

			strsql = "SELECT descrizione_esame , valorinormali" +
					" FROM tb_esame WHERE id_esame =" + cod_scheda;

			Cursor cursor = db.rawQuery(strsql, null);
			if (cursor.moveToFirst()) 
			{

				// The description header is written only when the exam row exists; otherwise the
				// page starts with the table.
				sHtml = "<font style = 'font-size:16 ;font-family:Arial;color:#922172'><b>Descrizione</b><br></font>";
				sHtml += "<font style = 'font-size:14 ;font-family:Arial;color:black'>" +  cursor.getString(cursor.getColumnIndex("descrizione_esame")) + "</font>";

				// A NULL column keeps "", which later skips the closing normal-values block.
				if ( cursor.isNull(cursor.getColumnIndex("valorinormali")) == false )
					valorinormali = cursor.getString(cursor.getColumnIndex("valorinormali"));

				sHtml += "<br>";
			}

			cursor.close();

			// Ordering by id_record keeps the table rows in their stored order.
			strsql = "SELECT tipo_riga, sezione, paragrafo, titolo, testo1, testo2, testo3 " + 
					" FROM tb_valore WHERE id_esame =" + cod_scheda  + " order by id_esame,id_record";

			cursor = db.rawQuery(strsql, null);

			// html
			sHtml += "<table style = 'font-size:14 ;font-family:Arial;' border=0>";

			if (cursor.moveToFirst()) 
			{
				do
				{ 


					sHtml += "<tr>";

					// stile riga
					String p100 = "";
					// tipo_riga "100" makes the text cells bold through p100. "110" adds an empty
					// leading cell, which shifts the row one column right.
					if ( cursor.getString(cursor.getColumnIndex("tipo_riga")).equalsIgnoreCase("100") ) p100 = " style='font-weight: bold' ";
					else if ( cursor.getString(cursor.getColumnIndex("tipo_riga")).equalsIgnoreCase("110") ) sHtml += "<td  valign=top>&nbsp;</td>";


					String valore;

					// A section first closes the current row with a spacer row, then opens a new
					// row for its heading. Codes map to labels, e.g. "PA" becomes "Possibili
					// Valori Anormali", and unknown codes are shown as they are.
					if ( cursor.isNull(cursor.getColumnIndex("sezione")) == false )
					{
						sHtml += "<td colspan=10>&nbsp;</td></tr><tr>";

						valore = cursor.getString(cursor.getColumnIndex("sezione"));
						if ( valore.equalsIgnoreCase("V") )  valore = "Valori Normali";
						else if ( valore.equalsIgnoreCase("VA") )	valore = "Valori Anormali";
						else if ( valore.equalsIgnoreCase("A") )	valore = "Valori Anormali";
						else if ( valore.equalsIgnoreCase("PV") )	valore = "Possibili Valori Normali";
						else if ( valore.equalsIgnoreCase("PA") )	valore = "Possibili Valori Anormali";
						else if ( valore.equalsIgnoreCase("PN") ) 
							valore = "Possibili Significati di Valori Normali";

						String sColspan = "";
						// The heading spans two columns only when the record carries nothing else.
						if ( cursor.isNull(cursor.getColumnIndex("paragrafo")) == true 
								&& cursor.isNull(cursor.getColumnIndex("titolo")) == true
								&& cursor.isNull(cursor.getColumnIndex("testo1")) == true
								&& cursor.isNull(cursor.getColumnIndex("testo2")) == true
								&& cursor.isNull(cursor.getColumnIndex("testo3")) == true)
						{
							sColspan = " colspan=2 ";
						}

						sHtml += "<td  " + sColspan + " valign=top><b><font style = 'font-size:16 ;font-family:Arial;color:#922172'>" + valore + "</b></td>";
					}

					// paragrafo
					if ( cursor.isNull(cursor.getColumnIndex("paragrafo")) == false )
					{
						// Like the section heading, the paragraph spans two columns when no title
						// or text follows it.
						String sColspanParagrafo = "";
						if (cursor.isNull(cursor.getColumnIndex("titolo")) == true 
								&& cursor.isNull(cursor.getColumnIndex("testo1")) == true
								&& cursor.isNull(cursor.getColumnIndex("testo2")) == true
								&& cursor.isNull(cursor.getColumnIndex("testo3")) == true)
						{
							sColspanParagrafo = " colspan=2 ";
						}

						sHtml += "<td  valign=top "+sColspanParagrafo+"><font style = 'font-size:16 ;font-family:Arial;'><b><u>" + cursor.getString(cursor.getColumnIndex("paragrafo")) + "</u></b></td>";
					}

					// titolo
					if ( cursor.isNull(cursor.getColumnIndex("titolo")) == false )
						sHtml += "<td valign=top><b>" + cursor.getString(cursor.getColumnIndex("titolo")) + "</b></td>";

					// testo_principale

					if ( cursor.isNull(cursor.getColumnIndex("testo1")) == false )
						sHtml += "<td  valign=top " + p100 + ">" + cursor.getString(cursor.getColumnIndex("testo1")) + "</td>";

					// Each text cell is added only when not NULL, so rows can have different
					// numbers of cells.
					if ( cursor.isNull(cursor.getColumnIndex("testo2")) == false )
						sHtml += "<td  valign=top " + p100 + " >" + cursor.getString(cursor.getColumnIndex("testo2")) + "</td>";

					if ( cursor.isNull(cursor.getColumnIndex("testo3")) == false )
						sHtml += "<td  valign=top " + p100 + ">" + cursor.getString(cursor.getColumnIndex("testo3")) + "</td>";

					sHtml += "</tr>";

				} 
				while (cursor.moveToNext());


			}

			sHtml += "</table>";

			// valori normali end page
			sHtml += "<br><br>";

			// The free-text normal values go after the table, and only when the first query found
			// some.
			if ( !valorinormali.equalsIgnoreCase("") )
			{
				sHtml += "<div>";
				sHtml +=  "<font style = 'font-size:14 ;font-family:Arial;'>" + valorinormali + "</font>";
				sHtml += "</div>";
			}



			cursor.close();
			db.close();
			myDbHelper.close();

		}
		catch ( Exception error )
		{
			Log.i("TEST", "esameFragment - DbCaricaDati - errore " + error.getMessage());

		}
	}




	/**
	 * testo_ricerca is the exam code; it is passed unchanged to the task.
	 */
	private void CaricaDati(String testo_ricerca)
	{



		// The dialog is indeterminate and cancelable. It is dismissed in onPostExecute once the
		// page is drawn, or in onDestroy if the screen goes first.
		progressDialog = ProgressDialog.show(getActivity(), "Attendere", "Caricamento in corso...", true, true);



		new CaricaDatiTask().execute(testo_ricerca);

	}

	private class CaricaDatiTask extends AsyncTask<String, Void, String> 
	{

		@Override
		protected String doInBackground(String... text) 
		{
			final String cod_scheda = text[0];

			try
			{

				DbCaricaDati(cod_scheda);

			} catch (Exception error) 
			{
				error.printStackTrace();
			}

			// The code is returned as is; onPostExecute does not use it.
			return cod_scheda;
		}

		@Override
		protected void onPostExecute(String cod_scheda) 
		{

			// Stampa risultati

			UploadDisplay();

			progressDialog.dismiss();

		}

	}



	/**
	 * Passes the same five values, with no detail type, to esameSceltaFragment, and asks the
	 * TabsActivity tab manager to show it.
	 */
	protected void ShowChild() 
	{ 

		try
		{
			TabsActivity attivita = (TabsActivity) getActivity();

			Fragment fragmentScelta = new esameSceltaFragment();

			// gestione parametri
			Bundle args = new Bundle();
			args.putString("codice", codice);
			args.putString("nome_esame", nome_esame);
			args.putString("nome_esame_agg1", nome_esame_agg1);
			args.putString("nome_esame_agg2", nome_esame_agg2);
			args.putString("esame_di_routine", esame_di_routine);

			fragmentScelta.setArguments(args);

			attivita.mTabManager.ShowChildFragment(fragmentScelta, esameSceltaFragment.class);

		}
		catch ( Exception error )
		{
			costanti.Scrivi("elencoEsamiFragment - ShowChild - Errore " + error.getMessage());
		}
	}



}
