/*
 * Runs as a foreground service that owns the on-screen overlay (a MainLayout) and a persistent
 * notification whose buttons send start commands back to this service. onCreate builds the
 * overlay, then the channel and notification, and calls startForeground. onStartCommand dispatches
 * on the intent action to toggle the overlay, stop, refresh its lines or open SettingActivity.
 * stopService and onDestroy share isStopingSelf: if the service is destroyed without going through
 * stopService, onDestroy broadcasts the action BootUpReceiver listens for, so the service is
 * started again.
 */
package com.game.eightball;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import droidudes.eightballfree.R;

public class EasyTouchService  extends Service
{
	private static String TAG = "EasyTouchService";
	
	/**
	 * Actions that onStartCommand matches with equals; the notification's Show/Hide and Stop
	 * buttons send the first two.
	 */
	public static final String ACTION_TOGGLE= "com.droidudes.action.free.TOGGLE_VISIBILITY";
	public static final String ACTION_STOP= "com.droidudes.action.free.STOP";
	public static final String ACTION_UPDATE_VIEW= "com.droidudes.action.free.UPDATE_VIEW";
	public static final String ACTION_SETTINGS= "com.droidudes.action.free.SETTINGS";
	
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Latest start id from onStartCommand, passed to stopSelfResult in stopService.
	 */
	private int startId;
	/**
	 * Set only by stopService; onDestroy reads it to tell a requested stop from any other
	 * destruction.
	 */
	private boolean isStopingSelf=false;

	Notification mNotification= null;
	private NotificationManager notificationManager;

	public MainLayout mainLayout;
	private boolean isViewAttached=false;

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.d(TAG, "onCreate");
		// The overlay is built before anything else, so mainLayout is non-null for every later
		// command.
		reDrawEveryThing();
		isViewAttached=true;
		notificationManager=(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; the builder below uses the same id, so the channel must
		// exist first on those versions.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String notificationChannelId = "droidudes.zcode";
			// The user-visible name of the channel.
			CharSequence channelName = "eightBall";
			// The user-visible description of the channel.
			String channelDescription = "8 Ball Tool";
			int notificationImportance = NotificationManager.IMPORTANCE_HIGH;
			boolean notificationChannelEnableVibrate = true;
			NotificationChannel   notificationChannel = new NotificationChannel(notificationChannelId, channelName, notificationImportance);
			notificationChannel.setDescription(channelDescription);
			// Set the light color for this notification channel.
			int notificationChannelLightColor = Color.RED;
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(notificationChannelLightColor);
			notificationChannel.enableVibration(notificationChannelEnableVibrate);
			notificationChannel.setShowBadge(false);
			notificationManager.createNotificationChannel(notificationChannel);

		}

		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,"droidudes.zcode")
	        .setDefaults(Notification.DEFAULT_ALL)
	        .setWhen(System.currentTimeMillis())
	        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
	        .setSmallIcon(R.drawable.eight_ball_img)
	        .setContentTitle(getString(R.string.app_name))
	        .setContentText("Open Settings")
	        .setAutoCancel(false);
		
		Intent hideShowIntent= new Intent(this, EasyTouchService.class);
		hideShowIntent.setAction(ACTION_TOGGLE);
		hideShowIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Both service PendingIntents use request code 0 but differ in action, so the system keeps
		// them as two separate intents rather than one updated by FLAG_UPDATE_CURRENT.
		mBuilder.addAction(android.R.drawable.ic_menu_rotate, "Show/Hide",
		    PendingIntent.getService(this, 0, hideShowIntent,
		        PendingIntent.FLAG_UPDATE_CURRENT));
		Intent stopIntent= new Intent(this, EasyTouchService.class);
		stopIntent.setAction(ACTION_STOP);
		mBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
		    "Stop Service", PendingIntent.getService(this, 0, stopIntent,
		        PendingIntent.FLAG_UPDATE_CURRENT));
		
		Intent settingsIntent= new Intent(this, SettingActivity.class);
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// An action holding the current time in milliseconds makes this intent unequal to one
		// built at any other millisecond.
		settingsIntent.setAction(Long.toString(System.currentTimeMillis()));
		PendingIntent resultIntent=PendingIntent.getActivity(this, 0, settingsIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		mBuilder.setContentIntent(resultIntent);

		
		mNotification= mBuilder.build();
		// Ongoing and no-clear flags keep the user from swiping the notification away while the
		// service runs.
		mNotification.flags|= Notification.FLAG_ONGOING_EVENT
		    | Notification.FLAG_NO_CLEAR;
		mNotification.tickerText=getString(R.string.app_name);
		// A service started with startForegroundService on API 26 and later must call
		// startForeground promptly; notify reuses the same id, so both refer to one notification.
		startForeground(121125, mNotification);
		notificationManager.notify(121125, mNotification);
		
		
	}

	/**
	 * Replaces the overlay: removeAllLayouts runs on the old MainLayout first, then a new one is
	 * built with initiateBackView before initiateButtons.
	 */
	public void reDrawEveryThing()
	{

		if (mainLayout != null)
		{
			mainLayout.removeAllLayouts();
		}

		mainLayout= new MainLayout(this);
		mainLayout.initiateBackView();
		mainLayout.initiateButtons();
	}

	@Override
  public IBinder onBind(Intent intent)
  {
		return mBinder;
	}
	
	/**
	 * Binder that hands clients this service instance.
	 */
	public class LocalBinder extends Binder
	{
		/**
		 * Returns the outer service instance; usable only by clients in the same process, which
		 * receive this Binder object directly.
		 */
		EasyTouchService getService()
		{
			// Return this instance so clients can call public methods
			return EasyTouchService.this;
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		this.startId=startId;
		// A null intent arrives when the system restarts the service after killing it; nothing is
		// dispatched and the base result is returned.
		if (intent==null)
		{
			return super.onStartCommand(intent, flags, startId);
		}
		Log.d(TAG, "onStartCommand:Action  "+intent.getAction());
		// A plain start with no action, as MainActivity and BootUpReceiver send, does nothing
		// beyond what onCreate already did.
		if (intent.getAction()==null)
		{

		}
		else if (intent.getAction().equals(ACTION_TOGGLE))
		{
			toggleShowHide();
			isViewAttached=false;
		}
		else if (intent.getAction().equals(ACTION_STOP))
		{
			isViewAttached= false;
			stopService();
		}
		else if (intent.getAction().equals(ACTION_UPDATE_VIEW))
		{
			if (mainLayout!=null)
			{
				mainLayout.updateLines();
			}
		}
		else if (intent.getAction().equals(ACTION_SETTINGS))
		{
			// A service has no task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			startActivity(new Intent(this,SettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
  public boolean bindService(Intent service, ServiceConnection conn,
      int flags)
  {
		Log.d(TAG, "bindService");
		return super.bindService(service, conn, flags);

	}
	
	public void stopService()
	{
		Log.d(TAG, "stopServiceMethod");
		// Set before stopSelf so that the onDestroy which follows skips the restart broadcast.
		isStopingSelf= true;
		mainLayout.removeAllLayouts();
		stopForeground(true);
		stopSelf();
		this.stopSelfResult(startId);

	}

	public void toggleShowHide()
	{
		mainLayout.toggleEightBallGrid();
	}


	
	@Override
	public void onDestroy()
	{
		Log.i(TAG, "onDestroy");
		mainLayout.removeAllLayouts();
		if (!isStopingSelf)
		{
			isStopingSelf= false;
			// BootUpReceiver matches any action containing this string and starts the service
			// again.
			sendBroadcast(new Intent("droidudes.eightballfree"));
		}
		super.onDestroy();
	}

}
