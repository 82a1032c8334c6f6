/*
 * Runs the password-reset screen, where the user picks a country dialling prefix, enters a phone
 * number, solves an image verification code, requests a verification code and submits it. onCreate
 * builds the views, then fetches the country list, while initViews asks for the first verification
 * image. The token that comes back with that image is kept in verifyKey and sent with each code
 * request. A successful code request starts a 60-second countdown that locks the resend label. A
 * successful reset saves the returned token and opens the next screen. Every network callback
 * reports the shared destroyed flag from isCanceled.
 */
package com.quadavio.stbl.act.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.api.utils.live.LiveRoomManager;
import com.quadavio.stbl.dialog.LoadingDialog;
import com.quadavio.stbl.dialog.CountryPickerDialog;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.task.ApiRequests;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.item.CountryPhoneCode;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.UserRole;
import com.quadavio.stbl.model.TaskError;
import com.quadavio.stbl.model.WxInfo;
import com.quadavio.stbl.util.ImageRequester;
import com.quadavio.stbl.util.ImageLoadListener;
import com.quadavio.stbl.util.SessionManager;
import com.quadavio.stbl.util.UserPrefs;
import com.quadavio.stbl.util.TaskCallbacks;
import com.quadavio.stbl.util.TextWatcherAdapter;
import com.quadavio.stbl.util.Toaster;
import com.quadavio.stbl.util.Encryptor;

import java.util.ArrayList;
import java.util.HashMap;

