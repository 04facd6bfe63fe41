package com.draverio.JposConfig;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jpos.config.simple.SimpleEntry;
import jpos.config.simple.xml.XercesRegPopulator;
import jpos.loader.JposServiceLoader;
import jpos.profile.JposDevCats;
import jpos.util.JposProperties;

/**
 * Implements JCL style persistence.
 */
class xmlHelper {

	    /**
	     * Entries keyed by logical name. loadFromXMLFile and addNewJposEntry keep each key equal
	     * to that entry's logicalName. Hashtable order is unspecified, so names and saved entries
	     * come out in no fixed order.
	     */
	    private Hashtable m_htJposEntry = new Hashtable();
	    private XercesRegPopulator m_XRP = new XercesRegPopulator();
	    /**
	     * Only an existing file with this exact name, ignoring case, loads directly. Any other
	     * name goes through the file chooser.
	     */
	    private static final String JPOS_DOT_XML = "jpos.xml";

 /**
 * Return all the logical names for the instance.
 * Return all the Logical Names from the Hashtable that contains the JposConfig Entries.
 * <br>
 * @return All the Logicial Names for the instance.
 */

	    public String[] getAllLogicalNames() {
	        // An empty table gives a zero-length array. The loop runs exactly size() times, so it
	        // matches the element count.
	        Enumeration e = m_htJposEntry.elements();
	        String[] strNames = new String[m_htJposEntry.size()];
	        //Get all the Logical Names that are associated with this instance...one per enumeration
	        for (int i=0; i < m_htJposEntry.size(); i++)   {
	        	SimpleEntry sTempJposEntry = (SimpleEntry) e.nextElement();
	        	strNames[i] = sTempJposEntry.getLogicalName();
	        }
	        return strNames;
	    }

/**
* Delete a JavaPOS device entry from the Hashtable.
* <br>
* @param strDeviceID The name of the device ID to be removed.
*/

	    public void deleteJposEntry(String strDeviceID)  {
	        // The key must match exactly, including case. An unknown ID does nothing.
	        m_htJposEntry.remove(strDeviceID);
	    }

 /**
 * Retrieve the value of a device property.
 * <br>
 * @param strID The name of the device ID.
 * @param strProperty The property of the device that needs to be read.
 * @return The value of the property that you requested.
 */

	    public String getJposEntryPropertyValue(String strID,String strProperty)   {
	        SimpleEntry sTempJposEntry;
	        sTempJposEntry = (SimpleEntry)m_htJposEntry.get(strID);

	        // An unknown device ID returns null instead of throwing.
	        if (sTempJposEntry == null)
	        	return null;

	        // return the value of the requested property.
	        return (String)sTempJposEntry.getPropertyValue(strProperty);

	    }

/**
* Set the value of a device property.
* <br>
* @param sPropertyName The name of the property to set.
* @param sNewPropertyValue The new value of the property to set.
* @param sDeviceID The name of the deviceID.
*/

		public void setJposEntryPropertyValue(String sPropertyName,String sNewPropertyValue,String sDeviceID)   {
		   SimpleEntry sTempJposEntry;
          
		  	//set the new value of the property and update the hashtable
		  sTempJposEntry = (SimpleEntry)m_htJposEntry.get(sDeviceID);
		     
	    // An unknown device ID is ignored, and no entry is created.
	    if (sTempJposEntry == null)   {
	    	return;
	    }

		  m_htJposEntry.remove(sDeviceID);
		  sTempJposEntry.modifyPropertyValue(sPropertyName,sNewPropertyValue);
		  m_htJposEntry.put(sDeviceID,sTempJposEntry);

		}

/**
* Add a new device to the Hashtable.
* <br>
* @param sNewDeviceID The new device ID.
* @param sDeviceCategory The new category for the device ID.
*/

