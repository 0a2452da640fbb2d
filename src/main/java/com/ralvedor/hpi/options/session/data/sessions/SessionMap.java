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
	 * Only keys present in both maps are merged; keys that exist only in other are ignored. Range
	 * and label come from other, then every leg of this session is updated with the new midpoint.
	 */
	public void mergeFrom(SessionMap other)
	{
		
		Set<String> otherKeys = other.getEntries().keySet();
		Set<String> keys = getEntries().keySet();
		for(String k : otherKeys)
		{
			for(String j : keys)
			{
				if(k.equals(j))
				{
					// Found mapped elements
					ContractSession key = (ContractSession)getEntries().get(j);
					ContractSession otherKey = (ContractSession)other.getEntries().get(k);

					key.setRange(otherKey.getLow(), otherKey.getHigh());
					key.setLabel(otherKey.getLabel());
					// Update the legs
					 Set<String> legInfo = key.getLegs().keySet();
					 for(String id : legInfo)
					 {
						 PriceRange h = (PriceRange)key.getLegs().get(id);
						 // This reads the mid that setRange just recomputed, so each leg gets the
						 // merged midpoint, e.g. 90 and 110 give 100.
						 h.update(((ContractSession)getEntries().get(j)).getMid());

					 }
				}
			}
		}
	}

	/**
	 * An existing entry for field is updated in place rather than replaced. The legs map is taken
	 * by reference, and a null legs map keeps the previous one.
	 */
	public void putSession(String field, ContractSession session)
	{
		if(entries == null)
		{
			entries = new HashMap();
		}
		ContractSession _session = (ContractSession)entries.get(field);
		if (_session == null)
		{
			_session = new ContractSession();
		}
		_session.setName(field);
		_session.setRange(session.getLow(), session.getHigh());
		_session.setLegs(session.getLegs());
		_session.setLabel(session.getLabel());

		entries.put(field, _session);
	}

}
