/*
 * Starts the sample host app with every configured entry created by Factory, which refuses T1
 * twice, so the app must retry opening it before all seven controls reach idle. The controls are
 * read from MainFrame's fields by reflection. The exit button is then clicked while System.exit is
 * turned into a SecurityException carrying the status. Each control and every service Factory made
 * must end closed.
 */
package com.draverio.JposSampleHostApp;

import static org.junit.Assert.assertEquals;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceLoader;

import org.junit.Test;

import com.draverio.jpos.HHPJposServiceInstanceFactory;

/** Exit closes the seven devices and ends the program with status 0. */
public class ExitTest
{
	@Test(timeout = 60000)
	@SuppressWarnings("removal")
	public void exitClosesTheDevicesAndTheProgram() throws Exception
	{
		// T1 is not ready for the start's first two passes
		for (Enumeration e = JposServiceLoader.getManager().getEntryRegistry().getEntries(); e.hasMoreElements();)
			((JposEntry)e.nextElement()).modifyPropertyValue(JposEntry.SI_FACTORY_CLASS_PROP_NAME, Factory.class.getName());
		MainFrame.main(new String[0]);
		MainFrame frame = MainFrame.getInstance();
		BaseControl[] controls = new BaseControl[7];
		String[] names = { "m_Scanner", "m_LineDisplay", "m_MSR", "m_SigCap", "m_ToneInd", "m_PinPad", "m_Keyboard" };
		for (int i = 0; i < names.length; i++)
		{
			java.lang.reflect.Field f = MainFrame.class.getDeclaredField(names[i]);
			f.setAccessible(true);
			controls[i] = (BaseControl)f.get(frame);
			assertEquals(names[i], JposConst.JPOS_S_IDLE, controls[i].getState());
		}
		String status = null;
		// Every other permission passes; only exit is stopped, and the exception message records
		// the status.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission perm)
			{
			}

			public void checkExit(int code)
			{
				throw new SecurityException("exit " + code);
			}
		});
		try
		{
			for (java.awt.Component c : frame.getAppButtonPanel().getComponents())
				if (c instanceof ExitButton)
					((ExitButton)c).doClick();
		}
		catch (SecurityException e)
		{
			status = e.getMessage();
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", status);
		for (int i = 0; i < controls.length; i++)
			assertEquals(names[i], JposConst.JPOS_S_CLOSED, controls[i].getState());
		for (JposServiceInstance s : Factory.s_Services)
			assertEquals(JposConst.JPOS_S_CLOSED, ((jpos.services.BaseService)s).getState());
	}

	/** The entries' factory: it keeps the services it makes and refuses T1 twice. */
	public static class Factory extends HHPJposServiceInstanceFactory
	{
		static final List<JposServiceInstance> s_Services = new ArrayList<JposServiceInstance>();
		/**
		 * Decremented on every T1 request: the first two requests throw JPOS_E_OFFLINE, and from
		 * the third on the count is below 1 and T1 opens.
		 */
		static int s_nT1Refusals = 2;

		public JposServiceInstance createInstance(String name, JposEntry entry) throws JposException
		{
			if (name.equals("T1") && s_nT1Refusals-- > 0)
				throw new JposException(JposConst.JPOS_E_OFFLINE, "T1 is not ready");
			// Every service made is kept so the test can check that each one was closed.
			s_Services.add(super.createInstance(name, entry));
			return s_Services.get(s_Services.size() - 1);
		}
	}
}
