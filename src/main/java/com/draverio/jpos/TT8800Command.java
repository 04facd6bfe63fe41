/*
 * Encodes commands for a TT8800 device into byte arrays. A caller constructs an instance with an
 * opcode, appends arguments in order with addArgument, and then calls getCommand. getCommand
 * dispatches on the opcode to a private generator that checks the argument count, casts each
 * argument by position and writes the bytes into m_byCommand. Most generators use a short frame:
 * two-byte opcode, two-byte argument length, then the argument bytes, all low byte first. The
 * firmware, script, bitmap and logo generators use a longer frame with a fixed 0x00 0xFF prefix
 * and four-byte lengths, and several prompt, field and card-reader generators emit fixed byte
 * sequences. Generators also set m_nDelayMS, and some rewrite m_byOpcode and m_Arguments before
 * delegating to an extended generator, so getResponseDelay should be read after getCommand and a
 * repeated getCommand can take a different branch.
 */
package com.draverio.jpos;

import com.draverio.bitmap.BitmapFile;
import com.draverio.logger.LogService;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

/**
This class is an abstract representation of commands to be sent to a
TT8800 device.  All commands can be disassembled to an array of 
byte[] elements using the 'getCommand()' method.
<P>
@see  com.draverio.jpos.TT8800CommandConst
@see  com.draverio.bitmap.BitmapFile
*/
public class TT8800Command implements TT8800CommandConst {

/**
 * Millisecond values assigned to m_nDelayMS. NORMAL_TIMEOUT is the constructor default and is also
 * set by a few query generators. LONG_TIMEOUT is set only after a SCRIPT_Set or PROMPT_Number
 * frame is built. FIRMWARE_TIMEOUT is set only by the SYS_DownloadFirmware generator.
 */
private static final int NORMAL_TIMEOUT      =      5000;
private static final int LONG_TIMEOUT        =    120000;
private static final int FIRMWARE_TIMEOUT    =    300000;
private static final int EXT_CMD_HDR         =      65280;

/**
 * Public zero value that callers can compare getResponseDelay() against. The reset, clear,
 * display, sound, form, MSR and fixed-sequence prompt generators store it in m_nDelayMS.
 */
public static final int NO_RESPONSE = 0;

private static final int DISPLAY_WindowsBmpType = 0x0001;

/**
 * Holds the bytes from the most recent generator. Each generator replaces it with a new array and
 * returns that same array, so getCommand's result is this field's value at the moment it returns.
 */
private byte[] m_byCommand;
/**
 * Set from the constructor argument. The DISPLAY_Bitmap, DISPLAY_SetLogo, DISPLAY_SetLogoFile and
 * SYS_DownloadFirmware generators overwrite it with an extended opcode before delegating. That
 * changes both the opcode bytes written and the switch branch any later getCommand call on this
 * instance enters.
 */
private int m_byOpcode;
/**
 * Raw LinkedList read back by index with casts in each generator. Order and runtime types must
 * match what the generator for the opcode expects. A wrong type surfaces as an unchecked
 * ClassCastException, not the IOException used for count errors.
 */
private LinkedList m_Arguments;

/**
 * Value reported by getResponseDelay. It starts at NORMAL_TIMEOUT and is overwritten by generators
 * inside getCommand. Some generators assign it before their argument check, so the value can
 * change even when getCommand then throws.
 */
private int m_nDelayMS;

/**
  Returns the delay value in milliseconds a command class has set for its command
 @return int value of delay time in milliseconds
 */
public int getResponseDelay() {
  // Reflects the command just built only after getCommand has run, because generators assign the
  // field there. Generators that assign nothing, such as those for SYS_GetVersion or MEM_GetFree,
  // leave the previous value, which is NORMAL_TIMEOUT on a fresh instance.
  return m_nDelayMS; 
}   

/** Instantiates a new TT8800 command of a specific opcode.
<p> After instantiating a command class the user must use the addArgument() method to 
add arguments for each command.
@param Opcode an appropriate opcode for the command to be executed.
*/
public TT8800Command(int Opcode) {
   // Starts as an empty array so the field is never null before the first getCommand builds a
   // frame.
   m_byCommand=new byte[0];
   m_byOpcode = 65535; 
   m_Arguments = new LinkedList();
   // Kept for any command whose generator does not assign a delay of its own.
   m_nDelayMS =  NORMAL_TIMEOUT;  // default timeout 
   m_byOpcode=Opcode;
}

/** Adds an argument to the TT8800 command.  
<P>This method must be called for all commands that require arguments.  All required arguments must be added
in the correct order.
 @param  newArgument an appropriate argument for the command to be executed.
 @throws  IOException thrown if the argument could not be added to the command.
 @see  java.io.IOException
*/
public void addArgument(Object newArgument) 
   throws IOException  
{
  try {
    // LinkedList.add appends, so an argument's index equals the number added before it. Generators
    // read them back with get(0), get(1) and so on, which is why the javadoc insists on the
    // correct order.
    m_Arguments.add(newArgument);
  } catch (Throwable te) {
    // Any failure is converted into an IOException. The message numbers the slot the argument
    // would have taken (with two already stored it reports Argument #3) and shows the opcode in
    // hex.
    String message = new StringBuffer("Could not add Argument #").append(m_Arguments.size() + 1).toString();
    message = new StringBuffer(String.valueOf(message)).append(" for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
    message = new StringBuffer(String.valueOf(message)).append(".").toString();
    LogService.write(new StringBuffer("Exception: ").append(message).toString());
    throw new IOException(message);
  }
}

/** Returns the opcode associated with this command class. 
<P>Opcodes are fixed values for particular commands. They tell the TT8800 what command
to execute when received.
 @return int containing the opcode associated with this TT8800Command instance. 
*/
public int getOpcode() {
  return m_byOpcode;
}

/** Disassembles a command into an array of bytes which can be sent to the TT8800.
@return byte array containing the entire command, including opcode and arguments. 
@throws IOException if a valid opcode was not set for the command or if a valid argument was not set within the command.
@see  java.io.IOException
*/
public byte[] getCommand() 
   throws IOException 
{
  byte[] byteArray;

  // Each case label must be a distinct compile-time constant. Unqualified names resolve through
  // the implemented TT8800CommandConst interface, the others are qualified with TT8800Const, and a
  // value shared by two of them would stop the switch compiling.
  switch(m_byOpcode) {
    // PAD_ON is built inline rather than by a named generator: delay set to NO_RESPONSE, then the
    // four-byte frame with zero argument length.
    case TT8800Const.PAD_ON:
           m_nDelayMS = NO_RESPONSE;
           byteArray = generateNoArgumentCommand();
           break;
    case SYS_Reset: 
        byteArray = generateSYS_Reset();
        break;
    // This query generator, like the other SYS_, SCRIPT_, MEM_, PAD_Stop, PAD_Record and MSR_ ones
    // that only call generateNoArgumentCommand, leaves m_nDelayMS untouched.
    case SYS_GetVersion: 
        byteArray = generateSYS_GetVersion();
        break;
    case SYS_GetModel: 
        byteArray = generateSYS_GetModel();
        break;
    case SYS_GetName: 
        byteArray = generateSYS_GetName();
        break;
    case SYS_Reboot: 
        byteArray = generateSYS_Reboot();
        break;
    case SYS_IsAvailable: 
        byteArray = generateSYS_IsAvailable();
        break;
    case SYS_IsError: 
        byteArray = generateSYS_IsError();
        break;
    case SYS_GetError: 
        byteArray = generateSYS_GetError();
        break;
    case SYS_SetDebug: 
        byteArray = generateSYS_SetDebug();
        break;
    case TT8800Const.SYS_GetAuthenticationMode: 
        byteArray = generateSYS_GetAuthenticationMode();
        break;
    case SYS_DownloadFirmware: 
        byteArray = generateSYS_DownloadFirmware();
        break;
    // Reached directly, or on a second getCommand after the SYS_DownloadFirmware generator has
    // replaced the opcode with this one.
    case TT8800Const.SYS_DownloadFirmwareExt: 
        byteArray = generateSYS_DownloadFirmwareExt();
        break;
    case TT8800Const.MSR_Reset: 
        byteArray = generateMSR_Reset();
        break;
    case TT8800Const.MSR_Activate: 
        byteArray = generateMSR_Activate();
        break;
    case TT8800Const.MSR_Reactivate: 
        byteArray = generateMSR_Reactivate();
        break;
    case TT8800Const.MSR_Deactivate: 
        byteArray = generateMSR_Deactivate();
        break;
    case TT8800Const.MSR_GetTrack: 
        byteArray = generateMSR_GetTrack();
        break;
    case TT8800Const.MSR_Account: 
        byteArray = generateMSR_Account();
        break;
    case TT8800Const.MSR_ExpDate: 
        byteArray = generateMSR_ExpDate();
        break;
    case TT8800Const.MSR_Service: 
        byteArray = generateMSR_Service();
        break;
    case TT8800Const.MSR_FirstName: 
        byteArray = generateMSR_FirstName();
        break;
    case TT8800Const.MSR_LastName: 
        byteArray = generateMSR_LastName();
        break;
    case SCRIPT_Reset: 
        byteArray = generateSCRIPT_Reset();
        break;
    case SCRIPT_IsVar: 
        byteArray = generateSCRIPT_IsVar();
        break;
    // Both opcodes share one generator, which writes fixed opcode bytes rather than m_byOpcode, so
    // the two produce identical frames.
    case SCRIPT_Set: 
    case TT8800Const.SCRIPT_Set_8800: 
        byteArray = generateSCRIPT_Set();
        break;
    case TT8800Const.SCRIPT_IsAvailable: 
        byteArray = generateSCRIPT_IsAvailable();
        break;
    case SCRIPT_IsScript: 
        byteArray = generateSCRIPT_IsScript();
        break;
    case SCRIPT_IsRunning: 
        byteArray = generateSCRIPT_IsRunning();
        break;
    case SCRIPT_IsPaused: 
        byteArray = generateSCRIPT_IsPaused();
        break;
    case SCRIPT_Run: 
        byteArray = generateSCRIPT_Run();
        break;
    case SCRIPT_Stop: 
        byteArray = generateSCRIPT_Stop();
        break;
    case SCRIPT_Goto: 
        byteArray = generateSCRIPT_Goto();
        break;
    case SCRIPT_GotoVar: 
        byteArray = generateSCRIPT_GotoVar();
        break;
    case TT8800Const.MEM_IsAvailable:
        byteArray = generateMEM_IsAvailable();
        break;
    case MEM_GetFree: 
        byteArray = generateMEM_GetFree();
        break;
    case MEM_DeleteObj: 
        byteArray = generateMEM_DeleteObj();
        break;
    case MEM_FindObj: 
        byteArray = generateMEM_FindObj();
        break;
    case MEM_DeleteVar: 
        byteArray = generateMEM_DeleteVar();
        break;
    case MEM_FindVar: 
        byteArray = generateMEM_FindVar();
        break;
    case MEM_SetVar: 
        byteArray = generateMEM_SetVar();
        break;
    case MEM_GetVar: 
        byteArray = generateMEM_GetVar();
        break;
    case TT8800Const.NUM_SetVar: 
        byteArray = generateNUM_SetVar();
        break;
    case TEXT_IsVar: 
        byteArray = generateTEXT_IsVar();
        break;
    case TEXT_SetVar: 
        byteArray = generateTEXT_SetVar();
        break;
    case TEXT_GetVar: 
        byteArray = generateTEXT_GetVar();
        break;
    case TT8800Const.FORM_Erase: 
        byteArray = generateFORM_Erase();
        break;
    case TT8800Const.FORM_ClearFld: 
        byteArray = generateFORM_ClearFld();
        break;
    case TT8800Const.FORM_ListboxAddItem: 
        byteArray = generateFORM_ListboxAddItem();
        break;
    case TT8800Const.FORM_ListboxRemoveItem: 
        byteArray = generateFORM_ListboxRemoveItem();
        break;
    case TT8800Const.FORM_ListboxAddItemVar: 
        byteArray = generateFORM_ListboxAddItemVar();
        break;
    case TT8800Const.FORM_LoadFld: 
        byteArray = generateFORM_LoadFld();
        break;
    case TT8800Const.FORM_ListboxItemCount: 
        byteArray = generateFORM_ListboxItemCount();
        break;
    case TT8800Const.FLD_Text: 
        byteArray = generateFLD_Text();
        break;
    case TT8800Const.FLD_Listbox: 
        byteArray = generateFLD_Listbox();
        break;
    case TT8800Const.FLD_Button: 
        byteArray = generateFLD_Button();
        break;
    case DISPLAY_SetFont: 
        byteArray = generateDISPLAY_SetFont();
        break;
    case DISPLAY_Clear: 
        byteArray = generateDISPLAY_Clear();
        break;
    case DISPLAY_Box: 
        byteArray = generateDISPLAY_Box();
        break;
    case TT8800Const.DISPLAY_Invert: 
        byteArray = generateDISPLAY_Invert();
        break;
    case TT8800Const.DISPLAY_Scroll: 
        byteArray = generateDISPLAY_Scroll();
        break;
    case TT8800Const.DISPLAY_UpdateOn: 
        byteArray = generateDISPLAY_UpdateOn();
        break;
    case TT8800Const.DISPLAY_GetNumPixels: 
        byteArray = generateDISPLAY_GetNumPixels();
        break;
    case TT8800Const.DISPLAY_GetFontSize: 
        byteArray = generateDISPLAY_GetFontSize();
        break;
    case DISPLAY_Text: 
        byteArray = generateDISPLAY_Text();
        break;
    // The DISPLAY_Bitmap generator rewrites the opcode to DISPLAY_BitmapExt and reshapes the
    // argument list, so a later getCommand on the same instance enters the next case instead of
    // reloading the file.
    case DISPLAY_Bitmap: 
        byteArray = generateDISPLAY_Bitmap();
        break;
    case TT8800Const.DISPLAY_BitmapExt: 
        byteArray = generateDISPLAY_BitmapExt();
        break;
    case DISPLAY_Logo: 
        byteArray = generateDISPLAY_Logo();
        break;
    case DISPLAY_ResetLogo: 
        byteArray = generateDISPLAY_ResetLogo();
        break;
    // Drops the fourth argument and switches to DISPLAY_SetLogoExt before delegating, so the frame
    // carries the extended opcode.
    case TT8800Const.DISPLAY_SetLogo: 
        byteArray = generateDISPLAY_SetLogo();
        break;
    // Reads the named bitmap file and replaces the whole argument list with the width, height and
    // bytes that DISPLAY_SetLogoExt reads.
    case DISPLAY_SetLogoFile: 
        byteArray = generateDISPLAY_SetLogoFile();
        break;
    case TT8800Const.DISPLAY_SetLogoExt: 
        byteArray = generateDISPLAY_SetLogoExt();
        break;
    case TT8800Const.SOUND_Reset: 
        byteArray = generateSOUND_Reset();
        break;
    case TT8800Const.SOUND_Enable: 
        byteArray = generateSOUND_Enable();
        break;
    case TT8800Const.SOUND_Tone: 
        byteArray = generateSOUND_Tone();
        break;
    case TT8800Const.PAD_SetClipArea: 
        byteArray = generatePAD_SetClipArea();
        break;
    case TT8800Const.PAD_Stop: 
        byteArray = generatePAD_Stop();
        break;
    case TT8800Const.PAD_Record: 
        byteArray = generatePAD_Record();
        break;
    case TT8800Const.PROMPT_LineDisplay: 
        byteArray = generatePROMPT_LineDisplay();
        break;
    case PROMPT_Number: 
        byteArray = generatePROMPT_Number();
        break;
    // The two PIN opcodes share one generator. The string passed selects the leading byte and
    // whether a ten-byte block of extra tags is included.
    case TT8800Const.PROMPT_MkStdPIN: 
        byteArray = generatePROMPT_GetPIN("M/S");
        break;
    case TT8800Const.PROMPT_GetStdPIN: 
        byteArray = generatePROMPT_GetPIN("DUKPT");
        break;
    case TT8800Const.PROMPT_GetSignature: 
        byteArray = generatePROMPT_GetSignature();
        break;
    // Unknown opcodes are logged and reported as IOException with the opcode in hex; for example
    // 0x1234 appears as 1234.
    default:
        String message = "Could not create command for unrecognized opcode:  ";
        message = new StringBuffer(String.valueOf(message)).append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
  }

  return byteArray;
}

// Generate a command that accepts no agruments
private byte[] generateNoArgumentCommand() {
  // Always four bytes: opcode low then high, then an argument length of zero. Any arguments added
  // to the instance are ignored on this path.
  m_byCommand=new byte[4];

  // For an opcode of 0x1234 the finished frame is 34 12 00 00.
  m_byCommand[0]=(byte)(m_byOpcode & 0xFF);  // least significant byte
  m_byCommand[1]=(byte)((m_byOpcode >> 8 ) & 0xFF ); //most significant byte
  // 0 % 256 and 0 / 256 are both zero. The expression mirrors the length encoding the
  // argument-carrying generators use.
  m_byCommand[2]=(byte)(0 % 256);    // least significant byte
  m_byCommand[3]=(byte)(0 / 256);    // most significant byte

  return m_byCommand;
}


private byte[] generateNUM_SetVar()
   throws IOException
{

    // Exactly two arguments: a String name at index 0 and an Integer number at index 1.
    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // String.getBytes() uses the platform default charset, so nameLen counts encoded bytes, not
    // characters, and can exceed sName.length() for non-ASCII names.
    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;
    Integer nNumber = (Integer)m_Arguments.get(1);

    // The count is opcode 2, length 2, name length prefix 2, the name, and the number 2; argLength
    // drops the four header bytes. For example, name "AB" with number 5 gives cmdLength 10,
    // argLength 6 and bytes op op 06 00 02 00 'A' 'B' 05 00.
    int cmdLength = 2+2+2+nameLen+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    // % 256 and / 256 split a value into low and high bytes, which is exact for 0 to 65535. Larger
    // values lose bits in the byte cast: for 70000, / 256 gives 273, stored as 17.
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4]=(byte)(nameLen%256);  // least significant byte
    m_byCommand[5]=(byte)(nameLen/256);   // most significant byte
    int cmdIdx = 6;
    for (int i=0; i< nameLen; i++) {
            m_byCommand[cmdIdx] = name[i];
        cmdIdx=cmdIdx+1;
    }

    // Append <number> argument
    m_byCommand[cmdIdx] = (byte)(nNumber.intValue() % 256);
    cmdIdx=cmdIdx+1;
    m_byCommand[cmdIdx] = (byte)(nNumber.intValue() / 256);
    cmdIdx=cmdIdx+1;

    return m_byCommand;
}

private byte[] generateSYS_IsAvailable() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_Reset() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateFORM_Erase() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateSYS_GetModel() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_GetName() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_GetVersion() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_GetAuthenticationMode() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_IsError() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_GetError() {
    return generateNoArgumentCommand();
}

private byte[] generateSYS_SetDebug()
   throws IOException
{
    // Assigned before the argument check, so even a build that throws leaves the delay at
    // NO_RESPONSE.
    m_nDelayMS = NO_RESPONSE;

    // Exactly one argument is accepted: a Byte[] whose first two elements become the two argument
    // bytes.
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // The cast needs a boxed Byte[]; a primitive byte[] raises ClassCastException. Only elements 0
    // and 1 are copied, so the array needs at least two, and each is unboxed, so a null element
    // raises NullPointerException.
    Byte[] options = (Byte[])m_Arguments.get(0);
    // Two option bytes follow the four-byte header, so argLength is 2 and the frame is six bytes.
    int cmdLength = 2+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte)(m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte)((m_byOpcode >> 8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte)(argLength%256);     // least significant byte
    m_byCommand[3]=(byte)(argLength/256);     // most significant byte

    // Copy variable portion of command data to array
    for (int i=0; i<2; i++) {
        m_byCommand[i+4] = options[i];
    }

    return m_byCommand;

}

private byte[] generateSYS_Reboot() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateSYS_DownloadFirmware()
   throws IOException
{
    // FIRMWARE_TIMEOUT survives the delegation below, because the extended generator never assigns
    // m_nDelayMS.
    m_nDelayMS = FIRMWARE_TIMEOUT;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // The argument has been checked, so hand off to the extended version
    // of the command with the same argument list.
    m_byOpcode = TT8800Const.SYS_DownloadFirmwareExt;

    // The opcode was switched just before, so the extended generator writes
    // SYS_DownloadFirmwareExt into the frame. A repeat getCommand on this instance enters that
    // case directly with the same single path argument.
    byte[] byteArray = generateSYS_DownloadFirmwareExt();
    return byteArray;
}

private byte[] generateSYS_DownloadFirmwareExt()
   throws IOException
{
    /*
    The firmware file is not verified; the caller is responsible for
    supplying a valid one.
    */
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // The single argument is a file path String; the whole file becomes the frame's data.
    String sFirmwareFilePath = (String)m_Arguments.get(0);
    File firmwareFile = new File(sFirmwareFilePath);
    // File.length() returns 0 for a missing file. In that case the FileInputStream below throws
    // FileNotFoundException, so the zero length never reaches a frame.
    int nFirmwareBytesLen = (int)firmwareFile.length();

    // Open the firmware file.
    FileInputStream fileInputStream = null;
    try {
        fileInputStream = new FileInputStream(firmwareFile);
    } catch (FileNotFoundException fnfe) {
        String message = new StringBuffer("Tried to load firmware file:  ").append(sFirmwareFilePath).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nFirmware file was not found.").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // DataInputStream.readByte throws EOFException, a subclass of IOException, if the file ends
    // before nFirmwareBytesLen bytes; the loop below turns that into a logged IOException.
    DataInputStream dataInputStream = new DataInputStream(fileInputStream);

    // Extended frame: 2-byte prefix, 2-byte opcode, 4-byte length, then the raw file bytes. A
    // 1000-byte file gives a 1008-byte array with bytes 4 to 7 set to E8 03 00 00.
    int cmdLength =   2 +2 +4 + nFirmwareBytesLen;
    int argLength =   nFirmwareBytesLen;
    m_byCommand = new byte[cmdLength];

    // The fixed 0x00 0xFF pair opens every extended frame built in this class (firmware, script,
    // bitmap and logo), ahead of the opcode.
    m_byCommand[0]=(byte)0x00;
    m_byCommand[1]=(byte)0xff;
    m_byCommand [2]=(byte)(m_byOpcode & 0xFF);  // least significant byte
    m_byCommand [3]=(byte)((m_byOpcode >>8) & 0xFF); // most significant byte
    // The length is written with shifts and masks over four bytes, low byte first, so sizes above
    // 65535 keep all their bits, unlike the two-byte % and / encoding.
    m_byCommand [4]=(byte)((argLength) & 0xFF);   // least significant byte
    m_byCommand [5]=(byte)((argLength >>8) & 0xFF);
    m_byCommand [6]=(byte)((argLength >> 16) & 0xFF);
    m_byCommand [7]=(byte)((argLength >> 24) & 0xFF); // most significant byte

    // Copy variable portion of command data to array
    for (int i=0; i<nFirmwareBytesLen; i++) {
        try {
            // File bytes fill indexes 8 onward, directly after the eight header bytes, in file
            // order.
            m_byCommand[i + 8] = dataInputStream.readByte();
        } catch (IOException ioe) {
            String message = new StringBuffer("Tried to load firmware file:  ").append(sFirmwareFilePath).append(".\n").toString();
            message = new StringBuffer(String.valueOf(message)).append("IOException while loading firmware file.\n").append(ioe.toString()).toString();
            LogService.write(new StringBuffer("Exception: ").append(message).toString());
            throw new IOException(message);
        }
    }

    // Close the firmware file.
    try {
        // Closing the FileInputStream releases the file that the DataInputStream wrapper was
        // reading.
        fileInputStream.close();
    } catch (IOException ioe) {
        String message = new StringBuffer("Tried to close firmware file:  ").append(sFirmwareFilePath).append(".\n").toString();
        message = new StringBuffer(String.valueOf(message)).append("IOException while closing firmware file.\n").append(ioe.toString()).toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    return m_byCommand;
}

private byte[] generateSCRIPT_IsAvailable() {
    return generateNoArgumentCommand();
}

private byte[] generateSCRIPT_Reset() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateSCRIPT_IsVar()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    // Layout is header, two-byte name length, then name bytes. The name "V1" gives cmdLength 8 and
    // argLength 4.
    int cmdLength = 2+2+2+nameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4]=(byte)(nameLen%256);  // least significant byte
    m_byCommand[5]=(byte)(nameLen/256);   // most significant byte
    for (int i=0; i< nameLen; i++) {
            m_byCommand[i+6] = name[i];
    }

    return m_byCommand;
}

private byte[] generateSCRIPT_Set()
   throws IOException
{
    // Exactly two arguments: a script name String, then a path String to the script file whose
    // contents are sent.
    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] byName = sName.getBytes();
    int nNameLen = byName.length;

