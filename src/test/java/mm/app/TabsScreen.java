/*
 * Base for the tab tests: openTabs builds a fresh TabsActivity before each test and keeps its
 * controller, activity and TabHost for subclasses. The helpers read the list on screen and act on
 * it, idling the main looper after each click or back press so the posted navigation runs before
 * the next check.
 */
package mm.app;

import static mm.app.SignInTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mb.app.pathandtest.R;
import mm.app.src.TabsActivity;

/** TabsActivity as the cover opens it, and what a user does and reads on its screens. */
public abstract class TabsScreen {

	ActivityController<TabsActivity> controller;
	TabsActivity activity;
	TabHost tabHost;

	@Before
	public void openTabs() {
		controller = Robolectric.buildActivity(TabsActivity.class).setup();
		activity = controller.get();
		tabHost = activity.findViewById(android.R.id.tabhost);
	}

	String header() {
		return ((TextView) activity.findViewById(R.id.txtHeader)).getText().toString();
	}

	ListView list() {
		return activity.findViewById(R.id.lista);
	}

	/** Waits for the list on screen to get a new adapter, then reads the text of each row. */
	List<String> rowsAfter(ListAdapter old) throws InterruptedException {
		// Comparing with the old adapter lets a caller wait for a refresh after a search; passing
		// null only waits for any adapter at all.
		waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter() != old);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			TextView text = row.findViewById(R.id.riga);
			// Rows come from different layouts, so the text is taken from riga, nome_esame or
			// testo, whichever the row holds.
			if (text == null) text = row.findViewById(R.id.nome_esame);
			if (text == null) text = row.findViewById(R.id.testo);
			rows.add(text.getText().toString());
		}
		return rows;
	}

	List<String> rows() throws InterruptedException {
		return rowsAfter(null);
	}

	void open(int position) {
		list().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
