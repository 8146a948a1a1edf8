package mm.app.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class gestionePdf
{
	/**
	 * Copies the PDF that the app ships in its assets into FOLDER_APP and hands the copy to the
	 * device's PDF viewer.
	 */
	public static void OpenPdfFile(Context contesto, String sFile)
	{
		try
		{
			File fPdf = new File(costanti.FOLDER_APP + sFile);
			fPdf.getParentFile().mkdirs();

			InputStream in = contesto.getAssets().open(sFile);
			OutputStream out = new FileOutputStream(fPdf);
			byte[] buffer = new byte[4096];
			int letti;
			while ((letti = in.read(buffer)) > 0) out.write(buffer, 0, letti);
			in.close();
			out.close();

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(fPdf), "application/pdf");
			contesto.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.i("TEST", "gestionePdf - OpenPdfFile - errore " + e.getMessage());
		}
	}
}
