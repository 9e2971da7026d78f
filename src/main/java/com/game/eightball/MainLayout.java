/*
 * Puts a full-screen DrawView and three draggable image handles on screen as separate overlay
 * windows, and keeps every window it adds in one list. The handles start on DrawView's start, end
 * and mid points, so initiateBackView has to run before initiateButtons, which reads those points
 * from drawView. Dragging a handle moves its own window and writes the finger position back into
 * the matching DrawView point, then asks DrawView to redraw. The shared list lets
 * toggleEightBallGrid and removeAllLayouts act on all windows at once.
 */
package com.game.eightball;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import droidudes.eightballfree.R;

/**
 * The overlay that EasyTouchService puts on screen: a DrawView over the whole screen and a drag
 * handle, each an overlay window of its own, for the top-left corner, the bottom-right corner and
 * the aim point.
 */
public class MainLayout
{
	/**
	 * Width and height of each handle window in pixels; handles are placed HANDLE_SIZE / 2 (30) up
	 * and left of their point so the image is centred on it.
	 */
	private static final int HANDLE_SIZE = 60;
	/**
	 * Ids passed to addHandle and compared in its touch listener; any id other than TOP_LEFT or
	 * BOTTOM_RIGHT moves the aim point.
	 */
	private static final int TOP_LEFT = 0;
	private static final int BOTTOM_RIGHT = 1;
	private static final int AIM = 2;

	private Context context;
	private WindowManager windowManager;
	private DrawView drawView;
	/**
	 * Windows in the order they were added: DrawView first, then the top-left, bottom-right and
	 * aim handles, so the aim handle is at index 3.
	 */
	private List<View> views = new ArrayList<View>();

	public MainLayout(Context context)
	{
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@SuppressWarnings("deprecation")
	private WindowManager.LayoutParams layoutParams(int size)
	{
		// From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only used on
		// older versions.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		// The same size is used for width and height: MATCH_PARENT for DrawView, HANDLE_SIZE for a
		// handle. FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		// With TOP|LEFT gravity, params.x and params.y are offsets from the screen's top-left
		// corner, the same frame as raw touch coordinates.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}

	private void addView(View view, WindowManager.LayoutParams params)
	{
		// The view is only recorded after the window manager accepts it, so a failed add leaves
		// the list unchanged.
		windowManager.addView(view, params);
		views.add(view);
	}

	public void initiateBackView()
	{
		// The table starts in the middle of the screen, the aim point at its centre.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		drawView = new DrawView(context);
		// Integer division, e.g. on 1080x1920 the start is (135, 480), the end (945, 1440) and the
		// mid point (540, 960).
		drawView.setStartX(metrics.widthPixels / 8);
		drawView.setStartY(metrics.heightPixels / 4);
		drawView.setEndX(metrics.widthPixels * 7 / 8);
		drawView.setEndY(metrics.heightPixels * 3 / 4);
		drawView.setMidX(metrics.widthPixels / 2);
		drawView.setMidY(metrics.heightPixels / 2);
		addView(drawView, layoutParams(WindowManager.LayoutParams.MATCH_PARENT));
	}

	public void initiateButtons()
	{
		// Handles are created in this order, which fixes their indexes 1 to 3 in views.
		addHandle(TOP_LEFT, drawView.getStartX(), drawView.getStartY());
		addHandle(BOTTOM_RIGHT, drawView.getEndX(), drawView.getEndY());
		addHandle(AIM, drawView.getMidX(), drawView.getMidY());
	}

	private void addHandle(final int point, int x, int y)
	{
		final ImageView handle = new ImageView(context);
		handle.setImageResource(R.drawable.eight_ball_img);
		final WindowManager.LayoutParams params = layoutParams(HANDLE_SIZE);
		// For a point at x = 135 the window's left edge is 105.
		params.x = x - HANDLE_SIZE / 2;
		params.y = y - HANDLE_SIZE / 2;
		handle.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// The handle follows the finger, centred on it, and its point goes there too.
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				// Raw coordinates are absolute on screen, so they stay correct while the handle
				// window itself moves; coordinates relative to the small window would shift with
				// every update.
				params.x = x - HANDLE_SIZE / 2;
				params.y = y - HANDLE_SIZE / 2;
				// params is the handle's own layout object, captured by this listener, so each
				// update moves only this handle.
				windowManager.updateViewLayout(handle, params);
				if (point == TOP_LEFT)
				{
					drawView.setStartX(x);
					drawView.setStartY(y);
				}
				else if (point == BOTTOM_RIGHT)
				{
					drawView.setEndX(x);
					drawView.setEndY(y);
				}
				else
				{
					drawView.setMidX(x);
					drawView.setMidY(y);
				}
				drawView.invalidate();
				// Returning true consumes every event of the gesture, so the handle keeps
				// receiving move events while it is dragged.
				return true;
			}
		});
		addView(handle, params);
	}

	public void toggleEightBallGrid()
	{
		// The new state is chosen from drawView alone and then applied to every window, so the
		// handles always match the table.
		int visibility = drawView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		for (View view : views)
		{
			view.setVisibility(visibility);
		}
	}

	public void updateLines()
	{
		drawView.invalidate();
	}

	/**
	 * Removes every overlay window. A second call finds none left.
	 */
	public void removeAllLayouts()
	{
		for (View view : views)
		{
			windowManager.removeView(view);
		}
		// The list is cleared only after the loop, because removing from it while iterating would
		// throw.
		views.clear();
	}
}
