/*
 * Checks a user's login against a remote service. CheckLogin first asks the connectivity service
 * whether there is an active network, then builds a form-encoded body. readJson posts that body
 * through a fresh Apache HttpClient from GetHttpsClient and returns the response text. CheckLogin
 * parses the text as JSON and returns the "esito" field of the first "CHECK" entry. It returns
 * "non_connesso" when offline and an empty string on any error.
 */
package mm.app.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class elaborazione_info_utente
{
	/**
	 * Used only to look up the connectivity system service.
	 */
	private Context _activity;

	//Costruttore
	public elaborazione_info_utente(Context contesto)
     {
		_activity = contesto;
     }
	
	public boolean IsInternetConnected ()
    {
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Any non-null active network counts as connected; its connection state is not examined.
        if (ni == null) return false;
        else return true;
    }
	
	/**
	 * When aggiornamento is true, the request sends the email with an update flag instead of the
	 * password.
	 */
	public String CheckLogin(String username, String password, boolean aggiornamento) 
	{
		String esito = "";
		JSONObject jsonResult;
		String jsonLog = "", sParameter = "";
		
		try
		{
			if(IsInternetConnected () == true)
			{
				//Check Login
				String sUrl = System.getProperty("url_check_login", costanti.URL_CHECK_LOGIN);
				if(aggiornamento == true) sParameter = "email=" + URLEncoder.encode(username, "UTF-8") + "&aggiornamento=true" + "&app_name=" + costanti.APP_NAME;
				else sParameter = "email=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&app_name=" + costanti.APP_NAME;
				jsonLog = readJson(sUrl, sParameter);
				// If readJson returned an empty string (non-200 status or I/O error), this
				// constructor throws a JSONException, which the catch below turns into "".
				jsonResult = new JSONObject(jsonLog);
				JSONArray jsonMainNode = jsonResult.getJSONArray("CHECK");
				// Expects a shape like {"CHECK":[{"esito":...}]}; only the first array element is
				// read.
				JSONObject c = jsonMainNode.getJSONObject(0);
				esito = c.getString("esito");
			}//end if
			else
			{
				Log.i("TEST", "CheckLogin - NOT IsInternetConnected");
				esito = "non_connesso";
			}
			
		}//try
		catch (Exception ec) 
		{
			Log.i("TEST", "Errore in CheckLogin -  " + ec.getMessage());
			ec.printStackTrace();
			// Every failure, including parsing and a missing key, yields "", which callers can
			// tell apart from "non_connesso".
			esito = "";
		}//catch		
		return esito;
	}//end CheckLogin

	private HttpClient GetHttpsClient() 
	{
	   try
	    {
	    	// Plain HTTP is mapped to port 80 and TLS to port 443, so both URL schemes can be
	    	// posted to.
	    	SchemeRegistry schemeRegistry = new SchemeRegistry();
	    	schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    	schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    	HttpParams params = new BasicHttpParams();
	    	params.setParameter("http.conn-manager.max-total", 30);
	    	params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
	    	// Sends the request body right after the headers instead of waiting for a 100-Continue
	    	// reply.
	    	params.setParameter("http.protocol.expect-continue", false);
	    	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    	ClientConnectionManager cm = new SingleClientConnManager(params, schemeRegistry);
	    	return new DefaultHttpClient(cm, params); 
	    }
	    catch (Exception e)
	    {
	    	Log.i("TEST", "Errore 2 - " + e.getMessage());
	    	e.printStackTrace();
	    	// Returns null when building the client throws.
	    	return null;
	    }
	}//end GetHttpsClient
	
	private String readJson(String sUrl, String sParameter) 
    {
        StringBuilder builder = new StringBuilder();
        HttpClient client = GetHttpsClient();
        HttpPost httpPost;
        try {
        	// The body is encoded as UTF-8 and typed as form data, so the server reads the fields
        	// as POST parameters.
        	StringEntity sParameterEncode = new StringEntity(sParameter, "UTF-8");
        	sParameterEncode.setContentType("application/x-www-form-urlencoded");
            httpPost = new HttpPost(sUrl);
            httpPost.setEntity(sParameterEncode);
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only a 200 response body is read; any other status leaves the builder empty.
            if(statusCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while((line = reader.readLine()) != null) builder.append(line);
                reader.close();
            }//end if
            else Log.i("TEST", "Failed statusCode");
        } 
        catch (ClientProtocolException e) 
        {
        	Log.i("TEST", "Errore 1 - " + e.getMessage());
        	e.printStackTrace();
        }
        catch (IOException e)
        {
        	Log.i("TEST", "Errore 2 - " + e.getMessage());
        	e.printStackTrace();
        }//end catch IOException
        // A new client is created per request, so its connection manager is shut down here after
        // every call, on success or on a caught exception.
        client.getConnectionManager().shutdown();
        return builder.toString();
    }//end readJson
}