    String scriptPath = (String)m_Arguments.get(1);
    File scriptFile = new File(scriptPath);
    // As with firmware, a missing file reports length 0, but opening it then fails and the method
    // throws before any frame is built.
    int nScriptLen = (int)scriptFile.length();

    // Open the script file.
    FileInputStream fileInputStream = null;
    try {
        fileInputStream = new FileInputStream(scriptFile);
    } catch (FileNotFoundException fnfe) {
        String message = new StringBuffer("Tried to load script file:  ").append(scriptPath).append(".\n").toString();
        message = new StringBuffer(String.valueOf(message)).append("Script file was not found.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    DataInputStream dataInputStream = new DataInputStream(fileInputStream);

    // Extended frame carrying two lengths. Name "AB" with a 100-byte script gives argLength 108
    // and cmdLength 116: header to index 7, name length at 8 and 9, name at 10 and 11, script
    // length at 12 to 15, script from 16.
    int cmdLength = 2+2+4+ 2+nNameLen +4+nScriptLen;
    int argLength = 2+nNameLen+ 4+nScriptLen;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte)0x00;
    m_byCommand[1]=(byte)0xff;
    // These two bytes are literals, not taken from m_byOpcode, so SCRIPT_Set and SCRIPT_Set_8800
    // instances produce the same opcode bytes.
    m_byCommand[2]=(byte)0xF1;    //ls byte
    m_byCommand[3]=(byte)0x14;    //ms byte
    m_byCommand[4]=(byte)(argLength & 0xff);   //LSB of argument length
    m_byCommand[5]=(byte)((argLength >> 8) & 0xff);
    m_byCommand[6]=(byte)((argLength >> 16) & 0xff);
    m_byCommand[7]=(byte)((argLength >> 24) & 0xff);//MSB of argument length

    // The name length uses two bytes here, while the script length below uses four.
    m_byCommand[8] =(byte)(nNameLen & 0xff);
    m_byCommand[9] = (byte)((nNameLen >> 8) & 0xff);
    int cmdIdx=10;
    for (int i=0; i< nNameLen; i++) {
            m_byCommand[cmdIdx] = byName[i];
        cmdIdx = cmdIdx + 1;
    }

    // The script byte count follows the name, four bytes low first, and the file contents start
    // right after it.
    m_byCommand[cmdIdx++]=(byte)(nScriptLen & 0xff);
    m_byCommand[cmdIdx++]=(byte)((nScriptLen >> 8) & 0xff);
    m_byCommand[cmdIdx++]=(byte)((nScriptLen >> 16) & 0xff);
    m_byCommand[cmdIdx++]=(byte)((nScriptLen >> 24) & 0xff);


    // Copy variable portion of command data to array
    for (int i=0; i<nScriptLen; i++) {
        try {
            // An EOFException from a file shorter than its reported length becomes a logged
            // IOException naming the path.
            m_byCommand[cmdIdx] = dataInputStream.readByte();
            cmdIdx++;
        } catch (IOException ioe) {
            String message = new StringBuffer("Tried to load script file:  ").append(scriptPath).append(".\n").toString();
            message = new StringBuffer(String.valueOf(message)).append("IOException while loading script file.\n").append(ioe.toString()).toString();
            LogService.write(new StringBuffer("Exception: ").append(message).toString());
            throw new IOException(message);
        }
    }

    // Close the script file.
    try {
        fileInputStream.close();
    } catch (IOException ioe) {
        String message = new StringBuffer("Tried to close script file:  ").append(scriptPath).append(".\n").toString();
        message = new StringBuffer(String.valueOf(message)).append("IOException while closing script file.\n").append(ioe.toString()).toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }
    // Assigned only after the file is read and closed, so any earlier failure leaves the previous
    // delay, NORMAL_TIMEOUT on a fresh instance.
    m_nDelayMS = LONG_TIMEOUT;

    return m_byCommand;
}

private byte[] generateSCRIPT_IsScript() {
    return generateNoArgumentCommand();
}

private byte[] generateSCRIPT_IsRunning() {
    return generateNoArgumentCommand();
}

private byte[] generateSCRIPT_IsPaused() {
    return generateNoArgumentCommand();
}

private byte[] generateSCRIPT_Run()
   throws IOException
{

    // One or two arguments: a script name String and an optional label String; zero or three
    // arguments throw.
    int nNumArgs = m_Arguments.size();
    if (nNumArgs<1 || nNumArgs>2 ) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument").toString();
        message = new StringBuffer(String.valueOf(message)).append("and no more than two arguments.").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] byName = sName.getBytes();
    int nNameLen = byName.length;

