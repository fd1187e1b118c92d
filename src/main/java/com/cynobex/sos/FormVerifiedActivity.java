/*
 * Shows the stored verification code and offers two buttons. One opens a verification page in a
 * browser. The other asks the server, through MyAsyncTaskVerifiedStatusUser, for the status of the
 * stored user id. When the reply's ERROR field equals 1, the login flag is set and
 * EmergencyActivity opens; any other value only shows a toast.
 */
package com.cynobex.sos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyAsyncTaskVerifiedStatusUser;
import utils.MyCallbackInterface;
import utils.SessionManager;

public class FormVerifiedActivity extends Activity implements MyCallbackInterface{
	
	SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_verified);
		session=new SessionManager(getApplicationContext());
		TextView txtCodigoVerificar=findViewById(R.id.txtCodigoVerificar);
		// The code is stored as an int, so it is shown as its decimal text, or "0" when nothing
		// was stored.
		txtCodigoVerificar.setText(String.valueOf(session.getCodeValidator()));
		Button btnActivarCodigo=findViewById(R.id.btnActivarCodigo);
		btnActivarCodigo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An ACTION_VIEW intent lets whichever installed app handles web links open the
				// page.
				Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
		        myWebLink.setData(Uri.parse("http://alerts.example/verificar_registro_alerta/index.html"));
		        startActivity(myWebLink);
			}
		});
		Button btnVerificarCodigo=findViewById(R.id.btnVerificarCodigo);
		btnVerificarCodigo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url=session.getServer()+"appalertamsb/validar_estado";
				MyAsyncTaskVerifiedStatusUser VerifiedStatusUser=new MyAsyncTaskVerifiedStatusUser(FormVerifiedActivity.this, FormVerifiedActivity.this);
				// The stored id is passed as an int, and is 0 if registration never saved one.
				VerifiedStatusUser.execute(url,session.getIdUser());
			}
		});
	}
	
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onDownloadFinished(String result) {
		try{
			JSONArray aryResult=new JSONArray(result);
			JSONObject objResult=new JSONObject(aryResult.get(0).toString());
			// Only the value 1 counts; any other number leaves the session unchanged and the user
			// on this screen.
			if(objResult.getInt("ERROR")==1){
				// With this flag set, MainActivity sends later launches straight to
				// EmergencyActivity.
				session.createLoginSession();
				Intent intent=new Intent(this,EmergencyActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), "Su codigo aun no ha sido validado.",Toast.LENGTH_SHORT).show();
			}
		}catch(JSONException e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error, vuelva a intentarlo.",Toast.LENGTH_SHORT).show();
		}
		
		
	}

}
