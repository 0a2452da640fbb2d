/*
 * Holds the descriptive fields of one option session as strings and enum flags, which start as
 * empty strings and the No constants, plus a count. Its one derived value is the session date,
 * which computeSessionDate builds from the stored date and time and caches in sessionDate, so
 * setDate and setTime need to run first.
 */
package com.ralvedor.hpi.options.session.data.details;

import com.ralvedor.hpi.options.constants.AccountFlag;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.FxAccountFlag;
import com.ralvedor.hpi.options.constants.Level;
import com.ralvedor.hpi.options.constants.Status;
import com.ralvedor.hpi.options.constants.SwitchState;
import com.ralvedor.hpi.options.constants.ToggleValue;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class OptionDetails
{
	private String date = "", time = "";
	private ToggleValue variant = ToggleValue.No;
	private String symbol = "", description = "", spotServers = "";
	private SwitchState category = SwitchState.No;
	private Level level = Level.No;
	private AccountFlag kind = AccountFlag.No;
	private FxAccountFlag mode = FxAccountFlag.No;
	private Status status = Status.No;
	private String sessionDate = "";

	private int count = 0;

	public String getDate()
	{
		return date;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setLevel(Level level)
	{
		this.level = level;
	}

	public void setCategory(SwitchState category)
	{
		this.category = category;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getSpotServers()
	{
		return spotServers;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	/**
	 * Moves the parsed date back by the whole hours of the time field, dropping minutes and
	 * seconds, and formats it as yyyy-MM-dd. With time 17:30:00 the date moves back 17 hours, onto
	 * the previous calendar day whenever the parsed date is earlier than 17:00.
	 */
	public String computeSessionDate()
	{
		try
		{
			if(!date.equals("") && !time.equals(""))
			{
				Date today = AppUtils.parseDate(date);
				Date marketOpen = AppUtils.parseWithFormat(time, "HH:mm:ss");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(marketOpen);
				int hours = calendar.get(Calendar.HOUR_OF_DAY);
				calendar.setTime(today);
				calendar.add(Calendar.HOUR_OF_DAY, (hours * -1));

				sessionDate = AppUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
			}
		}
		catch (ParseException e)
		{
			// On a parse failure, as when date or time is empty, the last cached value is
			// returned, which starts as an empty string.
			e.printStackTrace();
		}

		return sessionDate;

	}

	public void setSpotServers(String spotServers)
	{
		this.spotServers = spotServers;
	}

	public int getCount()
	{
		return count;
	}
}
