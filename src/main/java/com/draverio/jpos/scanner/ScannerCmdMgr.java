package com.draverio.jpos.scanner;

import com.draverio.comm.CommEventListener;
import com.draverio.comm.CommInterface;
import com.draverio.comm.IbmPos485Port;
import com.draverio.comm.Rs232Port;
import com.draverio.comm.USBPort;
import com.draverio.jpos.DeviceEventListener;
import com.draverio.jpos.VendorJposEntryConst;
import com.draverio.logger.LogService;

import java.io.IOException;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;

/**
 * This class manages all communication with the scanner port.
 */

public class ScannerCmdMgr extends Thread
                           implements CommEventListener {
  /** Timeout value for receive thread. */
  private static final int RECEIVE_TIMEOUT_MS = 50;
  /**
   * Menu commands wait up to 5000 ms for a reply; non-menu commands wait 100 ms.
   */
  private static final int NORMAL_TIMEOUT = 5000;
  private static final int QUICK_TIMEOUT = 100;
  private byte[] m_ScannerCommand = null;
  private Vector m_DeviceEventListenerList = new Vector();
  private boolean m_bIsWaitingForResponse = false;
  private boolean m_bResponseStatus = false;
  private boolean m_bParseResponse = false;
  private byte[]  m_byCmdResponse = null;
  /**
   * These are static, so one manager and port serve every caller in the JVM.
   */
  private static CommInterface m_Port = null;
  private static ScannerCmdMgr m_Mgr = null;
  private static JposEntry m_jposEntry = null;
  /**
   * Prefix added to every sendCmd string.
   */
  private static final byte[] CMD_HDR = {(byte)0x16, (byte)'M', (byte)0x0D};
  private static final byte CMD_ACK = (byte)0x06;
  private int m_nTimeoutMsecs = NORMAL_TIMEOUT;
  
  private ScannerCmdMgr() {
  }

  public static ScannerCmdMgr getInstance(JposEntry entry)
                 throws JposException {
    // Later calls return the existing manager and ignore their entry argument.
    if (m_Mgr != null) { 
      return m_Mgr;
    }
    final String sMethodName = "getInstance()";
    String sMessage = "constructing ScannerCmdMgr";
    LogService.write(sMethodName + " " + sMessage);
    m_Mgr = new ScannerCmdMgr();
    m_jposEntry = entry;
    createPort();
    return m_Mgr;
  }

  /**
   * This method creates the communications port object based on
   * the JPOS configuration file settings.
   */
  private static void createPort() throws JposException {
    // deviceBus must match DEVICE_BUS_VALUES exactly. USB and RS485 are then compared ignoring
    // case, and any other accepted value is treated as RS232.
    String value = (String)m_jposEntry.getPropertyValue("deviceBus");
    validateCommSetting(VendorJposEntryConst.DEVICE_BUS_VALUES,
                        "device bus", value);
    if (value.compareToIgnoreCase("USB") == 0) {
      String strUsbDeviceName =
        (String)m_jposEntry.getPropertyValue("deviceName");
      validateCommSetting(VendorJposEntryConst.SCAN_USB_DEVICE_VALUES,
                          "device name", strUsbDeviceName);
      String strUsbSerialNum =
        (String)m_jposEntry.getPropertyValue("serialNum");
      m_Port = new USBPort(strUsbDeviceName, strUsbSerialNum);
    } else if (value.compareToIgnoreCase("RS485") == 0) {
      int nSlot = 0;
      int nPort = 0;
      int nID = 0;
      int nInit = 0;
      // Any failure while reading or parsing, including a missing property, becomes JPOS_E_FAILURE
      // naming the last value read.
      try {
        value = (String)m_jposEntry.getPropertyValue("POSConnectionSlot");
        nSlot = Integer.parseInt(value);
        value = (String)m_jposEntry.getPropertyValue("POSConnectionPort");
        nPort = Integer.parseInt(value);
        value = (String)m_jposEntry.getPropertyValue("POSDeviceID");
        nID = Integer.parseInt(value);
        value = (String)m_jposEntry.getPropertyValue("POSInit");
        // Only "true", in any case, sets the init flag to 1.
        if (value.compareToIgnoreCase("true") == 0) {
          nInit = 1;
        }
        m_Port = new IbmPos485Port(nSlot, nPort, nID, nInit);
      } catch (Throwable t) {
        LogService.write(t);
        throw new JposException(JposConst.JPOS_E_FAILURE,
          "Invalid value for RS485 setting in JPOS configuration file: " + value);
      }
    } else { // device bus is RS232
      String sPortName =
        (String)m_jposEntry.getPropertyValue("portName");
      String sBaudRate =
        (String)m_jposEntry.getPropertyValue("baudRate");
      validateCommSetting(VendorJposEntryConst.RS232_SCAN_BAUD_RATE_VALUES,
                          "baud rate", sBaudRate);
      int nBaudRate = Integer.parseInt(sBaudRate);
      String sRTS = (String)m_jposEntry.getPropertyValue("rts");
      int nRTS = 0;
      validateCommSetting(VendorJposEntryConst.RS232_FLOW_CONTROL_VALUES,
                          "flow control", sRTS);
      // Only "On" passes 3 to the port; anything else passes 0.
      if (sRTS.equals("On")) {
        nRTS = 3;
      }
      String sParity = 
        (String)m_jposEntry.getPropertyValue("parity");
      // Codes passed to Rs232Port are None 0, Odd 1, Even 2, Mark 3 and Space 4. Unknown text
      // keeps 2 here, but the combined check below compares the original strings.
      int nParity = 2;
      if (sParity.equals("Even")) {
        nParity = 2;
      } else if (sParity.equals("Mark")) {
        nParity = 3;
      } else if (sParity.equals("Space")) {
        nParity = 4;
      } else if (sParity.equals("None")) {
        nParity = 0;
      } else if (sParity.equals("Odd")) {
        nParity = 1;
      }
      String sDataBits = 
        (String)m_jposEntry.getPropertyValue("dataBits");
      int nDataBits = 7;
      if (sDataBits.equals("7")) {
        nDataBits = 7;
      } else if (sDataBits.equals("8")) {
        nDataBits = 8;
      }
      String sStopBits = 
        (String)m_jposEntry.getPropertyValue("stopBits");
      int nStopBits = 1;
      if (sStopBits.equals("1")) {
        nStopBits = 1;
      } else if (sStopBits.equals("2")) {
        nStopBits = 2;
      }
      // Validate the pair setting of parity data bits stop bits.
      String[] sCommParams = {"parity", "data bits", "stop bits"};
      String[] sCommValues = {sParity, sDataBits, sStopBits};
      // Parity, data bits and stop bits must together match one row of the table. Each value being
      // valid alone is not enough.
      validateCommSettings(
        VendorJposEntryConst.RS232_SCAN_WORD_LEN_VALUES,
        sCommParams, sCommValues);
      m_Port = new Rs232Port(sPortName, nBaudRate, nParity,
                              nDataBits, nStopBits, RECEIVE_TIMEOUT_MS,
                              nRTS);
    } // else
    
  } // createPort()

  private static void validateCommSetting(
    String[] sValidValues,
    String sCommParam, String sCommValue) throws JposException {
    boolean bValidValue = false;
    // The match is exact and case-sensitive. A null value matches nothing and is reported as
    // invalid.
    for (int i = 0; i < sValidValues.length; i++) {
      if (sValidValues[i].equals(sCommValue)) {
        bValidValue = true;
      }
    }
    if (!bValidValue) {
      // Report error
      String message = new String(
        "Invalid value for " + sCommParam + " in JPOS configuration file: "
        + sCommValue);
      LogService.write(message);
      StringBuffer sbValidValues = new StringBuffer();
      sbValidValues.append("Valid settings: ");
      for (int n = 0; n < sValidValues.length; n++) {
        sbValidValues.append(sValidValues[n]);
        if (n < sValidValues.length - 1) {
          sbValidValues.append(", ");
        }
      }
      LogService.write(sbValidValues.toString());
      throw new JposException(JposConst.JPOS_E_FAILURE, message);
    }
  }
  
  /**
   * Each entry of sValidValues is a String[] row in the same order as sCommValues, and the first
   * matching row ends the search. An empty table accepts any values.
   */
  private static void validateCommSettings(
    Object[] sValidValues,
    String[] sCommParams,
    String[] sCommValues) throws JposException {
    boolean bValidCommPair = true;
    for (int i = 0; i < sValidValues.length; i++) {
      // sValidValues[i] is a String[] object
      boolean[] bValidValues = new boolean[sCommValues.length];
      // Every row must have at least as many entries as sCommValues.
      for (int j = 0; j < sCommValues.length; j++) {
        if (((String[])sValidValues[i])[j].
            equals(sCommValues[j])) {
          bValidValues[j] = true;
        }
      }
      bValidCommPair = true;
      for (int j = 0; j < bValidValues.length; j++) {
        if (!bValidValues[j]) {
          bValidCommPair = false;
        }
      }
      if (bValidCommPair) {
        // Found a valid comm param pair.
        break;
      }
    }
    if (!bValidCommPair) {
      // Report error
      StringBuffer sbErrorMessage = new StringBuffer();
      sbErrorMessage.append("Invalid pair value for ");
      for (int n = 0; n < sCommParams.length; n++) {
        sbErrorMessage.append(sCommParams[n]);
        if (n < sCommParams.length - 1) {
          sbErrorMessage.append(";");
        }
      }
      sbErrorMessage.append(": ");
      for (int n = 0; n < sCommValues.length; n++) {
        sbErrorMessage.append(sCommValues[n]);
        if (n < sCommParams.length - 1) {
          sbErrorMessage.append(";");
        }
      }
      LogService.write(sbErrorMessage.toString());
      StringBuffer sbValidValues = new StringBuffer();
      sbValidValues.append("Valid Values:\n");
      for (int n = 0; n < sValidValues.length; n++) {
        for (int j = 0; j < ((String[])sValidValues[n]).length; j++) {
          sbValidValues.append(((String[])sValidValues[n])[j]);
          if (j < ((String[])sValidValues[n]).length - 1) {
            sbValidValues.append(";");
          }
        }
        if (n < sValidValues.length - 1) {
          sbValidValues.append("\n");
        }
      }
      LogService.write(sbValidValues.toString());
      throw new JposException(JposConst.JPOS_E_FAILURE,
                              sbErrorMessage.toString());
    }
  }
  
  public String getPortName() {
    return m_Port.toString();
  }
  
  /**
   * This method closes the communications port.
   */
  public void closePort(DeviceEventListener listener) {
    // The port closes only when the last listener is removed. Vector.remove drops one occurrence,
    // so a listener added twice must close twice.
    m_DeviceEventListenerList.remove(listener);
    if (m_DeviceEventListenerList.size() == 0) {
      m_Port.close();
      m_Port = null;
    }
  } // closePort()

  /**
   * This method opens the communications port.
   * @param nTimeout the open timeout passed on to the port.
   * @param listener is the DeviceEventListener that can receive
   * asynchronous input data callbacks.
   */
  public void openPort(int nTimeout, DeviceEventListener listener)
              throws IOException, JposException {
    String sMessage;
    // Re-create port object in case of multiple open.
    if (m_Port == null) {
      createPort();
    }
    
    // The listener is registered even when the port is already open.
    m_DeviceEventListenerList.add(listener);

    if (m_Port.isOpen()) {
      sMessage = m_Port.toString() + "already open";
      LogService.write(sMessage);
      return;
    }
    m_Port.open(nTimeout, this);
  } // openPort()
  
  /**
   * This method processes the results from the async input
   * data received. Either the data is a command response or
   * asynchronous input data. If we are not waiting for a
   * response, it is assumed to be asynchronous input data.
   * If we are waiting for a response, then the incoming data
   * is treated as a command response.
   * This method is synchronized to prevent the data received
   * from corrupting the member variables used in the async
   * or sync sequence of processing.
   */
  public synchronized void CommDataEventOccurred(byte[] byData) {
    // This flag decides the routing: while a command waits, incoming data is its reply; otherwise
    // it goes to every listener.
    if (!m_bIsWaitingForResponse) {
      String sMessage = new String("Asynchronous input data rcvd: ") +
        byData.length + " Bytes:";
      LogService.write(sMessage);
      LogService.write(byData);
      // Notify the DeviceEventListeners.
      for (int i = 0; i < m_DeviceEventListenerList.size(); i++) {
        Object deviceListener = m_DeviceEventListenerList.get(i);
        ((DeviceEventListener)deviceListener).deviceEvent(byData);
      }
    } else { // response to another command sent.
      String sMessage = new String("Response rcvd: ") + byData.length +
              " Bytes";
      LogService.write(sMessage);
      sMessage = "RawDataReceived: ";
      LogService.write(sMessage);
      LogService.write(byData);
      if (m_bParseResponse) {
        // If the command header is on, then insist the response
        // contains an ACK as the second to last byte.
        // otherwise set response status to error.
        m_bResponseStatus = false;
        // The byte before the last must be ACK, and the last two bytes are dropped. For example, a
        // 5-byte reply returns 3 bytes and takes its status from index 3. Replies of 0 or 1 bytes
        // leave the status false.
        if (byData.length >= 2) {
          byte nResult = byData[byData.length - 2]; 
          if (nResult == CMD_ACK) {
            m_bResponseStatus = true;
          }
          if (byData.length > 2) {
            m_byCmdResponse = new byte[byData.length - 2];
            System.arraycopy(byData, 0, m_byCmdResponse,
              0, byData.length - 2);
          } 
        }
      } else {
        m_byCmdResponse = new byte[byData.length];
        System.arraycopy(byData, 0, m_byCmdResponse,
          0, byData.length);
      }
      // Wakes the sender blocked in suspendThread.
      resumeThread();
    }
  } // CommDataEventOccurred()
  
  /**
   * Send a command that doesn't follow the menu style command protocol.<br>
   * For example the software trigger.
   * @param byData -- the command bytes to send to the scanner/sled.
   * @return byte[] containing the commad response or if there was no
   * command response then a byte array of 0 length.
   */
  public synchronized byte[] sendNonMenuCmd(byte[] byData) throws
    IOException {
    String sMessage;
    int nWaitTime;
    // Reset so that a timeout with no reply returns an empty array.
    m_byCmdResponse = new byte[0];
    try {
      sMessage = "ScannerCmdMgr Sending NonMenuCmd bytes";
      LogService.write(sMessage);
      LogService.write(byData);
      m_bIsWaitingForResponse = true;
      m_bParseResponse = false;
      // Set parameters so run() can send command and wait for response.
      m_ScannerCommand = byData;  // member set for run() to use.
      nWaitTime = QUICK_TIMEOUT;
      m_nTimeoutMsecs = nWaitTime;
      // run() executes on the caller's thread, not as a started thread. The wait inside releases
      // this monitor, so the port's data callback can enter CommDataEventOccurred.
      run();
    } catch (IllegalMonitorStateException imse) {
      m_bIsWaitingForResponse = false;
      LogService.write(imse);
    }
    byte[] byResult = new byte[0];
    // No ACK check is made here; any bytes received are returned as they came.
    if (m_byCmdResponse.length > 0) { // got a cmd response
      byResult = new byte[m_byCmdResponse.length];
      System.arraycopy(m_byCmdResponse,
        0, byResult, 0, m_byCmdResponse.length);
    }
    return byResult;
  } // sendNonMenuCmd()
  
  /**
   * Send a command. The minimal command has the command code letter
   * and carriage return character.
   */
  public synchronized byte[] sendCmd(String strCommand) throws
    IOException {
    int nWaitTime;
    m_byCmdResponse = new byte[0]; 
    m_bResponseStatus = false;

    // The header and the command text are converted with the platform default charset.
    String command = new String(CMD_HDR);
    command = command + strCommand;
    m_bParseResponse = true;
    m_ScannerCommand = command.getBytes();
    nWaitTime = NORMAL_TIMEOUT;
    m_nTimeoutMsecs = nWaitTime;
    try {
      run();
    } catch (IllegalMonitorStateException imse) {
      m_bIsWaitingForResponse = false;
      LogService.write(imse);
      throw new IOException("protcol - illegal monitor state exception");
    }
    // A missing reply, a reply too short, or a missing ACK all surface as IOException.
    if (!m_bResponseStatus) {
      // throw an exception
      LogService.write("Exception: Bad command response");
      throw new IOException();
    }
    byte[] byResult = new byte[0];
    if (m_byCmdResponse.length > 0) { // got a cmd response
      byResult = new byte[m_byCmdResponse.length];
      System.arraycopy(m_byCmdResponse,
        0, byResult, 0, m_byCmdResponse.length);
    }
    return byResult;
  } // sendCmd()
  
  /**
   * Returns on notify, on timeout, or on interrupt, and restores the interrupt flag in that last
   * case.
   */
  private synchronized void suspendThread(int nWaitTime) {
    try {
      // Suspend this thread for specified time or until the port sends a
      // notification via resumeThread().
      wait(nWaitTime);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private synchronized void resumeThread() {
    try {
      notify();
    } catch (IllegalMonitorStateException e) {
    }
  }

  /**
   * Sends the pending command and then waits. If the port is closed, nothing is sent but the full
   * timeout is still spent.
   */
  public void run() {
    String sMessage;
    setName("ScannerCmdMgrThread");

    try {
      sMessage = "ScannerCmdMgr Sending cmd";
      LogService.write(sMessage);
      // Set before sending, so a reply that arrives at once is treated as the response.
      m_bIsWaitingForResponse = true;
      if (m_Port.isOpen()) {
        m_Port.send(m_ScannerCommand);
      }
    } catch (IOException ioe) {
      LogService.write(ioe);
    }
    sMessage = "ScannerCmdMgr Waiting for response";
    LogService.write(sMessage);
    suspendThread(m_nTimeoutMsecs); // wait for response from CommDataEventOccurred().
    // Once this is cleared, a late reply is delivered to the listeners as asynchronous data.
    m_bIsWaitingForResponse = false;
  }
}
