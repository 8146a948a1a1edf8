/*
 * Login screen that decides at startup whether to go straight to copertinaActivity, check a saved
 * account again, or wait for the user to type an ID and password. It reads "EMAIL" and "VERSIONE"
 * from the preferences named costanti.NOME_PACKAGE; a saved email whose version equals the
 * installed versionName skips the network entirely. Both the automatic check and Login call
 * info_utente.CheckLogin on a worker thread with its own Looper. On "abilitato" they pass the
 * email to costanti.WritePreference, call DataBaseHelper.DeleteDataBase, delete three PDFs, then
 * open copertinaActivity and finish; other result strings become alerts.
 */
package mm.app.src;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mb.app.pathandtest.R;

import mm.app.dataBase.DataBaseHelper;
import mm.app.utility.costanti;
import mm.app.utility.elaborazione_info_utente;

public class identificazioneActivity extends Activity {
	
	/**
	 * Assigned in onCreate and read from the worker threads, so it is null until onCreate has run.
	 */
	private SharedPreferences preference = null; 
	private Context context=this;
	private elaborazione_info_utente info_utente = new elaborazione_info_utente(this);
	/**
	 * Shared between the worker threads and onDestroy; each check replaces it with a new dialog.
	 */
	private ProgressDialog progressDialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.identificazione);
				
		// Mode 0 is Context.MODE_PRIVATE.
		preference= getSharedPreferences(costanti.NOME_PACKAGE, 0);
		final String email = preference.getString("EMAIL", "");
		String versioneInstallata = preference.getString("VERSIONE", "");
		// If the package lookup fails, versionAttuale stays "", and only a stored empty VERSIONE
		// matches it.
		String versionAttuale = "";
		try {
		    versionAttuale = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {

		}		
		
		// Se l'utente si e' gia' loggato con questa versione, entro direttamente
		if (!email.equals("") && versioneInstallata.equals(versionAttuale)) {
			
			ShowCopertinaActivity();
			
		} else {

			// Senza connessione internet non si puo' fare il login: avviso e chiudo
			if (!info_utente.IsInternetConnected()) {
				// Confirming the alert finishes the activity, so without a connection the screen
				// closes instead of showing a login form.
				DialogInterface.OnClickListener listnerOkAndClose = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				costanti.Alert(getString(R.string.mex_connessione_non_presente),context,listnerOkAndClose);
			} else {
				
				// se c'e' un utente a cui fare il login lo faccio
				if (!email.equals("")) {
					// An email is saved but the version changed. It is re-checked with an empty
					// password and the third flag set to true. The buttons are wired first, for when
					// the server refuses it and the user signs in by hand.
					SetListenerBottoni();
					// The dialog is indeterminate and not cancelable, so the user cannot dismiss
					// it while the check runs.
					progressDialog = ProgressDialog.show(this, "Attendere", "Verifica in corso...", true, false);
					new Thread() {
						public void run() {
							// Looper.prepare gives this worker a message queue, which Android
							// objects created on the thread, such as dialogs, need; Looper.loop
							// below then blocks processing that queue, so the thread stays alive
							// after the check.
							Looper.prepare();
							try { 	
								
								Log.i("TEST","chiamata a CheckLogin");

								String ris_check = info_utente.CheckLogin(email, "", true);

								// The dialog is dismissed before the result is examined. If
								// CheckLogin throws, this line is skipped and the catch only logs,
								// leaving the dialog for onDestroy.
								progressDialog.dismiss();
								
								if (ris_check.equals("abilitato")) {
									
									costanti.WritePreference(context, preference, email);
									DataBaseHelper.DeleteDataBase();
									// The three PDFs sit in a NOME_PACKAGE folder under external
									// storage, and they are removed together with the database
									// once the account is confirmed.
									costanti.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + costanti.NOME_PACKAGE + "/" + "noteaifa.pdf");
									costanti.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + costanti.NOME_PACKAGE + "/" + "infopages.pdf");
									costanti.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + costanti.NOME_PACKAGE + "/" + "grafico_statine.pdf");
									ShowCopertinaActivity();
									
								} else {
									
									// A result matching none of these strings shows no alert, and
									// the screen stays with the buttons already wired for a manual
									// login.
									if (ris_check.equals("non_abilitato")) costanti.Alert("Utente non ancora abilitato.",context); else 
									if (ris_check.equals("non_esiste")) costanti.Alert("ID e/o password errate.",context); else 
									if (ris_check.equals("non_connesso")) costanti.Alert(getString(R.string.mex_connessione_non_presente),context); else 
									if (ris_check.equals("errore_server") || ris_check.equals("")) costanti.Alert("Errore durante la connessione al server.",context);
									
								}
						        
						        Looper.loop(); //Loop in the message queue
						        
					        } catch (Exception e) {				        	
					        	Log.e("tag", e.getMessage());						        	
					        }
						} 			   
					}.start();

				} else {
					// The layout was already set in onCreate. This branch covers no saved email and a
					// working connection.
					setContentView(R.layout.identificazione);
					// Listeners are attached after setContentView, since a new content view
					// replaces the views that SetListenerBottoni looks up.
					SetListenerBottoni();
				}
				
				
			}
			
		}
	    
	}

	
	@Override
	public void onStart() {    
	    super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A check still running must not keep its dialog on a screen that is gone.
		if (progressDialog != null) progressDialog.dismiss();
	}
	
	
	/**
	 * Both fields are trimmed before validation. For example, an ID of "  " becomes "" and shows
	 * "Inserire l'ID" without starting a thread; the password is checked only when the ID is
	 * present.
	 */
	private void Login() {
		
		if (!info_utente.IsInternetConnected()) {
			
			costanti.Alert(getString(R.string.mex_connessione_non_presente),context);
			
		} else {
		
			final EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
			final EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
			
			final String sPassword = txtPassword.getText().toString().trim();
			final String sEmail = txtEmail.getText().toString().trim();
			
			String sMex = "";
			
			if (sEmail.equals("")) sMex = "Inserire l'ID";
			else if (sPassword.equals("")) sMex = "Inserire la password";
			
			// The reference comparison works here because sMex is either the literal "" assigned
			// above or one of the two message literals.
			if (sMex!="") {
				
				costanti.Alert(sMex,context);
	
			}	else {
				
				Log.i("TEST","Login - TEST 1");

				// This is the same flow as the automatic check, but it sends the typed password
				// and passes false as the third argument.
				progressDialog = ProgressDialog.show(this, "Attendere", "Verifica in corso...", true, false);
				new Thread() {
					public void run() {
						Looper.prepare();
						try { 	
					        
							// The thread uses the final trimmed copies taken before it started, so
							// later edits to the fields do not affect this check.
							String ris_check = info_utente.CheckLogin(sEmail, sPassword, false);

							progressDialog.dismiss();
							
							if (ris_check.equals("abilitato")) {
								
								costanti.WritePreference(context, preference, sEmail);
								DataBaseHelper.DeleteDataBase();
								costanti.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + costanti.NOME_PACKAGE + "/" + "noteaifa.pdf");
								costanti.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + costanti.NOME_PACKAGE + "/" + "infopages.pdf");
								costanti.DeleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + costanti.NOME_PACKAGE + "/" + "grafico_statine.pdf");
								ShowCopertinaActivity();
								
							} else {
								
								if (ris_check.equals("non_abilitato")) costanti.Alert("Utente non ancora abilitato.",context); else 
								if (ris_check.equals("non_esiste")) costanti.Alert("ID e/o password errate.",context); else 
								if (ris_check.equals("non_connesso")) costanti.Alert(getString(R.string.mex_connessione_non_presente),context); else 
								if (ris_check.equals("errore_server") || ris_check.equals("")) costanti.Alert("Errore durante la connessione al server.",context);
								
							}
					        
					        Looper.loop(); //Loop in the message queue
					        
				        } catch (Exception e) {				        	
				        	Log.e("tag", e.getMessage());						        	
				        }
			        
			    		} 			   
					}.start();


		
	}
		}
	}

	
	/**
	 * The login button and the keyboard's Done action both end in Login; Done first hides the soft
	 * keyboard, using the password field's window token.
	 */
	private void SetListenerBottoni() {
		
		Button bottone_login = (Button) findViewById(R.id.btnLogin);
		bottone_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login();
			}
		});
		
		final EditText txt_password = (EditText) findViewById(R.id.txtPassword);
		txt_password.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		    {
		        if(actionId == EditorInfo.IME_ACTION_DONE)
		        {
		        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(txt_password.getWindowToken(), 0);		        	
		        	Login();
		        }
		        // Returning false does not consume the action, so the editor's default handling
		        // still runs after Login is started.
		        return false;
		    }
		});
		
	}

	

	/**
	 * finish after startActivity removes this screen from the back stack, so Back from
	 * copertinaActivity does not return to the login form.
	 */
	private void ShowCopertinaActivity () {
		
		Intent intent = new Intent(this, copertinaActivity.class);
		startActivity(intent);
		
		finish();

	}
	

	public void toast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.show();
	}
	


}
