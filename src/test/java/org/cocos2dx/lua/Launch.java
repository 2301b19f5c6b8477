/*
 * texts and views flatten a dialog's view tree depth first, each parent before its children, and
 * SdkClassTest uses them to find and read dialogs. start keeps only the newest activity in hand,
 * so the chain is followed from each screen to the one it starts.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric stands in for Android. AppActivity is created as the launcher would,
 * each activity that it asks for is started, and the texts of the dialog that shows are printed.
 * Run with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		// Asks only the newest activity for its next request; the loop ends when none is pending.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started: " + next.getComponent());
			activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
		}
		// With no dialog shown, getLatestDialog gives null and texts throws.
		System.out.println("dialog: " + texts(ShadowDialog.getLatestDialog()));
	}

	/** The texts and hints that a dialog shows, in order. */
	public static List<String> texts(Dialog dialog) {
		List<String> texts = new ArrayList<String>();
		for (View view : views(dialog.getWindow().getDecorView())) {
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				// Empty text falls back to the hint, and a missing hint becomes the string "null"
				// through String.valueOf.
				texts.add(text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint()));
			}
		}
		return texts;
	}

	/** The view and all views inside it. */
	public static List<View> views(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		// The instanceof test in the loop condition stops at leaf views, which add only
		// themselves; a layout holding a text and a button gives [layout, text, button].
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return views;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A started component that is not on the class path stops the run with this exception.
			throw new IllegalStateException(e);
		}
	}
}
