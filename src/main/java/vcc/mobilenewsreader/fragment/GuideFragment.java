/*
 * Shows a guide page in a WebView with JavaScript enabled, and hands the back bar's clicks to the
 * activity's back handling.
 */
package vcc.mobilenewsreader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vcc.mobilenewsreader.genk.R;

public class GuideFragment extends Fragment{
	private RelativeLayout mRelBack;
	private WebView wbGuide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_guide, container, false);
		initUI(v);
		return v;
	}

	private void initUI(View v) {

		// The fragment must be given arguments; if they lack guide_url, getString returns null and
		// the web view loads nothing.
		Bundle bundle = this.getArguments();
		String url = bundle.getString("guide_url");
		mRelBack = (RelativeLayout) v.findViewById(R.id.rel_back);
		mRelBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		wbGuide = (WebView) v.findViewById(R.id.wv_guide);
		wbGuide.getSettings().setJavaScriptEnabled(true);
		if (url != null) {
			wbGuide.loadUrl(url);
		}
	}
}
