/*
 * Shared constants and static helpers for the app: its package and app name, the registration and
 * login-check endpoints, and its data folder on external storage. The helpers delete a file if it
 * exists, show a one-button alert titled with the app name, save the user's email and the
 * installed version name in preferences, and log a timestamped line under the tag "TEST".
 */
package mm.app.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mb.app.pathandtest.R;

public class costanti
{
	public static final String NOME_PACKAGE = "mb.app.pathandtest";
    public static final String APP_NAME = "path_and_test_1";
	public static final String URL_REGISTRAZIONE = "http://www.registration-site.example/app/reg_app_android.php";
	public static final String URL_CHECK_LOGIN = "https://security.login-service.example/check_login.php";	
	/**
	 * Computed once, when the class is first loaded. It ends with a slash, so a file name can be
	 * appended directly.
	 */
	public final static String FOLDER_APP = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data/" + NOME_PACKAGE + "/";
	
	public static void DeleteFile(String sFile)
	{
		File file = new File(sFile);
		// The existence check makes a missing path a silent no-op.
		if(file.exists()==true) file.delete();
	}
	
	public static void Alert(String sMessaggio, Context contesto, DialogInterface.OnClickListener listner)
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(contesto).create();
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(sMessaggio);
		// The caller's listener runs when OK is pressed, and the dialog closes after the click.
		alertDialog.setButton("OK", listner);
		alertDialog.show();
	}//end Alert
	
	public static void Alert(String sMessaggio, Context contesto)
	{
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(contesto).create();
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(sMessaggio);
		// The listener does nothing, so pressing OK only closes the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
          return;} }); 
		alertDialog.show();		
	}//end Alert
	
	public static void WritePreference(Context contesto, SharedPreferences preference, String sEmail)
	{
		//recupero la versione dell'applicazione da scrivere nelle preference
		PackageInfo pinfo;
		// Stays empty if the package lookup throws, so "VERSIONE" is then saved as an empty
		// string.
		String versionName = "";
		try {
			pinfo = contesto.getPackageManager().getPackageInfo(contesto.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		//inizio scrittura sulle preference
		SharedPreferences.Editor editor = preference.edit();
		// An empty email is stored as "anonimous". A null sEmail would throw here.
		if(sEmail.equals("")) editor.putString("EMAIL", "anonimous");
		else editor.putString("EMAIL", sEmail);
		editor.putString("VERSIONE", versionName);
        // commit writes the values synchronously before returning.
        editor.commit();
		//fine scrittura sulle preference
	}//end WritePreference
	
	public static void Scrivi(String testo)
	{
		Calendar c = Calendar.getInstance();
		// The pattern gives a two-digit day, month and year, then 24-hour time with a dot before
		// the seconds.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm.ss");
		String orario = dateFormat.format(c.getTime());
		Log.i("TEST", orario+" - " + testo);
	}//end Scrivi
}
