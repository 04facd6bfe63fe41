package com.draverio.jpos.scanner;

import com.draverio.jpos.BaseDeviceService;
import com.draverio.jpos.BaseEventFiringThread;
import com.draverio.logger.LogService;

import jpos.JposException;
import jpos.events.DataEvent;

/** 
 * Encapsulates the logic necessary to fire DataEvents for Scanner. 
 */
public class ScannerEventFiringThread extends BaseEventFiringThread {
  /**
   * @param service serves as the currently configured Service instance.
   */
  public ScannerEventFiringThread(BaseDeviceService service){
    super(service);
  }

  /** 
   * Processes a DataEvent for the scanner.
   * @param event is the data received by the device service from a device
   * cast to a java.lang.Object.
   */
  protected void processDataEvents(Object event) throws JposException {
    // disable further data events while this one is delivered
    String sMessage;
    try {
      // A failure here is only logged; the scan is still copied and fired.
      m_Service.setDataEventEnabled(false);
    } catch (JposException jpe) {
      LogService.write(jpe);
    }
    // Cast the event to ScanData object created by ScannerService
    // and refire to JPOS app.
    ScanData scanData = (ScanData)event;
    ScannerService service = (ScannerService)m_Service;
    // These fields are set before the event fires, so properties read while the event is handled
    // hold this scan rather than the previous one.
    service.m_ScanData = scanData.m_byRawData;
    service.m_DecodeData = scanData.m_bDecodeData;
    service.m_ScanDataLabel = scanData.m_byScanLabel;
    service.m_ScanDataType = scanData.m_nScanDataType;
    // Refire the data event.
    sMessage = "Refiring Scanner DataEvent to JPOS Application.";
    LogService.write(sMessage);
    // Fire a data event to the jpos application.
    DataEvent dataEvent =
      new DataEvent(scanData.m_ScannerControl, 0);
    m_Service.fireDataEvent(dataEvent);
  }
}
