/*
 * Checks TabsActivity's four tabs, Home, Condizioni, Esami and Info Pages at indexes 0 to 3,
 * against the data shipped with the app. It covers the tab colours, the pdf buttons, the
 * Condizioni list with its letter headers and search, the path from a condition to its exams, the
 * Esami list, touching the current tab, leaving with back, and the sponsor animation. Each test
 * starts from the fresh activity that TabsScreen builds, and lists are read with rows() so they
 * are checked only once loaded.
 */
package mm.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mb.app.pathandtest.R;

/** Jobs 4 to 7: the tabs, Home and Info, the Condizioni and Esami lists. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends TabsScreen {

	@Test
	public void opensOnHomeWithFourColouredTabs() {
		assertEquals(4, tabHost.getTabWidget().getTabCount());
		assertEquals("home", tabHost.getCurrentTabTag());
		assertEquals("Home", header());
		assertEquals(View.GONE, activity.findViewById(R.id.layImgSponsor).getVisibility());
		// The selected tab's title uses color_text_tab_selected and every other title
		// color_text_tab; with tab 2 chosen, only index 2 takes the selected colour.
		int selected = activity.getResources().getColor(R.color.color_text_tab_selected);
		int other = activity.getResources().getColor(R.color.color_text_tab);
		tabHost.setCurrentTab(2);
		for (int i = 0; i < 4; i++)
			assertEquals(i == 2 ? selected : other,
					((TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getCurrentTextColor());
	}

	/**
	 * The pdf ships in assets, so it is compared byte for byte with the file the viewer intent
	 * points to under Android/data/mb.app.pathandtest.
	 */
	private void assertPdfHandedToViewer(String name) throws Exception {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPdfInfoPage).getVisibility());
		activity.findViewById(R.id.btnPdfInfoPage).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		assertEquals("file", intent.getData().getScheme());
		assertTrue(intent.getData().getPath().endsWith("/Android/data/mb.app.pathandtest/" + name));
		try (InputStream shipped = activity.getAssets().open(name)) {
			assertArrayEquals(shipped.readAllBytes(), Files.readAllBytes(Paths.get(intent.getData().getPath())));
		}
	}

	@Test
	public void homeAndInfoHandTheirPdfToTheViewer() throws Exception {
		assertPdfHandedToViewer("home.pdf");
		tabHost.setCurrentTab(3);
		assertEquals("Info Pages", header());
		assertPdfHandedToViewer("info.pdf");
	}

	@Test
	public void condizioniListsCategoryOneUnderLetterHeaders() throws Exception {
		tabHost.setCurrentTab(1);
		assertEquals("Condizioni", header());
		// The sponsor strip, hidden on Home, shows on this tab.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layImgSponsor).getVisibility());
		assertEquals(List.of("Anemia", "Cardiopatia", "Cirrosi epatica", "Diabete mellito", "Insufficienza renale"), rows());
		List<String> headers = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			TextView letter = list().getAdapter().getView(i, null, list()).findViewById(R.id.segnaposto);
			headers.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "-");
		}
		// Cardiopatia gets the C header, and Cirrosi epatica, also starting with C, gets none,
		// shown as a dash.
		assertEquals(List.of("A", "C", "-", "D", "I"), headers);
	}

	@Test
	public void searchNarrowsConditionsByPrefix() throws Exception {
		tabHost.setCurrentTab(1);
		EditText search = activity.findViewById(R.id.txtRicerca);
		rows();

		// Matching ignores case and looks at the start of the name: c keeps the two C rows but not
		// Insufficienza renale, which only contains a c; CIR keeps one row and zz none.
		search.setText("c");
		assertEquals(List.of("Cardiopatia", "Cirrosi epatica"), rowsAfter(list().getAdapter()));
		search.setText("CIR");
		assertEquals(List.of("Cirrosi epatica"), rowsAfter(list().getAdapter()));
		search.setText("zz");
		assertEquals(List.of(), rowsAfter(list().getAdapter()));

		search.getText().replace(0, 2, "dia");
		rowsAfter(list().getAdapter());
		// Clearing the adapter lets rowsAfter(null) wait for the one set by the search button, and
		// then by the keyboard's search action.
		list().setAdapter(null);
		activity.findViewById(R.id.cerca).performClick();
		assertEquals(List.of("Diabete mellito"), rowsAfter(null));
		list().setAdapter(null);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of("Diabete mellito"), rowsAfter(null));
	}

	@Test
	public void conditionListsItsExamsAndRoutineRowOpensRoutineList() throws Exception {
		tabHost.setCurrentTab(1);
		rows();
		// Row 2 is Cirrosi epatica, whose list holds only its exams; row 0, Anemia, also lists an
		// Esami di Routine row first.
		open(2);
		assertEquals("Cirrosi epatica", header());
		assertEquals(List.of("Creatinina", "Emoglobina"), rows());

		back();
		assertEquals(List.of("Anemia", "Cardiopatia", "Cirrosi epatica", "Diabete mellito", "Insufficienza renale"), rows());
		open(0);
		assertEquals("Anemia", header());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPrec).getVisibility());
		assertEquals(List.of("Esami di Routine", "Colesterolo totale", "Emoglobina"), rows());

		open(0);
		assertEquals("Esami di Routine", header());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnSucc).getVisibility());
		assertEquals(List.of("Emoglobina", "Glicemia"), rows());

		back();
		assertEquals("Anemia", header());
		assertEquals(List.of("Esami di Routine", "Colesterolo totale", "Emoglobina"), rows());
		// btnPrec from Anemia's list returns to the five conditions; row 3 there, Diabete mellito,
		// also starts with Esami di Routine.
		activity.findViewById(R.id.btnPrec).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, rows().size());
		open(3);
		assertEquals(List.of("Esami di Routine", "Colesterolo totale", "Glicemia"), rows());
	}

	@Test
	public void esamiListsEveryExamWithItsNames() throws Exception {
		tabHost.setCurrentTab(2);
		assertEquals(List.of("Colesterolo totale", "Creatinina", "Emoglobina", "Glicemia"), rows());
		assertEquals("Esami", header());
		assertEquals(View.GONE, activity.findViewById(R.id.btnPrec).getVisibility());
		// Row 3, Glicemia, shows both alternative names, while row 0, Colesterolo totale, has none
		// and hides its first field.
		View glicemia = list().getAdapter().getView(3, null, list());
		assertEquals("Glucosio", ((TextView) glicemia.findViewById(R.id.nome_esame_agg1)).getText().toString());
		assertEquals("a digiuno", ((TextView) glicemia.findViewById(R.id.nome_esame_agg2)).getText().toString());
		assertEquals(View.GONE, list().getAdapter().getView(0, null, list()).findViewById(R.id.nome_esame_agg1).getVisibility());
	}

	@Test
	public void touchingCurrentTabReturnsToItsRootAndBackAtRootAsksToLeave() throws Exception {
		tabHost.setCurrentTab(1);
		rows();
		open(0);
		rows();
		open(0);
		assertEquals("Esami di Routine", header());

		// A single down event on the current tab's view, with no up, brings Condizioni back to its
		// root list.
		tabHost.getCurrentTabView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Condizioni", header());
		assertEquals(5, rows().size());

		// At a tab's root, back asks before leaving, and confirming finishes the activity.
		back();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Uscire dall'applicazione?", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sponsorAnimatesWhileWindowHasFocus() {
		AnimationDrawable sponsor = (AnimationDrawable) activity.findViewById(R.id.imgSponsor).getBackground();
		// The controller delivers the window focus change to the activity; the frame animation
		// runs while focus is held and stops once it is lost.
		controller.windowFocusChanged(true);
		assertTrue(sponsor.isRunning());
		controller.windowFocusChanged(false);
		assertTrue(!sponsor.isRunning());
	}
}
