/*
 * Binds a seller's bank card. The bank list is requested when the screen opens and shown in a
 * picker once it is loaded. Picking a bank records its code. The bind button checks the fields,
 * posts them as JSON and shows a loading indicator. Both requests return through onSuccess and
 * onFailure, which tell them apart by URL path.
 */
package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.dialog.OptionPickerDialog;
import com.quadavio.stbl.model.seller.BankCardTypeInfo;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 绑定银行卡页面
 */
public class SellerBindingBankAct extends ThemeActivity implements View.OnClickListener, ApiCallback {
	
	private EditText ownerNameInput;
	private EditText idCardInput;
	private EditText cardNumberInput;
	private EditText cardNumberConfirmInput;
	private Button bindButton;
	
	TextView bankNameView;
	/**
	 * Stays 0 until a bank is picked, and validateInput treats 0 as nothing chosen.
	 */
	int selectedBankId;
	/**
	 * Stays null until the query succeeds. A failed query leaves it null, so the next tap on the
	 * bank field asks again.
	 */
	List<BankCardTypeInfo> bankCardTypes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.seller_income_binding);
		setTitleText("绑定银行卡");
		
		ownerNameInput = (EditText)findViewById(R.id.et_card_owner_name);
		idCardInput = (EditText) findViewById(R.id.et_identity_card);
		bankNameView = (TextView)findViewById(R.id.tv_deposit_bank);
		cardNumberInput = (EditText)findViewById(R.id.et_bankcard_num);
		cardNumberConfirmInput = (EditText)findViewById(R.id.et_bankcard_num_confirm);
		bindButton = (Button)findViewById(R.id.btn_bind_bankcard);
		
		bankNameView.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		
		queryBankCardTypes();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_deposit_bank:
			// When the list is missing, this tap only starts the fetch. The picker opens on a
			// later tap, because onSuccess just stores the list.
			if (bankCardTypes == null) {
				queryBankCardTypes();
			} else {
				showBankPicker();
			}
			break;
		case R.id.btn_bind_bankcard:
			if (validateInput()) {
				bindBankCard();
			}
			break;
		default:
			break;
		}
	}

	private void showBankPicker() {
		ArrayList<String> bankNames = new ArrayList<String>();
		for (int i=0; i< bankCardTypes.size(); i++) {
			bankNames.add(bankCardTypes.get(i).getBankname());
		}
		OptionPickerDialog bankPicker = new OptionPickerDialog(this);
		bankPicker.setItems(bankNames);
		bankPicker.setOnOptionPickedListener(new OptionPickerDialog.OnOptionPickedListener() {
			@Override
			public void onOptionPicked(int pos) {
				// Picker positions match list indices because the names were added in list order.
				selectedBankId = bankCardTypes.get(pos).getBankcode();
				bankNameView.setText(bankCardTypes.get(pos).getBankname());
			}
		});
		bankPicker.show();
	}

	private boolean validateInput() {
		// Checks run in this order and stop at the first failure. Each field is required to be
		// non-empty after trimming, and the confirmation must repeat the card number.
		if (selectedBankId == 0) {
			ToastUtil.showToast(this, "请选择开户银行");
		} else if (cardNumberInput.getText().toString().trim().length() == 0) {
			ToastUtil.showToast(this, "请输入真实的银行卡号码");
		} else if (ownerNameInput.getText().toString().trim().length() == 0) {
			ToastUtil.showToast(this, "请输入持卡人的真实姓名");
		} else if (idCardInput.getText().toString().trim().length() == 0) {
			ToastUtil.showToast(this, "请输入正确的持卡人身份证");
		} else if (cardNumberConfirmInput.getText().toString().trim().length() == 0) {
			ToastUtil.showToast(this, "请再次输入银行卡号码");
		} else if (!cardNumberConfirmInput.getText().toString().trim().equals(cardNumberInput.getText().toString().trim())) {
			ToastUtil.showToast(this, "两次输入的银行卡号码不一致");
		} else {
			return true;
		}
		
		// Reached when any check fails; a message has already been shown.
		return false;
	}
	
	private void queryBankCardTypes() {
		ApiRequest request = new ApiRequest(this, null);
		request.get("/seller/card/query", this);
	}
	
	public void bindBankCard() {
		// Values are sent as typed, without the trimming used in validation.
		String realName = ownerNameInput.getText().toString();
		String identityno = idCardInput.getText().toString();
		int bankId = selectedBankId;
		String cardNumber = cardNumberInput.getText().toString();

		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("bankcardno", cardNumber);
			requestJson.put("realname", realName);
			// Sends the bank code of the picked entry under "bankbin".
			requestJson.put("bankbin", bankId);
			requestJson.put("identityno", identityno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiRequest request = new ApiRequest(this, null);
		request.post("/seller/card/binding", requestJson.toString(), this);
		// The loading indicator goes up only for the bind request, but both callbacks hide it for
		// either request.
		showLoading("正在绑定...");
	}

	@Override
	public void onSuccess(String url, String jsonResult, Object userData) {
		hideLoading();
		// Matches the same path strings passed to get and post.
		switch (url) {
		case "/seller/card/binding":
			ToastUtil.showToast(this, "绑定成功");
			this.finish();
			break;
		case "/seller/card/query":
			bankCardTypes = JsonUtil.parseList(jsonResult, BankCardTypeInfo.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String url, String jsonResult, Object userData) {
		// A failure only hides the loading indicator, so the screen stays open with the input
		// kept.
		hideLoading();
	}
}
