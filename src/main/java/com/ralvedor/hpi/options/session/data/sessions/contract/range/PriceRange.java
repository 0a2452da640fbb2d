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

	/**
	 * min and max start at 0, so a first update(5) gives max 5 and min 0.
	 */
	public void update(double p)
	{
		last = p;
		if(p > max)
		{
			max = p;
		}
		if(p < min)
		{
			min = p;
		}
	}

	/**
	 * Zero arguments are ignored, and a stored 0 counts as unset, so any non-zero value replaces
	 * it.
	 */
	public void updateMax(float m)
	{
		if(m != 0)
		{
			if(max < m || max == 0)
			{
				max = m;
			}
		}
	}

	public double getMin()
	{
		return min;
	}

	/**
	 * This is the same rule as updateMax, mirrored.
	 */
	public void updateMin(float m)
	{
		if(m != 0)
		{
			if(min > m || min == 0)
			{
				min = m;
			}
		}
	}
}
