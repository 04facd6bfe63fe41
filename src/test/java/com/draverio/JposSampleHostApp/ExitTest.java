package com.draverio.JposSampleHostApp;

import static org.junit.Assert.assertEquals;

import java.security.Permission;

import jpos.BaseControl;
import jpos.JposConst;

import org.junit.Test;

/** Exit closes the seven devices and ends the program with status 0. */
public class ExitTest
{
	@Test
	@SuppressWarnings("removal")
	public void exitClosesTheDevicesAndTheProgram() throws Exception
	{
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
	}
}