    String sLabel;
    byte[] byLabel = null;
    // With a single argument nLabelLen stays 0 and byLabel stays null, and the label branch below
    // is skipped.
    int nLabelLen = 0;
    if (nNumArgs>1) {
        sLabel = (String)m_Arguments.get(1);
        byLabel = sLabel.getBytes();
        nLabelLen = byLabel.length;
    }

    // Space for the label length prefix is reserved even without a label, and new arrays are
    // zero-filled, so those two bytes encode length 0. The name "S" alone gives cmdLength 9 and
    // argLength 5: op op 05 00 01 00 'S' 00 00.
    int cmdLength = 2+2+2+nNameLen+2+nLabelLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte)(m_byOpcode & 0xFF);  //ls byte
    m_byCommand[1]=(byte)((m_byOpcode >> 8) & 0xFF); //ms byte
    m_byCommand[2]=(byte)(argLength%256);     //ls byte
    m_byCommand[3]=(byte)(argLength/256);     //ms byte

    m_byCommand[4]=(byte)(nNameLen%256);        //LSB
    m_byCommand[5]=(byte)(nNameLen/256);        //MSB
    int cmdIdx = 6;
    for (int i=0; i< nNameLen; i++) {
        m_byCommand[cmdIdx] = byName[i];
        cmdIdx=cmdIdx+1;
    }

    // Written only when a label was given. cmdIdx continues from the end of the name, so the label
    // length lands at index 6 + nNameLen.
    if (nNumArgs>1) {
        m_byCommand[cmdIdx] = (byte)(nLabelLen%256);    //LSB
        cmdIdx=cmdIdx+1;
        m_byCommand[cmdIdx] = (byte)(nLabelLen/256);    //MSB
        cmdIdx=cmdIdx+1;
        for (int i=0; i< nLabelLen; i++) {
            m_byCommand[cmdIdx] = byLabel[i];
            cmdIdx=cmdIdx+1;
        }
    }

    return m_byCommand;
}

private byte[] generateSCRIPT_Stop() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateSCRIPT_Goto()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sLabel;
    byte[] byLabel;
    int nLabelLen;

    // The label's bytes follow the header directly with no length prefix of their own; argLength
    // alone gives their count.
    sLabel = (String)m_Arguments.get(0);
    byLabel = sLabel.getBytes();
    nLabelLen = byLabel.length;

    // The label "L1" gives cmdLength 6 and argLength 2.
    int cmdLength = 2+2+nLabelLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0] = (byte) (m_byOpcode & 0xFF);    //ls byte
    m_byCommand[1] = (byte) ((m_byOpcode >> 8) & 0xFF); //ms byte
    m_byCommand[2] = (byte) (argLength%256);        //ls byte
    m_byCommand[3] = (byte) (argLength/256);        //ms byte

    int cmdIdx = 4;
    for (int i=0; i< nLabelLen; i++) {
        m_byCommand[cmdIdx+i] = byLabel[i];
    }

    return m_byCommand;
}

private byte[] generateSCRIPT_GotoVar()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] byName = sName.getBytes();
    int nNameLen = byName.length;

    // Same layout as SCRIPT_IsVar: header, two-byte name length, name bytes.
    int cmdLength = 2+2+2+nNameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  //ls byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); //ms byte
    m_byCommand[2]=(byte) (argLength%256);      //ls byte
    m_byCommand[3]=(byte) (argLength/256);      //ms byte

    m_byCommand[4]=(byte)(nNameLen%256);        //LSB
    m_byCommand[5]=(byte)(nNameLen/256);        //MSB
    int cmdIdx = 6;
    for (int i=0; i< nNameLen; i++) {
        m_byCommand[cmdIdx+i] = byName[i];
    }

    return m_byCommand;
}

private byte[] generateMEM_IsAvailable() {
    return generateNoArgumentCommand();
}

private byte[] generateMEM_GetFree() {
    return generateNoArgumentCommand();
}

private byte[] generateMEM_DeleteObj()
   throws IOException
{
    // Set before the argument check, so a failed build still changes the delay.
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // The object id is an Integer sent as two bytes low first; 513 becomes 01 02.
    int id = ((Integer)m_Arguments.get(0)).intValue();

    // argLength is 2, just the id, giving a six-byte frame.
    int cmdLength = 2+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  //ls byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); //ms byte
    m_byCommand[2]=(byte) (argLength%256);      //ls byte
    m_byCommand[3]=(byte) (argLength/256);      //ms byte

    m_byCommand[4]=(byte)(id%256);
    m_byCommand[5]=(byte)(id/256);

    return m_byCommand;
}

private byte[] generateMEM_FindObj()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Same two-byte id frame as MEM_DeleteObj, but the delay is left as it was.
    int id = ((Integer)m_Arguments.get(0)).intValue();

    int cmdLength = 2+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  //ls byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); //ms byte
    m_byCommand[2]=(byte) (argLength%256);      //ls byte
    m_byCommand[3]=(byte) (argLength/256);      //ms byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    return m_byCommand;
}

