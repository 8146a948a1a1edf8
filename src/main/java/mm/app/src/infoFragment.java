/*
 * Info tab screen: it hides the host activity's sponsor strip and the previous and next buttons,
 * sets the header to "Info Pages", and shows a button that opens "info.pdf" through gestionePdf.
 * vwFragment must be inflated in onCreateView before onActivityCreated reads it.
 */
package mm.app.src;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mb.app.pathandtest.R;

import mm.app.utility.gestionePdf;

public class infoFragment extends Fragment {
	
	private View vwFragment = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	
		vwFragment = inflater.inflate(R.layout.info, container, false);
		return vwFragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// The strip is on the TabsActivity layout, not on this fragment's view, so hiding it
		// changes the activity until another screen makes it visible again.
		LinearLayout layImgSponsor = (LinearLayout) ((TabsActivity) getActivity()).findViewById(R.id.layImgSponsor);
		layImgSponsor.setVisibility(View.GONE);

		Button btnPdfInfoPage = (Button)vwFragment.findViewById(R.id.btnPdfInfoPage);
		btnPdfInfoPage.setVisibility(View.VISIBLE);

		Button btnPrec = (Button)vwFragment.findViewById(R.id.btnPrec);
		// GONE removes the unused navigation buttons entirely, so they leave no empty space on
		// this top-level screen.
		btnPrec.setVisibility(View.GONE);

		Button btnSucc = (Button)vwFragment.findViewById(R.id.btnSucc);
		btnSucc.setVisibility(View.GONE);

		TextView txtHeader =(TextView)vwFragment.findViewById(R.id.txtHeader);
		txtHeader.setText("Info Pages");
		
		btnPdfInfoPage.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The activity is fetched when the button is clicked, not when the listener is
				// created.
				gestionePdf.OpenPdfFile(getActivity(),"info.pdf");
			}
		});

	}

}
