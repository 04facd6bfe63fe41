package com.draverio.jpos;

import com.draverio.logger.LogService;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**
 * Creates the device service a jpos.xml entry names (serviceClass) and hands it
 * its entry. The entry's LogServiceFile, where not empty, turns on the log file.
 */
public class HHPJposServiceInstanceFactory implements JposServiceInstanceFactory
{
	/**
	 * Logging is configured from the entry first, so the catch below writes through it.
	 */
	public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException
	{
		LogService.enableLogToFile((String)entry.getPropertyValue("LogServiceFile"));

		String strServiceClass = (String)entry.getPropertyValue(JposEntry.SERVICE_CLASS_PROP_NAME);
		try
		{
			BaseDeviceService service = (BaseDeviceService)Class.forName(strServiceClass).newInstance();
			service.setJposEntry(entry);
			return service;
		}
		catch (Exception e)
		{
			LogService.write(e);
			// Any failure, including a missing class or one that is not a BaseDeviceService, is
			// raised as JPOS_E_NOSERVICE with the cause attached.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create the service " + strServiceClass + " for " + logicalName, e);
		}
	}
}
