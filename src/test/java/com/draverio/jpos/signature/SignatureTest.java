/*
 * Decodes one three-point stroke, ending in the (-1,-1) pen lift, from the packet format and from
 * the CMP format in raw and Base64 form, and expects the same points every way.
 */
package com.draverio.jpos.signature;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Point;
import java.util.Base64;

import org.junit.Test;

public class SignatureTest
{
	private static final Point[] STROKE = { new Point(256, 2), new Point(250, 9), new Point(-1, -1) };

	@Test
	public void packetIsLe16PairsAndPenUp()
	{
		// Little-endian 16-bit pairs: 00 01 gives 256 and 02 00 gives 2; FA 00 gives 250 and 09 00
		// gives 9; four FF bytes give -1,-1.
		byte[] data = { 0, 1, 2, 0, (byte)0xFA, 0, 9, 0, -1, -1, -1, -1 };
		assertArrayEquals(STROKE, new Signature().decompressPacket(data, data.length));
	}

	@Test
	public void cmpIsAbsolutePointsAndSignedStepsAsBytesOrBase64()
	{
		// 0x80 starts the absolute point (256,2); the byte pair -6,7 steps to (250,9); a second
		// 0x80 starts the absolute point (-1,-1).
		byte[] data = { (byte)0x80, 0, 1, 2, 0, -6, 7, (byte)0x80, -1, -1, -1, -1 };
		assertArrayEquals(STROKE, new Signature().decompress(data, data.length));
		byte[] text = Base64.getEncoder().encode(data);
		assertArrayEquals(STROKE, new Signature().decompressBase64(text, text.length));
	}
}
