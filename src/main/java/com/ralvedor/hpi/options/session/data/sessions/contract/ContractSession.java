/*
 * Holds one contract's low and high prices, their midpoint, a name, a label and leg PriceRange
 * objects keyed by string. mid changes only through setRange, so it always matches the current
 * range.
 */
package com.ralvedor.hpi.options.session.data.sessions.contract;

import com.ralvedor.hpi.options.session.data.sessions.contract.range.PriceRange;

import java.util.HashMap;
import java.util.Map;

public class ContractSession
{
	private Map legs = new HashMap();
	private String name = "";
	private double low = 0;
	private double high = 0;
	private double mid = 0;
	private String label = "";

	public ContractSession()
	{
		legs = new HashMap();
	}

	public double getLow()
	{
		
		return low;
		
	}

	public void setRange(double low, double high)
	{
		this.low = low;
		this.high=high;
		// Example: low 10 and high 20 give mid 15.
		mid = (low + high) / 2.0f;
		
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void putLeg(String field, PriceRange range)
	{
		if(legs == null)
		{
			legs = new HashMap();
		}
		legs.put(field, range);
	}

	public void setLegs(Map data)
	{
		
		 // A null map is ignored, keeping the current legs; a non-null map is stored as given
		 // rather than copied.
		 if(data != null)
		 {
			 legs = data;

		 }
		 
	}

	public double getHigh()
	{
		return high;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public double getMid()
	{
		return mid;
	}

	public String getLabel()
	{
		return label;
	}

	public Map getLegs()
	{
		return legs;
	}
}
