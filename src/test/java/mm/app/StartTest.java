/*
 * Resolves the launcher activity through the package manager with the same MAIN and LAUNCHER
 * intent a home screen sends, builds that class by reflection and checks that it is the sign-in
 * form. print walks the view tree depth first and writes each shown TextView to standard output,
 * giving its text or, when empty, its hint in brackets.
 */
package mm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mb.app.pathandtest.R;

/** The start: launches the app as Android's launcher does and prints the screen that shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSignInForm() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity reads the manifest's intent filters, so a change of launcher activity
		// surfaces here.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();

		System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
		print(screen.getWindow().getDecorView());

		assertEquals("mm.app.src.identificazioneActivity", launcher.activityInfo.name);
		assertTrue(screen.findViewById(R.id.txtEmail) instanceof EditText);
		assertTrue(screen.findViewById(R.id.txtPassword) instanceof EditText);
		assertEquals("Accedi", ((Button) screen.findViewById(R.id.btnLogin)).getText().toString());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// EditText extends TextView, so empty input fields print their hint instead of a
			// blank.
			System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		// Recursion enters every child, hidden ones included, but isShown keeps views with a
		// hidden ancestor out of the output.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
