/*
 * Feeds a grid of MyTeamItem cells from a list that setData replaces and that removeItem and
 * insertItem edit in place. Each cell shows the team name, an unread badge that appears only in
 * "myTeam" mode for a positive count, and a drag handle that is shown only while editable.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.league.modle.MyTeamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of teams. In "myTeam" mode a team shows its unread count; when editable each team shows
 * the drag handle (R.id.drag_imageview) by which DragView moves it.
 */
public class TeamGridAdapter extends BaseAdapter {

	private final Context context;
	private final String mode;
	private List<MyTeamItem> data = new ArrayList<MyTeamItem>();
	private boolean editable;

	public TeamGridAdapter(Context context, String mode) {
		this.context = context;
		this.mode = mode;
	}

	/**
	 * The list is kept, not copied, so later edits through removeItem or insertItem change the
	 * caller's list as well.
	 */
	public void setData(List<MyTeamItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public List<MyTeamItem> getData() {
		return data;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	public MyTeamItem getTeamItem(int position) {
		return data.get(position);
	}

	/**
	 * Neither this nor insertItem calls notifyDataSetChanged, so the grid is not told of the
	 * change here.
	 */
	public void removeItem(int position) {
		data.remove(position);
	}

	public void insertItem(int position, MyTeamItem item) {
		data.add(position, item);
	}

	@Override
	public int getCount() {
		// A null list from setData counts as empty here.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ydy_league_team_grid_item, parent, false);
		}
		MyTeamItem item = data.get(position);
		((TextView) convertView.findViewById(R.id.team_name)).setText(item.name);
		TextView unread = convertView.findViewById(R.id.team_unread);
		// Example: an unreadNum of 3 in "myTeam" mode shows "3". In any other mode, or with a
		// count of 0, the badge is gone, though its text is still set.
		boolean showUnread = "myTeam".equals(mode) && item.unreadNum > 0;
		unread.setVisibility(showUnread ? View.VISIBLE : View.GONE);
		unread.setText(String.valueOf(item.unreadNum));
		convertView.findViewById(R.id.drag_imageview).setVisibility(editable ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
