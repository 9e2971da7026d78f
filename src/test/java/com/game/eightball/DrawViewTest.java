/*
 * Tests DrawView's press on the top edge's midpoint and its angle and intersection helpers under
 * Robolectric.
 */
package com.game.eightball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawViewTest
{
	private final DrawView view = new DrawView(RuntimeEnvironment.getApplication());

	@Test
	public void pressOnTopMidpointIsTheLock()
	{
		view.setStartX(100);
		view.setEndX(300);
		view.setStartY(50);
		// The top edge runs from x 100 to 300 at y 50, so its midpoint is (200, 50); a press at x
		// 400 shows no toast.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 50, 0));
		assertNull(ShadowToast.getLatestToast());
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
		assertEquals("Lock Clicked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void geometry()
	{
		// Two segments from the origin, along x and along y, meet at a right angle.
		assertEquals(Math.PI / 2, view.findAngle(0, 0, 1, 0, 0, 0, 0, 1), 1e-9);
		// A quarter turn while the line ends inside the table's band, half a turn more outside it.
		view.setStartY(0);
		view.setEndY(100);
		assertEquals(Math.PI / 2, view.angleBetween2Lines(10, 50, 0, 50, 0, 0, 0, 0), 1e-6);
		assertEquals(3 * Math.PI / 2, view.angleBetween2Lines(10, 0, 0, 0, 0, 0, 0, 0), 1e-6);
		// Crossing diagonals give 1 and leave the crossing point (5, 5) in angleX and angleY; the
		// parallel lines below give 0.
		assertEquals(1, view.get_line_intersection(0, 0, 10, 10, 0, 10, 10, 0));
		assertEquals(5, view.angleX);
		assertEquals(5, view.angleY);
		assertEquals(0, view.get_line_intersection(0, 0, 10, 0, 0, 5, 10, 5));
	}
}
