/*
 * Registration form for a Facebook user. The preferences file is opened before the views so that
 * email, user name and real name can be prefilled from the values stored there, while the phone
 * number starts empty. On submit every field must be non-empty. doReg then sends the four fields
 * plus the stored Facebook user id and access token in a background POST.
 */
package org.ralmedex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.utils.Cfg;
import com.utils.asynctask.RegisterAsyncTask;

import frameworks.models.PrefConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FBRegisterActivity extends BaseActivity {

	private EditText etEmail,etUserName,etRealName,etMobileNo;
	private Button bRegister;
	private SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_register);
		
		settings = getSharedPreferences(PrefConstants.FBPREF, MODE_PRIVATE);
		setView();
	}
	
	public void setView(){
		etEmail = (EditText)findViewById(R.id.ET_fb_rg_email);
		etUserName = (EditText)findViewById(R.id.ET_fb_rg_username);
		etRealName = (EditText)findViewById(R.id.ET_fb_rg_realName);
		etMobileNo = (EditText)findViewById(R.id.ET_fb_rg_mobileNo);
		
		// Missing keys give an empty string, which the check below treats as not filled.
		etEmail.setText(settings.getString(PrefConstants.FBEMAIL, ""));
		etUserName.setText(settings.getString(PrefConstants.FBUSERNAME, ""));
		etRealName.setText(settings.getString(PrefConstants.FBREALNAME, ""));
		
		bRegister = (Button)findViewById(R.id.B_fb_rg_register);
		bRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String alertString = "";
				boolean canReg = true;
				// The else-if chain stops at the first empty field, checked in the order email,
				// user name, real name, phone, so only that field's message is shown. Text made
				// only of spaces counts as filled.
				if("".equals(etEmail.getText().toString())){
					canReg = false;
					alertString = "電子郵件信箱填寫不完全";
				}
				else if("".equals(etUserName.getText().toString())){
					canReg = false;
					alertString = "使用者帳號填寫不完全";

				}
				else if("".equals(etRealName.getText().toString())){
					canReg = false;
					alertString = "真實姓名填寫不完全";

				}
				else if("".equals(etMobileNo.getText().toString())){
					canReg = false;
					alertString = "連絡電話填寫不完全";

				}
				if(canReg)
					doReg();
				else
					Toast.makeText(FBRegisterActivity.this, alertString, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void doReg(){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email",etEmail.getText().toString()));
		params.add(new BasicNameValuePair("username",etUserName.getText().toString()));
		// Both Facebook values come from the preferences file, not from the form; an absent value
		// is sent as an empty string.
		params.add(new BasicNameValuePair("fbUserId",settings.getString(PrefConstants.FBUSERID, "")));
		params.add(new BasicNameValuePair("fbAccessToken",settings.getString(PrefConstants.FBACCESSTOKEN, "")));
		params.add(new BasicNameValuePair("realName", etRealName.getText().toString()));
		params.add(new BasicNameValuePair("mobileNo",etMobileNo.getText().toString()));
		
		RegisterAsyncTask task = new RegisterAsyncTask(this, params, Cfg.POST,this);
		task.execute(Cfg.getReg());
		
	}

}
