/*
 * Builds display commands the way directIO does and checks their lengths and the byte counts they
 * carry. A bitmap command is built from a small file whose header is written here. Both file-based
 * commands must throw IOException when their file is missing. The field text and invert commands
 * must count their arguments.
 */
package com.draverio.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.draverio.jpos.TT8800Command;

import org.junit.Test;

/** The display commands as directIO builds them: a new command, its arguments, getCommand. */
public class BitmapFileTest
{
	private static byte[] command(int nOpcode, Object... args) throws Exception
	{
		TT8800Command cmd = new TT8800Command(nOpcode);
		for (Object arg : args)
			cmd.addArgument(arg);
		return cmd.getCommand();
	}

	@Test
	public void bitmapCommandCarriesTheBytesItsHeaderCounts() throws Exception
	{
		//an 8 x 2 one-bit bitmap of 70 bytes, as its header says, and 2 bytes more
		ByteBuffer b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
		// The little-endian header holds 'BM', a file size of 70, 0 reserved, and a pixel data
		// offset of 62. It is followed by a 40-byte info header: width 8, height 2, one plane and
		// one bit per pixel.
		b.put((byte)'B').put((byte)'M').putInt(70).putInt(0).putInt(62);
		b.putInt(40).putInt(8).putInt(2).putShort((short)1).putShort((short)1);
		File file = File.createTempFile("bitmap", ".bmp");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(b.array());
		out.close();

		// The path and the point are the command's two arguments. The file is 72 bytes long, while
		// its header says 70.
		byte[] cmd = command(12944, file.getPath(), new Point(10, 10));
		// The command has 22 bytes of its own plus the 70 counted bytes less the 14-byte file
		// header, 78 in all. The 2 extra bytes in the file are not carried.
		assertEquals(22 + 70 - 14, cmd.length);
		assertEquals(70 - 14, cmd[18]);
	}

	@Test
	public void missingBitmapOrLogoFileFails() throws Exception
	{
		String strMissing = new File("missing.bmp").getAbsolutePath();
		try
		{
			command(12944, strMissing, new Point(10, 10));
			fail("bitmap command built");
		}
		catch (IOException e)
		{
		}
		try
		{
			command(4194305, strMissing);
			fail("logo command built");
		}
		catch (IOException e)
		{
		}
	}

	@Test
	public void fieldTextAndInvertCountTheirArguments() throws Exception
	{
		byte[] cmd = command(34944, "AMOUNT_FIELD", new Integer(1));
		// In both commands byte 2 holds the total length less 4. That is 16 for the 20-byte field
		// text command with its 12-character name, and 8 for the 12-byte invert command with two
		// points.
		assertEquals(2 + 2 + 2 + 12 + 2, cmd.length);
		assertEquals(2 + 12 + 2, cmd[2]);
		cmd = command(12882, new Point(1, 2), new Point(3, 4));
		assertEquals(12, cmd.length);
		assertEquals(8, cmd[2]);
	}
}
