// Stand-in for Adjust's AdjustEvent (an attribution service, not rebuilt): an event and its values.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent
{
	final String fEventToken;
	Double fRevenue;
	String fCurrency;
	final Map<String, String> fCallbackParameters = new LinkedHashMap<String, String>();

	public AdjustEvent(String eventToken)
	{
		fEventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency)
	{
		fRevenue = revenue;
		fCurrency = currency;
	}

	public void addCallbackParameter(String key, String value)
	{
		fCallbackParameters.put(key, value);
	}
}