	    public void addNewJposEntry(String sNewDeviceID,String sDeviceCategory) {
			//Create a new entry and add some default values
    	SimpleEntry sTempJposEntry = new SimpleEntry();	

    		//Add the default entries associated with this new entry.
       	sTempJposEntry.addProperty("deviceCategory", sDeviceCategory);
        // Must equal sNewDeviceID, the key used in the put below, because getAllLogicalNames reads
        // names from the entries, not the keys.
        sTempJposEntry.addProperty("logicalName", sNewDeviceID);
    		// Properties common to every category. The category-specific ones are added in the
    		// branches that follow.
    		sTempJposEntry.addProperty("serviceInstanceFactoryClass", "com.draverio.jpos.HHPJposServiceInstanceFactory");
    		sTempJposEntry.addProperty("vendorName", "Sample Devices Corp.");
    		sTempJposEntry.addProperty("vendorURL", "http://www.vendor.example/");
    		sTempJposEntry.addProperty("jposVersion", "1.7");
    		sTempJposEntry.addProperty("productName", "Sample Devices Corp. Services for JavaPOS(TM) Standard");
    		sTempJposEntry.addProperty("productDescription", "JPOS Service Driver, (c) 2005 Sample Devices Corp.");
    		sTempJposEntry.addProperty("productURL", "http://www.javapos.com/");
    		sTempJposEntry.addProperty("portName", "COM1");
    		sTempJposEntry.addProperty("LogServiceFile", "");
    		sTempJposEntry.addProperty("serialNum", "");
    		
    		//Device Bus properties 
    		sTempJposEntry.addProperty("deviceBus", "RS232");
            // The scanner branch adds baudRate again with 9600.
            sTempJposEntry.addProperty("baudRate", "38400");
            sTempJposEntry.addProperty("POSConnectionPort", "17");
            sTempJposEntry.addProperty("POSConnectionSlot", "1");
            sTempJposEntry.addProperty("POSDeviceID", "68");
            sTempJposEntry.addProperty("POSInit", "false");
    		
		// Category matching ignores case. A category that matches no branch gets only the common
		// properties and no serviceClass.
		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.MSR_DEVCAT.toString()))  {
			//Default SerialIO properties for MSR
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.msr.TT8800MSRService");
                       	sTempJposEntry.addProperty("dataBits", "8");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "None");
                       	sTempJposEntry.addProperty("rts", "Off");
                       	sTempJposEntry.addProperty("deviceName", "TT8800 Transaction Terminal");

			} else

		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.PINPAD_DEVCAT.toString()))  {
			//Default SerialIO properties for PinPad
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.pinpad.TT8800PinPadService");
                       	sTempJposEntry.addProperty("dataBits", "8");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "None");
                       	sTempJposEntry.addProperty("rts", "Off");
                       	sTempJposEntry.addProperty("deviceName", "TT8800 Transaction Terminal");
                       	sTempJposEntry.addProperty("CustomForm", "");

			} else

		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.SIGNATURECAPTURE_DEVCAT.toString()))  {		
			//Default SerialIO properties for Signature Capture
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.signature.TT8800SigCapService");
                       	sTempJposEntry.addProperty("dataBits", "8");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "None");
                       	sTempJposEntry.addProperty("rts", "Off");
                       	sTempJposEntry.addProperty("deviceName", "TT8800 Transaction Terminal");
                       	sTempJposEntry.addProperty("format", "CMP");

			} else

		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.POSKEYBOARD_DEVCAT.toString()))  {
			//Default SerialIO properties for POSKeyboard
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.keyboard.KeyboardService");
                       	sTempJposEntry.addProperty("dataBits", "8");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "None");
                       	sTempJposEntry.addProperty("rts", "Off");
                       	sTempJposEntry.addProperty("deviceName", "TT8800 Transaction Terminal");
                       	sTempJposEntry.addProperty("CustomForm", "");

			} else

		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.LINEDISPLAY_DEVCAT.toString()))  {		
			//Default SerialIO properties for LineDisplay
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.linedisplay.TT8800LineDisplayService");
                       	sTempJposEntry.addProperty("dataBits", "8");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "None");
                       	sTempJposEntry.addProperty("rts", "Off");
                       	sTempJposEntry.addProperty("deviceName", "TT8800 Transaction Terminal");
                       	sTempJposEntry.addProperty("lineDispRows", "100");
                       	sTempJposEntry.addProperty("lineDispCols", "36");

			} else

		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.TONEINDICATOR_DEVCAT.toString()))  {		
			//Default SerialIO properties for ToneIndicator
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.tone.TT8800ToneIndService");
                       	sTempJposEntry.addProperty("deviceName", "TT8800 Transaction Terminal");
                       	sTempJposEntry.addProperty("dataBits", "8");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "None");
                       	sTempJposEntry.addProperty("rts", "Off");

			} else

		if (sDeviceCategory.equalsIgnoreCase(JposDevCats.SCANNER_DEVCAT.toString()))  {		
			//Default properties for UPOS Scanner entry
                       	sTempJposEntry.addProperty("serviceClass", "com.draverio.jpos.scanner.ScannerService");
                       	sTempJposEntry.addProperty("deviceName", "IT3800 Barcode Reader");
       	                sTempJposEntry.addProperty("baudRate", "9600");
       	                sTempJposEntry.addProperty("dataBits", "7");
                       	sTempJposEntry.addProperty("stopBits", "1");
                       	sTempJposEntry.addProperty("parity", "Even");
                       	sTempJposEntry.addProperty("rts", "Off");
                        }
        
		   //Add the entry to the Hashtable
	        m_htJposEntry.put(sNewDeviceID,sTempJposEntry);
	    }


