/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView (the library is served by no
 * registry here): a plain view that draws each series of a dataset as a line, scaled to the view.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

public class GraphicalView extends View {
	private static final int[] COLORS = { Color.GRAY, Color.BLUE };
	private final XYMultipleSeriesDataset dataset;
	private final Paint paint = new Paint();

	/**
	 * Takes a dataset and draws bare lines in fixed grey and blue, with no axes or labels;
	 * AChartEngine's GraphicalView is built from a chart and renderer instead.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset) {
		super(context);
		this.dataset = dataset;
		paint.setStrokeWidth(3);
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int k = 0; k < s.getItemCount(); k++) {
				minX = Math.min(minX, s.getX(k));
				maxX = Math.max(maxX, s.getX(k));
				minY = Math.min(minY, s.getY(k));
				maxY = Math.max(maxY, s.getY(k));
			}
		}
		double w = Math.max(maxX - minX, 1), h = Math.max(maxY - minY, 1);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			paint.setColor(COLORS[i % COLORS.length]);
			for (int k = 1; k < s.getItemCount(); k++) {
				canvas.drawLine((float) ((s.getX(k - 1) - minX) / w * getWidth()),
						(float) ((maxY - s.getY(k - 1)) / h * getHeight()),
						(float) ((s.getX(k) - minX) / w * getWidth()),
						(float) ((maxY - s.getY(k)) / h * getHeight()), paint);
			}
		}
	}
}
