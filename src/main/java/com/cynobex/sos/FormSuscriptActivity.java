/*
 * Collects a registrant's first name, two surnames, DNI and mobile number, and checks them in a
 * fixed order. Once all checks pass and the device is online, it sends them through
 * MyAsyncTaskSuscriptUser. That task is handed this activity as its callback, so the server reply
 * comes back through onDownloadFinished. The reply's IDREG and CODIGO values are stored by
 * SessionManager as the registered state, and then FormVerifiedActivity opens. The session field
 * is set in onCreate and read again in the callback, so the callback relies on onCreate having run
 * first.
 */
package com.cynobex.sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AlertDialogManager;
import utils.MyAsyncTaskSuscriptUser;
import utils.MyCallbackInterface;
import utils.SessionManager;

public class FormSuscriptActivity extends Activity implements MyCallbackInterface{

	SessionManager session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_suscript);
		session=new SessionManager(getApplicationContext());
		// Built once from the session's server base and captured by the click listener below.
		final String url=session.getServer()+"appalertamsb/guardar_persona2";
		final EditText txtNombre=findViewById(R.id.txtNombre);
		final EditText txtApePaterno=findViewById(R.id.txtApePaterno);
		final EditText txtApeMaterno=findViewById(R.id.txtApeMaterno);
		final EditText txtDNI=findViewById(R.id.txtDNI);
		final EditText txtTelefono=findViewById(R.id.txtTelefono);
		Button btnRegistrarse=findViewById(R.id.btnRegistrarse);
		btnRegistrarse.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Checks run top to bottom and only the first failing one shows a toast, so
				// nothing is sent until every field passes.
				if(txtNombre.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Falta ingresar su nombre.",Toast.LENGTH_SHORT).show();
				}else if(txtApePaterno.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Falta ingresar su apellido paterno.",Toast.LENGTH_SHORT).show();
				}else if(txtApeMaterno.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Falta ingresar su apellido materno.",Toast.LENGTH_SHORT).show();
				}else if (txtDNI.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Falta ingresar el DNI.",Toast.LENGTH_SHORT).show();
				}else if (txtDNI.getText().toString().length()< 8 || txtDNI.getText().toString().length()>8) {
					Toast.makeText(getApplicationContext(), "El DNI debe tener 8 dígitos..",Toast.LENGTH_SHORT).show();
				}else if(txtTelefono.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "Falta ingresar su teléfono.",Toast.LENGTH_SHORT).show();
				}else if(txtTelefono.getText().toString().length()!=9){
					Toast.makeText(getApplicationContext(), "El teléfono movil debe tener 9 digitos.",Toast.LENGTH_SHORT).show();
				}else if(Integer.parseInt(txtTelefono.getText().toString())<900000000){
					Toast.makeText(getApplicationContext(), "El número del teléfono movil debe empezar con 9.",Toast.LENGTH_SHORT).show();
				}else{
					if (session.isOnline()) {
						MyAsyncTaskSuscriptUser SuscriptUser=new MyAsyncTaskSuscriptUser(FormSuscriptActivity.this, FormSuscriptActivity.this);
						// Arguments go in this order: url, first name, paternal surname, maternal
						// surname, phone, then DNI, so the phone comes before the DNI here.
						SuscriptUser.execute(url,txtNombre.getText().toString(),txtApePaterno.getText().toString(),txtApeMaterno.getText().toString(),txtTelefono.getText().toString(),txtDNI.getText().toString());
					}else{
						alert.showAlertDialog(FormSuscriptActivity.this, "Aviso",
								"No hay conexión a internet, verifique su equipo y vuelva a intentarlo.",false);
					}
				}
			}
		});
	}
	
	/**
	 * Initialized at construction, before onCreate, so the offline branch of the listener can
	 * always use it.
	 */
	AlertDialogManager alert = new AlertDialogManager();
	
	/**
	 * The empty body ignores the Back key, so the form cannot be left that way.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onDownloadFinished(String result) {
		try{
		// Expects a JSON array whose first element is an object; bad JSON or a missing key falls
		// to the catch, and the session is left unwritten.
		JSONArray aryResult=new JSONArray(result);
		JSONObject objResult=new JSONObject(aryResult.get(0).toString());
		// Marks the user as registered, clears the valid flag, and stores the id and code that the
		// verification screen reads.
		session.createRegisterSession(objResult.getInt("IDREG"), objResult.getInt("CODIGO"));
		Intent intent=new Intent(this,FormVerifiedActivity.class);
        startActivity(intent);
		}catch(JSONException e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error, vuelva a intentarlo.",Toast.LENGTH_SHORT).show();
		}
		
		
	}

}
