package com.veldania.souyue.activity;

import android.app.Activity;

/**
 * The login screen; every "open login" of the app starts it.
 */
public class LoginActivity extends Activity {
}
