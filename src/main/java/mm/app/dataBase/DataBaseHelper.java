package mm.app.dataBase;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import mm.app.utility.costanti;

/**
 * Local copy of the app's database. createDataBase() builds it once from the SQL script that the
 * app ships in its assets; DeleteDataBase() drops it, so that the next createDataBase() builds it
 * again.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_SCRIPT = "pathandtest.sql";
	// Nella cartella dell'app, cosi' DeleteDataBase() la trova senza un Context
	private static final String DB_PATH = costanti.FOLDER_APP + "pathandtest.db";

	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_PATH, null, 1);
		myContext = context;
	}

	public void createDataBase() {
		// One lock for every helper, so that two screens never build the copy together.
		synchronized (DataBaseHelper.class) {
			if (!new File(DB_PATH).exists()) {
				new File(costanti.FOLDER_APP).mkdirs();
				getWritableDatabase();
			}
		}
	}

	/**
	 * Runs the shipped script, one statement per ';' at the end of a line. It runs inside the
	 * helper's transaction, so a failed build leaves no half-filled copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DB_SCRIPT), "UTF-8"));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException("DataBaseHelper - onCreate - " + DB_SCRIPT, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void DeleteDataBase() {
		SQLiteDatabase.deleteDatabase(new File(DB_PATH));
	}
}
