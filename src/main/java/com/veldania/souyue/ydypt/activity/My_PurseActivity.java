/*
 * Shows a wallet screen made of a list header with two balances and a list of charge rows. The
 * balances come from a user-info request with id 522000. The rows are filled only when the
 * pay-check request with id 250004 reports at least one payment method. Both requests are sent
 * from onCreate and handled by id in onRequestSuccess; each updates different views, so the order
 * of the replies does not matter. Tapping a balance area opens a web page built by buildPurseUrl,
 * and tapping list position 1 opens My_PaySelectActivity.
 */
package com.veldania.souyue.ydypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tuita.sdk.ShareSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.ui.DialogUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.ydypt.module.MinePurse;

import userrequests.UserInfoRequest;

import network.RequestManager;
import network.Request;

import payrequests.PayCheckRequest;

import adapters.PurseAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 * 
 */
public class My_PurseActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Each entry is copied into the list data by buildPurseItems; one entry gives one row.
     */
    private final String[] chargeItems         = { ""};

    private TextView       titleText, yybBalanceText, jfBalanceText;

    private ListView       listView;
    private PurseAdapter   adapter;
    private ImageButton    goBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_purse);
        goBackButton = (ImageButton) findViewById(R.id.goBack);
        goBackButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.activity_bar_title);

        String title = getIntent().getStringExtra("title");
        // titleText is null-checked before the "title" extra, which may itself be null, is set on
        // it.
        if (titleText != null) {
            titleText.setText(title);
        }

        listView = (ListView) findViewById(R.id.discover_list);
        adapter = new PurseAdapter(this);
        // The inflated header becomes list position 0, so the first adapter row is position 1,
        // which onItemClick depends on.
        View view = LayoutInflater.from(this).inflate(
                R.layout.my_purse_head, null);

        yybBalanceText = (TextView) view
                .findViewById(R.id.mine_purse_head_txtYyb);

        jfBalanceText = (TextView) view
                .findViewById(R.id.mine_purse_head_txtJf);

        LinearLayout yybLayout = (LinearLayout) view.findViewById(R.id.mine_purse_head_layoutYyb);

        yybLayout.setOnClickListener(this);

        LinearLayout jfLayout = (LinearLayout) view.findViewById(R.id.mine_purse_head_layoutJf);

        jfLayout.setOnClickListener(this);
        // 获取用户信息
        UserInfoRequest userInfoReq = new UserInfoRequest(
                522000, this);
        // This request goes through netManager, while the pay check below uses
        // RequestManager.getInstance(); both replies come back to onRequestSuccess.
        userInfoReq.setToken(UserManager.getInstance().getToken());
        netManager.addRequest(userInfoReq);
        // The header is added before setAdapter, which older ListView versions require. Passing
        // false makes the header unselectable.
        listView.addHeaderView(view, null, false);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The list starts empty until the pay-check reply decides whether to show rows.
        adapter.setData(new ArrayList<MinePurse>());

        styleTitleBar(R.id.rl_login_titlebar);
        styleTitleText(R.id.activity_bar_title);

        boolean isLogin = false;
		User user = UserManager.getInstance().getUser();
		if(user != null && user.userType().equals("1"))
			isLogin = true;
		
		if(isLogin){
			PayCheckRequest payCheckRequest = new PayCheckRequest(250004, this);
			RequestManager.getInstance().addRequest(payCheckRequest);
		} else {
			ActivityJumper.openLogin(this);
		}

    }

    @Override
    public final void onRequestSuccess(Request request) {
        super.onRequestSuccess(request);
        switch (request.getRequestId()) {
            case 522000:
                // This reply is parsed with org.json from its string form, whereas the 250004
                // reply is read from the Gson body.
                String content = request.getResponse().toString();
                try {
                    JSONObject root = new JSONObject(content);
                    JSONObject userInfo = root.getJSONObject("userInfo");
                    // Both keys are required; if either is missing, both texts are blanked. A
                    // JSONException, such as a missing userInfo, is only logged and leaves the
                    // texts as they were.
                    if (userInfo.has("balance") && userInfo.has("integral")) {
                        String balance = userInfo.getString("balance");
                        String integral = userInfo.getString("integral");
                        yybBalanceText.setText(balance);
                        jfBalanceText.setText(integral);
                    } else {
                        yybBalanceText.setText("");
                        jfBalanceText.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 250004:
                JsonObject json = ((JsonResponse) request.getResponse()).getBody();
                // A code of "0" means no rows are shown.
                if (json.get("code").getAsString().equals("0")) {
                    adapter.setData(new ArrayList<MinePurse>());
                } else {
                    try {
                        boolean aliPaySupported = json.get("aliPayInfo")
                                .getAsBoolean();
                        boolean wxPaySupported = json.get("wxPayInfo")
                                .getAsBoolean();
                        // Rows are shown if at least one of the two payment methods is available.
                        if(aliPaySupported || wxPaySupported){
                            adapter.setData(buildPurseItems());
                        }else{
                            adapter.setData(new ArrayList<MinePurse>());
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs for every pay-check branch, including one where the catch swallowed a
                // missing or non-boolean field and left the earlier data in place.
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Sets each chargeItems entry on a single MinePurse created above and adds it to the list;
     * with the one-entry array, the result has one element.
     */
    private ArrayList<MinePurse> buildPurseItems() {
        ArrayList<MinePurse> listInfos = new ArrayList<MinePurse>();
        MinePurse mMinePurse = new MinePurse();
        for (int i = 0; i < chargeItems.length; i++) {
            mMinePurse.setCharge(chargeItems[i]);
            listInfos.add(mMinePurse);
        }
        return listInfos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                super.onBackPressed();
                break;
            case R.id.mine_purse_head_layoutYyb:
                // The checks run in order: network first, then the user. buildPurseUrl reads
                // getUser().userName(), so the null check must come before it.
                if (!RequestManager.isNetworkAvailable(this)) {

                    DialogUtil.makeText(this,
                            getString(R.string.nonetworkerror),
                            Toast.LENGTH_SHORT);
                    DialogUtil.show();

                } else if (UserManager.getInstance().getUser() == null) {
                    ActivityJumper.openLogin(this);
                } else {
                    ActivityJumper
                            .openWebPage(this,
                                    buildPurseUrl(UrlConfig
                                            .getJustYybHost()),
                                    "interactWeb");

                }
                break;
            case R.id.mine_purse_head_layoutJf:
                if (!RequestManager.isNetworkAvailable(this)) {

                    DialogUtil.makeText(this,
                            getString(R.string.nonetworkerror),
                            Toast.LENGTH_SHORT);
                    DialogUtil.show();

                } else if (UserManager.getInstance().getUser() == null) {
                    ActivityJumper.openLogin(this);
                } else {
                    ActivityJumper
                            .openWebPage(this,
                                    buildPurseUrl(UrlConfig
                                            .getJustJfHost()),
                                    "interactWeb");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header, so 1 is the first row from buildPurseItems; any other position
        // does nothing.
        switch (position) {
            case 1:
                Intent intent = new Intent(My_PurseActivity.this,
                        My_PaySelectActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in,
                        R.anim.left_out);

                break;
        }
    }

    /**
     * Appends the app name and user name as query parameters, as they are. For example, base "H",
     * app "A" and user "bob" give "H?pfAppName=A&user_name=bob". It needs a logged-in user, which
     * both callers check first.
     */
    private static String buildPurseUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?").append("pfAppName=")
                .append(ShareSdk.getAppName(MainApplication.getInstance()))
                .append("&user_name=")
                .append(UserManager.getInstance().getUser().userName());
        return sb.toString();

    }

}
