/*
 * Draws the image clipped to the largest circle centred in the view, then strokes a ring over the
 * circle's edge with the border paint.
 */
package com.quadavio.stbl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to a circle, with a coloured ring around it.
 */
public class CircleImageView extends ImageView {
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColorResource(int colorResId) {
		border.setColor(getResources().getColor(colorResId));
		invalidate();
	}

	public void setBorderWidth(int px) {
		border.setStrokeWidth(px);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// E.g. a 100×80 view gives radius 40, centred at (50, 40).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		// The ring is drawn after restore so the clip does not cut it; half the stroke width comes
		// off the radius so the stroke lies inside the circle, e.g. width 4 on radius 40 is drawn
		// at 38.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
	}
}
