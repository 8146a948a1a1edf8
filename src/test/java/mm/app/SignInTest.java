/*
 * Exercises the sign-in screen identificazioneActivity against a local HTTP server built by
 * CheckLoginServer, started once per class on a free port and fed from stubs/accounts.txt. Before
 * each test the server's address reaches the app through the url_check_login system property.
 * Tests type credentials, click btnLogin, wait for an alert or a started activity, then check what
 * the app keeps in its shared preferences. waitFor is shared with the tab tests: it polls a
 * condition while idling the main looper, so work finished on other threads can post its results.
 */
package mm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mb.app.pathandtest.R;
import mm.app.dataBase.DataBaseHelper;
import mm.app.src.TabsActivity;
import mm.app.src.copertinaActivity;
import mm.app.src.identificazioneActivity;
import mm.app.utility.costanti;
import stubs.CheckLoginServer;

/** Jobs 1 to 3: sign-in against the stand-in server, saved sign-in, the cover. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take any free port, read back in pointAppAtServer.
		server = CheckLoginServer.start(0, "stubs/accounts.txt");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void pointAppAtServer() {
		// Set again before each test because eachRefusalShowsItsAlert overwrites it with port 1.
		System.setProperty("url_check_login", "http://127.0.0.1:" + server.getAddress().getPort() + "/check_login.php");
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 polls of 20 ms, about ten seconds, idling the main looper each time; the
		// final assertTrue fails the test on time-out.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static SharedPreferences preferences() {
		// The preferences file holding EMAIL and VERSIONE, opened with mode 0, which is
		// MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mb.app.pathandtest", 0);
	}

	private static String alertAfterLogin(Activity activity, String email, String password) throws InterruptedException {
		// The alert shown before the click is kept so the wait ends only on a new one;
		// ProgressDialog is a subclass of AlertDialog, so the loading dialog is skipped.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) activity.findViewById(R.id.txtEmail)).setText(email);
		((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		// peek leaves the intent queued, so the following get returns that same intent.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void enabledAccountIsStoredAndOpensCover() throws Exception {
		// The database copy and an empty pdf are created first, so the last asserts show that a
		// successful sign-in deletes both.
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		helper.close();
		File pdf = new File(Environment.getExternalStorageDirectory(), "mb.app.pathandtest/infopages.pdf");
		pdf.getParentFile().mkdirs();
		pdf.createNewFile();
		Activity activity = Robolectric.buildActivity(identificazioneActivity.class).setup().get();

		((EditText) activity.findViewById(R.id.txtEmail)).setText(" medico@esempio.it ");
		((EditText) activity.findViewById(R.id.txtPassword)).setText("segreta");
		activity.findViewById(R.id.btnLogin).performClick();

		assertEquals(copertinaActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		waitFor(activity::isFinishing);
		// The stored email is trimmed of the spaces typed around it, and VERSIONE is written as
		// 1.0.
		assertEquals("medico@esempio.it", preferences().getString("EMAIL", ""));
		assertEquals("1.0", preferences().getString("VERSIONE", ""));
		assertFalse(new File(costanti.FOLDER_APP + "pathandtest.db").exists());
		assertFalse(pdf.exists());
	}

	@Test
	public void eachRefusalShowsItsAlert() throws Exception {
		Activity activity = Robolectric.buildActivity(identificazioneActivity.class).setup().get();

		// The refusals in order are a blank ID, an empty password, an account marked N, a wrong
		// password, an unreachable port and no active network; only the alert text tells them
		// apart.
		assertEquals("Inserire l'ID", alertAfterLogin(activity, " ", "segreta"));
		assertEquals("Inserire la password", alertAfterLogin(activity, "medico@esempio.it", ""));
		assertEquals("Utente non ancora abilitato.", alertAfterLogin(activity, "nuovo@esempio.it", "attesa"));
		assertEquals("ID e/o password errate.", alertAfterLogin(activity, "medico@esempio.it", "sbagliata"));
		System.setProperty("url_check_login", "http://127.0.0.1:1/check_login.php");
		assertEquals("Errore durante la connessione al server.", alertAfterLogin(activity, "medico@esempio.it", "segreta"));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Connessione internet non presente.", alertAfterLogin(activity, "medico@esempio.it", "segreta"));
		// No refused attempt writes anything to the preferences.
		assertTrue(preferences().getAll().isEmpty());
	}

	@Test
	public void noConnectionAtStartClosesOnOk() {
		// With no active network before setup, the alert shows as soon as the screen starts; OK
		// then finishes the activity.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity activity = Robolectric.buildActivity(identificazioneActivity.class).setup().get();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connessione internet non presente.", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedSignInOfSameVersionGoesStraightToCover() throws Exception {
		// A saved sign-in with the same version skips the server entirely, so the cover is already
		// started when setup returns, with no waiting.
		preferences().edit().putString("EMAIL", "chiunque@esempio.it").putString("VERSIONE", "1.0").commit();
		Activity activity = Robolectric.buildActivity(identificazioneActivity.class).setup().get();

		assertEquals(copertinaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedSignInOfOtherVersionIsCheckedAgain() throws Exception {
		// An older saved version makes the app check the saved account again; once the server
		// accepts it, VERSIONE becomes 1.0.
		preferences().edit().putString("EMAIL", "medico@esempio.it").putString("VERSIONE", "0.9").commit();
		Activity activity = Robolectric.buildActivity(identificazioneActivity.class).setup().get();

		assertEquals(copertinaActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertEquals("1.0", preferences().getString("VERSIONE", ""));

		preferences().edit().putString("EMAIL", "nuovo@esempio.it").putString("VERSIONE", "0.9").commit();
		activity = Robolectric.buildActivity(identificazioneActivity.class).setup().get();
		// For an account marked N the renewed check shows its refusal, and the form stays usable
		// for a typed attempt.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("Utente non ancora abilitato.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("ID e/o password errate.", alertAfterLogin(activity, "nuovo@esempio.it", "sbagliata"));
	}

	@Test
	public void coverHintsAndImageOpensTabs() {
		Activity activity = Robolectric.buildActivity(copertinaActivity.class).setup().get();

		// The cover shows a hint toast on start; tapping its image opens the tabs and finishes the
		// cover.
		assertEquals("Premere sull'immagine per proseguire.", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.imageCopertina).performClick();
		assertEquals(TabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
