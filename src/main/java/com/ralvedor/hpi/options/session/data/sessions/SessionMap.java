/*
 * Keeps ContractSession objects keyed by name. putSession copies a session's range, legs and label
 * into the stored entry for that name, creating the entry if absent. mergeFrom overwrites the
 * range and label of entries whose names also appear in another map, then feeds each of their legs
 * the new midpoint.
 */
package com.ralvedor.hpi.options.session.data.sessions;

import com.ralvedor.hpi.options.session.data.sessions.contract.ContractSession;
import com.ralvedor.hpi.options.session.data.sessions.contract.range.PriceRange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionMap
{
	private Map entries = new HashMap();

	public SessionMap()
	{
		entries = new HashMap();
	}

	public Map getEntries()
	{
		return entries;
	}

	/**
	 * Names present only in the other map are not added; common names are found by comparing every
	 * pair of keys.
	 */
	public void mergeFrom(SessionMap other)
	{
		
		Set<String> otherKeys = other.getEntries().keySet();
		Set<String> keys = getEntries().keySet();
		for(String otherName : otherKeys)
		{
			for(String name : keys)
			{
				if(otherName.equals(name))
				{
					// Found mapped elements
					ContractSession session = (ContractSession)getEntries().get(name);
					ContractSession otherSession = (ContractSession)other.getEntries().get(otherName);

					session.setRange(otherSession.getLow(), otherSession.getHigh());
					session.setLabel(otherSession.getLabel());
					// Update the legs
					 Set<String> legInfo = session.getLegs().keySet();
					 for(String id : legInfo)
					 {
						 PriceRange legRange = (PriceRange)session.getLegs().get(id);
						 // setRange above has already recomputed mid, so every leg receives the
						 // midpoint of the merged range.
						 legRange.update(((ContractSession)getEntries().get(name)).getMid());

					 }
				}
			}
		}
	}

	public void putSession(String field, ContractSession session)
	{
		if(entries == null)
		{
			entries = new HashMap();
		}
		// An existing entry is updated in place, so references to it held elsewhere see the new
		// values; the legs map is shared with the given session.
		ContractSession stored = (ContractSession)entries.get(field);
		if (stored == null)
		{
			stored = new ContractSession();
		}
		stored.setName(field);
		stored.setRange(session.getLow(), session.getHigh());
		stored.setLegs(session.getLegs());
		stored.setLabel(session.getLabel());

		entries.put(field, stored);
	}

}
