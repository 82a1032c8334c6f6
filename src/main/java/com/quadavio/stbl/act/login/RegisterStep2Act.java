/*
 * Collects the phone number, password and country dialing prefix for the second registration
 * screen. onCreate wires the zone row and OK button and requests the country list. The zone row
 * opens a CountryPicker only once countries is set, and the picked country fills phonePrefix and
 * the label. submit validates the input and asks the server to check the phone, handing the reply
 * to PhoneCheckCallback. saveUserInfo copies the inputs into the UserItem shared through
 * MyApplication.
 */
package com.quadavio.stbl.act.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.CountryPhoneCode;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.CountryPicker;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ToastUtil;

import java.util.List;

public class RegisterStep2Act extends ThemeActivity implements View.OnClickListener, CountryPicker.OnCountrySelectedListener{
	
	TextView zoneLabel;
	EditText phoneInput, pwdInput;
	/**
	 * Not assigned in this class. It stays null until it is set from outside, and while it is null
	 * the zone picker does not open.
	 */
	List<CountryPhoneCode> countries;
	/**
	 * Null until onCountrySelected runs, and submit refuses to send anything while it is null.
	 */
	String phonePrefix;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step2);
		setTitle(new Object[]{"2/3 账号密码"});
		zoneLabel = (TextView) findViewById(R.id.tvZone);
		phoneInput = (EditText) findViewById(R.id.inputPhone);
		pwdInput = (EditText) findViewById(R.id.inputPwd);
		findViewById(R.id.linZone).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        loadCountries();
        RegisterActivityManager.add(this);
	}
	
	void loadCountries(){
		RequestParams data = new RequestParams();
    	// The request carries empty params; the reply goes to CountryListCallback, which holds
    	// this activity.
    	new ApiClient(this).request("common/country/query", data, new CountryListCallback(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		RegisterActivityManager.remove(this);
	};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			submit();
			break;
		case R.id.linZone:
			// Tapping the zone row before the country list has arrived does nothing.
			if (countries != null) {
				CountryPicker picker = new CountryPicker();
				picker.setOnCountrySelectedListener(this);
				picker.show(this, countries);
			}
			break;
		}
	}
	
	void saveUserInfo() {
		String phone = phoneInput.getText().toString();
		// Mutates the same UserItem instance that RegisterStep3Act later reads from MyApplication,
		// so the phone, password and prefix reach the next step through it.
		UserItem user = ((MyApplication)getApplication()).getUserItem();
		String pwd = pwdInput.getText().toString();
		user.setTelphone(phone);
		user.setLoginPwd(pwd);
		user.setPhonePrex(phonePrefix);
		((MyApplication)getApplication()).setUser(user);
	}

	@Override
	public void onCountrySelected(CountryPhoneCode country) {
		// For a country named A with prefix 86, the label reads A+86.
		zoneLabel.setText(country.getCountry() + "+" + country.getPrefix());
		phonePrefix = country.getPrefix();
	}
	
	void submit() {
		String phone = phoneInput.getText().toString();
		String pwd = pwdInput.getText().toString();
		// The password is checked first, so a 5-character password with no country shows only the
		// password toast. The phone number itself is not validated here, so an empty one is sent
		// as is.
		if (pwd.length() < 6) {
			ToastUtil.show(this, "请输入6位数以上的密码");
		} else if (phonePrefix == null) {
			showToast("请先选择国家地区");
		} else {
			RequestParams data = new RequestParams();
			data.put("phone", phone);
			data.put("areacode", phonePrefix);
			// The outcome of the phone check is handled in PhoneCheckCallback, not in this class.
			new ApiClient(this).request("user/check/phone", data, new PhoneCheckCallback(this));
		}
	}
	
	
}
