/*
 * Shows one module page. newInstance packs the url, uuid, title and default tab into the
 * fragment's arguments. onCreateView then reads the title into the header text and loads the url
 * into the embedded web view; only title and url are read here.
 */
package com.veldania.souyue.ydypt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.souyue.R;

/**
 * One module page: its title above the module's web page.
 */
public class MixedModuleFragment extends Fragment {

	/**
	 * Arguments go in a Bundle rather than constructor fields so the system can recreate the
	 * fragment with them after a configuration change or process death.
	 */
	public static MixedModuleFragment newInstance(String url, String uuid, String title, String defaultTab) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("uuid", uuid);
		args.putString("title", title);
		args.putString("defaultTab", defaultTab);
		MixedModuleFragment fragment = new MixedModuleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ydy_mixed_module_fragment, container, false);
		((TextView) view.findViewById(R.id.module_title)).setText(getArguments().getString("title"));
		WebView webView = view.findViewById(R.id.module_web);
		// A plain WebViewClient keeps link navigation inside this web view instead of handing it
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("url"));
		return view;
	}
}
