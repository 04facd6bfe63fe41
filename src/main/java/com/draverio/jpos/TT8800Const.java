package com.draverio.jpos;

/**
 * Holds further TT8800 command opcodes and parameter lengths.
 */
public interface TT8800Const {
	
	/**
	 * SCRIPT and MEM commands
	 */
	final int SCRIPT_IsAvailable = 0x1400;
	/**
	 * Names here must stay distinct from those in TT8800CommandConst. A class implementing both
	 * interfaces gets an ambiguous-reference compile error on any shared name, so SCRIPT_Set_8800
	 * cannot also be called SCRIPT_Set.
	 */
	final int MEM_IsAvailable = 0x2000;
	final int DISPLAY_Line = 0x3243;
	final int DISPLAY_Frame = 0x3250;
	final int PAD_SetClipArea = 0x3033;
	final int PAD_Stop	= 0x3040;			/* stop signature capture */
	final int PAD_Record = 0x3041;
	final int MEM_LoadTextObj = 0x2040;

	/**
	 * SOUND_Commands
	 * --------------
	 */
	final int SOUND_Wait = 	0;				/* rest note delay */
	/**
	 * Integer division truncates: SOUND_MilliSecPerSec / SOUND_TempoBeatsPerSec gives 6, not 6.41.
	 */
	final int SOUND_MilliSecPerSec = 1000;	/* conversion for Hz to ms */
	final int SOUND_TempoBeatsPerSec= 156;	/* the default tempo */
	
	final int SOUND_Reset = 0x3601;
	final int SOUND_Enable = 0x3620;		/* Enable/Disable keypad sound */
	final int SOUND_Tone = 0x3642;			/* Plays a single tone */

	/**
	 * DISPLAY_Commands
	 * ----------------
	 */
	final int DISPLAY_UpdateOn = 0x3218;/* Enable/Disable display updates */
	final int DISPLAY_GetNumPixels = 0x3220; /* Returns the number of pixels */
	final int DISPLAY_GetFontSize = 0x3229;	/* Returns the font size */
	final int DISPLAY_Invert= 0x3252;		/* Reverse the display on the screen */
	final int DISPLAY_Scroll = 0x3253;		/* Scrolls the display n lines */

	/** TT8800 Specific */
	final int	DISPLAY_SetLogo = 0x32f2;	/* Sets the logo; use DISPLAY_ResetLogo to
	 			* clear. */		
	final int	DISPLAY_SetLogoExt = 0x32f3;	/* Sets the logo (extended) to the specified
											 * file. Send DISPLAY_ResetLogo to clear. */

	final int DISPLAY_BitmapExt = 0x32f9;	/* Draws a bitmap from a named file on the device. */

	/**
	 * SCRIPT_Commands
	 * ---------------
	 */
	final int SCRIPT_Set_8800 = 0x14f1;

	/**
	 * SYS_Commands
	 * -------------
	 */
	final int SYS_DownloadFirmwareExt = 0x10fe;
	final int SYS_GetAuthenticationMode = 0x1031;

	/**
	 * MSR Commands
	 */
	final int MSR_Reset	 = 0xe001;	/* Initializes the MSR object */
	/**
	 * MSR opcodes exceed 0x7FFF. 0xe001 is 57345, so a two-byte opcode must be read as unsigned; a
	 * Java short would give -8191.
	 */
	final int MSR_Deactivate = 0xe030;	/* turn off MSR object */
	final int MSR_Activate	= 0xe031;	/* Turn on MSR object */
	final int MSR_Reactivate	= 0xe032;	/* Reinitialize theMSR object */

	final int MSR_GetTrack	= 0xe041;	/* Retrieves contents of specified MSR
											 * track */				
	final int MSR_Account	= 0xe050;	/* Retrieves an account number */
	final int MSR_ExpDate	= 0xe051;	/* MSR card expiration date */
	final int MSR_Service = 0xe052;		/* MSR card service code */
	final int MSR_FirstName	= 0xe054;	/* MSR card first name*/
	final int MSR_LastName	= 0xe055;	/* MSR card last name. */

	/**
	 * NUM_Commands
	 * ------------
	 */	
	final int NUM_SetVar	= 0x2412;

	/**
	 * PROMPT_Commands
	 * ---------------
	 */
	final int PROMPT_Ok = 0x6030;
	final int PROMPT_String = 0x6080;
	final int PROMPT_GetStdPIN = 0x6061;
	final int PROMPT_MkStdPIN = 0x6065;
	final int PROMPT_GetSignature = 0x6070;
	final int PROMPT_LineDisplay = 0x6093;

	/**
	 * FORM_Commands
	 * -------------
	 */
	final int FORM_Erase = 0x8020;
	final int FORM_ClearFld= 0x8030;
	final int FORM_LoadFld= 0x8038;
	/**
	 * The listbox operations occupy the consecutive opcodes 0x8070 to 0x8077.
	 */
	final int FORM_ListboxAddItem= 0x8070;
	final int FORM_ListboxRemoveItem= 0x8071;
	final int FORM_ListboxItemCount= 0x8072;
	final int FORM_ListboxSetTopItem= 0x8073;
	final int FORM_ListboxGetTopItem= 0x8074;
	final int FORM_ListboxInsertItem= 0x8075;
	final int FORM_ListboxInsertItemVar= 0x8076;
	final int FORM_ListboxAddItemVar= 0x8077;

	/** Operations directed to form elements */
	final int FLD_Button = 0x8830;	/* A generic button */
	final int FLD_Text = 0x8880;	/* A generic text field */
	final int FLD_Listbox= 0x8890;
	
	/**
	 * PAD_Commands
	 * ------------ 
	 */
	final int PAD_ON = 0x3008; /* start signature capture  */
	
	// ====== Parameter lengths, in bytes ======
	
	final int	CMDTYPE_BYTE_LEN	=	0x01;
	final int	CMDTYPE_WORD_LEN	=	0x02;
	final int	CMDTYPE_BOOL_LEN	=	0x01;
	final int	CMDTYPE_COLOR_LEN	=	0x01;
	final int	CMDTYPE_NUM_LEN		=	0x02;
	final int	CMDTYPE_EXT_CMD_HDR_LEN =	0x02;
	final int	CMDTYPE_OPCODE_LEN	=	0x02;
	final int	CMDTYPE_ENUM_LEN	=	0x02;
	/**
	 * A two-byte length caps a variable field at 65535 bytes; anything longer needs the four-byte
	 * BIGVARLEN.
	 */
	final int	CMDTYPE_VARLEN_LEN	=	0x02;
	final int	CMDTYPE_BIGVARLEN_LEN	  =	0x04;
	final int	CMDTYPE_POINT_LEN	=	0x04;	
	/**
	 * AREA_LEN is exactly twice POINT_LEN.
	 */
	final int	CMDTYPE_AREA_LEN	=	0x08;
	final int	CMDTYPE_BMP_TYPE_LEN  =	0x02;

}
