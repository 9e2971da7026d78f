package com.game.eightball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class BootUpReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Matches the broadcast that EasyTouchService.onDestroy sends when it was destroyed
		// without its stop action, so the service is started again. From API 26 a background app
		// may not start a plain service, so there it restarts only while overlay permission is held.
		if(intent.getAction() != null && intent.getAction().contains("droidudes.eightballfree"))
		{
			Log.i("Service Stops","Ohhhhhhh");
			
			if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context))
			{
				context.startForegroundService(new Intent(context,EasyTouchService.class));
			}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			{
				context.startService(new Intent(context,EasyTouchService.class));
			}
		}		
	}


}
