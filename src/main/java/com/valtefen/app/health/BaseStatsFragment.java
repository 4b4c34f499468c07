/*
 * Builds the shared chart screen for the statistics fragments. onCreateView inflates the layout
 * and picks colors from the theme, then strips the XYPlot down to a full-size graph with dashed
 * lines and date labels on the domain axis. Only after that does it call the subclass hook
 * initializeChartImpl, followed by Refresh, so both can rely on COLOR_BG, COLOR_FG, mySimpleXYPlot
 * and mTextNoData being assigned. setupForNoData and createLineAndPointFormatter read the same
 * colors, so they are usable only once onCreateView has set them.
 */
package com.valtefen.app.health;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.XYPlot;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseStatsFragment extends Fragment {

    protected TextView mTextNoData;
    protected XYPlot mySimpleXYPlot;
    protected int COLOR_BG;
    protected int COLOR_FG;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats, container, false);

        // The dark theme pairs the system dark background with white text; any other theme gets
        // the light background with black text.
        if (BasePrefs.getTheme() == BasePrefs.THEME.THEME_DARK) {
            //noinspection deprecation
            COLOR_BG = getResources().getColor(android.R.color.background_dark);
            COLOR_FG = Color.WHITE;
        } else {
            //noinspection deprecation
            COLOR_BG = getResources().getColor(android.R.color.background_light);
            COLOR_FG = Color.BLACK;
        }

        mTextNoData = (TextView) rootView.findViewById(R.id.textViewStatsNoData);

        mySimpleXYPlot = (XYPlot) rootView.findViewById(R.id.mySimpleXYPlot);

        mySimpleXYPlot.setBackgroundColor(COLOR_BG);
        mySimpleXYPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
        mySimpleXYPlot.setPadding(0, 0, 0, 0);
        mySimpleXYPlot.setPlotMargins(0, 0, 0, 0);
        mySimpleXYPlot.setPlotPadding(0, 0, 0, 0);
        // Leaves 30 pixels free at the left and right of the grid, while every other margin and
        // padding is zero.
        mySimpleXYPlot.setGridPadding(30, 0, 30, 0);

        // Fills the plot and pins the graph at the top-left; with the other widgets removed below,
        // the graph takes the whole plot area.
        mySimpleXYPlot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));
        mySimpleXYPlot.getGraphWidget().position(0, XLayoutStyle.RELATIVE_TO_LEFT, 0, YLayoutStyle.RELATIVE_TO_TOP, AnchorPosition.LEFT_TOP);

        mySimpleXYPlot.getGraphWidget().getBackgroundPaint().setColor(COLOR_BG);
        mySimpleXYPlot.getGraphWidget().getGridBackgroundPaint().setColor(COLOR_BG);
        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(COLOR_FG);
        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(COLOR_FG);

        // dashed grid lines
        mySimpleXYPlot.getGraphWidget().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{5, 5}, 5));
        mySimpleXYPlot.getGraphWidget().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{5, 5}, 5));

        mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(COLOR_FG);
        mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setColor(COLOR_FG);
        mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint().setColor(COLOR_FG);
        // dashed origin lines
        mySimpleXYPlot.getGraphWidget().getRangeOriginLinePaint().setPathEffect(new DashPathEffect(new float[]{5, 5}, 5));
        mySimpleXYPlot.getGraphWidget().getDomainOriginLinePaint().setPathEffect(new DashPathEffect(new float[]{5, 5}, 5));

        // Takes the legend, both axis labels and the title out of the layout, so they neither draw
        // nor take space.
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getLegendWidget());
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getDomainLabelWidget());
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getRangeLabelWidget());
        mySimpleXYPlot.getLayoutManager().remove(mySimpleXYPlot.getTitleWidget());

        // Treats each domain value as a millisecond timestamp: it is read as a Number, turned into
        // a Date and written with the date pattern. A value that is not a Number throws
        // ClassCastException.
        mySimpleXYPlot.setDomainValueFormat(new Format() {
            private static final long serialVersionUID = 6123280389758353338L;

            // formats the timestamp with the user's date format
            private SimpleDateFormat dateFormat = new SimpleDateFormat(BasePrefs.DATE_FORMAT(), Locale.ENGLISH);

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                long timestamp = ((Number) object).longValue();
                Date date = new Date(timestamp);
                return dateFormat.format(date, buffer, field);
            }

            @Override
            public Object parseObject(String string, ParsePosition position) {
                return null;
            }
        });

        // Subclass setup runs on the already styled plot, before the first Refresh loads data.
        initializeChartImpl(rootView);

        Refresh();
        return rootView;
    }

    /**
     * Hides the axis labels by painting them in the background color and shows the no-record
     * message. The label paints keep that color until something sets them again.
     */
    public void setupForNoData() {

        mySimpleXYPlot.getGraphWidget().getDomainOriginLabelPaint().setColor(COLOR_BG);
        mySimpleXYPlot.getGraphWidget().getDomainLabelPaint().setColor(COLOR_BG);
        mySimpleXYPlot.getGraphWidget().getRangeLabelPaint().setColor(COLOR_BG);

        mTextNoData.setText(R.string.stats_norecord);
        mTextNoData.setVisibility(View.VISIBLE);

        mySimpleXYPlot.invalidate();
    }

    public abstract void Refresh();

    protected abstract void initializeChartImpl(View rootView);


    /**
     * Gives a series its line and vertex colors, no fill under the line, point labels in the
     * foreground color and a 3 pixel line.
     */
    public LineAndPointFormatter createLineAndPointFormatter(int lineColor, int vertexColor) {
        @SuppressWarnings("deprecation")
        LineAndPointFormatter seriesFormat = new LineAndPointFormatter(lineColor, vertexColor, null,
                new PointLabelFormatter(COLOR_FG));

        Paint linePaint = seriesFormat.getLinePaint();
        linePaint.setStrokeWidth(3);
        seriesFormat.setLinePaint(linePaint);

        return seriesFormat;
    }
}
