package com.draverio.jpos.signature;

import java.awt.Point;
import java.util.Vector;

/**
 * Turns the signature bytes the TT8800 sends into points; (-1,-1) ends each stroke.
 *
 * Layouts (coordinates 0..4095):
 *   packet (format 05): each point as x, y in LE16; the pair FFFF FFFF is pen-up.
 *   CMP (format 07): 0x80 then x, y in LE16 is an absolute point (the start of
 *     each stroke, or a step too long for a byte); 0x80 FFFF FFFF is pen-up;
 *     any other two bytes are the signed steps dx, dy (-127..127) from the point before.
 *   CMP_BASE64 (format 0A): the CMP bytes as Base64 text.
 */
public class Signature
{
	private static final int ABSOLUTE = 0x80;

	public Point[] decompressPacket(byte[] data, int nLen)
	{
		Vector points = new Vector();
		// A trailing group of fewer than four bytes is dropped.
		for (int i = 0; i + 3 < nLen; i += 4)
			points.add(point(le16(data, i), le16(data, i + 2)));
		return (Point[])points.toArray(new Point[points.size()]);
	}

	public Point[] decompress(byte[] data, int nLen)
	{
		Vector points = new Vector();
		Point last = new Point(-1, -1);
		int i = 0;
		while (i + 1 < nLen)
		{
			// A 0x80 byte counts as absolute only when four more bytes follow. Otherwise it is
			// read as a signed step of -128.
			if ((data[i] & 0xFF) == ABSOLUTE && i + 4 < nLen)
			{
				last = point(le16(data, i + 1), le16(data, i + 3));
				i += 5;
			}
			else
			{
				// Steps add signed bytes to the point before. Before any absolute point, or after
				// pen-up, they start from (-1,-1).
				last = new Point(last.x + data[i], last.y + data[i + 1]);
				i += 2;
			}
			points.add(last);
		}
		return (Point[])points.toArray(new Point[points.size()]);
	}

	public Point[] decompressBase64(byte[] data, int nLen)
	{
		byte[] cmp = java.util.Base64.getDecoder().decode(new String(data, 0, nLen));
		return decompress(cmp, cmp.length);
	}

	private static int le16(byte[] data, int i)
	{
		// Example: bytes 0x34, 0x12 give 0x1234.
		return (data[i] & 0xFF) | ((data[i + 1] & 0xFF) << 8);
	}

	private static Point point(int x, int y)
	{
		if (x == 0xFFFF && y == 0xFFFF)
			return new Point(-1, -1);
		return new Point(x, y);
	}
}
