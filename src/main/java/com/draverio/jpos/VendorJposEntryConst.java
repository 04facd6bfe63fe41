package com.draverio.jpos;

// ------------------------------------------------------------------------------------
// VendorJposEntryConst - The values the vendor's jpos.xml properties may take, as
//                        JposConfig offers them and the device services validate them.
// ------------------------------------------------------------------------------------
public interface VendorJposEntryConst
{
	// deviceBus (the scanner offers the first two only)
	public static final String [] DEVICE_BUS_VALUES = { "USB", "RS232", "RS485" };

	// RS-232 settings
	public static final String [] RS232_PORT_NAME_VALUES =
		{ "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8" };
	/**
	 * RS-232 baud rates offered for the terminal devices; the scanner has its own list below.
	 */
	public static final String [] RS232_BAUD_RATE_VALUES =
		{ "9600", "19200", "38400", "57600", "115200" };
	/**
	 * Baud rates offered for the scanner's RS-232 link, which go lower than the terminal list.
	 */
	public static final String [] RS232_SCAN_BAUD_RATE_VALUES =
		{ "1200", "2400", "4800", "9600", "19200", "38400" };
	public static final String [] RS232_FLOW_CONTROL_VALUES = { "Off", "On" };

	// { parity, dataBits, stopBits }
	public static final Object [] RS232_WORD_LEN_VALUES =
		{ new String [] { "None", "8", "1" } };
	/**
	 * Each entry is one { parity, dataBits, stopBits } triple; the scanner allows two word
	 * lengths, the other devices only one.
	 */
	public static final Object [] RS232_SCAN_WORD_LEN_VALUES =
		{ new String [] { "Even", "7", "1" },
		  new String [] { "None", "8", "1" } };

	// Signature formats (any other value selects the packet format)
	public static final String [] SIG_FORMAT_VALUES = { "CMP", "CMP_BASE64", "PACKET" };

	// USB device names
	public static final String [] MSR_USB_DEVICE_VALUES  = { "TT8800 Transaction Terminal" };
	public static final String [] PIN_USB_DEVICE_VALUES  = { "TT8800 Transaction Terminal" };
	public static final String [] SIG_USB_DEVICE_VALUES  = { "TT8800 Transaction Terminal" };
	public static final String [] TONE_USB_DEVICE_VALUES = { "TT8800 Transaction Terminal" };
	public static final String [] KEY_USB_DEVICE_VALUES  = { "TT8800 Transaction Terminal" };
	public static final String [] LINE_USB_DEVICE_VALUES = { "TT8800 Transaction Terminal" };
	/**
	 * The scanner is the only device with a USB name that differs from the others.
	 */
	public static final String [] SCAN_USB_DEVICE_VALUES = { "IT3800 Barcode Reader" };
}
