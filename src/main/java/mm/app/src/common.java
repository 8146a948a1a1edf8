/*
 * Two static helpers ask the bundled SQLite database whether an exam has linked drugs or linked
 * conditions. Each opens the database through DataBaseHelper, counts rows for the given exam id,
 * closes the cursor and connections, and returns true only for a count above zero. Any exception
 * is logged and yields false.
 */
package mm.app.src;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import mm.app.dataBase.DataBaseHelper;

public class common {
	
	public static final String CODICE_ESAMI_ROUTINE = "-100";
	
  public static Boolean EsistonoFarmaci(FragmentActivity attivita, String cod_scheda)
  {
      Boolean ris = false;


      try
      {
          DataBaseHelper myDbHelper = new DataBaseHelper(attivita);
          myDbHelper.createDataBase();

          SQLiteDatabase db;

          db = myDbHelper.getReadableDatabase();


          String strsql = "SELECT count(id_farmaco) as conteggio " +
                  "FROM tb_esame_farmaco " +
                  "WHERE id_esame = ?";

          // cod_scheda is bound to the ? placeholder, not concatenated into the SQL.
          Cursor cursor = db.rawQuery(strsql, new String[] { cod_scheda });

          // A count query returns one row; a count of zero, or no row at all, keeps ris false.
          if (cursor.moveToFirst())
              if (cursor.getInt(cursor.getColumnIndex("conteggio")) > 0)
                  ris = true;

          cursor.close();

          db.close();
          myDbHelper.close();
      }
      catch (Exception ex)
      {
          Log.i("TEST", "esameSceltaFragment - EsistonoFarmaci - errore " + ex.getMessage());
      }


      return ris;
  }
  
  public static Boolean EsistonoCondizioni(FragmentActivity attivita, String cod_scheda)
  {
      Boolean ris = false;


      try
      {
          DataBaseHelper myDbHelper = new DataBaseHelper(attivita);
          myDbHelper.createDataBase();

          SQLiteDatabase db;

          db = myDbHelper.getReadableDatabase();


          String strsql = "SELECT count(id_condizione) as conteggio " +
                  "FROM tb_esame_condizione " +
                  "WHERE id_esame = ?";

          // Same single-row count as in EsistonoFarmaci, over tb_esame_condizione.
          Cursor cursor = db.rawQuery(strsql, new String[] { cod_scheda });

          if (cursor.moveToFirst())
              if (cursor.getInt(cursor.getColumnIndex("conteggio")) > 0)
                  ris = true;

          cursor.close();

          db.close();
          myDbHelper.close();
      }
      catch (Exception ex)
      {
          Log.i("TEST", "common - EsistonoFarmaci - errore " + ex.getMessage());
      }


      // Stays false when the query fails, so an error reads as no linked conditions.
      return ris;
  }

  
}
