/*
 * Rows are not sorted here, so the letter headers only group correctly when the list arrives
 * already in order. Each row layout must hold both a riga and a segnaposto TextView: getView
 * reuses the recycled row when one is given, sets its text, then compares its uppercased first
 * character with the previous row's to decide whether the header shows.
 */
package mm.app.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mb.app.pathandtest.R;

/**
 * Rows of strings in alphabetical order. With segnaposto on, the first row of each initial shows
 * that letter above it.
 */
public class AlfabeticArrayAdapter extends ArrayAdapter<String>
{
	private int layoutId;
	private boolean segnaposto;

	public AlfabeticArrayAdapter(Context contesto, int layoutId, List<String> items, boolean segnaposto)
	{
		super(contesto, layoutId, items);
		this.layoutId = layoutId;
		this.segnaposto = segnaposto;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null) v = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

		String testo = getItem(position);
		((TextView) v.findViewById(R.id.riga)).setText(testo);

		TextView txtSegnaposto = (TextView) v.findViewById(R.id.segnaposto);
		String iniziale = Iniziale(testo);
		// Example: Cardiopatia then Cirrosi epatica both give C, so the second row hides its
		// header. The GONE branch also clears a header left on a recycled row.
		if (segnaposto && (position == 0 || !iniziale.equals(Iniziale(getItem(position - 1)))))
		{
			txtSegnaposto.setText(iniziale);
			txtSegnaposto.setVisibility(View.VISIBLE);
		}
		else txtSegnaposto.setVisibility(View.GONE);

		return v;
	}

	private static String Iniziale(String testo)
	{
		// An empty string gives an empty initial, so empty rows group together under no letter.
		return testo.length() == 0 ? "" : testo.substring(0, 1).toUpperCase();
	}
}
