/*
 * Holds one validation group: an id, the OpcodeLB key it is looked up by, and its list of
 * PedOpcode entries.
 */
package com.draverio.jpos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PedGroup {
	
	private String id;
	private String opcodeLB;
	private List pedOpcodeList;
	
	public PedGroup(String id, String opcodeLB, List opcodeList) {
		this.setID(id);
		this.setOpcodeLB(opcodeLB);
		pedOpcodeList = opcodeList;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	
	 /**
	  * Builds a new list of the opcodes as Integers on each call, so an equality-based contains
	  * works and changes to the returned list leave the group unchanged; getOpcodeObjects returns
	  * the stored list itself.
	  */
	 public List getOpcodeList() {
		List opcodes = new ArrayList();
		Iterator it = pedOpcodeList.iterator();
		while(it.hasNext()){
			PedOpcode poc = (PedOpcode)it.next();
			opcodes.add(new Integer(poc.getOpcode()));
		}
		return opcodes;
	}
	
	
	public void setOpcodeList(List opcodeList) {
		this.pedOpcodeList = opcodeList;
	}
	
	public String getOpcodeLB() {
		return opcodeLB;
	}
	
    
	public void setOpcodeLB(String opcodeLB) {
		this.opcodeLB = opcodeLB;
	}

	
	public List getOpcodeObjects() {
		return pedOpcodeList;
	}


	/**
	 * Puts the id and key on the first line, then each PedOpcode's own text, or a placeholder line
	 * when the group has none.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PedGroup ");
		sb.append("id: " +  getID());
		sb.append(", ");
		sb.append("opcodeLB: " +  getOpcodeLB());
		sb.append("\n");
		
		Iterator it = pedOpcodeList.iterator();
		if(it.hasNext()){
			while(it.hasNext()){
			sb.append(it.next().toString());
			}
		}
		else {
			sb.append("\t<PedGroup contains NO PedOpcodes>");
			sb.append("\n");
		}
		
		return	sb.toString();
	}
	
	
	public static void main(String args[]){
	}
	
}
