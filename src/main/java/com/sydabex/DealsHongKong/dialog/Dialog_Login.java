/*
 * Login screen run as an activity. Email and password go through LoginTask, while the Facebook
 * button logs in through SimpleFacebook, fetches the profile and registers it with RegisterTask.
 * Either success stores the returned user id and sends ShowScreenTask, whose answer in
 * onShowScreen picks the next screen and then closes this one. The SimpleFacebook instance is
 * created in onResume and receives activity results from onActivityResult, which the Facebook
 * login needs in order to report back.
 */
package com.sydabex.DealsHongKong.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.activity.Notifi_Start_Activity;
import com.sydabex.DealsHongKong.activity.SplashScreenActivitys;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.LoginHandler;
import com.sydabex.DealsHongKong.handler.RegisterHandler;
import com.sydabex.DealsHongKong.handler.ShowScreenHandler;
import com.sydabex.DealsHongKong.model.User;
import com.sydabex.DealsHongKong.model.request.RegisterRequest;
import com.sydabex.DealsHongKong.model.request.ShowScreenRequest;
import com.sydabex.DealsHongKong.model.response.RegisterResponse;
import com.sydabex.DealsHongKong.model.response.ShowScreenResponse;
import com.sydabex.DealsHongKong.task.LoginTask;
import com.sydabex.DealsHongKong.task.RegisterTask;
import com.sydabex.DealsHongKong.task.ShowScreenTask;
import com.sydabex.DealsHongKong.utils.AppUtils;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

