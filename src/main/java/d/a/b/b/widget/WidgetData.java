/*
 * A Metric with an added title and subtitle, each a plain field with a getter and setter and no
 * checks.
 */
package d.a.b.b.widget;

import app.dashboard.metrics.Metric;

public class WidgetData extends Metric {

	private String subtitle;
	private String title;

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}


}
