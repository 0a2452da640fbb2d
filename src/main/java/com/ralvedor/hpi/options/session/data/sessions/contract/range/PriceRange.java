/*
 * Tracks the last price fed to it and a maximum and minimum, all starting at 0.
 */
package com.ralvedor.hpi.options.session.data.sessions.contract.range;

public class PriceRange
{
	
	private double last = 0.0f;
	private double max = 0.0f;
	private double min = 0.0f;

	public PriceRange()
	{
	}

	public double getMax()
	{
		return max;
	}

	public void update(double price)
	{
		last = price;
		if(price > max)
		{
			max = price;
		}
		if(price < min)
		{
			min = price;
		}
	}

	/**
	 * Zero values are ignored and a stored 0 counts as unset, so with max 0 a value of 5 sets max
	 * to 5.
	 */
	public void updateMax(float value)
	{
		if(value != 0)
		{
			if(max < value || max == 0)
			{
				max = value;
			}
		}
	}

	public double getMin()
	{
		return min;
	}

	public void updateMin(float value)
	{
		if(value != 0)
		{
			if(min > value || min == 0)
			{
				min = value;
			}
		}
	}
}
