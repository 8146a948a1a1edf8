/*
 * Drives the exam screens of TabsActivity through the helpers inherited from TabsScreen. openExam
 * clicks a list row and waits until the exam WebView has been given its HTML; each test then
 * checks fragments of that HTML, the header text and which buttons show. Tests move forward with
 * btnSucc and the condizioni and farmaci links, and back with back() or btnPrec, so each step
 * depends on the screen the previous one left. The last test holds background loads on a paused
 * executor to check the loading dialogs when the activity is destroyed.
 */
package mm.app;

import static mm.app.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mb.app.pathandtest.R;

/** Jobs 8 and 9: the exam page, the exam choice and the exam detail, reached from the lists. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends TabsScreen {

	/** Opens the exam at this row of the list on screen and waits for its page. */
	String openExam(int position) throws InterruptedException {
		// rows() waits for the list's first adapter, so the click lands on loaded rows.
		rows();
		open(position);
		WebView page = activity.findViewById(R.id.wvHtml);
		// The last loadDataWithBaseURL call stays null until the exam's HTML arrives; waitFor
		// idles the main looper between polls so the posted result can run.
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each row of the detail list: its text and the id of its arrow. */
	List<String> detailRows() throws InterruptedException {
		List<String> rows = new ArrayList<>();
		for (String text : rows()) {
			// rows.size() is the index of the current text, since exactly one entry is added per
			// row.
			View row = list().getAdapter().getView(rows.size(), null, list());
			ImageView arrow = row.findViewById(R.id.immagine);
			// The arrow's creating resource id is turned into its entry name, for example
			// farmaci_giu, so the direction is read without comparing bitmaps.
			rows.add(text + " " + activity.getResources().getResourceEntryName(shadowOf(arrow.getDrawable()).getCreatedFromResId()));
		}
		return rows;
	}

	@Test
	public void examPageShowsDescriptionValueTableAndNormalValues() throws Exception {
		// Tab 2 is the Esami list, in which position 2 is Emoglobina, 3 is Glicemia and 0 is
		// Colesterolo totale.
		tabHost.setCurrentTab(2);
		String html = openExam(2);
		assertEquals("Esami", text(R.id.txtHeader));
		assertEquals("Emoglobina", text(R.id.nome_esame));
		assertEquals("Hb", text(R.id.nome_esame_agg1));
		// Emoglobina has a first alternative name, Hb, but no second, so the second field is
		// hidden.
		assertEquals(View.GONE, visibility(R.id.nome_esame_agg2));
		for (String part : new String[] { "Esempio: proteina dei globuli rossi.", "Valori Normali</b>",
				"<td  valign=top>&nbsp;</td><td valign=top><b>Uomini</b></td><td  valign=top >13-17 g/dL</td>",
				"Valori Anormali", "<u>Aumento</u>", "Possibili Significati di Valori Normali", "Esempio: 12-17 g/dL" })
			assertTrue(part, html.contains(part));
		assertEquals(View.VISIBLE, visibility(R.id.btnSucc));
		assertEquals(View.GONE, visibility(R.id.btnPdfInfoPage));

		// Glicemia's page also carries the possible-values and notes sections.
		back();
		html = openExam(3);
		for (String part : new String[] { "Valori Anormali", "Possibili Valori Normali", "Possibili Valori Anormali", "Note</b>" })
			assertTrue(part, html.contains(part));
		back();
		openExam(0);
		assertEquals("Colesterolo totale", text(R.id.nome_esame));
		// Colesterolo totale offers no next screen, so btnSucc is hidden.
		assertEquals(View.GONE, visibility(R.id.btnSucc));
	}

	@Test
	public void choiceShowsTheExamsLinksAndEachListsItsArrows() throws Exception {
		tabHost.setCurrentTab(2);
		openExam(2);
		// btnSucc leads from the exam page to its choice screen, which still names the exam.
		activity.findViewById(R.id.btnSucc).performClick();
		assertEquals("Emoglobina", text(R.id.nome_esame));
		assertEquals(View.VISIBLE, visibility(R.id.condizioni));
		assertEquals(View.VISIBLE, visibility(R.id.farmaci));

		activity.findViewById(R.id.farmaci).performClick();
		assertEquals(List.of("Cloramfenicolo farmaci_giu", "Eritropoietina farmaci_su"), detailRows());
		assertEquals("Farmaci che alterano i valori", text(R.id.desc_lista));
		back();
		activity.findViewById(R.id.condizioni).performClick();
		assertEquals(List.of("Cardiopatia condizioni_su", "Insufficienza renale condizioni_giu"), detailRows());
		assertEquals("Condizioni che alterano i valori", text(R.id.desc_lista));

		back();
		// The three backs go from the condizioni detail to the choice, then to the exam page, then
		// to the Esami list.
		back();
		back();
		openExam(3);
		activity.findViewById(R.id.btnSucc).performClick();
		// Glicemia's choice offers only the farmaci link.
		assertEquals(View.GONE, visibility(R.id.condizioni));
		assertEquals(View.VISIBLE, visibility(R.id.farmaci));
	}

	@Test
	public void routineWayInKeepsItsHeaderAndBackGoesScreenByScreen() throws Exception {
		// Tab 1 is Condizioni: row 0 opens Anemia, its row 0 opens the routine list, and that
		// list's row 0 is Emoglobina.
		tabHost.setCurrentTab(1);
		rows();
		open(0);
		rows();
		open(0);
		String html = openExam(0);
		assertEquals("Esami di routine", text(R.id.txtHeader));
		activity.findViewById(R.id.btnSucc).performClick();
		assertEquals("Esami di routine", text(R.id.txtHeader));
		activity.findViewById(R.id.condizioni).performClick();
		assertEquals(2, detailRows().size());
		assertEquals("Esami di routine", text(R.id.txtHeader));

		// btnPrec from the condizioni detail returns to the choice screen, where farmaci shows
		// again.
		activity.findViewById(R.id.btnPrec).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, visibility(R.id.farmaci));
		back();
		// Going back shows the exam page again with the same HTML it first loaded.
		assertEquals(html, shadowOf((WebView) activity.findViewById(R.id.wvHtml)).getLastLoadDataWithBaseURL().data);
		back();
		assertEquals(List.of("Emoglobina", "Glicemia"), rows());
	}

	@Test
	public void loadingDialogsCloseWhenTheScreenIsDestroyedMidLoad() throws Exception {
		tabHost.setCurrentTab(2);
		rows();
		// The paused executor keeps every background load queued, so both loading dialogs stay
		// open until the destroy.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		open(0);
		// Opening Colesterolo totale shows the exam's loading dialog; switching to tab 1 then
		// shows a second one for the list.
		Dialog examLoad = ShadowDialog.getLatestDialog();
		tabHost.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog listLoad = ShadowDialog.getLatestDialog();
		assertTrue(examLoad != listLoad && examLoad.isShowing() && listLoad.isShowing());

		controller.pause().stop().destroy();
		assertFalse(examLoad.isShowing());
		assertFalse(listLoad.isShowing());
		// Running the held loads after the destroy delivers their results to a destroyed screen;
		// the test passes as long as that throws nothing.
		loads.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