public class ForgetPasswordActivity extends ThemeActivity implements View.OnClickListener,com.quadavio.stbl.util.ImageLoadListener {
    private TextView resendText;
    private TextView zoneText;
    private EditText phoneInput;
    private EditText codeInput;
    View submitButton;
    private LoadingDialog loadingDialog;
    private CountryPickerDialog countryPicker;
    boolean destroyed;
    View clearPhoneButton;
    /**
     * Counts down 60 seconds in 1-second ticks. A tick at 59000 ms shows "59s" and keeps resend
     * disabled, and onFinish re-enables it with its prompt text. Only a successful code request
     * starts the timer, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000,
            1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (resendText.isEnabled()) {
                resendText.setEnabled(false);
            }
            resendText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            resendText.setEnabled(true);
            resendText.setText(R.string.obtain_verify_code);
        }
    };
    private ArrayList<CountryPhoneCode> countryCodes;
    private ArrayList<String> countryNames;
    /**
     * Replaces countryCodes and countryNames from the "CountryCodeList" and "StringList" entries
     * of the result. An empty code list shows the picker's empty state and returns before the
     * names are read, so earlier data stays. The picker shows countryNames, but onSelected indexes
     * countryCodes, so both lists are expected in the same order.
     */
    private TaskCallbacks.Callback<HashMap<String, Object>> countryCallback = new TaskCallbacks.Callback<HashMap<String, Object>>() {
        @Override
        public void onError(TaskError error) {
            Toaster.show(error.getMessage());
            countryPicker.showError();
        }

        @Override
        public void onSuccess(HashMap<String, Object> result) {
            if (result.containsKey("CountryCodeList")) {
                ArrayList<CountryPhoneCode> countryList = (ArrayList<CountryPhoneCode>) result.get("CountryCodeList");
                if (countryList.size() == 0) {
                    countryPicker.showEmpty();
                    return;
                }
                countryCodes.clear();
                countryCodes.addAll(countryList);
            }
            if (result.containsKey("StringList")) {
                ArrayList<String> strList = (ArrayList<String>) result.get("StringList");
                countryNames.clear();
                countryNames.addAll(strList);
                countryPicker.setItems(countryNames);
            }
        }

        // Ties this callback to the activity lifecycle through the destroyed flag set in
        // onDestroy.
        @Override
        public boolean isCanceled() {
            return destroyed;
        }
    };
    private CountryPhoneCode selectedCountry;
    /**
     * On error, a new verification image is requested, so a fresh verifyKey replaces the one just
     * sent. On success, the resend countdown starts.
     */
    private TaskCallbacks.Callback<Integer> sendCodeCallback = new TaskCallbacks.Callback<Integer>() {
        @Override
        public void onError(TaskError error) {
            loadingDialog.dismiss();
            Toaster.show(error.getMessage());
            loadVerifyImage();
        }

        @Override
        public void onSuccess(Integer result) {
            loadingDialog.dismiss();
            Toaster.show(R.string.sent_verify_code_please_check);
            countDownTimer.start();
        }

        @Override
        public boolean isCanceled() {
            return destroyed;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setNavTitle(R.string.forget_password);
        initViews();
        loadCountryCodes();
    }

    private TaskCallbacks.Callback<AuthToken> resetCallback = new TaskCallbacks.Callback<AuthToken>() {
        @Override
        public void onError(TaskError error) {
            loadingDialog.dismiss();
            Toaster.show(error.getMessage());
        }

        // The reset reply is handled like a login: it is handed to onAuthSuccess, which stores the
        // token and leaves this screen.
        @Override
        public void onSuccess(AuthToken result) {
            loadingDialog.dismiss();
            onAuthSuccess(result);
        }

        @Override
        public boolean isCanceled() {
            return destroyed;
        }
    };
    ImageView verifyImage;
    EditText imageVerifyInput;
    private WxInfo wxInfo;
    /**
     * Holds the token delivered with the latest verification image, null until onImageLoaded first
     * runs; requestVerifyCode sends it with the typed image code.
     */
    String verifyKey;
    /**
     * For error code -201401 while wxInfo is set, builds a UserItem from the wxInfo fields,
     * mapping sex "1" to gender 0 and any other value to 1. Every other error is only shown as a
     * toast.
     */
    private TaskCallbacks.Callback<AuthToken> wxCallback = new TaskCallbacks.Callback<AuthToken>() {
        @Override
        public void onError(TaskError error) {
            loadingDialog.dismiss();
            if (error.code == -201401 && wxInfo != null) {
                UserItem user = new UserItem();
                user.setImgurl(wxInfo.headimgurl);
                user.setNickname(wxInfo.nickname);
                user.setOpenid(wxInfo.openid);
                if (wxInfo.sex.equals("1")) {
                    user.setGender(0);
                } else {
                    user.setGender(1);
                }
            } else {
                Toaster.show(error.getMessage());
            }
        }

        @Override
        public void onSuccess(AuthToken result) {
            loadingDialog.dismiss();
            onAuthSuccess(result);
        }

        @Override
        public boolean isCanceled() {
            return destroyed;
        }
    };
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phoneInput.setText("");
        }
    };

    /**
     * The two lists are created here, before onCreate calls loadCountryCodes, so countryCallback
     * always finds them allocated.
     */
    private void initViews() {
        zoneText = (TextView) findViewById(R.id.tvZone);
        phoneInput = (EditText) findViewById(R.id.inputPhone);
        codeInput = (EditText) findViewById(R.id.inputCode);
        resendText = (TextView) findViewById(R.id.tvReSendOrTime);


        loadingDialog = new LoadingDialog(this);
        countryPicker = new CountryPickerDialog(this);
        this.countryCodes = new ArrayList<CountryPhoneCode>();
        this.countryNames = new ArrayList<String>();

        clearPhoneButton = findViewById(R.id.imgDeletePhone);
        clearPhoneButton.setOnClickListener(clearListener);
        findViewById(R.id.linZone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPicker.show();
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendVerifyCode();
            }
        });

        submitButton = findViewById(R.id.btnOk);


        // Each of the three fields calls updateSubmitState after any edit, so the submit button
        // and clear button follow the input.
        zoneText.addTextChangedListener(new InputWatcher());
        phoneInput.addTextChangedListener(new InputWatcher());
        codeInput.addTextChangedListener(new InputWatcher());

        UserItem userinfo = UserPrefs.getUser();
        phoneInput.setText(userinfo.getTelphone());
        // Puts the cursor after the pre-filled number.
        phoneInput.setSelection(phoneInput.getText().length());
        String country = UserPrefs.getCountry();
        String prefix = UserPrefs.getPrefix();
        // A saved country is restored only when both country and prefix are non-empty; prefix "86"
        // with country name X shows "X+86".
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(prefix)) {
            selectedCountry = new CountryPhoneCode();
            selectedCountry.setCountry(country);
            selectedCountry.setPrefix(prefix);
            zoneText.setText(country + "+" + prefix);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        countryPicker.setListener(new CountryPickerDialog.Listener() {
            @Override
            public void onSelected(int index) {
                selectedCountry = countryCodes.get(index);
                zoneText.setText(selectedCountry.getCountry() + "+"
                        + selectedCountry.getPrefix());
            }

            @Override
            public void onRetry() {
                loadCountryCodes();
            }
        });

        // The image views are bound last, and the first verification image is requested at once.
        verifyImage = (ImageView) findViewById(R.id.iv_imgverify);
        imageVerifyInput = (EditText) findViewById(R.id.input_imgverify);
        verifyImage.setOnClickListener(this);
        loadVerifyImage();
    }

    private void loadVerifyImage() {
        // The image arrives asynchronously in onImageLoaded, because this activity is passed as
        // the listener.
        ImageRequester.request(this, "/auth/vertifycode/get", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_imgverify:
                loadVerifyImage();
                break;
            default:
                break;
        }
    }

    /**
     * The clear button shows only for a non-blank phone. Submit is enabled only when the resend
     * label, the code and the phone are all non-blank after trimming. The resend label always
     * holds either its prompt or a seconds count.
     */
    void updateSubmitState() {
        String resendLabel = resendText.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            clearPhoneButton.setVisibility(View.GONE);
        }else {
            clearPhoneButton.setVisibility(View.VISIBLE);
        }
        if (resendLabel.equals("") || verifyCode.equals("")
                || phone.equals("")) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void resendVerifyCode() {
        // Checks run in order: country, then phone, then image code, and the first failure shows a
        // toast and stops. The image code is not trimmed, unlike the phone.
        if (selectedCountry == null) {
            Toaster.show(R.string.please_choose_country_code);
            return;
        }
        String prefix = selectedCountry.getPrefix();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(R.string.please_input_phone_number);
            return;
        }
        String imgverifytext=imageVerifyInput.getText().toString();
        if(TextUtils.isEmpty(imgverifytext)){
            Toaster.show(R.string.please_input_verify_code);
            return;
        }
        requestVerifyCode(imgverifytext, prefix, phone);
    }

    /**
     * Same country and phone checks as resendVerifyCode, then the typed verification code is
     * required.
     */
    private void submitForm() {
        if (selectedCountry == null) {
            Toaster.show(R.string.please_choose_country_code);
            return;
        }
        String prefix = selectedCountry.getPrefix();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(R.string.please_input_phone_number);
            return;
        }
        String verifyCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toaster.show(R.string.please_input_verify_code);
            return;
        }
        // The phone and country are saved before the request, so they persist even if the reset
        // fails.
        UserPrefs.savePhone(phone);
        UserPrefs.saveCountry(selectedCountry.getCountry(), selectedCountry.getPrefix());
        resetPassword(prefix, phone, verifyCode);
    }

    @Override
    protected void onDestroy() {
        // destroyed is set so callbacks still in flight report themselves cancelled. Open dialogs
        // are closed, and the timer is stopped so no later tick touches the views.
        super.onDestroy();
        destroyed = true;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (countryPicker.isShowing()) {
            countryPicker.dismiss();
        }
        countDownTimer.cancel();
    }

    private void loadCountryCodes() {
        ApiRequests.getCountryCodes().setCallback(this, countryCallback).start();
    }

    private void requestVerifyCode(String imgverifycode,String prefix, String phone) {
        // The dialog is shown only if not already visible; both outcomes of sendCodeCallback
        // dismiss it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ApiRequests.sendVerifyCode(imgverifycode,verifyKey,prefix, phone).setCallback(this,sendCodeCallback).start();
    }

    private void resetPassword(String prefix, String phone, String verifyCode) {
        // Shares the single loading dialog; resetCallback dismisses it on success and on error.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ApiRequests.resetPassword(prefix, phone, verifyCode).setCallback(this,resetCallback).start();
    }

    private void loginWithWx(WxInfo wxInfo) {

        try {
            ApiRequests.wxLogin(Encryptor.encrypt(wxInfo.openid), Encryptor.encrypt(wxInfo.unionid)).setCallback(this, wxCallback).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAuthSuccess(AuthToken result) {
        // The live-room manager gets its own token from the reply in addition to the saved
        // session.
        SessionManager.saveToken(result);
        LiveRoomManager.getInstance().setToken(result.getLiveRoomToken());
        try {
            // A missing userinfo counts as role flag 0. When isNotMaster is true, ChooseMasterAct
            // opens, otherwise TabHome. finish then runs either way, so Back does not return here.
            if (UserRole.isNotMaster(result.getUserinfo() != null ? result.getUserinfo().getRoleflag() : 0))
                startActivity(new Intent(this, ChooseMasterAct.class));
            else {
                startActivity(new Intent(this, TabHome.class));
            }
        }catch (Exception e){

        }
        finish();
    }

    @Override
    public void onImageLoaded(String url, Bitmap image, String token) {
        // Only the verification image URL updates the view and replaces verifyKey with the token
        // that came with the image.
        if(url=="/auth/vertifycode/get") {
            verifyImage.setImageBitmap(image);
            verifyKey=token;
        }
    }

    /**
     * Routes every text change to updateSubmitState; one new instance is attached per field.
     */
    class InputWatcher extends TextWatcherAdapter {
        @Override
        public void afterTextChanged(Editable edt) {
            updateSubmitState();
        }
    }
}