private byte[] generateMEM_DeleteVar()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    // Header, two-byte name length, name bytes. The name "Var" gives cmdLength 9 and argLength 5.
    int cmdLength = 2+2+2+nameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);     // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);     // most significant byte
    for (int i=0; i<nameLen; i++) {
        m_byCommand[i+6] = name[i];
    }

    return m_byCommand;
}

private byte[] generateMEM_FindVar()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    // Same name-only layout as MEM_DeleteVar, without changing the delay.
    int cmdLength = 2+2+2+nameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);     // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);     // most significant byte
    for (int i=0; i<nameLen; i++) {
        m_byCommand[i+6] = name[i];
    }

    return m_byCommand;
}

private byte[] generateMEM_SetVar()
   throws IOException
{
    // Exactly two arguments: a name String and a Byte[] of data bytes.
    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;
    // Must be a boxed Byte[]. Each element is unboxed with byteValue below, so a null element
    // raises NullPointerException.
    Byte[] command = (Byte[])m_Arguments.get(1);

    // The data bytes carry no length prefix; the receiver can only infer their count from
    // argLength minus the name part. Name "X" with three data bytes gives cmdLength 10 and
    // argLength 6.
    int cmdLength = 2+2+2+nameLen+command.length;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);     // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);      // most significant byte
    int cmdIdx = 6;
    for (int i=0; i<nameLen; i++) {
        m_byCommand[cmdIdx] = name[i];
        cmdIdx=cmdIdx+1;
    }

    // Copy variable portion of command data to array
    for (int i=0; i<command.length; i++) {
        // Data continues from where the name loop left cmdIdx, at index 6 + nameLen.
        m_byCommand[cmdIdx] = command[i].byteValue();
        cmdIdx=cmdIdx+1;
    }

    return m_byCommand;
}

private byte[] generateMEM_GetVar()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    // Same name-only layout as the other variable queries: header, two-byte length, name.
    int cmdLength = 2+2+2+nameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);         // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);         // most significant byte
    for (int i=0; i<nameLen; i++) {
        m_byCommand[i+6] = name[i];
    }

    return m_byCommand;
}

private byte[] generateTEXT_IsVar()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    // Same header, name length and name layout as TEXT_GetVar and MEM_FindVar.
    int cmdLength = 2+2+2+nameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);     // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);     // most significant byte
    for (int i=0; i<nameLen; i++) {
        m_byCommand[i+6] = name[i];
    }

    return m_byCommand;
}

private byte[] generateTEXT_SetVar()
   throws IOException
{
    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    String sTextData = (String)m_Arguments.get(1);
    byte[] textData = sTextData.getBytes();
    int textDataLen = textData.length;

    // Two length-prefixed strings, name then text. Name "N" with text "hi" gives cmdLength 11 and
    // argLength 7: op op 07 00 01 00 'N' 02 00 'h' 'i'.
    int cmdLength = 2+2+2+nameLen+2+textDataLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);     // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);     // most significant byte
    // cmdIdx tracks the write position because the text length's place depends on the name: it
    // lands at index 6 + nameLen.
    int cmdIdx = 6;
    for (int i=0; i<nameLen; i++) {
        m_byCommand[cmdIdx] = name[i];
        cmdIdx=cmdIdx+1;
    }

    // Append <text> argument
    m_byCommand[cmdIdx] = (byte)(textDataLen % 256);
    cmdIdx=cmdIdx+1;
    m_byCommand[cmdIdx] = (byte)(textDataLen / 256);
    cmdIdx=cmdIdx+1;
    for (int i=0; i<textDataLen; i++) {
        m_byCommand[cmdIdx] = textData[i];
        cmdIdx=cmdIdx+1;
    }

    return m_byCommand;
}

private byte[] generateTEXT_GetVar()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;

    // Same name-only frame as TEXT_IsVar.
    int cmdLength = 2+2+2+nameLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256);         // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);         // most significant byte
    for (int i=0; i<nameLen; i++) {
        m_byCommand[i+6] = name[i];
    }

    return m_byCommand;
}

private byte[] generatePAD_SetClipArea()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Two java.awt.Point arguments. The first is written as its x then y, the second likewise,
    // each coordinate two bytes low first.
    Point posn = (Point)m_Arguments.get(0);
    Point size = (Point)m_Arguments.get(1);

    // argLength is 8, four two-byte values. Point(10, 300) and Point(50, 20) give 0A 00 2C 01 32
    // 00 14 00.
    int cmdLength = 2+2+4+4;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Negative coordinates do not come out as 16-bit two's complement with this pair: -1 % 256 is
    // -1, stored as FF, and -1 / 256 is 0, so -1 becomes FF 00.
    m_byCommand[4] = (byte)(posn.x % 256);     // least significant byte
    m_byCommand[5] = (byte)(posn.x / 256);     // most significant byte
    m_byCommand[6] = (byte)(posn.y % 256);     // least significant byte
    m_byCommand[7] = (byte)(posn.y / 256);     // most significant byte
    m_byCommand[8] = (byte)(size.x % 256);     // least significant byte
    m_byCommand[9] = (byte)(size.x / 256);     // most significant byte
    m_byCommand[10] = (byte)(size.y % 256);    // least significant byte
    m_byCommand[11] = (byte)(size.y / 256);    // most significant byte

    return m_byCommand;
}

private byte[] generatePAD_Stop() {
    return generateNoArgumentCommand();
}

private byte[] generatePAD_Record() {
    return generateNoArgumentCommand();
}

private byte[] generateDISPLAY_SetFont()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // One Integer font type. byteValue keeps only its low eight bits, so 257 is sent as 1.
    Integer nFontType = (Integer)m_Arguments.get(0);

    // argLength is 1, a single byte after the header, for a five-byte frame.
    int cmdLength = 2+2+1;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    m_byCommand[4]=nFontType.byteValue();

    return m_byCommand;

}

private byte[] generateDISPLAY_Clear() {
    m_nDelayMS = NO_RESPONSE;
     return generateNoArgumentCommand();
}

private byte[] generateDISPLAY_Box()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Same two-Point layout as PAD_SetClipArea, the point in posn first and the one in size
    // second, eight argument bytes.
    Point posn = (Point)m_Arguments.get(0);
    Point size = (Point)m_Arguments.get(1);

    int cmdLength = 2+2+4+4;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    m_byCommand[4] = (byte)(posn.x % 256);     // least significant byte
    m_byCommand[5] = (byte)(posn.x / 256);     // most significant byte
    m_byCommand[6] = (byte)(posn.y % 256);     // least significant byte
    m_byCommand[7] = (byte)(posn.y / 256);     // most significant byte
    m_byCommand[8] = (byte)(size.x % 256);     // least significant byte
    m_byCommand[9] = (byte)(size.x / 256);     // most significant byte
    m_byCommand[10] = (byte)(size.y % 256);    // least significant byte
    m_byCommand[11] = (byte)(size.y / 256);    // most significant byte

    return m_byCommand;

}

private byte[] generateDISPLAY_Invert()
   throws IOException
{
    // Unlike DISPLAY_Box, this generator leaves m_nDelayMS unchanged.
    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least 2 arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Same position-then-size layout as DISPLAY_Box, filling indexes 4 to 11.
    Point posn = (Point)m_Arguments.get(0);
    Point size = (Point)m_Arguments.get(1);

    int cmdLength = 2+2+4+4;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    m_byCommand[4] = (byte)(posn.x % 256);     // least significant byte
    m_byCommand[5] = (byte)(posn.x / 256);     // most significant byte
    m_byCommand[6] = (byte)(posn.y % 256);     // least significant byte
    m_byCommand[7] = (byte)(posn.y / 256);     // most significant byte
    m_byCommand[8] = (byte)(size.x % 256);     // least significant byte
    m_byCommand[9] = (byte)(size.x / 256);     // most significant byte
    m_byCommand[10] = (byte)(size.y % 256);    // least significant byte
    m_byCommand[11] = (byte)(size.y / 256);    // most significant byte

    return m_byCommand;

}

private byte[] generateDISPLAY_Scroll()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 4) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least four arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Four arguments: two Points, then two Integers.
    Point posn = (Point)m_Arguments.get(0);
    Point size = (Point)m_Arguments.get(1);
    int nHoriz = ((Integer)m_Arguments.get(2)).intValue();
    int nVert = ((Integer)m_Arguments.get(3)).intValue();

    // argLength is 12: the two Points as four two-byte values, plus two more two-byte values.
    int cmdLength = 2+2+4+4+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    m_byCommand[4] = (byte)(posn.x % 256);     // least significant byte
    m_byCommand[5] = (byte)(posn.x / 256);     // most significant byte
    m_byCommand[6] = (byte)(posn.y % 256);     // least significant byte
    m_byCommand[7] = (byte)(posn.y / 256);     // most significant byte
    m_byCommand[8] = (byte)(size.x % 256);     // least significant byte
    m_byCommand[9] = (byte)(size.x / 256);     // most significant byte
    m_byCommand[10] = (byte)(size.y % 256);    // least significant byte
    m_byCommand[11] = (byte)(size.y / 256);    // most significant byte

    // The two Integers occupy indexes 12 to 15, each low byte first.
    m_byCommand[12] = (byte)(nHoriz % 256);
    m_byCommand[13] = (byte)(nHoriz / 256);
    m_byCommand[14] = (byte)(nVert % 256);
    m_byCommand[15] = (byte)(nVert / 256);

    return m_byCommand;
}

private byte[] generateDISPLAY_UpdateOn()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    return generateNoArgumentCommand();

}

private byte[] generateDISPLAY_GetNumPixels()
   throws IOException
{
    // Assigned explicitly, so this command reports NORMAL_TIMEOUT even if an earlier build on the
    // instance left a different value.
    m_nDelayMS = NORMAL_TIMEOUT;

     return generateNoArgumentCommand();
}

private byte[] generateDISPLAY_GetFontSize()
   throws IOException
{
    m_nDelayMS = NORMAL_TIMEOUT;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Same one-byte font type argument as DISPLAY_SetFont, but with NORMAL_TIMEOUT instead of
    // NO_RESPONSE.
    Integer nFontType = (Integer)m_Arguments.get(0);

    int cmdLength = 2+2+1;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0] = (byte) (m_byOpcode & 0xFF);    // least significant byte
    m_byCommand[1] = (byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2] = (byte) (argLength%256);        // least significant byte
    m_byCommand[3] = (byte) (argLength/256);        // most significant byte

    m_byCommand[4] = nFontType.byteValue();

    return m_byCommand;
}

private byte[] generateFLD_Text()
   throws IOException
{

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sName = (String)m_Arguments.get(0);
    byte[] name = sName.getBytes();
    int nameLen = name.length;
    Integer nNumber = (Integer)m_Arguments.get(1);

    // Same layout as NUM_SetVar: a length-prefixed name followed by a two-byte number.
    int cmdLength = 2+2+2+nameLen+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append <name> argument
    m_byCommand[4] = (byte)(nameLen % 256); // least significant byte
    m_byCommand[5] = (byte)(nameLen / 256);      // most significant byte
    int cmdIdx = 6;
    for (int i=0; i<nameLen; i++) {
        m_byCommand[cmdIdx] = name[i];
        cmdIdx=cmdIdx+1;
    }

    // Append <number> argument
    m_byCommand[cmdIdx] = (byte)(nNumber.intValue() % 256);
    cmdIdx=cmdIdx+1;
    m_byCommand[cmdIdx] = (byte)(nNumber.intValue() / 256);
    cmdIdx=cmdIdx+1;

    return m_byCommand;

}

