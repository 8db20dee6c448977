/*
 * Lets the user pick a payment amount, either from six preset radio buttons split over two radio
 * groups or by typing into a custom field. Once the user passes a login check, it asks the server
 * which payment methods are available and opens the payment screen with the amount and both method
 * flags. selectedCount is the shared state: the group listener fills it from the checked button's
 * label, and tapping the custom field resets it to null. The button listener keeps the two groups
 * mutually exclusive and empties the custom field whenever a preset is chosen.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.ui.DialogUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.ActivityJumper;

import network.RequestManager;
import network.Request;

import payrequests.PayCheckRequest;

public class My_PaySelectActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton  goBackButton;
    private Button       payNextButton;
    private TextView     titleText;

    private RadioGroup   group1;
    private RadioGroup   group2;
    private RadioButton  radioCount10;
    private RadioButton  radioCount20;
    private RadioButton  radioCount50;
    private RadioButton  radioCount100;
    private RadioButton  radioCount200;
    private RadioButton  radioCount500;
    private EditText     customCountInput;
    /**
     * Label text of the checked preset button, or null after the custom field is tapped; when set,
     * it takes priority over the typed amount in onRequestSuccess.
     */
    private String       selectedCount;
    /**
     * Both flags stay false until a pay-check response with both fields arrives, and they are
     * overwritten on every response.
     */
    private boolean      wxPaySupported;
    private boolean      aliPaySupported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_selectpay);
        titleText = (TextView) findViewById(R.id.activity_bar_title);
        titleText.setText("");
        goBackButton = (ImageButton) findViewById(R.id.goBack);
        goBackButton.setOnClickListener(this);
        group1 = (RadioGroup) findViewById(R.id.pay_radio_group1);
        group2 = (RadioGroup) findViewById(R.id.pay_radio_group2);
        radioCount10 = (RadioButton) findViewById(R.id.radio_count_10);
        radioCount20 = (RadioButton) findViewById(R.id.radio_count_20);
        radioCount50 = (RadioButton) findViewById(R.id.radio_count_50);
        radioCount100 = (RadioButton) findViewById(R.id.radio_count_100);
        radioCount200 = (RadioButton) findViewById(R.id.radio_count_200);
        radioCount500 = (RadioButton) findViewById(R.id.radio_count_500);
        // One instance of each listener serves every group or button; each branches on the id it
        // receives.
        RadioGroupCheckListener radioGroupCheckListener = new RadioGroupCheckListener();
        CountBoxCheckListener countBoxCheckListener = new CountBoxCheckListener();
        group1.setOnCheckedChangeListener(radioGroupCheckListener);
        group2.setOnCheckedChangeListener(radioGroupCheckListener);
        // A RadioGroup only keeps its own children exclusive, so this button-level listener is
        // what unchecks the other group when a preset from either row is chosen.
        radioCount10.setOnCheckedChangeListener(countBoxCheckListener);
        radioCount20.setOnCheckedChangeListener(countBoxCheckListener);
        radioCount50.setOnCheckedChangeListener(countBoxCheckListener);
        radioCount100.setOnCheckedChangeListener(countBoxCheckListener);
        radioCount200.setOnCheckedChangeListener(countBoxCheckListener);
        radioCount500.setOnCheckedChangeListener(countBoxCheckListener);
        customCountInput = (EditText) findViewById(R.id.custom_count);
        customCountInput.setOnClickListener(this);
        customCountInput.setTextColor(getResources().getColor(R.color.black));
        payNextButton = (Button) findViewById(R.id.pay_next);
        payNextButton.setOnClickListener(this);
        // Runs after the listeners are attached so they fire. The group listener stores the first
        // preset's label, and the button listener clears group2 and the custom field and colours
        // the button red, so the screen opens with a preset already selected.
        radioCount10.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                super.onBackPressed();
                break;
            case R.id.custom_count:
                // Tapping the custom field drops any preset so that the typed value is used.
                // clearCheck reports id -1, which the group listener ignores, so selectedCount has
                // to be reset here.
                group1.clearCheck();
                group2.clearCheck();
                selectedCount = null;
                break;
            case R.id.pay_next:
                boolean isLogin = false;
                User user = UserManager.getInstance().getUser();
                // Only a non-null user whose userType is "1" counts as logged in; anyone else is
                // sent to the login screen and no request goes out.
                if (user != null && user.userType().equals("1")) {
                    isLogin = true;
                }
                if (isLogin) {
                    // 250004 is the id that onRequestSuccess switches on to recognise this
                    // response.
                    PayCheckRequest payCheckRequest = new PayCheckRequest(
                            250004, this);
                    RequestManager.getInstance().addRequest(payCheckRequest);
                } else {
                    ActivityJumper.openLogin(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        switch (request.getRequestId()) {
            case 250004:
                JsonObject json = ((JsonResponse) request.getResponse()).getBody();
                // A code of "0" is treated as a refusal: the server's msg is shown and nothing
                // else happens.
                if (json.get("code").getAsString().equals("0")) {
                    Toast.makeText(My_PaySelectActivity.this, json.get("msg")
                            .getAsString(), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // A missing aliPayInfo or wxPayInfo makes json.get return null, and the
                    // resulting exception lands in the catch below as a toast.
                    try {
                        aliPaySupported = json.get("aliPayInfo").getAsBoolean();
                        wxPaySupported = json.get("wxPayInfo").getAsBoolean();
                        // If neither method is available, a toast is shown and the payment screen
                        // is not opened.
                        if (!aliPaySupported && !wxPaySupported) {
                            Toast.makeText(My_PaySelectActivity.this, "暂不支持支付",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String coutString = customCountInput.getText()
                                    .toString().trim();
                            // A preset wins over the custom field. Because tapping the field nulls
                            // selectedCount and checking a preset empties the field, normally only
                            // one source is filled.
                            if (selectedCount != null && !selectedCount.isEmpty()) {
                                // get count from radio
                                if (selectedCount.contains("")) {
                                    // Cuts the label at its last '元', so "20元" becomes "20". A
                                    // label without '元' gives lastIndexOf -1, and substring
                                    // throws, which ends up in the catch.
                                    selectedCount = selectedCount
                                            .substring(
                                                    0,
                                                    selectedCount
                                                            .lastIndexOf('元'));
                                }
                                // The amount is passed as a string together with both availability
                                // flags.
                                ActivityJumper.jumpToPayment(this, selectedCount,
                                        aliPaySupported, wxPaySupported);

                            } else if (coutString != null
                                    && !coutString.isEmpty()) {
                                // get count from input
                                ActivityJumper.jumpToPayment(this, coutString,
                                        aliPaySupported, wxPaySupported);
                            } else {
                                // Shown when no preset is checked and the custom field is empty.
                                DialogUtil.makeText(this, "", Toast.LENGTH_SHORT);
                                DialogUtil.show();
                            }
                        }
                    } catch (Exception e) {
                        // Concatenating with "" keeps the toast text a non-null string even when
                        // getMessage returns null.
                        Toast.makeText(My_PaySelectActivity.this, ""+e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Acts on single buttons across both groups: it clears the opposite group, marks the checked
     * button red, empties the custom field and hides the keyboard.
     */
    final class CountBoxCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public final void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.radio_count_10:
                    case R.id.radio_count_20:
                    case R.id.radio_count_50:

                        // The 10, 20 and 50 buttons sit in group1, so group2 is cleared. That
                        // clearing fires the unchecked branch below on the other buttons, turning
                        // them black.
                        group2.clearCheck();
                        break;
                    case R.id.radio_count_100:
                    case R.id.radio_count_200:
                    case R.id.radio_count_500:
                        group1.clearCheck();
                        break;
                }
                // is selected
                buttonView.setTextColor(getResources().getColor(R.color.red));
                // clear custom count
                customCountInput.setText("");
                // hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden because the user has switched from typing to picking a
                // preset.
                imm.hideSoftInputFromWindow(customCountInput.getWindowToken(), 0);

            } else {
                // Unchecked buttons go back to black, whether the user unchecked them or
                // clearCheck did.
                buttonView.setTextColor(getResources()
                        .getColor(R.color.black));
            }
        }
    }

    /**
     * Copies the checked button's label into selectedCount. An id of -1 from clearCheck matches no
     * branch, so clearing one group leaves the selection made in the other intact.
     */
    final class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            // get selected radio button from radioGroup

            if (checkedId == radioCount10.getId()) {
                selectedCount = radioCount10.getText().toString();
            } else if (checkedId == radioCount20.getId()) {
                selectedCount = radioCount20.getText().toString();
            } else if (checkedId == radioCount50.getId()) {
                selectedCount = radioCount50.getText().toString();
            } else if (checkedId == radioCount100.getId()) {
                selectedCount = radioCount100.getText().toString();
            } else if (checkedId == radioCount200.getId()) {
                selectedCount = radioCount200.getText().toString();
            } else if (checkedId == radioCount500.getId()) {
                selectedCount = radioCount500.getText().toString();
            }
        }
    }
}
