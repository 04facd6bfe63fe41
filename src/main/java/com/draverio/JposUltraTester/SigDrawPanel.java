package com.draverio.JposUltraTester;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Draws a captured signature: the device's points (0..4095 on each axis) scaled
 * into the panel, with a pen-up point (-1,-1) ending each stroke.
 */
public class SigDrawPanel extends JPanel
{
	private static final int DEVICE_MAX = 4095;

	private Point[] m_Points = new Point[0];

	public void setPoints(Point[] points)
	{
		// A null value is stored as an empty array so paintComponent can loop without a null
		// check.
		m_Points = (points == null) ? new Point[0] : points;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right - 1;
		int h = getHeight() - in.top - in.bottom - 1;
		Point last = null;
		for (int i = 0; i < m_Points.length; i++)
		{
			Point p = m_Points[i];
			// At a pen-up marker, last is cleared so the next stroke does not join onto this one.
			if (p.x == -1 && p.y == -1)
			{
				last = null;
				continue;
			}
			// Multiplying before dividing keeps the integer precision. For example, x=2048 with
			// w=363 gives 2048*363/4095 = 181 pixels from the left inset.
			Point cur = new Point(in.left + p.x * w / DEVICE_MAX, in.top + p.y * h / DEVICE_MAX);
			// The first point of a stroke is drawn as a single dot, so a one-point stroke still
			// shows.
			if (last != null)
				g.drawLine(last.x, last.y, cur.x, cur.y);
			else
				g.drawLine(cur.x, cur.y, cur.x, cur.y);
			last = cur;
		}
	}
}