// A bitmap file that is missing or could not be read loads no bytes.
private static void checkBitmapRead(BitmapFile bitmapFile, String sBitmapFilename)
   throws IOException
{
    // Runs after a load attempt whose exceptions were only logged, so an empty byte array is the
    // sign that reaches the caller as an IOException naming the file.
    if (bitmapFile.getBitmapBytes().length == 0) {
        String message = new StringBuffer("Tried to load bitmap file:  ").append(sBitmapFilename).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nBitmap file could not be read.").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }
}

private byte[] generateDISPLAY_Bitmap()
   throws IOException
{
    // Set before the argument check; the delegated DISPLAY_BitmapExt generator does not change it.
    m_nDelayMS = NO_RESPONSE;

    // On entry the two arguments are the bitmap file name String and a Point that survives as
    // DISPLAY_BitmapExt's first argument, the location.
    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    String sBitmapFilename = (String)m_Arguments.get(0);
    int nHorizBitmapPix = 0;
    int nVertBitmapPix = 0;

    BitmapFile bitmapFile = null;
    try {
        // BitmapFile receives the file name and the fixed values 320 and 240. After loadbmp reads
        // the file, the actual width and height are fetched for the size Point.
        bitmapFile = new BitmapFile(sBitmapFilename, 320, 240);
        bitmapFile.loadbmp();
        nHorizBitmapPix = bitmapFile.getActualNumWidthPix();
        nVertBitmapPix = bitmapFile.getActualNumHeightPix();
    }
    catch (Exception e) {
        // Load failures are logged and not rethrown here; checkBitmapRead below turns an empty
        // result into an IOException.
        LogService.write(e);
    }

    byte byBitmapBytes[] = bitmapFile.getBitmapBytes();
    checkBitmapRead(bitmapFile, sBitmapFilename);

    /* Using the information just extracted from the bitmap we can generate a
    'DISPLAY_BitmapExt' command.
    */
    m_byOpcode = TT8800Const.DISPLAY_BitmapExt;

    // The size Point carries the pixel counts read from the file; a 100 by 50 image gives
    // Point(100, 50).
    Point pBitmapSize = new Point(nHorizBitmapPix, nVertBitmapPix);
    // The data is copied into a new primitive byte[] because DISPLAY_BitmapExt casts its third
    // argument to byte[], not Byte[].
    byte[] bitmapData = new byte[byBitmapBytes.length];
    System.arraycopy(byBitmapBytes, 0, bitmapData, 0, byBitmapBytes.length);

    /*
    Drop the filename; the remaining argument is followed by the bitmap size and data.
    */
    m_Arguments.removeFirst();
    // After removeFirst the list holds only the location Point. Adding the size and then the data
    // yields the location, size, data order DISPLAY_BitmapExt reads, so these two calls must stay
    // in this order.
    addArgument(pBitmapSize);
         // Prints the argument count to standard output after each add: 2 here, then 3 after the
         // data.
         System.out.println(new StringBuffer("pBitmapSize: ").append(m_Arguments.size()).toString());
    addArgument(bitmapData);
    System.out.println(new StringBuffer("bitmapData: ").append(m_Arguments.size()).toString());
    // Opcode and arguments now describe a DISPLAY_BitmapExt command, so a later getCommand on this
    // instance goes straight to that case and rebuilds the same bytes without opening the file.
    byte[] byteArray = generateDISPLAY_BitmapExt();
    return byteArray;
}

private byte[] generateDISPLAY_Logo() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateDISPLAY_ResetLogo() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateDISPLAY_SetLogo()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    // Four arguments are needed, and the first three must already be the width Integer, height
    // Integer and Byte[] bits that DISPLAY_SetLogoExt reads.
    if (m_Arguments.size() != 4) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least four arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    /* Drop the last argument and switch to the extended opcode
     */
    m_byOpcode = TT8800Const.DISPLAY_SetLogoExt;
    // removeLast discards the fourth argument, leaving exactly the three the extended generator
    // checks for. Since the opcode was switched first, the frame and any repeat getCommand use
    // DISPLAY_SetLogoExt.
    m_Arguments.removeLast();

    byte[] byteArray = generateDISPLAY_SetLogoExt();
    return byteArray;
}

private byte[] generateDISPLAY_SetLogoExt()
   throws IOException
{
    if (m_Arguments.size() != 3) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least three arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Arguments by position: width Integer, height Integer, Byte[] of bitmap bytes.
    int nHorizLength = ((Integer)m_Arguments.get(0)).intValue();
    int nVertLength = ((Integer)m_Arguments.get(1)).intValue();
    Byte[] byBitmapBits = (Byte[])m_Arguments.get(2);
    int nBitmapBytesLen = byBitmapBits.length;

    // An 8-byte header plus 10 argument bytes precede the bits: a fixed two-byte field, width,
    // height and a four-byte bit count. Width 100, height 50 and 650 bytes give argLength 660,
    // written 94 02 00 00, and cmdLength 668.
    int cmdLength =   2 +2 +2+2 +2 +2+2 +4 +nBitmapBytesLen;
    int argLength =   2  +2 +2  +4 +nBitmapBytesLen;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte)0x00;
    m_byCommand[1]=(byte)0xff;
    m_byCommand [2]=(byte)(m_byOpcode & 0xFF);  // least significant byte
    m_byCommand [3]=(byte)((m_byOpcode >>8) & 0xFF); // most significant byte
    m_byCommand [4]=(byte)((argLength) & 0xFF);   // least significant byte
    m_byCommand [5]=(byte)((argLength >>8) & 0xFF);
    m_byCommand [6]=(byte)((argLength >> 16) & 0xFF);
    m_byCommand [7]=(byte)((argLength >> 24) & 0xFF); // most significant byte

    // The fixed bytes 01 00 precede the dimensions here, as they do in DISPLAY_BitmapExt.
    m_byCommand [8] =(byte)0x01;
    m_byCommand [9]=(byte)0x00;
    m_byCommand [10]=(byte)(nHorizLength % 256);
    m_byCommand [11]=(byte)(nHorizLength / 256);
    m_byCommand [12]=(byte)(nVertLength % 256);
    m_byCommand [13]=(byte)(nVertLength / 256);
    // The bit count is written again over four bytes, separately from argLength, which also
    // includes the ten argument bytes before the bits.
    m_byCommand [14]=(byte)(nBitmapBytesLen & 0xFF);
    m_byCommand [15]=(byte)((nBitmapBytesLen >> 8) & 0xFF);
    m_byCommand [16]=(byte)((nBitmapBytesLen >> 16) & 0xFF);
    m_byCommand [17]=(byte)((nBitmapBytesLen >> 24) & 0xFF);

    // Copy variable portion of command data to array
    int nCurCommandIdx = 18;
    // Bits start at index 18, after the 8-byte header and 10 argument bytes. Each Byte is unboxed,
    // so a null element raises NullPointerException.
    for(int i=0; i<nBitmapBytesLen; i++) {
        m_byCommand[i + nCurCommandIdx] = byBitmapBits[i].byteValue();
    }

    return m_byCommand;
}

private byte[] generateDISPLAY_SetLogoFile()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // The path is copied out before clear() empties the list, because the list is rebuilt from the
    // loaded file below.
    String sBitmapFilename = new String((String)m_Arguments.get(0));
    // Clearing lets the three loaded values become the entire argument list, matching the exact
    // count DISPLAY_SetLogoExt checks.
    m_Arguments.clear();

    // After this switch, a later getCommand on the instance goes to DISPLAY_SetLogoExt with the
    // loaded arguments and does not read the file again.
    m_byOpcode = TT8800Const.DISPLAY_SetLogoExt;

    BitmapFile bitmapFile = null;
    try {
        bitmapFile = new BitmapFile(sBitmapFilename, 320, 240);
        bitmapFile.loadbmp();
    }
    catch (Throwable e) {
        // Any load failure, caught as Throwable, is only logged; checkBitmapRead then reports an
        // unreadable file as IOException.
        LogService.write(e);
    }
    checkBitmapRead(bitmapFile, sBitmapFilename);

    // Width, height and bits are added in the order DISPLAY_SetLogoExt reads them.
    Integer nHorizontalLength = new Integer (bitmapFile.getActualNumWidthPix());
    m_Arguments.add(nHorizontalLength);
    Integer nVerticalLength = new Integer(bitmapFile.getActualNumHeightPix());
    m_Arguments.add(nVerticalLength);

    byte byBitmapBytes[] = bitmapFile.getBitmapBytes();
    // DISPLAY_SetLogoExt casts its third argument to Byte[], so each primitive byte is boxed here,
    // unlike the byte[] passed to DISPLAY_BitmapExt.
    Byte byBitmapBytesArg[] = new Byte[byBitmapBytes.length];
    for (int i=0; i<byBitmapBytes.length; i++) {
        byBitmapBytesArg[i] = new Byte(byBitmapBytes[i]);
    }
    m_Arguments.add(byBitmapBytesArg);

    byte[] byteArray = generateDISPLAY_SetLogoExt();
    return byteArray;
}

private byte[] generateDISPLAY_Text()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments, a Point(col, row) & a String(<text>)\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Arguments: a location Point and a text String, the text measured in platform-charset bytes.
    Point locationPt = (Point)m_Arguments.get(0);
    String sText = (String)m_Arguments.get(1);
    byte[] byTextBytes = sText.getBytes();
    int nTextLen = byTextBytes.length;

    // "Hi" at Point(10, 20) gives cmdLength 12, argLength 8 and arguments 0A 00 14 00 02 00 'H'
    // 'i'.
    int cmdLength = 2+2+2+2+2+nTextLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);     // least significant byte
    m_byCommand[3]=(byte) (argLength/256);     // most significant byte

    // Append location point
    m_byCommand[4] = (byte)(locationPt.x % 256);     // least significant byte
    m_byCommand[5] = (byte)(locationPt.x / 256);     // most significant byte
    m_byCommand[6] = (byte)(locationPt.y % 256);     // least significant byte
    m_byCommand[7] = (byte)(locationPt.y / 256);     // most significant byte

    // textLength equals nTextLen; the text bytes start at index 10, after location and length.
    int textLength=byTextBytes.length;
    m_byCommand[8] = (byte)(textLength % 256);     // least significant byte
    m_byCommand[9] = (byte)(textLength / 256);     // most significant byte
    for (int i=0; i<textLength; i++) {
        m_byCommand[i+10] = byTextBytes[i];
    }

    return m_byCommand;

}

