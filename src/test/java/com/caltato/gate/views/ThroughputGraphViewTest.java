/*
 * Robolectric tests for ThroughputGraphView that feed samples or set the rate and total fields,
 * draw onto a shadow canvas, and check the recorded draw calls. JUnit builds a fresh instance for
 * each test, so each one starts with a new, empty view.
 */
package com.caltato.gate.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.caltato.gate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ThroughputGraphViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ThroughputGraphView view =
            new ThroughputGraphView(context, Robolectric.buildAttributeSet().build());

    /**
     * Lays the view out at 590 by 100 first, so onDraw sees a nonzero size, then returns the
     * shadow that records what was drawn.
     */
    private ShadowCanvas draw() {
        view.layout(0, 0, 590, 100);
        Canvas canvas = new Canvas();
        view.onDraw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void graphsTheNewestSixtySamples() {
        // 72 samples with tx at twice rx, and only the newest 60 are kept, so rx index 0 holds
        // sample 12 and tx index 59 holds 2 times 71, 142.
        for (int i = 0; i < 72; i++) view.addSample(i, 2 * i);
        assertEquals(60, view.sampleCount);
        assertEquals(12, view.rxHistory[0]);
        assertEquals(142, view.txHistory[59]);
        ShadowCanvas canvas = draw();
        assertEquals(5, canvas.getLinePaintHistoryCount());
        assertEquals(4, canvas.getPathPaintHistoryCount());
        assertEquals(context.getColor(R.color.sg_graph_rx), canvas.getDrawnPathPaint(0).getColor());
        assertEquals(context.getColor(R.color.sg_graph_tx_fill), canvas.getDrawnPathPaint(3).getColor());
    }

    @Test
    public void labelsRatesAndTotals() {
        // 1536 is 1.5 times 1024, 5242880 is exactly 5 times 1024 squared, 123456789 over 1048576
        // is about 117.7, and 999 stays under 1024, so it prints as whole bytes.
        view.rxRate = 1536;
        view.txRate = 5242880;
        view.rxTotal = 123456789;
        view.txTotal = 999;
        ShadowCanvas canvas = draw();
        assertEquals("\u2193 1.5 KB/s", canvas.getDrawnTextEvent(0).text);
        assertEquals("\u2191 5.0 MB/s", canvas.getDrawnTextEvent(1).text);
        assertEquals("\u2193 117.7 MB  \u00b7  \u2191 999 B", canvas.getDrawnTextEvent(2).text);
    }

    @Test
    public void drawsNoSeriesUnderTwoSamples() {
        view.addSample(5, 5);
        assertEquals(0, draw().getPathPaintHistoryCount());
    }

    @Test
    public void scalesSeriesAgainstMaximumWithHeadroomAtRightEdge() {
        view.addSample(0, 0);
        view.addSample(800, 0);
        view.addSample(400, 0);
        RectF bounds = new RectF();
        draw().getDrawnPath(0).computeBounds(bounds, true);
        // The expected x step is 590/59 with the newest sample at x 590, so three samples start
        // two steps left at 570; the peak 800 reaches 80 percent of the height less 4 density
        // units.
        assertEquals(590 - 2 * 590 / 59f, bounds.left, 0.01f);
        assertEquals(590, bounds.right, 0.01f);
        assertEquals(100 - (100 - 4 * view.density) * 0.8f, bounds.top, 0.01f);
        assertEquals(100, bounds.bottom, 0.01f);
    }
}
