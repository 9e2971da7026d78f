// Stand-in for the ad SDK's ad request. Ads are an outside service that this project does not
// rebuild: the request holds nothing.
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