private byte[] generateDISPLAY_BitmapExt()
   throws IOException
{
    if (m_Arguments.size() != 3) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least three arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Arguments by position: location Point, size Point and a primitive byte[] of bitmap data; a
    // Byte[] at index 2 raises ClassCastException.
    Point locationPt = (Point)m_Arguments.get(0);
    Point bmpSize = (Point)m_Arguments.get(1);
    byte[] byBitmapBits = (byte[])m_Arguments.get(2);
    int nBitmapBytesLen = byBitmapBits.length;

    // An 8-byte header plus 14 argument bytes precede the data: fixed field 2, location 4, size 4,
    // data count 4. 1200 data bytes give argLength 1214, written BE 04 00 00, and cmdLength 1222.
    int cmdLength =   2 +2 +2+2 +2 +4+4 +4 +nBitmapBytesLen;
    int argLength =   2  +4+4  +4 +nBitmapBytesLen;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte)0x00;
    m_byCommand[1]=(byte)0xff;
    m_byCommand [2]=(byte)(m_byOpcode & 0xFF);  // least significant byte
    m_byCommand [3]=(byte)((m_byOpcode >>8) & 0xFF); // most significant byte
    m_byCommand [4]=(byte)((argLength) & 0xFF);   // least significant byte
    m_byCommand [5]=(byte)((argLength >>8) & 0xFF);
    m_byCommand [6]=(byte)((argLength >> 16) & 0xFF);
    m_byCommand [7]=(byte)((argLength >> 24) & 0xFF); // most significant byte

    m_byCommand [8] =(byte)0x01;
    m_byCommand [9]=(byte)0x00;
    // Location x and y, then size x and y, each two bytes low first, fill indexes 10 to 17.
    m_byCommand [10]=(byte)(locationPt.x % 256);
    m_byCommand [11]=(byte)(locationPt.x / 256);
    m_byCommand [12]=(byte)(locationPt.y % 256);
    m_byCommand [13]=(byte)(locationPt.y / 256);
    m_byCommand [14]=(byte)(bmpSize.x % 256);
    m_byCommand [15]=(byte)(bmpSize.x / 256);
    m_byCommand [16]=(byte)(bmpSize.y % 256);
    m_byCommand [17]=(byte)(bmpSize.y / 256);
    // The data count occupies indexes 18 to 21, and the data itself starts at 22.
    m_byCommand [18]=(byte)(nBitmapBytesLen & 0xFF);
    m_byCommand [19]=(byte)((nBitmapBytesLen >> 8) & 0xFF);
    m_byCommand [20]=(byte)((nBitmapBytesLen >> 16) & 0xFF);
    m_byCommand [21]=(byte)((nBitmapBytesLen >> 24) & 0xFF);

    // Copy variable portion of command data to array
    int nCurCommandIdx = 22;
    for (int i=0; i<nBitmapBytesLen; i++) {
        m_byCommand[i + nCurCommandIdx] = byBitmapBits[i];
    }

    return m_byCommand;
}

private byte[] generateSOUND_Reset() {
    m_nDelayMS = NO_RESPONSE;
     return generateNoArgumentCommand();
}

private byte[] generateSOUND_Enable()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // A Boolean argument, sent as one byte after a header whose argLength is 1: true as 01, false
    // as 00.
    boolean byEnable = ((Boolean)m_Arguments.get(0)).booleanValue();

    int cmdLength = 2+2+1;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0] = (byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1] = (byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2] = (byte) (argLength%256);     // least significant byte
    m_byCommand[3] = (byte) (argLength/256);     // most significant byte

    if (byEnable == true) {
        m_byCommand[4] = (byte)0x01;
    } else {
        m_byCommand[4] = (byte)0x00;
    }

    return m_byCommand;
}

private byte[] generateSOUND_Tone()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Frequency and duration Integers, each two bytes low first, so argLength is 4; 1000 becomes
    // E8 03.
    int nFrequency = ((Integer)m_Arguments.get(0)).intValue();
    int nDuration = ((Integer)m_Arguments.get(1)).intValue();

    int cmdLength = 2+2+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0] = (byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1] = (byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2] = (byte) (argLength%256);     // least significant byte
    m_byCommand[3] = (byte) (argLength/256);     // most significant byte

    m_byCommand[4] = (byte)(nFrequency%256);
    m_byCommand[5] = (byte)(nFrequency/256);
    m_byCommand[6] = (byte)(nDuration%256);
    m_byCommand[7] = (byte)(nDuration/256);

    return m_byCommand;
}

