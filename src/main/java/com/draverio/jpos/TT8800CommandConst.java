/*
 * Gathers TT8800 command opcodes as integer constants, with the high byte marking each family:
 * 0x10 for SYS, 0x14 for SCRIPT, 0x20 for MEM, 0x28 for TEXT, 0x32 for DISPLAY and 0x60 for
 * PROMPT.
 */
package com.draverio.jpos;

/**
 * Holds the TT8800 command opcodes.
 */
public interface TT8800CommandConst {
	/**
	 * Interface fields are implicitly public, static and final, so a class implementing this
	 * interface can use these names unqualified.
	 */
	final int SYS_IsAvailable = 0x1000;
	final int SYS_Reset	= 0x1001;
	final int SYS_GetModel = 0x1028;
	final int SYS_GetName = 0x1029;
	final int SYS_GetVersion = 0x102a;
	final int SYS_IsError = 0x1050;
	final int SYS_GetError = 0x1051;
	final int SYS_SetDebug = 0x1054;
	final int SYS_Reboot = 0x10f0;
	final int SYS_DownloadFirmware = 0x10fd;
	final int SCRIPT_Set = 0x1412;
	final int SCRIPT_Reset = 0x1401;
	final int SCRIPT_IsVar = 0x1410;
	final int SCRIPT_IsScript = 0x1420;
	final int SCRIPT_IsRunning = 0x1421;
	final int SCRIPT_IsPaused = 0x1422;
	final int SCRIPT_Run = 0x1430;
	final int SCRIPT_Stop = 0x1443;
	final int SCRIPT_Goto = 0x1490;
	final int SCRIPT_GotoVar = 0x1491;
	final int MEM_GetFree = 0x2020;
	final int MEM_DeleteObj	= 0x2031;
	final int MEM_FindObj	= 0x2032;
	final int MEM_DeleteVar	= 0x2061;
	final int MEM_FindVar = 0x2062;
	final int MEM_SetVar = 0x2070;
	final int MEM_GetVar = 0x2078;
	final int TEXT_IsVar = 0x2810;
	final int TEXT_SetVar = 0x2812;
	final int TEXT_GetVar = 0x2814;
	final int DISPLAY_SetFont = 0x3238;
	final int DISPLAY_Clear = 0x3240;
	final int DISPLAY_Box = 0x3251;
	final int DISPLAY_Text = 0x3280;
	final int DISPLAY_Logo = 0x32f0;
	final int DISPLAY_ResetLogo = 0x32f1;
	final int DISPLAY_Bitmap = 0x3290;
	/**
	 * Unlike the 16-bit values around it, this value and the two PINIO values exceed 0xFFFF and
	 * sit together in a separate 0x4000xx range.
	 */
	final int DISPLAY_SetLogoFile = 0x400001;
	/**
	 * The six font values run from 0 to 5 and do not follow the 0x32xx pattern of the DISPLAY
	 * opcodes.
	 */
	final int DISPLAY_Font8x8 = 0x0;
	final int DISPLAY_Font16x16	= 0x01;
	final int DISPLAY_Font6x8 = 0x02;
	final int DISPLAY_Font8x12 = 0x03;
	final int DISPLAY_Font12x16	= 0x04;
	final int DISPLAY_Font16x24	= 0x05;
	final int PROMPT_Number	= 0x6050;
	final int PINIO_SetSessionKey = 0x400002;
	final int PINIO_SetMasterKeyID = 0x400003;

}
