// Stand-in for a wave view library that no registry here serves: draws water up to a level ratio,
// its top a sine wave shifted sideways by a ratio, inside a circle or square with a border.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waterLevelRatio;
    private float waveShiftRatio;

    /**
     * Only the constructor that layout inflation calls is here; the library's view can also be
     * built in code from a Context alone.
     */
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setColor(Color.parseColor("#8859a4ff"));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float inset = borderPaint.getStrokeWidth() / 2;
        float waterTop = height * (1 - waterLevelRatio);
        float amplitude = height * 0.05f;

        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / width + waveShiftRatio);
            path.lineTo(x, waterTop + amplitude * (float) Math.sin(angle));
        }
        path.lineTo(width, height);
        path.close();

        canvas.save();
        Path shape = new Path();
        if (shapeType == ShapeType.CIRCLE) {
            shape.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - inset, Path.Direction.CW);
        } else {
            shape.addRect(inset, inset, width - inset, height - inset, Path.Direction.CW);
        }
        canvas.clipPath(shape);
        canvas.drawPath(path, waterPaint);
        canvas.restore();
        canvas.drawPath(shape, borderPaint);
    }
}