private byte[] generatePROMPT_Number()
   throws IOException
{
    // Replaced by LONG_TIMEOUT once the frame is complete, so NO_RESPONSE remains only when
    // building stops early.
    m_nDelayMS = NO_RESPONSE;

    // At least two arguments: a title String and a maxDigits Integer. An optional third Integer is
    // written and any further arguments are ignored.
    if (m_Arguments.size() < 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least two arguments: ").toString();
        message = new StringBuffer(String.valueOf(message)).append("(String)title, (Integer)maxDigits\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    byte[] title = ((String)m_Arguments.get(0)).getBytes();
    int titleLen = title.length;

    int maxDigits = ((Integer)m_Arguments.get(1)).intValue();

    // Room for the optional third value is always reserved, and new arrays are zero-filled, so
    // with two arguments the last two bytes are 00 00. Title "Amt" with 6 gives cmdLength 13 and
    // argLength 9: op op 09 00 03 00 'A' 'm' 't' 06 00 00 00.
    int cmdLength = 2+2+2+titleLen+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0] = (byte) (m_byOpcode & 0xFF);    // least significant byte
    m_byCommand[1] = (byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2] = (byte) (argLength%256);        // least significant byte
    m_byCommand[3] = (byte) (argLength/256);        // most significant byte

    m_byCommand[4] = (byte)(titleLen % 256);    // least significant byte
    m_byCommand[5] = (byte)(titleLen / 256);    // most significant byte
    int i = 0;
    for (i=0; i<titleLen; i++) {
        m_byCommand[i+6] = title[i];
    }
    // After the loop i equals titleLen, so adding 6 moves it to the first byte after the title.
    i = i + 6;

    m_byCommand[i] = (byte)(maxDigits % 256);
    i=i+1;
    m_byCommand[i] = (byte)(maxDigits / 256);
    i=i+1;
    if (m_Arguments.size() > 2) {
        int unitDigits = ((Integer)m_Arguments.get(2)).intValue();
        m_byCommand[i] = (byte)(unitDigits % 256);
        m_byCommand[i+1] = (byte)(unitDigits / 256);
    }

    m_nDelayMS = LONG_TIMEOUT;

    return m_byCommand;

}

private byte[] generatePROMPT_GetPIN(String strType)
   throws IOException
{
    /*
    The PROMPT_GetPIN command asks for a password/PIN on the TT8800.  The password/PIN
    type can be M/S or DUKPT; the port argument selects the USB port or the default port.
    */

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // The single argument is the port String. "USB" in any letter case selects 0x08; any other
    // value keeps 0x02.
    String strPort = (String)m_Arguments.get(0);
    byte    byPort = 0x02;

    if (strPort.equalsIgnoreCase("USB")) {
        byPort = 0x08;      // use USB port
    }

    /*
    First byte:     0x66    // Get password /w M/S specific password type
                    0x67    // Get password /w DUKPT specific password type
    Second byte: TAG_LENGTH  (Length of the first tag: encoded)
    Tag:0x83, Name (Length and text).  The title used is "Please Enter PIN".
 */

    byte[] byCmd = new byte[200];
    // i is the write position and, at the end, the sequence length. The 200-byte scratch buffer
    // holds the 135-byte DUKPT form or the 145-byte M/S form.
    int i;

    i=0;
    // strType comes from getCommand: "DUKPT" for PROMPT_GetStdPIN and "M/S" for PROMPT_MkStdPIN.
    // Only the first byte, the ten-byte M/S block and the byte at index 2 differ between them.
    if(strType.equals("DUKPT")) {
        byCmd[i++] = 0x67;    // Get password /w DUKPT specific password type
    } else {
        byCmd[i++] = 0x66;    // Get password /w M/S specific password type
    }
    byCmd[i++] = 0x60;
    byCmd[i++] = (byte)0x83;      //0x83 TAG_NAME
    byCmd[i++] =0;
    byCmd[i++] =0x10;  //  Length of Title = 16 (LSB)
    byCmd[i++] =0;     //  Length of Title (MSB)
    byCmd[i++] =0x50;  //    'P'
    byCmd[i++] =0x6c;  //    'l'
    byCmd[i++] =0x65;  //    'e'
    byCmd[i++] =0x61;  //    'a'
    byCmd[i++] =0x73;  //    's'
    byCmd[i++] =0x65;  //    'e'
    byCmd[i++] =0x20;  //     '<sp>'
    byCmd[i++] =0x45;  //    'E'
    byCmd[i++] =0x6e;  //    'n'
    byCmd[i++] =0x74;  //    't'
    byCmd[i++] =0x65;  //    'e'
    byCmd[i++] =0x72;  //    'r'
    byCmd[i++] =0x20;  //     '<sp>'
    byCmd[i++] =0x50;  //    'P'
    byCmd[i++] =0x49;  //    'I'
    byCmd[i++] =0x4e;  //    'N'

    byCmd[i++] =(byte)0x06;    // 0x06: TAG_CMD_DATA
    byCmd[i++] =0x00;          // Lower byte Length of Tag
    byCmd[i++] =(byte)0x43;    // 'C'
    byCmd[i++] =(byte)0x6d;    //  'm'
    byCmd[i++] =(byte)0x64;    // 'd'
    byCmd[i++] =(byte)0x56;    //  'V'
    byCmd[i++] =(byte)0x36;    // '6'
    byCmd[i++] =(byte)0x39;    //  '9'

    byCmd[i++] =(byte)0x05;    // TAG_FIELD_DATA
    byCmd[i++] =0x00;          // Length of Tag Lower byte
    byCmd[i++] =(byte)0x5f;    // '_'
    byCmd[i++] =(byte)0x61;    //  'a'
    byCmd[i++] =(byte)0x63;    // 'c'
    byCmd[i++] =(byte)0x63;    //  'c'
    byCmd[i++] =(byte)0x74;    // 't'
    if(strType.equals("M/S")) {
        // For M/S add two more tags: "_ms" and "_mk"

        byCmd[i++] =(byte)0x03;
        byCmd[i++] =0x00;
        byCmd[i++] =(byte)0x5f;             // '_'
        byCmd[i++] =(byte)0x6d;             // 'm'
        byCmd[i++] =(byte)0x73;             // 's'

        byCmd[i++] =(byte)0x03;           // 0x03:   // sub Format Data
        byCmd[i++] =0x00;                 // Length of Tag
        byCmd[i++] =(byte)0x5f;           // '_'
        byCmd[i++] =(byte)0x6d;           // 'm'
        byCmd[i++] =(byte)0x6b;           // 'k'
        // Index 2 was written before this branch ran, so it is corrected afterward by the ten
        // bytes the branch appended.
        byCmd[2] +=10;                //     Adjust total number of bytes
    }

    byCmd[i++] =(byte)0x40;    //     TAG_LABEL
    byCmd[i++] =0x14;          //     0x14 number bytes = 20
    byCmd[i++] =0x00;          //     0x00
    byCmd[i++] =0x00;          //     0x00

    byCmd[i++] =(byte)0x09;    //      0x09   Data              Type=DATA
    byCmd[i++] = 0x30;          //      0x30   number bytes
    byCmd[i++] = 0x00;          //      0x00
    byCmd[i++] = 0x00;          //      0x00

    byCmd[i++] = 0x12;          //      0x12   Length         sub format data
    byCmd[i++] = 0x28;          //      0x28
    byCmd[i++] = 0x0f;          //      0x0f
    byCmd[i++] = 0x00;          //      0x00
    byCmd[i++] = 0x03;          //      Length LL_PRE_TAG
    byCmd[i++] = 0x00;          //      0x00

    byCmd[i++] = (byte)0x50;           // 'P'
    byCmd[i++] = (byte)0x52;           //  `R`
    byCmd[i++] = (byte)0x45;           // `E`
    byCmd[i++] = (byte)0x08;           //      Length
    byCmd[i++] = 0x00;                 //     0x00

    byCmd[i++] = 0x02;                  // POST_TAG
    byCmd[i++] = 0x48;
    byCmd[i++] = 0x48;
    byCmd[i++] = 0x50;
    byCmd[i++] = 0x50;
    byCmd[i++] = 0x49;
    byCmd[i++] = 0x4e;

    byCmd[i++] = 0x03;
    byCmd[i++] = 0x70;
    byCmd[i++] = 0x20;

    byCmd[i++] = 0x16;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x03;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x4f;
    byCmd[i++] = 0x55;
    byCmd[i++] = 0x54;
    byCmd[i++] = 0x44;
    byCmd[i++] = 0x28;
    byCmd[i++] = 0x0d;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x03;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x50;
    byCmd[i++] = 0x52;
    byCmd[i++] = 0x45;
    byCmd[i++] =0x06;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x43;
    byCmd[i++] = 0x6d;
    byCmd[i++] = 0x64;
    byCmd[i++] = 0x56;
    byCmd[i++] = 0x36;
    byCmd[i++] = 0x39;
    byCmd[i++] = 0x74;
    byCmd[i++] = 0x12;

    byCmd[i++] = 0x06;
    byCmd[i++] = 0x00;
    // The port byte is placed here and once more in the closing block; no other byte depends on
    // the argument.
    byCmd[i++] = byPort;
    byCmd[i++] = 0x03;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x4f;
    byCmd[i++] = 0x55;
    byCmd[i++] = 0x54;
    byCmd[i++] = 0x41;

    byCmd[i++] = 0x14;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x40;

    byCmd[i++] = 0x14;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x09;
    byCmd[i++] = 0x30;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x6f;
    byCmd[i++] = 0x12;
    byCmd[i++] = 0x0f;
    byCmd[i++] = 0x00;

    //----- Foot
    byCmd[i++] = byPort;
    byCmd[i++] = 0x0a;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x02;
    byCmd[i++] = 0x48;
    byCmd[i++] = 0x48;

    byCmd[i++] = 0x50;
    byCmd[i++] = 0x50;
    byCmd[i++] = 0x49;
    byCmd[i++] = 0x4e;

    byCmd[i++] = 0x03;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x41;

    byCmd[i++] = 0x14;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    //---------------------------------

    m_byCommand = new byte[i];
    // Only the i bytes actually written are copied, so the unused tail of the scratch buffer never
    // becomes part of the command.
    System.arraycopy(byCmd,0,m_byCommand,0,i);

    // Assigned only after the sequence is built, so an argument-count failure leaves the previous
    // delay.
    m_nDelayMS = NO_RESPONSE;

    return m_byCommand;

}

private byte[] generatePROMPT_GetSignature()
   throws IOException
{
    /*
    The PROMPT_GetSignature command asks for a signature on the TT8800; the port
    argument selects the USB port or the default port.
    First byte:     0x71    // This is command
    Second byte: TAG_LENGTH  (Length of the first tag: encoded)
    */

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Two arguments: an Integer format whose low eight bits are placed once in the sequence, and a
    // port String.
    int nFormat = ((Integer)m_Arguments.get(0)).intValue();
    byte byFormat = (byte)(nFormat & 0xff);

    // "USB" in any letter case gives 0x08, anything else 0x02. The port byte appears three times
    // in the sequence.
    String strPort = (String)m_Arguments.get(1);
    byte    byPort = 0x02;

    if (strPort.equalsIgnoreCase("USB")) {
        byPort = 0x08;      // use USB port
    }

    // 1000-byte scratch buffer; the sequence written is 140 bytes, and i ends equal to that
    // length.
    byte[] byCmd = new byte[1000];

    int i=0;
    byCmd[i++] = 0x71;  // Get signature

    byCmd[i++] = 0x60;

    byCmd[i++] = (byte)0x88;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x11;  // title length = 17
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x50;  // P
    byCmd[i++] = 0x6c;  // l
    byCmd[i++] = 0x65;  // e
    byCmd[i++] = 0x61;  // a
    byCmd[i++] = 0x73;  // s
    byCmd[i++] = 0x65;  // e
    byCmd[i++] = 0x20;
    byCmd[i++] = 0x53;  // S
    byCmd[i++] = 0x69;  // i
    byCmd[i++] = 0x67;  // g
    byCmd[i++] = 0x6e;  // n
    byCmd[i++] = 0x20;
    byCmd[i++] = 0x42;  // B
    byCmd[i++] = 0x65;  // e
    byCmd[i++] = 0x6c;  // l
    byCmd[i++] = 0x6f;  // o
    byCmd[i++] = 0x77;  // w

    byCmd[i++] = 0x06;  // 6
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x43;  // C
    byCmd[i++] = 0x6d;  // m
    byCmd[i++] = 0x64;  // d
    byCmd[i++] = 0x56;  // V
    byCmd[i++] = 0x37;  // 7
    byCmd[i++] = 0x31;  // 1
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x10;  //16

// Field format
    byCmd[i++] = 0x40;  //@
    byCmd[i++] = 0x14;  //20
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

// sub Format Data
    byCmd[i++] = 0x09;
    byCmd[i++] = 0x30;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x40;
    byCmd[i++] = 0x36;
    byCmd[i++] = 0x02;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x14;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x70;  // p
    byCmd[i++] = 0x20;
    byCmd[i++] = 0x17;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x07;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x53;  // S
    byCmd[i++] = 0x69;  // i
    byCmd[i++] = 0x67;  // g
    byCmd[i++] = 0x54;  // T
    byCmd[i++] = 0x65;  // e
    byCmd[i++] = 0x6d;  // m
    byCmd[i++] = 0x70;  // p

    byCmd[i++] = (byte)0x80;
    byCmd[i++] = 0x27;
    byCmd[i++] = 0x08;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x06;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x43;  // C
    byCmd[i++] = 0x6d;  // m
    byCmd[i++] = 0x64;  // d
    byCmd[i++] = 0x56;  // V
    byCmd[i++] = 0x37;  // 7
    byCmd[i++] = 0x31;  // 1

    // The only argument-dependent byte besides the port. A format of 300 is sent as 0x2C, since
    // only the low byte is kept.
    byCmd[i++] = byFormat;
    byCmd[i++] = 0x00;
    //---- HOST TAG
    byCmd[i++] = 0x6f;  // o
    byCmd[i++] = 0x12;  // 18
    byCmd[i++] = 0x0d;  // 13
    byCmd[i++] = 0x00;
    byCmd[i++] = byPort;

    byCmd[i++] = 0x08;  // 8
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x02;
    byCmd[i++] = 0x48;  // H
    byCmd[i++] = 0x48;  // H
    byCmd[i++] = 0x50;  // P
    byCmd[i++] = 0x53;  // S
    byCmd[i++] = 0x49;  // I
    byCmd[i++] = 0x47;  // G

    // = DRAW
    byCmd[i++] = 0x03;  // 3
    byCmd[i++] = 0x74;  // t

    // sub Format Data
    byCmd[i++] = 0x12;
    byCmd[i++] = 0x0a;
    byCmd[i++] = 0x00;
    byCmd[i++] = byPort;
    byCmd[i++] = 0x07;
    byCmd[i++] = 0x00;

    //--------- DRAW FILED
    byCmd[i++] = 0x53;  // S
    byCmd[i++] = 0x69;  // i
    byCmd[i++] = 0x67;  // g
    byCmd[i++] = 0x54;  // T
    byCmd[i++] = 0x65;  // e
    byCmd[i++] = 0x6d;  // m
    byCmd[i++] = 0x70;  // p

//----FOOT
    byCmd[i++] = 0x41;  // A
    byCmd[i++] = 0x14;  // 20
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x40;  // @
    byCmd[i++] = 0x14;  // 20
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x09;
    byCmd[i++] = 0x30;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    // sub Format Data
    byCmd[i++] = 0x6f;
    byCmd[i++] = 0x12;  // 18
    byCmd[i++] = 0x0f;  // 15
    byCmd[i++] = 0x00;
    byCmd[i++] = byPort;
    byCmd[i++] = 0x0a;  // 0a

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x02;
    byCmd[i++] = 0x48;  // H
    byCmd[i++] = 0x48;  // H
    byCmd[i++] = 0x50;  // P
    byCmd[i++] = 0x53;  // S
    byCmd[i++] = 0x49;  // I
    byCmd[i++] = 0x47;  // G
    byCmd[i++] = 0x03;  // 3
    byCmd[i++] = 0x00;  // 0
    byCmd[i++] = 0x00;  // 0
    byCmd[i++] = 0x41;  // A
    byCmd[i++] = 0x14;  // 20
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;


    m_byCommand = new byte[i];
    // Copies just the written prefix into a right-sized array, so the frame is exactly 140 bytes.
    System.arraycopy(byCmd,0,m_byCommand,0,i);

    m_nDelayMS = NO_RESPONSE;

    return m_byCommand;

}

private byte[] generatePROMPT_LineDisplay()
   throws IOException
{
    /*
    The PROMPT_LineDisplay command is sent as a fixed byte sequence.
    First byte:     0x93    // This is command
    Second byte: TAG_LENGTH  (Length of the first tag: encoded)
    */

    byte[] byCmd = new byte[1000];

    // Takes no arguments. The fixed 19-byte sequence is built in a 1000-byte scratch buffer and
    // trimmed to i below.
    int i=0;
    byCmd[i++] = (byte)0x93;  // Display
    byCmd[i++] = 0x60;  //96
    byCmd[i++] = 0x0f;  //15
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x0a;  //10
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x04;  // 4
    byCmd[i++] = (byte)0x00;
    byCmd[i++] = (byte)0x00;
    byCmd[i++] = (byte)0x00;
    byCmd[i++] = (byte)0x00;

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;


    m_byCommand = new byte[i];
    System.arraycopy(byCmd,0,m_byCommand,0,i);

    // Unlike the other fixed-sequence prompts, this one sets NORMAL_TIMEOUT rather than
    // NO_RESPONSE.
    m_nDelayMS = NORMAL_TIMEOUT;

    return m_byCommand;

}

private byte[] generateMSR_Reset() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateMSR_Deactivate() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateMSR_Activate() {
    m_nDelayMS = NO_RESPONSE;

    // Fixed 34-byte frame in which only indexes 0 and 1 come from the instance's opcode; added
    // arguments are ignored.
    m_byCommand = new byte[34];

    m_byCommand [0] = (byte)(m_byOpcode & 0xFF);  // least significant byte
    m_byCommand [1] = (byte)((m_byOpcode >>8) & 0xFF); // most significant byte
    m_byCommand [2] = 0x1E;
    m_byCommand [3] = 0x00;

    m_byCommand [4] = 0x40;
    m_byCommand [5] = 0x12;
    m_byCommand [6] = 0x0B;
    m_byCommand [7] = 0x00;

    m_byCommand [8] = 0x2;
    // Character literals are narrowed to byte, so each slot holds that character's ASCII code.
    m_byCommand [9] = 'H';
    m_byCommand [10] = 'H';
    m_byCommand [11] = 'P';
    m_byCommand [12] = 'M';
    m_byCommand [13] = 'S';
    m_byCommand [14] = 'R';
    m_byCommand [15] = 0x3;
    m_byCommand [16] = 0x01;
    m_byCommand [17] = 0x00;

    m_byCommand [18] = 0x01;
    m_byCommand [19] = 0x40;
    m_byCommand [20] = 0x12;
    m_byCommand [21] = 0x0B;
    m_byCommand [22] = 0x00;

    m_byCommand [23] = 0x2;
    m_byCommand [24] = 'H';
    m_byCommand [25] = 'H';
    m_byCommand [26] = 'P';
    m_byCommand [27] = 'M';
    m_byCommand [28] = 'S';
    m_byCommand [29] = 'R';
    m_byCommand [30] = 0x3;
    m_byCommand [31] = 0x01;
    m_byCommand [32] = 0x00;
    m_byCommand [33] = 0x00;

    return m_byCommand;
}

private byte[] generateMSR_Reactivate() {
    m_nDelayMS = NO_RESPONSE;
    return generateNoArgumentCommand();
}

private byte[] generateMSR_GetTrack()
   throws IOException
{
    // Exactly three arguments: a Byte track number, an Integer offset and an Integer count.
    if (m_Arguments.size() != 3) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires at least three arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Nine bytes: the header with a fixed length of 5, then one track byte and two two-byte
    // values, 1 + 2 + 2 = 5.
    m_byCommand = new byte[9];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) 0x05;         // LS of length
    m_byCommand[3]=(byte) 0;            // MS of length

    int nOffset, n_numBytes;
    // Must be a java.lang.Byte; an Integer here raises ClassCastException.
    Byte trackNum = (Byte)m_Arguments.get(0);
    m_byCommand[4] = trackNum.byteValue();

    Integer offset = (Integer)m_Arguments.get(1);
    nOffset = offset.intValue();
    // Offset uses shift and mask, low byte first; 258 becomes 02 01.
    m_byCommand[5] = (byte)(nOffset & 0xFF);
    m_byCommand[6] = (byte)((nOffset >> 8) & 0xFF);

    Integer numBytes = (Integer)m_Arguments.get(2);
    n_numBytes = numBytes.intValue();
    m_byCommand[7] = (byte)(n_numBytes & 0xFF);
    m_byCommand[8] = (byte)((n_numBytes >> 8) & 0xFF);
    m_byCommand[7] = (byte)0xFF;
    m_byCommand[8] = (byte)0x03;

    return m_byCommand;

}

