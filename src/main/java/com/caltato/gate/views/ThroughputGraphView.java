/*
 * Draws a rolling two-series throughput graph. Callers push RX/TX pairs through addSample, which
 * fills or shifts the two parallel history arrays in step and requests a redraw. onDraw lays a
 * grid and scales both series against one shared peak so they stay comparable. It hands each
 * series to drawSeries, which reuses the single graphPath for the stroke and then the fill. The
 * public rate and total fields are read only at draw time and shown as text labels over the graph.
 */
package com.caltato.gate.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.caltato.gate.R;

import unnamed.GateServiceCompanion;

/**
 * A compact throughput mini-graph: it draws the RX and TX series as two rounded
 * line + subtle fill combinations on a hairline grid, and overlays the rates and
 * totals held in the public fields as small labels.
 *
 * <p>{@link #addSample} appends one sample; the view keeps a fixed
 * {@link #HISTORY} buffer and scales every sample against the buffer's current
 * maximum (25% headroom).
 */
public final class ThroughputGraphView extends View {

    /**
     * HISTORY also fixes horizontal spacing: the width is split into HISTORY - 1 gaps, so a full
     * buffer spans the view exactly.
     */
    static final int HISTORY = 60;

    public final float density;
    public final Paint rxLinePaint;
    public final Paint rxFillPaint;
    public final Paint txLinePaint;
    public final Paint txFillPaint;
    public final Paint dividerPaint;
    public final Paint labelPaint;
    public final int labelColor;
    public final Path graphPath = new Path();
    public final long[] rxHistory = new long[HISTORY];
    public final long[] txHistory = new long[HISTORY];
    /**
     * Number of valid leading entries in both arrays; it grows to HISTORY and then stays there
     * while older samples are shifted out.
     */
    public int sampleCount;

    /**
     * Nothing here calls invalidate when these change, so new values appear on the next redraw,
     * such as the one addSample requests.
     */
    public long rxRate;
    public long txRate;
    public long rxTotal;
    public long txTotal;

    public ThroughputGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        rxLinePaint = createLinePaint(context.getColor(R.color.sg_graph_rx));
        rxFillPaint = createFillPaint(context.getColor(R.color.sg_graph_rx_fill));
        txLinePaint = createLinePaint(context.getColor(R.color.sg_graph_tx));
        txFillPaint = createFillPaint(context.getColor(R.color.sg_graph_tx_fill));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getColor(R.color.sg_divider));
        dividerPaint.setStrokeWidth(density);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(10f * density);
        labelColor = context.getColor(R.color.sg_on_surface_variant);
    }

    /** Appends one RX/TX sample, dropping the oldest once the buffer is full. */
    public void addSample(long rxSample, long txSample) {
        if (sampleCount < HISTORY) {
            rxHistory[sampleCount] = rxSample;
            txHistory[sampleCount] = txSample;
            sampleCount++;
        } else {
            // Shifting left by one drops index 0, the oldest sample, so the newest lands at
            // HISTORY - 1. Both arrays shift together so index i refers to the same sample in
            // each.
            System.arraycopy(rxHistory, 1, rxHistory, 0, HISTORY - 1);
            System.arraycopy(txHistory, 1, txHistory, 0, HISTORY - 1);
            rxHistory[HISTORY - 1] = rxSample;
            txHistory[HISTORY - 1] = txSample;
        }
        invalidate();
    }

    private static Paint createFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public Paint createLinePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * density);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();

        for (int i = 1; i <= 5; i++) {
            // Lines fall at h/5 through 4h/5 plus the bottom, with none at the top. The bottom
            // line is raised by half its stroke width so the stroke is not clipped by the view's
            // lower edge.
            float y = (i == 5) ? h - dividerPaint.getStrokeWidth() / 2f : i * h / 5f;
            canvas.drawLine(0, y, w, y, dividerPaint);
        }

        if (sampleCount >= 2) {
            // Starting at 1 keeps the divisor used in drawSeries nonzero even when every sample is
            // zero.
            long max = 1;
            for (int i = 0; i < sampleCount; i++) {
                max = Math.max(max, Math.max(rxHistory[i], txHistory[i]));
            }
            // Adds 25% headroom: a peak of 800 gives max 1000, so the highest point reaches 80% of
            // the plotted height.
            max = max * 5L / 4L;
            drawSeries(canvas, w, h, rxHistory, rxLinePaint, rxFillPaint, max);
            drawSeries(canvas, w, h, txHistory, txLinePaint, txFillPaint, max);
        }

        float pad = 6f * density;
        // labelPaint is shared by all three labels, so its color is set before each drawText.
        labelPaint.setColor(rxLinePaint.getColor());
        canvas.drawText("\u2193 " + GateServiceCompanion.formatBytes(rxRate, true),
                pad, labelPaint.getTextSize() + pad, labelPaint);
        String txText = "\u2191 " + GateServiceCompanion.formatBytes(txRate, true);
        labelPaint.setColor(txLinePaint.getColor());
        // The TX rate is right-aligned by subtracting its measured width from the right padding
        // edge.
        canvas.drawText(txText,
                w - pad - labelPaint.measureText(txText),
                labelPaint.getTextSize() + pad, labelPaint);

        labelPaint.setColor(labelColor);
        canvas.drawText("\u2193 " + GateServiceCompanion.formatBytes(rxTotal, false)
                        + "  \u00b7  \u2191 " + GateServiceCompanion.formatBytes(txTotal, false),
                pad, h - pad, labelPaint);
    }

    public void drawSeries(Canvas canvas, float w, float h, long[] history,
                           Paint linePaint, Paint fillPaint, long max) {
        if (sampleCount < 2) return;
        // With w = 590, step is 10. With 3 samples, startX = 590 - 20 = 570, so the points sit at
        // 570, 580 and 590.
        float step = w / (HISTORY - 1f);
        // right-align the partial buffer so the newest sample sits at the edge
        float startX = w - step * (sampleCount - 1);
        graphPath.reset();
        for (int i = 0; i < sampleCount; i++) {
            float x = startX + step * i;
            // A sample equal to max maps to 4 * density below the top, and zero maps to h, the
            // bottom edge.
            float y = h - (h - 4f * density) * history[i] / max;
            if (i == 0) graphPath.moveTo(x, y);
            else graphPath.lineTo(x, y);
        }
        // The line is stroked before the path is closed, so the two bottom edges added next are
        // only filled, never outlined.
        canvas.drawPath(graphPath, linePaint);
        // The newest point is at x = w, so this segment drops straight down, then runs back along
        // the bottom to startX.
        graphPath.lineTo(w, h);
        graphPath.lineTo(startX, h);
        graphPath.close();
        canvas.drawPath(graphPath, fillPaint);
    }
}