public class Dialog_Login extends BaseDrawerActivitys implements LoginHandler,
		RegisterHandler, ShowScreenHandler {
	EditText txtEmail;
	EditText txtPassword;
	Button btnSubmit;
	LinearLayout layoutBG;
	Button btnFacebook;
	private SimpleFacebook simpleFacebook;
	@Override
	public void onNetworkError(Exception e) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public int getLayoutResource() {

		return R.layout.dialogsiginlayout;
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnFacebook = (Button) findViewById(R.id.btn_facebook);
		
		layoutBG = (LinearLayout) findViewById(R.id.layoutdialog);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The request is sent only when validateFields passes, and it reuses
				// RegisterRequest with just email and password filled.
				if (validateFields()) {
					
					RegisterRequest loginRequest = new RegisterRequest();

					loginRequest.email = txtEmail.getText().toString();
					loginRequest.password = txtPassword.getText().toString();
					LoginTask loginTask = new LoginTask(Dialog_Login.this,
							Dialog_Login.this);
					loginTask.execute(loginRequest);
				}
			}
		});
		
		btnFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any open session is closed and its token cleared, and a fresh session is created
				// and cleared when none exists, so the login below never reuses a cached token.
				Session session = Session.getActiveSession();
				if (session != null) {

					if (!session.isClosed()) {
						session.closeAndClearTokenInformation();
					}
				} else {

					session = new Session(Dialog_Login.this);
					Session.setActiveSession(session);

					session.closeAndClearTokenInformation();

				}
                // simpleFacebook is assigned in onResume, which runs before any click can arrive.
                simpleFacebook.login(onLoginListener);
				
			}
		});

		layoutBG.requestFocus();

	}
	
	// facebook
	SimpleFacebook.OnLoginListener onLoginListener = new SimpleFacebook.OnLoginListener() {

		@Override
		public void onFail(String reason) {
			Toast.makeText(getApplicationContext(), "fail: " + reason, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onException(Throwable throwable) {
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onLogin() {
			// login success
			final ProgressDialog pd = ProgressDialog.show(Dialog_Login.this, "Loading...", getString(R.string.onloadding));
			// The progress dialog stays up until the profile request completes, fails or throws;
			// onThinking leaves it open.
			simpleFacebook.getProfile(new SimpleFacebook.OnProfileRequestListener() {
                @Override
                public void onComplete(Profile profile) {
    				pd.dismiss();
    				// The profile's email and names fill the registration request, and the
    				// password field gets a fixed value rather than user input.
    				RegisterRequest registerRequest = new RegisterRequest();
    				
    				registerRequest.email = profile.getEmail(); 
    				registerRequest.password = "YOUR_FACEBOOK_USER_PASSWORD";
    				registerRequest.lname = profile.getLastName();
    				registerRequest.fname = profile.getFirstName();
    				
    				RegisterTask registerTask = new RegisterTask(Dialog_Login.this, Dialog_Login.this);
    				registerTask.execute(registerRequest);

                }

                @Override
                public void onThinking() {
                }

                @Override
                public void onException(Throwable throwable) {
                	pd.dismiss();
                }

                @Override
                public void onFail(String reason) {
                	pd.dismiss();
                	
                	Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
                }
            });
		}

		@Override
		public void onNotAcceptingPermissions() {
		}
	};

	@Override
	public void updateView() {

	}

	@Override
	public void onLoginSuccess(RegisterResponse response) {
		
		// Credentials are read from the form fields at this point; the Facebook path ends in
		// onRegisSuccess instead, which stores only the user id.
		User user = new User();
		user.setUserName(txtEmail.getText().toString());
		user.setUserPass(txtPassword.getText().toString());
		setCurrentUser(user);
		setUserId(response.userID + "");
		
		ShowScreenRequest request = new ShowScreenRequest();
		// The id just saved is read back and parsed, so a non-numeric stored value makes parseInt
		// throw NumberFormatException.
		request.setUserId(Integer.parseInt(getStoredUserId()));
		ShowScreenTask task = new ShowScreenTask(this,this);
		task.execute(request);

	}
	
	@Override
	public void onShowScreen(ShowScreenResponse response) {
		// Routing by the response flags works like this. Tags present with an error go to
		// SplashScreenActivitys. Tags present without an error mark the first run done and open
		// home on the first menu category. No tags and no error open Notifi_Start_Activity. With
		// both flags true nothing is started, but the screen still finishes.
		if (response.notags == false && response.error == true) {
			 
			 
			 Intent it = new Intent(this, SplashScreenActivitys.class);
			 startActivity(it);
		
		 }

		 if (response.notags == false && response.error == false) {

			 
			 setIsFirst("false");
			 	
			 // getCategoryListMenu must hold at least one entry here, since get(0) is read twice.
			 goToHome(getCategoryListMenu().get(0).xmlFile,getCategoryListMenu().get(0).displayName);
		 }
		 
		 if (response.notags == true && response.error == false) {
			
			 Intent it = new Intent(this, Notifi_Start_Activity.class);
			 startActivity(it);
		 }
		// RESULT_OK is set for every response, including the case where no next screen was
		// started.
		setResult(Activity.RESULT_OK);
		finish();
	}


	@Override
	public void onLoginFail() {
		Toast.makeText(getApplicationContext(),
				"fail: " + txtEmail.getText().toString() + " has not been registered", Toast.LENGTH_LONG).show();

	}

	private boolean validateFields() {
		// Checks run in order and stop at the first failure: an empty email and a malformed email
		// show the same message, then an empty password gets its own.
		if (txtEmail.getText().toString().isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.email_is_not_valid),
					Toast.LENGTH_LONG).show();
			return false;
		} else if (!AppUtils.isValidEmail(txtEmail.getText())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.email_is_not_valid),
					Toast.LENGTH_LONG).show();
			return false;
		} else if (txtPassword.getText().toString().isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.password_is_not_valid),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onRegisSuccess(RegisterResponse response) {
		
		// Unlike onLoginSuccess, no User is stored here; only the id is saved before the same
		// ShowScreenTask call.
		setUserId(response.userID + "");
		
		ShowScreenRequest request = new ShowScreenRequest();
		request.setUserId(Integer.parseInt(getStoredUserId()));
		ShowScreenTask task = new ShowScreenTask(this,this);
		task.execute(request);
		}

	@Override
	public void onRegisFail() {

	}
	
    @Override
    protected void onResume() {
            super.onResume();
            simpleFacebook = SimpleFacebook.getInstance(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {
                    // Exceptions from SimpleFacebook are swallowed so that super.onActivityResult
                    // always runs.
                    simpleFacebook.onActivityResult(this, requestCode, resultCode, data);
            } catch (Exception e) {

            }
            super.onActivityResult(requestCode, resultCode, data);
    }

}
