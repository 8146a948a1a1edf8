/*
 * Shows a full-screen cover image with a short hint; tapping the image starts TabsActivity and
 * closes this screen. Exceptions in each step are written to the Android log under the tag "TEST".
 */
package mm.app.src;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import mb.app.pathandtest.R;

public class copertinaActivity extends Activity {

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
      try{
    	  
    	  super.onCreate(savedInstanceState);
          setContentView(R.layout.copertina);
          
          ImageView img = (ImageView) findViewById(R.id.imageCopertina);
          img.setOnClickListener(new View.OnClickListener() {
          		public void onClick(View v) {
          			ShowFirstActivity();
          		}
          	});

          	// The toast tells the user that the image is the way forward, since the screen has no
          	// other control.
          	Toast toast=Toast.makeText(this, "Premere sull'immagine per proseguire.",Toast.LENGTH_SHORT);
          	toast.show();
      }
        	  
     catch (Exception e) {
    	 Log.i("TEST","copertinaActivity - onCreate - errore " + e.getMessage() );
       }
   }
    
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {		
	      try{
	    	  
	    	  super.onConfigurationChanged(newConfig);
	    	  // Runs only when the manifest declares the changed configuration as handled by the
	    	  // activity, which then asks for portrait again.
	    	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   	  
	    	  
	      }
	      catch (Exception e) {
	    	 Log.i("TEST","copertinaActivity - onConfigurationChanged - errore " + e.getMessage() );
	       }
    }
	   
    private void ShowFirstActivity()   
    {
	  try {
	  	
	      Intent intent = new Intent(this,TabsActivity.class);
	      startActivity(intent);
	      // finish removes the cover from the back stack, so Back from the tabs does not return
	      // here.
	      finish();
	       

		} catch (Exception e) { 
	    	Log.i("TEST","copertinaActivity - ShowFirstActivity - errore " + e.getMessage() );
		}
	}
    
  
}
