/*
 * Pairs a command name with its integer opcode and a string form, opcodeLB, and renders all three
 * as one tab-indented, newline-ended line.
 */
package com.draverio.jpos;

public class PedOpcode {
	
	private String name;
	private int opcode;
	private String opcodeLB;
	
	public String getOpcodeLB() {
		return opcodeLB;
	}
	public void setOpcodeLB(String opcodeLB) {
		this.opcodeLB = opcodeLB;
	}
	public PedOpcode(String name, int opcode, String opcodeLB) {
		
		setName(name);
		setOpcode(opcode);
		setOpcodeLB(opcodeLB);
	}
	
	public static void main(String[] args) {
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getOpcode() {
		return opcode;
	}
	public void setOpcode(int opcode) {
		this.opcode = opcode;
	}
	
	/**
	 * The opcode prints in decimal, so an opcode of 0x1000 appears as opcode=4096, and a null name
	 * or opcodeLB appears as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\tOpcode name="); 
		sb.append(getName());
		sb.append(", opcode="); 
		sb.append(getOpcode());
		sb.append(", opcodeLB="); 
		sb.append(opcodeLB);
		sb.append("\n"); 
		return sb.toString();
	}

}
