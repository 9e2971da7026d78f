/*
 * Draws an aiming overlay: a rectangle given by startX, startY, endX and endY, six lines from its
 * four corners and its top and bottom edge midpoints to a movable point (midX, midY), and a dot on
 * each of those seven points. Callers set the coordinates through public fields or setters before
 * a redraw. onDraw reads the line colour, alpha and width from default shared preferences on every
 * pass, so a changed setting shows at the next redraw. The geometry helpers compute angles between
 * lines and a segment intersection, which get_line_intersection stores in angleX and angleY.
 */
package com.game.eightball;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class DrawView extends View 
{
	 private Paint linePaint = new Paint();
	 private Paint dotPaint = new Paint();
	 public int startX;
	 public int startY;
	 public int midY;
	 public int endY;
	 public int endX;
	 public int midX;
	 /**
	  * Full width of the square tap target around the top midpoint dot; onTouchEvent uses half of
	  * it, 25 px, on each side.
	  */
	 private int lockButtonRadius = 50;
	 /**
	  * Written by get_line_intersection with the last crossing point found, truncated to whole
	  * pixels; left unchanged when the segments don't meet.
	  */
	 public int angleX;
	 public int angleY;

	 private Context context;
	public DrawView(Context context) 
	{
		super(context);
		this.context = context;
	}
	 public DrawView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
	    }

	    public DrawView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.context = context;
	    }

	    public int getAngleY() {
			return angleY;
		}

		public void setAngleY(int angleY) {
			this.angleY = angleY;
		}

		public int getAngleX() {
			return angleX;
		}

		public void setAngleX(int angleX) {
			this.angleX = angleX;
		}
	    @SuppressWarnings("deprecation")
		@Override
	    public void onDraw(Canvas canvas) 
	    {
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    	
	    	Log.i("lineColor",prefs.getString("lineColor", "#000000"));
	    	Log.i("lineSize",prefs.getInt("lineSize",4)+"");
	    	Log.i("lineAlpha",prefs.getInt("lineAlpha", 127)+"");
	    	// parseColor takes a string such as "#RRGGBB" and throws IllegalArgumentException for
	    	// one it can't read; any alpha it holds is replaced below by lineAlpha.
	    	int color = Color.parseColor(prefs.getString("lineColor", "#000000"));
	    	Log.i("red",Color.red(color)+"");
	    	Log.i("blue",Color.blue(color)+"");
	    	Log.i("green",Color.green(color)+"");
	    	
	        // Rebuilds the colour from the stored alpha (default 127, about half opaque) and the
	        // parsed red, green and blue; the defaults give half-transparent black.
	        linePaint.setColor(Color.argb(prefs.getInt("lineAlpha", 127), Color.red(color), Color.green(color), Color.blue(color)));
	        // The stroke is one pixel thinner than the stored size, so the default 4 gives width
	        // 3.
	        linePaint.setStrokeWidth(prefs.getInt("lineSize",4)-1);

	        dotPaint.setColor(Color.argb(150, 200, 10, 10));
	        dotPaint.setStrokeWidth(7);

	        // All six spokes meet at (midX, midY); the edge midpoint x uses integer division, so
	        // startX 101 and endX 300 give 200.
	        canvas.drawLine(startX, startY, midX, midY, linePaint);
	        canvas.drawLine(endX, startY, midX, midY, linePaint);
	        canvas.drawLine(endX, endY, midX, midY, linePaint);
	        canvas.drawLine(startX, endY, midX, midY, linePaint);
	        canvas.drawLine((startX + endX) / 2, startY, midX, midY, linePaint);
	        canvas.drawLine((startX + endX) / 2, endY, midX, midY, linePaint);
	        
	        
	        canvas.drawLine(startX, startY, endX, startY, linePaint);
	        canvas.drawLine(startX, endY, endX, endY, linePaint);
	        canvas.drawLine(startX, startY, startX, endY, linePaint);
	        canvas.drawLine(endX, endY, endX, startY, linePaint);
	

	        canvas.drawPoint(startX, startY, dotPaint);
	        canvas.drawPoint(endX, endY, dotPaint);
	        canvas.drawPoint(startX, endY, dotPaint);
	        canvas.drawPoint(endX, startY, dotPaint);
	        canvas.drawPoint(midX, midY, dotPaint);
	        canvas.drawPoint((startX + endX) / 2, startY, dotPaint);
	        canvas.drawPoint((startX + endX) / 2, endY, dotPaint);
	        
	    }
	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	        final float x = ev.getX();
	        final float y = ev.getY();

	        // Only ACTION_DOWN is acted on; moves and releases are reported as not handled.
	        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
	            return false;
	        }

	        // The hit box is a square 50 px wide, half of lockButtonRadius on each side, centred
	        // on the top midpoint dot ((startX + endX) / 2, startY). With startX 100 and endX
	        // 300, x must be between 175 and 225.
	        if(x>(((startX+endX)/2-(lockButtonRadius/2))) && 
	           x<(((startX+endX)/2+(lockButtonRadius/2))) &&
	           y> (startY-(lockButtonRadius/2))   &&
	           y<(startY+(lockButtonRadius/2))
	          )
	        {
	        	String lockStr = "Lock Clicked";
	            Toast.makeText(getContext(), lockStr, Toast.LENGTH_LONG).show();
	        }

	        // Every down event is consumed, whether it falls inside the hit box or not.
	        return true;
	    }
	    
	    
	    public int getStartX() 
	    {
			return startX;
		}

		public void setStartX(int startX) {
			this.startX = startX;
		}

		public int getStartY() {
			return startY;
		}

		public void setStartY(int startY) {
			this.startY = startY;
		}

		public int getEndX() {
			return endX;
		}

		public void setEndX(int endX) {
			this.endX = endX;
		}

		public int getEndY() {
			return endY;
		}

		public void setEndY(int endY) {
			this.endY = endY;
		}

		public int getMidY() {
			return midY;
		}

		public void setMidY(int midY) {
			this.midY = midY;
		}

		public int getMidX() {
			return midX;
		}

		public void setMidX(int midX) {
			this.midX = midX;
		}

		/**
		 * Angle in radians between the two direction vectors, from acos of their dot product over
		 * the product of their lengths, so it lies between 0 and π. Example: (0,0)-(1,0) and
		 * (0,0)-(0,1) give a=1, b=0, c=0, d=1, cosine 0 and π/2.
		 */
		double findAngle(int firstLineX1, int firstLineY1, int firstLineX2,int firstLineY2, int secondLineX1, int secondLineY1, int secondLineX2,int secondLineY2) 
		{
		    int a = firstLineX2 - firstLineX1;
		    int b = firstLineY2 - firstLineY1;

		    int c = secondLineX2 - secondLineX1;
		    int d = secondLineY2 - secondLineY1;

		    double cosValue = (a * c + b * d) / Math.sqrt((a * a + b * b) * (c * c + d * d));
		    return Math.acos(cosValue);
		}
		
		/**
		 * Returns the direction of the first line, measured by atan2 from its second point to its
		 * first, plus a quarter turn. A further half turn is added unless firstLineY2 lies more
		 * than 20 px inside the top and bottom edges: with startY 0 and endY 400, an end at y 200
		 * adds π/2 and an end at y 10 adds 3π/2.
		 */
		public double angleBetween2Lines(int firstLineX1, int firstLineY1, int firstLineX2,
	    							int firstLineY2, int secondLineX1, int secondLineY1, int secondLineX2,
	    							int secondLineY2) 
	    {
		    double angle1 = Math.atan2((firstLineY1 - firstLineY2), (firstLineX1 - firstLineX2));
		    double angle2 = Math.atan2((secondLineY1 - secondLineY2),(secondLineX1 - secondLineX2));
		    
		    return (angle1 + 1.57079633 + (firstLineY2 > (startY + 20) && firstLineY2 < (endY - 20)  ? 0 : 3.14159265));
	    
		}
		
		/**
		 * Solves p0 + t·(p1−p0) = p2 + s·(p3−p2); both fractions within 0..1 means the segments
		 * cross. Example: (0,0)–(10,0) and (5,−5)–(5,5) give denominator 100, s = t = 0.5 and a
		 * crossing at (5, 0). Returns char 1 on a hit, 0 otherwise.
		 */
		char get_line_intersection(float p0_x, float p0_y, float p1_x, float p1_y,  float p2_x, float p2_y, float p3_x, float p3_y)
		{
		    float s1_x, s1_y, s2_x, s2_y;
		    s1_x = p1_x - p0_x;     s1_y = p1_y - p0_y;
		    s2_x = p3_x - p2_x;     s2_y = p3_y - p2_y;

		    float s, t;
		    s = (-s1_y * (p0_x - p2_x) + s1_x * (p0_y - p2_y)) / (-s2_x * s1_y + s1_x * s2_y);
		    t = ( s2_x * (p0_y - p2_y) - s2_y * (p0_x - p2_x)) / (-s2_x * s1_y + s1_x * s2_y);

		    if (s >= 0 && s <= 1 && t >= 0 && t <= 1)
		    {
		        // Collision detected
		    	angleX = (int) (p0_x + (t * s1_x));
		    	angleY = (int)( p0_y + (t * s1_y));    // intersection point
		    	Log.i("Pt. of Intersectoin",""+angleX+" , "+angleY);
		        return 1;
		    }

		    return 0; // No collision
		}
}
