/*
 * Feeds a ListView one row per roadInformation in the list given to the constructor, showing the
 * road's name, speed and a trend arrow. getCount, getItem and getView all read that same list
 * object, so changes to it appear on the next refresh. Each row layout is inflated once, and its
 * views are cached in a ViewHolder stored as the view's tag.
 */
package cn.org.zaltarix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class RoadsStatusListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<roadInformation> list = null;

	public RoadsStatusListViewAdapter(Context context, ArrayList<roadInformation> list) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, while getListViewItemId returns the position as an Object.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	public Object getListViewItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only for a fresh row. Otherwise its tag holds the ViewHolder set
		// below, so inflation and the three findViewById lookups happen once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_roads_index_listitem, null);
			holder.roadName = (TextView) convertView.findViewById(R.id.mrilt_road_name);
			holder.roadSpeed = (TextView) convertView.findViewById(R.id.mrilt_road_speed);
			holder.roadTrend = (ImageView) convertView.findViewById(R.id.mrilt_road_trend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		roadInformation ri = list.get(position);
		holder.roadName.setText(ri._roadName);
		holder.roadSpeed.setText(ri._roadSpeed);
		// "1" = speed rising, "2" = speed falling, anything else = steady
		if (ri._roadTrend.trim().equals("1")) {
			holder.roadTrend.setImageDrawable(context.getResources().getDrawable(R.drawable.bjti_traffic_speed_trend_up));
		} else if (ri._roadTrend.trim().equals("2")) {
			holder.roadTrend.setImageDrawable(context.getResources().getDrawable(R.drawable.bjti_traffic_speed_trend_down));
		} else {
			holder.roadTrend.setImageDrawable(context.getResources().getDrawable(R.drawable.bjti_traffic_speed_trend_hold));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView roadName;
		TextView roadSpeed;
		ImageView roadTrend;
	}
}
