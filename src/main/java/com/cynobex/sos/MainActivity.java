/*
 * A launch screen that waits one second and then routes by the stored session flags. With no
 * register flag, the session is reset and the registration form opens. If the user is registered
 * but the valid flag is not set, the verification screen opens. Otherwise EmergencyActivity opens.
 * When offline a dialog is shown, and tapping the logo runs the same check again.
 */
package com.cynobex.sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import utils.AlertDialogManager;
import utils.SessionManager;

public class MainActivity extends Activity {
	
		SessionManager session;
    
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main);
				session=new SessionManager(getApplicationContext());
				init();
				ImageView imageLogo=findViewById(R.id.imageView1);
				imageLogo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap posts its own delayed check.
						init();
					}
				});
        }
        
        
		public void init(){
			// Delay in milliseconds before the routing check runs.
			int timeDetay=1000;
			new Handler().postDelayed(new Runnable(){
		            @Override
		            public void run() {
						if(session.isOnline()){
							if(!session.getVerifiedRegister()){
								// Clears the id, code and both flags before registering, so values
								// from an earlier attempt are not carried over.
								session.startSession();
								Intent intent=new Intent(MainActivity.this,FormSuscriptActivity.class);
								startActivity(intent);
							}else if(!session.getValidRegister()){
								Intent intent=new Intent(MainActivity.this,FormVerifiedActivity.class);
								startActivity(intent);
							}else{
								Intent intent=new Intent(MainActivity.this,EmergencyActivity.class);
								startActivity(intent);
							}
						}else{
							alert.showAlertDialog(MainActivity.this, "Aviso",
									"No hay conexión a internet, presione el escudo para volver a intentar.",false);
						}
		            }
		        }, timeDetay);
		}
        
        /**
         * Initialized at construction, so it exists before the delayed runnable can use it.
         */
        AlertDialogManager alert = new AlertDialogManager();
        
		@Override
		public void onBackPressed() {
		}
}
