/*
 * Opens on the stored line colour, size and alpha, then writes each change made with the spinner
 * or either seek bar straight back to preferences and sends an update action to EasyTouchService.
 */
package com.game.eightball;

import java.util.Arrays;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import droidudes.eightballfree.R;

/**
 * Settings for the guide lines. The colour, size and alpha are stored in the default
 * SharedPreferences under the keys and types that DrawView reads, and each change asks
 * EasyTouchService to redraw.
 */
public class SettingActivity extends AppCompatActivity
		implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener
{
	private SharedPreferences prefs;
	/**
	 * Kept as a field so onProgressChanged can tell the size bar from the alpha bar; any other bar
	 * is treated as alpha.
	 */
	private SeekBar lineSize;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The screen opens on the stored values, or DrawView's defaults.
		Spinner lineColor = findViewById(R.id.lineColor);
		// The spinner position is the index of the stored string in line_colors, so a stored
		// colour must match an array entry exactly.
		lineColor.setSelection(Arrays.asList(getResources().getStringArray(R.array.line_colors))
				.indexOf(prefs.getString("lineColor", "#000000")));
		lineColor.setOnItemSelectedListener(this);
		// The size bar starts at 0 for a lineSize of 1.
		lineSize = findViewById(R.id.lineSize);
		// Stored size 4 shows as progress 3; onProgressChanged adds the 1 back, so progress 0
		// stores size 1.
		lineSize.setProgress(prefs.getInt("lineSize", 4) - 1);
		lineSize.setOnSeekBarChangeListener(this);
		SeekBar lineAlpha = findViewById(R.id.lineAlpha);
		lineAlpha.setProgress(prefs.getInt("lineAlpha", 127));
		lineAlpha.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The item's own string, e.g. "#FF0000", is stored, which is what onCreate looks up again.
		prefs.edit().putString("lineColor", (String) parent.getItemAtPosition(position)).apply();
		updateView();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (seekBar == lineSize)
		{
			// apply() updates the in-memory preferences at once and writes to disk later, so the
			// service sees the new value when it handles the update intent.
			prefs.edit().putInt("lineSize", progress + 1).apply();
		}
		else
		{
			prefs.edit().putInt("lineAlpha", progress).apply();
		}
		// fromUser is not checked, so changes set from code also store and redraw; the listeners
		// are only attached after the initial values, so opening the screen sends nothing.
		updateView();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	private void updateView()
	{
		// Every change sends its own intent with ACTION_UPDATE_VIEW, which the service handles in
		// onStartCommand.
		startService(new Intent(this, EasyTouchService.class).setAction(EasyTouchService.ACTION_UPDATE_VIEW));
	}
}
