/*
 * Creates EasyTouchService through Robolectric's service controller and checks the overlay windows
 * it adds, its foreground notification, each start action, both ways of being destroyed and its
 * binder. Windows are read back from the shadow window manager, where DrawView sits at index 0 and
 * the aim handle at index 3. Each test starts from a freshly created service.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchServiceTest
{
	private ServiceController<EasyTouchService> controller;
	private EasyTouchService service;
	private DrawView drawView;

	@Before
	public void setUp()
	{
		controller = Robolectric.buildService(EasyTouchService.class).create();
		service = controller.get();
		drawView = (DrawView) views().get(0);
	}

	private List<View> views()
	{
		// The shadow window manager lists the views currently added as windows, so removals show
		// up here too.
		return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private static String action(android.app.PendingIntent intent)
	{
		// A PendingIntent hides its intent; the shadow gives it back so its action can be
		// compared.
		return shadowOf(intent).getSavedIntent().getAction();
	}

	@Test
	public void startPutsOverlayOnScreenAndPostsNotification()
	{
		// DrawView plus three handles.
		assertEquals(4, views().size());
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(manager.getNotificationChannel("droidudes.zcode"));
		// The notification posted under id 121125 must be the very object passed to
		// startForeground.
		Notification notification = shadowOf(manager).getNotification(121125);
		assertSame(notification, shadowOf(service).getLastForegroundNotification());
		// FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Show/Hide", notification.actions[0].title);
		assertEquals(EasyTouchService.ACTION_TOGGLE, action(notification.actions[0].actionIntent));
		assertEquals("Stop Service", notification.actions[1].title);
		assertEquals(EasyTouchService.ACTION_STOP, action(notification.actions[1].actionIntent));
		assertEquals(SettingActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void toggleHidesAndShowsTheOverlay()
	{
		// Each toggle flips all four windows together; two toggles bring them back to visible.
		service.onStartCommand(new Intent(EasyTouchService.ACTION_TOGGLE), 0, 1);
		for (View view : views())
		{
			assertEquals(View.GONE, view.getVisibility());
		}
		service.onStartCommand(new Intent(EasyTouchService.ACTION_TOGGLE), 0, 2);
		for (View view : views())
		{
			assertEquals(View.VISIBLE, view.getVisibility());
		}
	}

	@Test
	public void stopRemovesOverlayWithoutRestart()
	{
		// After the stop action the service stops itself, destroy removes every window, and no
		// restart broadcast is sent.
		service.onStartCommand(new Intent(EasyTouchService.ACTION_STOP), 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
		controller.destroy();
		assertTrue(views().isEmpty());
		assertTrue(shadowOf(service.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void destroyWithoutStopRestartsThroughReceiver()
	{
		// Overlay permission is granted here so the restart that destroy triggers goes through.
		ShadowSettings.setCanDrawOverlays(true);
		Application application = service.getApplication();
		controller.destroy();
		// Runs work queued on the main looper, so the broadcast and the service start it leads to
		// are recorded before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("droidudes.eightballfree", shadowOf(application).getBroadcastIntents().get(0).getAction());
		assertEquals(EasyTouchService.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());
		// The first start has already been taken from the queue, so null here shows that
		// boot-completed starts nothing more in this setup.
		new BootUpReceiver().onReceive(application, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(application).getNextStartedService());
		// From API 26 a background app may not start a plain service: no permission, no start.
		ShadowSettings.setCanDrawOverlays(false);
		new BootUpReceiver().onReceive(application, new Intent("droidudes.eightballfree"));
		assertNull(shadowOf(application).getNextStartedService());
	}

	/** Counts the lines and dots drawn, and keeps the paint of the last line. */
	static class RecordingCanvas extends Canvas
	{
		int lines;
		int points;
		Paint linePaint;

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint)
		{
			// super is not called, so nothing is painted; the override only counts and keeps the
			// paint.
			lines++;
			linePaint = paint;
		}

		@Override
		public void drawPoint(float x, float y, Paint paint)
		{
			points++;
		}
	}

	@Test
	public void updateViewRedrawsLinesWithStoredSettings()
	{
		// Red, size 9 and alpha 200 are stored before the update action, which has to pick them
		// up.
		PreferenceManager.getDefaultSharedPreferences(service).edit().putString("lineColor", "#FF0000")
				.putInt("lineSize", 9).putInt("lineAlpha", 200).apply();
		// Clears the flag so that only the update action can set it.
		shadowOf(drawView).clearWasInvalidated();
		service.onStartCommand(new Intent(EasyTouchService.ACTION_UPDATE_VIEW), 0, 1);
		assertTrue(shadowOf(drawView).wasInvalidated());
		RecordingCanvas canvas = new RecordingCanvas();
		drawView.onDraw(canvas);
		// Line and dot counts DrawView.onDraw is expected to draw for the starting table.
		assertEquals(10, canvas.lines);
		assertEquals(7, canvas.points);
		// Alpha 200 is expected to be combined with red, and the stored size 9 to give a stroke
		// width of 8.
		assertEquals(Color.argb(200, 255, 0, 0), canvas.linePaint.getColor());
		assertEquals(8f, canvas.linePaint.getStrokeWidth(), 0f);
	}

	@Test
	public void draggingAimHandleMovesAimPoint()
	{
		shadowOf(drawView).clearWasInvalidated();
		// An obtained event has no offset, so its raw coordinates equal (123, 456) and the aim
		// point lands exactly there.
		views().get(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 123, 456, 0));
		assertEquals(123, drawView.getMidX());
		assertEquals(456, drawView.getMidY());
		assertTrue(shadowOf(drawView).wasInvalidated());
	}

	@Test
	public void settingsActionOpensSettings()
	{
		service.onStartCommand(new Intent(EasyTouchService.ACTION_SETTINGS), 0, 1);
		Intent started = shadowOf(service.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void bindHandsOutTheService()
	{
		// The binder hands out the very service instance, not a copy.
		assertSame(service, ((EasyTouchService.LocalBinder) service.onBind(new Intent())).getService());
	}
}
