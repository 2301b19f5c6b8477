/* Stands in for the Dorrevik SDK: its sign-in and billing service is not reached here. */
package com.dorrevik.ui.ucenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dorrevik.widget.base.Views;

/** A web page, with a bar above it that holds its title and 关闭 where asked. */
public class CommonWebLayout {
	private final Context context;
	private final Dialog dialog;
	private final String link;
	private final String title;
	private final boolean showTitleBar;

	public CommonWebLayout(Context context, Dialog dialog, String link, String title, boolean canGoBack,
			boolean showTitleBar) {
		this.context = context;
		this.dialog = dialog;
		this.link = link;
		this.title = title;
		this.showTitleBar = showTitleBar;
	}

	public View b() {
		LinearLayout layout = Views.column(context);
		if (showTitleBar) {
			LinearLayout bar = Views.column(context, title);
			bar.setOrientation(LinearLayout.HORIZONTAL);
			Views.closeButton(bar, dialog);
			layout.addView(bar);
		}
		WebView web = new WebView(context);
		web.loadUrl(link);
		layout.addView(web);
		return layout;
	}
}