// These commands take no arguments.

private byte[] generateMSR_Account() {
    return generateNoArgumentCommand();
}

private byte[] generateMSR_ExpDate() {
    return generateNoArgumentCommand();
}

private byte[] generateMSR_Service() {
    return generateNoArgumentCommand();
}

private byte[] generateMSR_FirstName() {
    return generateNoArgumentCommand();
}

private byte[] generateMSR_LastName() {
    return generateNoArgumentCommand();
}

private byte[] generateFORM_ClearFld()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires one argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // One Integer field id, two bytes low first, so argLength is 2 and the frame is six bytes.
    int id = ((Integer)m_Arguments.get(0)).intValue();

    int cmdLength = 2+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);              //MSB

    return m_byCommand;

}

private byte[] generateFORM_LoadFld()
   throws IOException
{
    m_nDelayMS = NORMAL_TIMEOUT;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Arguments: a field id Integer, then a text String.
    int id = ((Integer)m_Arguments.get(0)).intValue();

    String sText = (String)m_Arguments.get(1);
    byte[] byTextBytes = sText.getBytes();
    int nTextLen = byTextBytes.length;

    // Id 3 with "ok" gives cmdLength 10 and argLength 6: op op 06 00 03 00 02 00 'o' 'k'.
    int cmdLength = 2+2+2+2+nTextLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    // Append <text> argument
    m_byCommand[6] = (byte)(nTextLen % 256);     // least significant byte
    m_byCommand[7] = (byte)(nTextLen / 256);     // most significant byte
    for (int i=0; i<nTextLen; i++) {
        m_byCommand[i+8] = byTextBytes[i];
    }

    return m_byCommand;
}

private byte[] generateFORM_ListboxAddItem()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires 2 arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    int id = ((Integer)m_Arguments.get(0)).intValue();

    String sItem = (String)m_Arguments.get(1);
    byte[] item = sItem.getBytes();
    int itemLen = item.length;

    // Same id, length, text layout as FORM_LoadFld, with the item bytes starting at index 8.
    int cmdLength = 2+2+2+2+itemLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    m_byCommand[6]=(byte)(itemLen%256);              //LSB
    m_byCommand[7]=(byte)(itemLen/256);      //MSB
    int cmdIdx = 8;
    for (int i=0; i<itemLen; i++) {
        m_byCommand[cmdIdx] = item[i];
        cmdIdx=cmdIdx+1;
    }

    return m_byCommand;
}

private byte[] generateFORM_ListboxRemoveItem()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires 2 arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    int id = ((Integer)m_Arguments.get(0)).intValue();
    int index = ((Integer)m_Arguments.get(1)).intValue();

    // Fixed eight bytes: header, id and item index, so argLength is 4.
    int cmdLength = 8;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    m_byCommand[6] = (byte)(index % 256);     // least significant byte
    m_byCommand[7] = (byte)(index / 256);     // most significant byte

    return m_byCommand;
}

private byte[] generateFORM_ListboxItemCount()
   throws IOException
{
    m_nDelayMS = NORMAL_TIMEOUT;

    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires one arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    int id = ((Integer)m_Arguments.get(0)).intValue();

    // Same two-byte id frame as FORM_ClearFld, but reporting NORMAL_TIMEOUT.
    int cmdLength = 2+2+2;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    return m_byCommand;
}

private byte[] generateFORM_ListboxAddItemVar()
   throws IOException
{
    m_nDelayMS = NO_RESPONSE;

    if (m_Arguments.size() != 2) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires two arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    int id = ((Integer)m_Arguments.get(0)).intValue();

    String sText = (String)m_Arguments.get(1);
    byte[] byTextBytes = sText.getBytes();
    int nTextLen = byTextBytes.length;

    // Same id, text length, text layout as FORM_LoadFld.
    int cmdLength = 2+2+2+2+nTextLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    // Append <text> argument
    m_byCommand[6] = (byte)(nTextLen % 256);     // least significant byte
    m_byCommand[7] = (byte)(nTextLen / 256);     // most significant byte
    for (int i=0; i<nTextLen; i++) {
        m_byCommand[i+8] = byTextBytes[i];
    }

    // Logs the frame decoded as text in the platform charset, so header and length bytes appear as
    // raw characters in the log line.
    LogService.write(new StringBuffer("+++++++ TT88Cmd byte command = ").append(new String(m_byCommand)).toString());
      return m_byCommand;
}

private byte[] generateFLD_Listbox()
   throws IOException
{
    m_nDelayMS = NORMAL_TIMEOUT;

    if (m_Arguments.size() != 6) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires 6 arguments.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);
    }

    // Six arguments by position: id Integer, option Integer, position Point, size Point, font
    // Integer and text String.
    int id = ((Integer)m_Arguments.get(0)).intValue();
    int option = ((Integer)m_Arguments.get(1)).intValue();
    Point positionPoint = (Point)m_Arguments.get(2);
    Point sizePoint = (Point)m_Arguments.get(3);
    Integer fontType = (Integer)m_Arguments.get(4);
    String sText = (String)m_Arguments.get(5);
    byte[] byTextBytes = sText.getBytes();
    int nTextLen = byTextBytes.length;

    // 15 fixed argument bytes precede the text: id 2, option 2, position 4, size 4, font 1, text
    // length 2. Text "A" gives cmdLength 20 and argLength 16.
    int cmdLength = 2+2+2+2+4+4+1+2+nTextLen;
    int argLength = cmdLength - 2 - 2;
    m_byCommand = new byte[cmdLength];

    m_byCommand[0]=(byte) (m_byOpcode & 0xFF);  // least significant byte
    m_byCommand[1]=(byte) ((m_byOpcode>>8) & 0xFF); // most significant byte
    m_byCommand[2]=(byte) (argLength%256);      // least significant byte
    m_byCommand[3]=(byte) (argLength/256);      // most significant byte

    m_byCommand[4]=(byte)(id%256);              //LSB
    m_byCommand[5]=(byte)(id/256);      //MSB

    m_byCommand[6]=(byte)(option%256);              //LSB
    m_byCommand[7]=(byte)(option/256);      //MSB

    m_byCommand[8] = (byte)(positionPoint.x % 256);     // least significant byte
    m_byCommand[9] = (byte)(positionPoint.x / 256);     // most significant byte
    m_byCommand[10] = (byte)(positionPoint.y % 256);     // least significant byte
    m_byCommand[11] = (byte)(positionPoint.y / 256);     // most significant byte

    m_byCommand[12] = (byte)(sizePoint.x % 256);     // least significant byte
    m_byCommand[13] = (byte)(sizePoint.x / 256);     // most significant byte
    m_byCommand[14] = (byte)(sizePoint.y % 256);     // least significant byte
    m_byCommand[15] = (byte)(sizePoint.y / 256);     // most significant byte

    // The font type is a single byte at index 16, so the text length sits at indexes 17 and 18 and
    // the text starts at 19.
    m_byCommand[16] = fontType.byteValue();

    // Append <text> argument
    m_byCommand[17] = (byte)(nTextLen % 256);     // least significant byte
    m_byCommand[18] = (byte)(nTextLen / 256);     // most significant byte
    for (int i=0; i<nTextLen; i++) {
        m_byCommand[i+19] = byTextBytes[i];
    }

      return m_byCommand;
}

private byte[] generateFLD_Button()
   throws IOException
{
    if (m_Arguments.size() != 1) {
        String message = new StringBuffer("User specified ").append(m_Arguments.size()).toString();
        message = new StringBuffer(String.valueOf(message)).append(" arguments for opcode:  ").append(Integer.toHexString(m_byOpcode)).toString();
        message = new StringBuffer(String.valueOf(message)).append(".\nThis command requires 1 argument.\n").toString();
        LogService.write(new StringBuffer("Exception: ").append(message).toString());
        throw new IOException(message);

    }

    // The only argument is the port String. "USB" in any letter case gives 0x08; otherwise 0x02 is
    // used.
    String strPort = (String)m_Arguments.get(0);
    byte    byPort = 0x02;

    if (strPort.equalsIgnoreCase("USB")) {
        byPort = 0x08;      // use USB port
    }

    // 1000-byte scratch buffer. The sequence written is 52 bytes, with the opcode at indexes 0 and
    // 1 and the port byte at two places.
    byte[] byCmd = new byte[1000];

    int i=0;
    byCmd[i++] = (byte)(m_byOpcode & 0xFF);
    byCmd[i++] = (byte)((m_byOpcode >> 8) & 0xFF);
    byCmd[i++] = 0x30;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x01;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x60;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x58;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x69;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x31;
    byCmd[i++] = 0x00;

    byCmd[i++] = (byte)0x03;
    byCmd[i++] = (byte)0x01;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x31;

    byCmd[i++] = 0x00;
    byCmd[i++] = 0x6f;
    byCmd[i++] = 0x12;
    byCmd[i++] = 0x0d;
    byCmd[i++] = 0x00;
    byCmd[i++] = byPort;

    byCmd[i++] = 0x08;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = (byte)0x02;
    byCmd[i++] = (byte)0x48;
    byCmd[i++] = (byte)0x48;
    byCmd[i++] = 0x50;
    byCmd[i++] = 0x4b;
    byCmd[i++] = 0x42;
    byCmd[i++] = 0x44;

    byCmd[i++] = (byte)0x03;
    byCmd[i++] = (byte)0x6f;
    byCmd[i++] = 0x12;
    byCmd[i++] = 0x06;
    byCmd[i++] = 0x00;
    byCmd[i++] = byPort;

    byCmd[i++] = 0x01;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    byCmd[i++] = 0x31;
    byCmd[i++] = 0x43;
    byCmd[i++] = 0x14;
    byCmd[i++] = 0x00;
    byCmd[i++] = 0x00;

    m_byCommand = new byte[i];
    // Only the first i bytes are copied, so the frame is exactly the 52 bytes written.
    System.arraycopy(byCmd,0,m_byCommand,0,i);

    m_nDelayMS = NO_RESPONSE;

    return m_byCommand;

}


}
