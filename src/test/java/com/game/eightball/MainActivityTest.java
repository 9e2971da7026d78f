/*
 * Launches MainActivity under Robolectric with overlay permission turned on or off through
 * ShadowSettings. The tests check the service start, the overlay-permission request with code 1234
 * and what happens on its result, the options menu and the store links. Picasso is swapped for a
 * singleton that records each image URI and sends it to a missing file, so no image ever loads.
 * The list of asked URIs is static and is cleared before every test.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import droidudes.eightballfree.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	// The images Picasso is asked for. There is no network here, so each load is sent to a
	// missing file instead and fails, as an unreachable one would.
	private static final List<Uri> asked = new ArrayList<Uri>();

	@Before
	public void setUp()
	{
		asked.clear();
		ShadowSettings.setCanDrawOverlays(true);
		// Picasso throws IllegalStateException once a singleton exists, so later tests in the same
		// run keep the first instance, whose transformer still adds to the same static list.
		try
		{
			Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
					.requestTransformer(request -> {
						asked.add(request.uri);
						// Every request is rewritten to a file that does not exist, so each load
						// fails without touching the network.
						return request.buildUpon().setUri(Uri.parse("file:///missing.png")).build();
					}).build());
		}
		catch (IllegalStateException alreadySet)
		{
		}
	}

	private static MainActivity launch()
	{
		// setup() runs the activity through create, start and resume, so everything done at launch
		// has happened.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Picks an item of the menu that the activity itself inflates.
	private static void select(MainActivity activity, int itemId)
	{
		// The menu is filled by the activity's own onCreateOptionsMenu, so the item ids match the
		// real menu.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
	}

	private static String startedClass(Intent intent)
	{
		return intent.getComponent().getClassName();
	}

	@Test
	public void launchWithPermissionShowsScreenAndStartsService()
	{
		MainActivity activity = launch();
		assertNotNull(activity.getSupportActionBar());
		assertNotNull(activity.findViewById(R.id.adView1));
		// Six images are asked for at launch, and none reaches the angle image because every load
		// fails.
		assertEquals(6, asked.size());
		assertNull(((ImageView) activity.findViewById(R.id.angle)).getDrawable());
		assertEquals(EasyTouchService.class.getName(), startedClass(shadowOf(activity).getNextStartedService()));
	}

	@Test
	public void launchWithoutPermissionAsksForIt()
	{
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity activity = launch();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
		// The package URI makes the settings screen open on this app's own overlay permission.
		assertEquals("package:droidudes.eightballfree", request.intent.getDataString());
		assertEquals(1234, request.requestCode);
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void permissionResultStartsServiceOrToasts()
	{
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity activity = launch();
		// While permission is still refused the result gives a toast and no service; once it is
		// granted, a result with the same code starts the service.
		activity.onActivityResult(1234, Activity.RESULT_CANCELED, null);
		assertEquals("Please allow this to draw over other apps to use.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedService());
		ShadowSettings.setCanDrawOverlays(true);
		activity.onActivityResult(1234, Activity.RESULT_OK, null);
		assertEquals(EasyTouchService.class.getName(), startedClass(shadowOf(activity).getNextStartedService()));
	}

	@Test
	public void menuSettingsNeedsPermission()
	{
		MainActivity activity = launch();
		select(activity, R.id.action_settings);
		assertEquals(SettingActivity.class.getName(), startedClass(shadowOf(activity).getNextStartedActivity()));
		ShadowSettings.setCanDrawOverlays(false);
		// With permission refused, Settings sends the same permission request as launch instead of
		// opening SettingActivity.
		select(activity, R.id.action_settings);
		assertEquals(1234, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void menuLinksOpenTheStore()
	{
		MainActivity activity = launch();
		// Each store item opens an intent whose data is the matching store link.
		select(activity, R.id.action_more_apps);
		assertEquals("http://market.android.com/search?q=pub:Home+of+Education",
				shadowOf(activity).getNextStartedActivity().getDataString());
		select(activity, R.id.action_rate);
		assertEquals("market://details?id=droidudes.eightballfree", shadowOf(activity).getNextStartedActivity().getDataString());
		select(activity, R.id.action_pro_version);
		assertEquals("market://details?id=droidudes.eightball", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateWithoutStoreToasts()
	{
		MainActivity activity = launch();
		// With activity checking on, an intent that no installed activity handles makes
		// startActivity throw, as a device without a store would, so the activity shows its toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		select(activity, R.id.action_rate);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}
}
