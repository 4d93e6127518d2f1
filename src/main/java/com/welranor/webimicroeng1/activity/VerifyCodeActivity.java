/*
 * Checks a verification code the user typed, in one of two flows chosen by the launching intent.
 * When the "forgotPassword" extra is true, it posts the account and code to the forgot-password
 * confirmation endpoint, and on success opens ChangePasswordActivity with the same account.
 * Otherwise it posts the user id and code to the registration confirmation endpoint, and on
 * success shows the server's confirmation message and closes. Both requests go through
 * PostInternetTask, whose listener shows a progress dialog on start and dismisses it on completion
 * or error. The listener then reads the status and message from the JSON "meta" object. A blank
 * code is never sent.
 */
package com.welranor.webimicroeng1.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.tools.InternetConnectionListener;
import com.welranor.webimicroeng1.tools.PostInternetTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeActivity extends BaseActivity {
    /**
     * Set only in the registration flow, from the "user_id" extra.
     */
    private String	mUserId;
    /**
     * Set only in the forgot-password flow, from the "account" extra, and passed on to
     * ChangePasswordActivity on success.
     */
    private String account;
    private	EditText	txtCode;
    /**
     * Created with the activity on the main thread, so runnables posted from onStart run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Shared by both request flows: assigned in the runnable posted from onStart and dismissed in
     * onDone or onConnectionError.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        disableHomeButton();
        this.setHeaderTitle("验证码");

        final Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
        txtCode = (EditText) findViewById(R.id.txtCode);
        // A missing extra defaults to false, so the activity falls back to the registration flow.
        boolean forgotpassword = getIntent().getBooleanExtra("forgotPassword", false);
        if(forgotpassword){

            account = getIntent().getStringExtra("account");
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForgotPwd();
                }
            });

        }else {
            mUserId = getIntent().getStringExtra("user_id");
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }

    }

    /**
     * The trimmed code must be non-empty; a blank entry returns silently with no message.
     */
    private void submitForgotPwd(){
        if(!txtCode.getText().toString().trim().equals(""))
        {
            postdatapwd();
        }
    }

    /**
     * Same blank-code check as submitForgotPwd, but for the registration request.
     */
    private void submit() {
        if(!txtCode.getText().toString().trim().equals(""))
        {
            postdata();
        }
    }

    /**
     * Sends the forgot-password confirmation; a successful response hands off to the password
     * change screen instead of just closing.
     */
    private	void	postdatapwd()
    {
        PostInternetTask postInternetTask = new PostInternetTask(VerifyCodeActivity.this, new InternetConnectionListener() {
            @Override
            public void onStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog = ProgressDialog.show(VerifyCodeActivity.this, "", "Updating..");
                    }
                });
            }

            @Override
            public void onDone(String response) {
                System.out.println("response verify pwd: "+response);
                dialog.dismiss();
                final JSONObject result;
                try {
                    result = new JSONObject(response);
                    // "meta" is read as a string and parsed again, so it must hold a JSON object;
                    // a missing key or a bad value throws JSONException, which the catch below
                    // handles.
                    JSONObject resultStatus = new JSONObject(result.getString("meta"));
                    boolean status = resultStatus.getBoolean("status");
                    // On success the account moves to ChangePasswordActivity with forgotPassword
                    // set, and this screen finishes so Back does not return to it.
                    if(status) {
                        Intent intent = new Intent(VerifyCodeActivity.this, ChangePasswordActivity.class);
                        intent.putExtra("forgotPassword", true);
                        intent.putExtra("account", account);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        // A false status shows the server's "message" text centred on screen.
                        Toast toast = Toast.makeText(VerifyCodeActivity.this, resultStatus.getString("message"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any malformed or incomplete response ends in this generic toast; the
                    // progress dialog has already been dismissed above.
                    Toast.makeText(VerifyCodeActivity.this, "Invalid response, try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConnectionError(String message) {
                dialog.dismiss();
                // Appends ", try again later." to whatever message PostInternetTask reports.
                Toast toast = Toast.makeText(VerifyCodeActivity.this, message + ", try again later.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // The request body carries "account" and the trimmed "code"; the code is read from the
        // field again at send time.
        postInternetTask.addPair("account", account);
        postInternetTask.addPair("code", txtCode.getText().toString().trim());
        postInternetTask.execute("https://api.example/wep/index.php/api/v1/confirm/forgot_password");
    }

    /**
     * Sends the registration confirmation for mUserId and, on success, closes this screen instead
     * of opening another.
     */
    private	void	postdata()
    {
        PostInternetTask postInternetTask = new PostInternetTask(VerifyCodeActivity.this, new InternetConnectionListener() {
            @Override
            public void onStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog = ProgressDialog.show(VerifyCodeActivity.this, "", "Updating..");
                    }
                });
            }

            @Override
            public void onDone(String response) {
                System.out.println("response verify: "+response);
                dialog.dismiss();
                final JSONObject result;
                try {
                    result = new JSONObject(response);
                    JSONObject resultStatus = new JSONObject(result.getString("meta"));
                    boolean status = resultStatus.getBoolean("status");
                    if(status) {
                        // On success, "data" must contain "confirmation_message"; if it does not,
                        // JSONException leads to the generic toast and the screen stays open.
                        final JSONObject obj = result.getJSONObject("data");
                        Toast toast = Toast.makeText(VerifyCodeActivity.this, obj.getString("confirmation_message"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Closes after showing the message; the toast stays visible after the
                        // activity finishes.
                        finish();
                    }
                    else {
                        Toast toast = Toast.makeText(VerifyCodeActivity.this, resultStatus.getString("message"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VerifyCodeActivity.this, "Invalid response, try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConnectionError(String message) {
                dialog.dismiss();
                Toast toast = Toast.makeText(VerifyCodeActivity.this, message + ", try again later.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // The request body carries "user_id" and the trimmed "code".
        postInternetTask.addPair("user_id", mUserId);
        postInternetTask.addPair("code", txtCode.getText().toString().trim());
        postInternetTask.execute("https://api.example/wep/index.php/api/v1/confirm/registration");
    }

}
