/*
 * Decides whether a command's opcode is allowed, using groups read once from the
 * PedCommandList.xml resource, which is looked up relative to this class's package. Each group is
 * keyed by an opcode's high byte written as two uppercase hex digits and may list specific
 * opcodes. pedGroupList and pedGroupIDVec are filled in the same order, so an index into one finds
 * the matching entry in the other. getInstance builds one shared instance on first use, and that
 * loads and parses the file.
 */
package com.draverio.jpos;

import com.draverio.logger.LogService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PedCmdValidator { 
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static PedCmdValidator pedVal = null;
    private static final String PED_COMMAND_LIST = "PedCommandList.xml";
    /**
     * PedGroup objects, lined up by index with pedGroupIDVec.
     */
    List pedGroupList;
    /**
     * Each group's OpcodeLB string; isValidPedCommand searches it with indexOf, so with duplicate
     * keys the first group wins.
     */
    Vector pedGroupIDVec;
    Document dom;
    
    File theFile = null;            
    URL theUrl = null;              
    InputStream is = null;
    
	private PedCmdValidator() {
    		pedGroupList = new ArrayList(); 
    		pedGroupIDVec = new Vector();
    		loadPedCommands();
    }


    public static PedCmdValidator getInstance() {
    		if (pedVal != null) return pedVal;
    	
    		LogService.write("PedCmdValidator.getInstance() constructing PedCmdValidator Object");
    		pedVal = new PedCmdValidator();
    		return pedVal;
    }
    

    /**
     * Finds the group whose OpcodeLB equals the opcode's high-byte string, e.g. 0x1A2B looks for
     * "1A". The command is valid if that group lists no opcodes, which allows the whole group, or
     * lists this exact opcode; without a matching group it is invalid.
     */
    public boolean isValidPedCommand(TT8800Command ttCmd) {
    	
    		boolean isValid = false;
    		int opcode = ttCmd.getOpcode();
    		String theLBString = opcodeLBAsStr(opcode);
    		int pgIndex =  pedGroupIDVec.indexOf(theLBString);
    		if (pgIndex != -1) {
    			try {
    				PedGroup pGrp = (PedGroup) pedGroupList.get(pgIndex);
    				if (pGrp.getOpcodeList().isEmpty()) {  
    					isValid = true;  
    				}
    				else if (pGrp.getOpcodeList().contains(new Integer(opcode))) {
    					isValid = true;
    				}
    				else {
    					isValid = false;
    				}
    			}
    			catch(IndexOutOfBoundsException iob) {
    				isValid = false;
    				LogService.write("PedCmdValidator -IndexOutOfBoundsException:");
    				LogService.write(iob.toString());
    			}
    		}
    		else {
    			isValid = false;
    		}
    		
    		return isValid;
    }


	private void loadPedCommands() {
		is = getClass().getResourceAsStream(PED_COMMAND_LIST);
		parseXmlFile();
		parseDocument();
	}


	private void parseXmlFile() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// keep external entities out of the parsed document where the parser allows it
		try {
			// Turns off external general and then parameter entities; if the parser rejects one,
			// the message is printed, any remaining feature is skipped, and parsing goes ahead.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException pce) {
			System.out.println(" %% ParserConfigurationException %%%%%%%%%%%%%%%%%%");
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Any parse failure is printed rather than thrown.
			dom = db.parse(is);
		} catch (ParserConfigurationException pce) {
			System.out.println(" %% ParserConfigurationException %%%%%%%%%%%%%%%%%%");
			pce.printStackTrace();
		} catch (SAXException se) {
			System.out.println(" %% SAXException %%%%%%%%%%%%%%%%%%");
			se.printStackTrace();
		} catch (IOException ioe) {
			System.out.println(" %% IOException %%%%%%%%%%%%%%%%%%");
			ioe.printStackTrace();
		} catch (Exception e) {
			System.out.println(" %% Exception %%%%%%%%%%%%%%%%%%");
			e.printStackTrace();
		}
	}

	
	/**
	 * Reads every PedGroup element anywhere under the root in document order, adding each group
	 * and its OpcodeLB at the same position in the two lists.
	 */
	private void parseDocument() {
		Element docEle = dom.getDocumentElement();

		NodeList nl = docEle.getElementsByTagName("PedGroup");
		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {

				Element el = (Element) nl.item(i);

				PedGroup pg = getPedGroup(el);

				pedGroupList.add(pg);
				pedGroupIDVec.add(pg.getOpcodeLB());
			}
		}
	}

	
	private PedGroup getPedGroup(Element pgEle) {

		String id = pgEle.getAttribute("id");
		String opcodeLB = getTextValue(pgEle, "OpcodeLB");
		List opcodeList = getOpcodeList(pgEle);		
		PedGroup pg = new PedGroup(id, opcodeLB, opcodeList);
		return pg;
	}


	/**
	 * Collects every PedOpcode element nested at any depth under the group; a group with none
	 * yields an empty list, which isValidPedCommand treats as allowing the whole group.
	 */
	private List getOpcodeList(Element pgEl) {
		List opcodeList = new ArrayList();
		NodeList nl = pgEl.getElementsByTagName("PedOpcode");
		if (nl != null && nl.getLength() > 0) {
			
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);

				PedOpcode poc = getPedOpcode(el);

				opcodeList.add(poc);
			}
			return opcodeList;
		}
		else {
			return opcodeList;
		}
	}
	

	
	private PedOpcode getPedOpcode(Element empEl) {

		String name = empEl.getAttribute("name"); 
		int opcode = getIntValue(empEl, "Opcode"); 
		String opcodeLB = opcodeLBAsStr(opcode);
		PedOpcode poc = new PedOpcode(name, opcode, opcodeLB);
		return poc;
	}


	/**
	 * Uses the first matching descendant and its first child's node value, so the tag must hold
	 * its text directly; returns null when no such tag exists.
	 */
	private String getTextValue(Element ele, String tagName) {
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			textVal = el.getFirstChild().getNodeValue();
		}

		return textVal;
	}
	
	/**
	 * Long.decode accepts decimal, 0x/0X or # hex, and octal with a leading zero, e.g. "0x1A2B"
	 * gives 6699; text that cannot be parsed is printed and yields -1.
	 */
	private int getIntValue(Element ele, String tagName) {
		int intVal = -1;
		try {
			String sOpcode = getTextValue(ele, tagName);
			Long iOpcode = Long.decode(sOpcode);
			intVal = iOpcode.intValue();
		}
		catch(NumberFormatException nfe) {
			System.out.println("ERROR: PedCmdValidator.getIntValue:");
			System.out.println("NumberFormatException " + nfe.toString());
		}
		return intVal;
	}

	
	/**
	 * Formats as at least four uppercase hex digits and keeps the first two, e.g. 0x1A2B gives
	 * "1A" and 0x2B gives "00"; values above 0xFFFF format longer, so their two leading digits are
	 * kept instead. XML OpcodeLB text must match this form exactly.
	 */
	private String opcodeLBAsStr(int opcode) {
		String opcodeLB = String.format("%04X", opcode).substring(0, 2);
		
		return opcodeLB;
	}

	
	/**
	 * Prints the groups, then the key list with its indexes, so the parsed file can be checked by
	 * hand.
	 */
	private void printData(){

		System.out.println("Number of PedGroups = " + pedGroupList.size());
		
		Iterator it = pedGroupList.iterator();
		while(it.hasNext()) {
			System.out.println(it.next().toString());	
		}
		
		System.out.println("pedGroupIDVec contains: ");
		for(int j=0; j<pedGroupIDVec.size(); j++) {
			String id = (String)pedGroupIDVec.elementAt(j);
			System.out.println("index(" + j + ")=" + id);
		}
		
	}

	
	/**
	 * Loads the file through getInstance and prints what was parsed.
	 */
	public static void main(String[] args){
		PedCmdValidator pedValidator = PedCmdValidator.getInstance();
		pedValidator.printData();
	}

}
