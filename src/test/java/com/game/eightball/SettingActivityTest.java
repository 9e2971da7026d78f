/*
 * Changes made on the settings screen must be stored in the default preferences, send
 * ACTION_UPDATE_VIEW to EasyTouchService, and show again when the screen is opened anew.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import droidudes.eightballfree.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest
{
	@Test
	public void changesAreStoredAndRedrawn()
	{
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((Spinner) activity.findViewById(R.id.lineColor)).setSelection(2);
		// A spinner reports its selection later, through the main looper; idling delivers it so
		// the colour is stored before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		((SeekBar) activity.findViewById(R.id.lineSize)).setProgress(0);
		((SeekBar) activity.findViewById(R.id.lineAlpha)).setProgress(200);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Position 2 of line_colors is expected to be stored as "#FF0000".
		assertEquals("#FF0000", prefs.getString("lineColor", null));
		// Progress 0 is stored as size 1.
		assertEquals(1, prefs.getInt("lineSize", 0));
		assertEquals(200, prefs.getInt("lineAlpha", 0));
		// Every change sends the same update intent, so the first one recorded is enough to check
		// the target and action.
		Intent update = shadowOf(activity).getNextStartedService();
		assertEquals(EasyTouchService.class.getName(), update.getComponent().getClassName());
		assertEquals(EasyTouchService.ACTION_UPDATE_VIEW, update.getAction());

		// A new activity reads the same preferences: the colour back at position 2, size 1 back at
		// progress 0, alpha 200 as is.
		SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(2, ((Spinner) reopened.findViewById(R.id.lineColor)).getSelectedItemPosition());
		assertEquals(0, ((SeekBar) reopened.findViewById(R.id.lineSize)).getProgress());
		assertEquals(200, ((SeekBar) reopened.findViewById(R.id.lineAlpha)).getProgress());
	}
}
