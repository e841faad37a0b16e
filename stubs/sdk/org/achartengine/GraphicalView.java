// Stand-in for AChartEngine's GraphicalView: the view a chart is drawn in. The app only keeps a
// reference to one (SaleStatisticActivity draws its charts in WebViews), so this is a plain View.
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

    public GraphicalView(Context context) {
        super(context);
    }
}
