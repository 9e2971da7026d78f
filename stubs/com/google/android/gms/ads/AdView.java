// Stand-in for the ad SDK's banner view. Ads are an outside service that this project does not
// rebuild: this is a plain view that layouts can inflate, and loadAd shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, whereas the SDK's AdView is a ViewGroup.
 */
public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
	}
}
