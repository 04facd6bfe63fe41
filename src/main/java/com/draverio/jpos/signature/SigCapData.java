/*
 * Holds one signature's event source, raw bytes and decoded points for queued DataEvent delivery.
 */
package com.draverio.jpos.signature;

import java.awt.Point;

import jpos.SignatureCapture;

public class SigCapData
{
    public SignatureCapture m_tt8800SigCapControl = null;

    public byte[] m_byRawData = new byte[0];

    public Point[] m_PointArray = new Point[0];
}
