/*
 * Builds a descending list of strike rows around the stored spot price, each row a map with a
 * single "strike" key, from per-ticker spacing and count tables in Endpoints.
 */
package com.ralvedor.hpi.options.session.data.strikes;

import com.ralvedor.hpi.options.constants.Endpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrikeLadder
{
	private double spot, upperBound, lowerBound, width, spacing;

	public StrikeLadder(double spot, double upperBound, double lowerBound, double width, double spacing)
	{
		this.spot = spot;
		this.upperBound = upperBound;
		this.lowerBound = lowerBound;
		this.width = width;
		this.spacing = spacing;
	}

	public double getSpot()
	{
		return spot;
	}

	/**
	 * Example with spot 100, spacing 5, upper count 3 and lower count 2: the upper loop adds 115,
	 * 110 and 105 and stops at offset 0, then the lower loop adds 100, 95 and 90, so spot appears
	 * once.
	 */
	public List buildStrikes(String ticker)
	{
		List strikes = new ArrayList();
		double upperOffset = Endpoints.upperStrikeSpacing.get(ticker).intValue() * Endpoints.upperStrikeCount.get(ticker).intValue();
		while(true)
		{
			if(upperOffset <= 0)
			{
				break;
			}
			Map strikeRow = new HashMap();
			
			strikeRow.put("strike", spot + upperOffset);
			strikes.add(strikeRow);
			upperOffset -= Endpoints.upperStrikeSpacing.get(ticker);
		}
		double lowerOffset = 0.0;
		while(true)
		{
			// The test is strict, so the offset equal to spacing times count is still included,
			// giving count plus one lower rows.
			if(lowerOffset < -(Endpoints.lowerStrikeSpacing.get(ticker).intValue() *
					Endpoints.lowerStrikeCount.get(ticker).intValue()))
			{
				break;
			}
			Map strikeRow = new HashMap();
			
			strikeRow.put("strike", spot + lowerOffset);
			strikes.add(strikeRow);
			lowerOffset -= Endpoints.lowerStrikeSpacing.get(ticker);
		}
		return strikes;
	}

	public void setSpot(double newSpot)
	{
		spot = newSpot;
	}
}
