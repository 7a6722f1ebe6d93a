/*
 * Registration screen run as an activity. After validateFields passes, the email, password and
 * names go to RegisterTask. On success the form credentials and the returned user id are stored
 * and ShowScreenTask is sent. onShowScreen then opens the splash, home or notification start
 * screen depending on the response and finishes this one.
 */
package com.sydabex.DealsHongKong.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydabex.DealsHongKong.R;
import com.sydabex.DealsHongKong.activity.Notifi_Start_Activity;
import com.sydabex.DealsHongKong.activity.SplashScreenActivitys;
import com.sydabex.DealsHongKong.base.BaseDrawerActivitys;
import com.sydabex.DealsHongKong.handler.RegisterHandler;
import com.sydabex.DealsHongKong.handler.ShowScreenHandler;
import com.sydabex.DealsHongKong.model.User;
import com.sydabex.DealsHongKong.model.request.RegisterRequest;
import com.sydabex.DealsHongKong.model.request.ShowScreenRequest;
import com.sydabex.DealsHongKong.model.response.RegisterResponse;
import com.sydabex.DealsHongKong.model.response.ShowScreenResponse;
import com.sydabex.DealsHongKong.task.RegisterTask;
import com.sydabex.DealsHongKong.task.ShowScreenTask;
import com.sydabex.DealsHongKong.utils.AppUtils;

public class Dialog_Register extends BaseDrawerActivitys implements
		RegisterHandler, ShowScreenHandler {
	EditText txtEmail;
	EditText txtPassword;
	EditText txtFirstName;
	EditText txtLastName;
	Button btnSubmit;
	LinearLayout layoutBG;

	@Override
	public void onRegisSuccess(RegisterResponse result) {
		User user = new User();
		user.setUserName(txtEmail.getText().toString());
		user.setUserPass(txtPassword.getText().toString());
		setCurrentUser(user);

		// The id is saved as a string and read back through getStoredUserId for the request, so
		// parseInt throws if the stored value isn't numeric.
		setUserId(result.userID + "");
		
		ShowScreenRequest request = new ShowScreenRequest();
		request.setUserId(Integer.parseInt(getStoredUserId()));
		ShowScreenTask task = new ShowScreenTask(this,this);
		task.execute(request);

	}

	@Override
	public void updateView() {

	}


	@Override
	public void onShowScreen(ShowScreenResponse response) {
		// Tags present with an error restart at SplashScreenActivitys.
		if (response.notags == false && response.error == true) {
			 
			 
			 Intent it = new Intent(this, SplashScreenActivitys.class);
			 startActivity(it);
			 finish();
		 }

		 // Tags present without an error mark the first run done and open home on the first menu
		 // category, which must exist.
		 if (response.notags == false && response.error == false) {

			 
			 setIsFirst("false");
			 	
			 goToHome(getCategoryListMenu().get(0).xmlFile,getCategoryListMenu().get(0).displayName);
			 finish();
		 }
		 
		 // No tags and no error open Notifi_Start_Activity; if both notags and error are true, no
		 // branch matches and this screen stays open.
		 if (response.notags == true && response.error == false) {
			
			 Intent it = new Intent(this, Notifi_Start_Activity.class);
			 startActivity(it);
			 finish();
		 }
		
	}
	
	@Override
	public void onRegisFail() {

	}

	@Override
	public void onNetworkError(Exception e) {

	}

	@Override
	public int getLayoutResource() {
		return R.layout.dialog_register;
	}

	@Override
	public void loadControls(Bundle savedInstanceState) {

		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtFirstName = (EditText) findViewById(R.id.txtFirstName);
		txtLastName = (EditText) findViewById(R.id.txtLastName);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		layoutBG = (LinearLayout) findViewById(R.id.layoutdialog);

		// Nothing is sent unless every field passes, and each passing tap starts a new
		// RegisterTask.
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (validateFields()) {
					RegisterRequest registerRequest = new RegisterRequest();
					registerRequest.email = txtEmail.getText().toString();
					registerRequest.password = txtPassword.getText().toString();
					registerRequest.lname = txtLastName.getText().toString();
					registerRequest.fname = txtFirstName.getText().toString();
					RegisterTask registerTask = new RegisterTask(
							Dialog_Register.this, Dialog_Register.this);
					registerTask.execute(registerRequest);
				}

			}
		});

		// Focus is requested on the background layout rather than on a text field.
		layoutBG.requestFocus();
		
	}

	private boolean validateFields() {
		// Checks run in order and show one toast for the first failure: an empty or malformed
		// email share a message, then an empty password, first name and last name each get their
		// own.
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
		} else if (txtFirstName.getText().toString().isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.first_name_is_not_valid),
					Toast.LENGTH_LONG).show();
			return false;
		} else if (txtLastName.getText().toString().isEmpty()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.last_name_is_not_valid),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	

}