/**
* Save the JavaPOS properties to a specified file.
* <br>
* @param sXMLFile The path to the file where the JPOS properties will be saved.
* @throws Exception Thrown if issues are found when attempting to save to the XML file
*/

	    public void saveXMLFile(String sXMLFile) throws Exception  {
	        // Entries are written in Hashtable enumeration order, so the file's entry order can
	        // differ from the order they were loaded in.
	        Enumeration JposEnum = m_htJposEntry.elements();
	        m_XRP.save(JposEnum,sXMLFile);
	    }


	 /**
	 * Load the JPOS properties from a specified file into the Hashtable of entries.
     * <br>
	 * @param sXMLFileName Path to and including the file to read from.
	 */

	    public void loadFromXMLFile(String sXMLFileName) {
			// The path chosen in the dialog below is read back through these properties.
			JposProperties jposProperties = JposServiceLoader.getManager().getProperties();
			File theFile = new File(sXMLFileName);
	        String strFilename = null;

	    	//Try to locate the file that the User specified
			if (theFile.exists() && theFile.getName().equalsIgnoreCase(JPOS_DOT_XML))
	    		//we found the file...we'll load it
	    		strFilename = sXMLFileName;
	    	else  {
	    		//apparently a different file was specified, or the filename was mis-spelled
	    		System.out.println("Cannot find file.");

				//Allow User to select a jpos.xml file so that data may
				//be retrieved from that file
				JFileChooser fileChooser = new JFileChooser(".");
				// The chooser starts in the working directory.
				fileChooser.setDialogTitle("Unable To Load "+JPOS_DOT_XML+".  Please Locate This File:");

				//We only want XML files
				ExampleFileFilter filter = new ExampleFileFilter();
				// The extension is given without a leading dot.
				filter.addExtension("xml");
				filter.setDescription("XML Files");
				fileChooser.setFileFilter(filter);

				// A null parent centres the chooser on the screen. Cancelling or a chooser error
				// ends the program, since it cannot run without a file.
				int status = fileChooser.showOpenDialog(null);
				if (status == JFileChooser.APPROVE_OPTION) {
					//Set the property populatorFile to this file
					System.getProperties().setProperty("jpos.config.populatorFile",fileChooser.getSelectedFile().getAbsolutePath());
					// The chosen absolute path is first stored as the jpos.config.populatorFile
					// system property and then read back from there.
					strFilename = jposProperties.getPropertyString("jpos.config.populatorFile");
				}
				else {
					System.out.println("An XML File Was Not Selected...Exiting.");
					// Exits the whole JVM with status 1, so nothing after this point runs.
					System.exit(1);
				}
	    	}

	    	//Load from the file
	        m_XRP.load(strFilename);

			//If m_XRP does not have any entries, then the xml file was probably not found.
			Enumeration jposEntries = m_XRP.getEntries();
			// No entries counts as a failed load. A missing file, an unresolved DTD or a file with
			// no entries all end the program.
			if(!jposEntries.hasMoreElements())  {
				//fatal...we can't run without a valid XML file
				JOptionPane.showMessageDialog(null, "A valid XML file (or DTD path within the XML file) could not be located at "+sXMLFileName+". \nThis program cannot run without a valid XML file and will be shut down.", "Application Error: XML File Not Found.", JOptionPane.ERROR_MESSAGE);
				// Status 1, the same as declining the file chooser.
				System.exit(1);
				}

			//Else populate m_htJposEntry with the entries found in the newly loaded xml file
			else  {
				// The table is not cleared first, so a second load merges into it. An entry whose
				// logical name is already present replaces the earlier one.
				while (jposEntries.hasMoreElements())  {
					SimpleEntry sJposEntry = (SimpleEntry) jposEntries.nextElement();
					String strID = sJposEntry.getLogicalName();
					m_htJposEntry.put(strID, sJposEntry);
				}
			}
	    }
	    
	}
