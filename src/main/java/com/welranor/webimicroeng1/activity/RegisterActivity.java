/*
 * Registration screen: the user enters an account (email or phone), a password and a name.
 * submit() checks that each field is non-blank and classifies the account as email or sms, then
 * postdata() sends the four fields to the register API through a PostInternetTask. The task's
 * listener shows a progress dialog on start and dismisses it when the task finishes or fails. A
 * successful response is stored in mData before showDialog(0) is called, because onCreateDialog
 * reads it. The dialog's OK button opens VerifyCodeActivity with the new user id and closes this
 * screen.
 */
package com.welranor.webimicroeng1.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.tools.InternetConnectionListener;
import com.welranor.webimicroeng1.tools.PostInternetTask;
import com.welranor.webimicroeng1.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private EditText txtEmail;
	private EditText txtPassword;
	private EditText txtName;
	private ImageView imgHeader;
	/**
	 * Created in onStart through the handler and dismissed in onDone and onConnectionError, so
	 * those callbacks need onStart's posted runnable to have run before them.
	 */
	private ProgressDialog dialog;
	/**
	 * Built during construction on the main thread, so it is bound to the main looper and any
	 * runnable posted to it runs on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the data object of a successful registration response; onCreateDialog reads
	 * registration_message and registration_user_id from it.
	 */
	private JSONObject mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		disableHomeButton();
		setHeaderTitle("注册帐号");
		getSupportActionBar().hide();
		
		imgHeader = (ImageView)findViewById(R.id.imgHeader);
		txtEmail = (EditText)findViewById(R.id.txtEmail);
		txtPassword = (EditText)findViewById(R.id.txtPassword);
		txtName = (EditText)findViewById(R.id.txtName);
		Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		if(AppUtil.isTablet(this)){
			// On tablets the header is set to 240 dp, converted to pixels by multiplying by the
			// screen density. For example, a density of 2.0 gives 480 px. This runs in
			// onPostCreate, after onCreate has bound imgHeader.
			imgHeader.getLayoutParams().height = (int)(getResources().getDisplayMetrics().density*240);
		}
	}

	private void submit() {
		
		// Fields are checked in the order email, password, name, so only the first blank field is
		// reported. Each value is trimmed first, so input made only of whitespace counts as blank.
		if(txtEmail.getText().toString().trim().equals("")){
			Toast.makeText(this, "未填写email地址 / 未填写手机号.", Toast.LENGTH_SHORT).show();
			
		}else if(txtPassword.getText().toString().trim().equals("")){
			Toast.makeText(this, "未填写密码.", Toast.LENGTH_SHORT).show();
			
		}else if(txtName.getText().toString().trim().equals("")){
			Toast.makeText(this, "未填写姓名.", Toast.LENGTH_SHORT).show();
		}else{
			
			// account type depends on whether the input is an e-mail address or a phone number
			String type = "";
			
			// The email check runs first, so input that passes both checks is sent as type
			// "email". Input that matches neither leaves type empty and ends at the
			// invalid-account toast without sending a request.
			if(AppUtil.isValidEmail(txtEmail.getText().toString().trim())){
				type = "email";
			}else if(AppUtil.isValidPhone(txtEmail.getText().toString().trim())){
				type = "sms";
			}
			
			if(type.equals("")){
				Toast.makeText(this, "无效帐户", Toast.LENGTH_SHORT).show();
			}else{
				
				postdata(type);
			}
			
		}
	}

	private void postdata(String type) {
		PostInternetTask postInternetTask = new PostInternetTask(this, new InternetConnectionListener() {
			
			@Override
			public void onStart() {
				// Posting through the handler puts the dialog creation on the main thread's queue,
				// behind any work already waiting there.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						dialog = ProgressDialog.show(RegisterActivity.this, "", "Updating..");
					}
				});
				
			}
			
			@Override
			public void onDone(String response) {
				
				System.out.println("response register: "+response);
				
				dialog.dismiss();
				
				 try {
					JSONObject result = new JSONObject(response);
					// meta is read as a string and parsed again, so it must hold a JSON object.
					// When status is true the data object is passed on; when it is false, meta's
					// message is shown in a centred toast.
					JSONObject resultStatus = new JSONObject(result.getString("meta"));
					boolean status = resultStatus.getBoolean("status");
					
					if(status){
						
						JSONObject obj = result.getJSONObject("data");
						showMessage(obj);
						
					}else{
						Toast t = Toast.makeText(RegisterActivity.this, resultStatus.getString("message"), Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					}
					
				} catch (JSONException e) {
					// A missing key or a malformed body ends here and produces a generic retry
					// toast; the progress dialog has already been dismissed above.
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "Invalid response, try again later.", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onConnectionError(String errorMessage) {
				dialog.dismiss();
				
				Toast t = Toast.makeText(RegisterActivity.this, errorMessage+", try again later.", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		});
		
		// Values are trimmed the same way as in the blank checks in submit, so the server receives
		// exactly what was validated.
		postInternetTask.addPair("password", txtPassword.getText().toString().trim());
		postInternetTask.addPair("name", txtName.getText().toString().trim());
		postInternetTask.addPair("account", txtEmail.getText().toString().trim());
		postInternetTask.addPair("type", type);
		postInternetTask.execute(new String[]{"https://mobile.example/wep/index.php/api/v1/register"});
	}

	private void showMessage(JSONObject data) {
		mData = data;
		// showDialog(0) calls onCreateDialog only the first time id 0 is shown and reuses that
		// dialog afterwards, so its message stays the one taken from the first mData.
		showDialog(0);
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		AlertDialog dialog = null;
		
		try {
			// If registration_message is missing, getString throws, the exception is caught, and
			// the method returns null.
			dialog = new AlertDialog.Builder(this)
			.setTitle("")
			.setMessage(mData.getString("registration_message"))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If registration_user_id is missing, the stack trace is printed and
					// VerifyCodeActivity is not started, but finish() still closes this screen.
					try {
						
						Intent i = new Intent(RegisterActivity.this, VerifyCodeActivity.class);
						i.putExtra("user_id", mData.getString("registration_user_id"));
						startActivity(i);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
				}
			}).create();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dialog;
	}
}
