package com.ralvedor.hpi.options.session.data.strikes;

import com.ralvedor.hpi.options.constants.Endpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrikeLadder
{
	private double spot, upperBound, lowerBound, width, spacing;

	public StrikeLadder(double s, double ub, double lb, double w, double x)
	{
		spot = s;
		upperBound = ub;
		lowerBound = lb;
		width = w;
		spacing = x;
	}

	public double getSpot()
	{
		return spot;
	}

	/**
	 * Each entry is a map with one "strike" key. Upper strikes run from farthest down to nearest,
	 * with spot excluded. Then come spot and the lower strikes. E.g. spot 100, spacing 5, count 2
	 * gives 110, 105, 100, 95, 90.
	 */
	public List buildStrikes(String ticker)
	{
		List strikes = new ArrayList();
		// The ticker must be present in all four Endpoints maps, or unboxing the missing Integer
		// throws.
		double c = ((Integer)Endpoints.upperStrikeSpacing.get(ticker)).intValue() * ((Integer)Endpoints.upperStrikeCount.get(ticker)).intValue();
		while(true)
		{
			if(c <= 0)
			{
				break;
			}
			Map xMap = new HashMap();
			
			xMap.put("strike", spot + c);
			strikes.add(xMap);
			c -= (double)(Integer)Endpoints.upperStrikeSpacing.get(ticker);
		}
		double n = 0.0;
		while(true)
		{
			if(n < -(((Integer) Endpoints.lowerStrikeSpacing.get(ticker)).intValue() *
					((Integer) Endpoints.lowerStrikeCount.get(ticker)).intValue()))
			{
				break;
			}
			Map xMap = new HashMap();
			
			xMap.put("strike", spot + n);
			strikes.add(xMap);
			n -= (double)(Integer) Endpoints.lowerStrikeSpacing.get(ticker);
		}
		return strikes;
	}

	public void setSpot(double newSpot)
	{
		spot = newSpot;
	}
}
