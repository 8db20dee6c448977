/*
 * Sends the typed name and password as a POST to the server's "user/login" and handles the JSON
 * answer in the request callbacks. A "code" of "1" stores the returned "user" in UserManager,
 * resets the live module's account and finishes with RESULT_OK. Any other code shows the server's
 * "msg", and a network failure shows a fixed error toast.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.live.AccountUtil;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.Request;

/**
 * The login screen; every "open login" of the app starts it. A good name and password make
 * the server's user the current one, in the live module too, and close the screen with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        nameInput = findViewById(R.id.login_name);
        passwordInput = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new request with id 1 is built on every tap.
        BaseRequest request = new BaseRequest(1, this) {
            @Override
            public int getMethod() {
                return POST;
            }

            @Override
            public String getUrl() {
                return baseUrl + "user/login";
            }
        };
        // The name is trimmed but the password is sent exactly as typed, so spaces count in it.
        request.addParam("user_name", nameInput.getText().toString().trim());
        request.addParam("password", passwordInput.getText().toString());
        netManager.addRequest(request);
    }

    @Override
    public void onRequestSuccess(Request request) {
        JsonObject json = ((JsonResponse) request.getResponse()).json;
        // The code is compared as text, so a numeric 1 in the JSON matches too, because
        // getAsString turns it into "1".
        if ("1".equals(json.get("code").getAsString())) {
            UserManager.getInstance().setUser(new Gson().fromJson(json.get("user"), User.class));
            // This runs after setUser, so the new user is already current when the live account is
            // reset.
            AccountUtil.resetAccount(this);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showToast(this, json.get("msg").getAsString());
        }
    }

    @Override
    public void onRequestError(Request request) {
        ToastUtils.showToastResId(this, R.string.login_network_error);
    }
}
