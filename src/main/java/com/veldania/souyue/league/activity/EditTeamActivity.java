/*
 * Takes a JSON list of team items from the "datas" extra, clears each item's unread count and
 * shows the list in an editable grid inside a DragView. Each drag moves one item inside the
 * adapter's list. When the user leaves, the ids in their current order are saved as one string
 * under a key made from the user id plus "order".
 */
package com.veldania.souyue.league.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.league.modle.MyTeamItem;
import com.veldania.souyue.league.view.DragView;
import com.veldania.souyue.utils.CacheUtils;
import com.veldania.souyue.utils.UserManager;

import adapter.TeamGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditTeamActivity extends BaseActivity implements View.OnClickListener,DragView.OnDragListener
{
	private Gson gson;
	private TeamGridAdapter adapter;
	private List<MyTeamItem> teamItems;
	/**
	 * This field is reused on every back press, so it is cleared before refilling. Otherwise ids
	 * from an earlier call would pile up.
	 */
	private List<String> orderIds = new ArrayList<>();
	private View backLayout;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_league_activity_edit_team);

		Intent intent = getIntent();
		String datas = intent.getStringExtra("datas");
		gson = new Gson();
		teamItems = gson.fromJson(datas, new TypeToken<List<MyTeamItem>>()
		{
		}.getType());

		backLayout = findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		DragView dragView=(DragView)findViewById(R.id.dragView);
		dragView.setOnDragListener(this);
		dragView.setDragViewId(R.id.drag_imageview);
		
		adapter = new TeamGridAdapter(this,"myTeam");
		int size = teamItems.size();
		for(int i=0;i<size;i++)
		{
			// Unread counts are zeroed before the adapter gets the list, so the edit grid shows
			// none.
			teamItems.get(i).unreadNum=0;
		}
		adapter.setData(teamItems);
		adapter.setEditable(true);
		dragView.setAdapter(adapter);
	}
	
	@Override
	public final void onItemMoved(int dragSrcPosition, int dragPosition) {
		// The item is fetched before it is removed so it can be reinserted at the drop position.
		// The grid is then redrawn from the reordered list.
		MyTeamItem item=adapter.getTeamItem(dragSrcPosition);
		adapter.removeItem(dragSrcPosition);
		adapter.insertItem(dragPosition,item);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.back_layout:
				onBackPressed();
				break;
	
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		List<MyTeamItem> changeTeam=adapter.getData();
		// An empty or null list writes nothing, so any previously saved order stays in place.
		if(changeTeam!=null&&changeTeam.size()>0)
		{
			orderIds.clear();
			for(MyTeamItem item:changeTeam)
			{
				orderIds.add(item.id);
			}
			// The ArrayList's toString format is what gets stored. For example, ids "3" and "7"
			// are saved as "[3, 7]".
			CacheUtils.putString(UserManager.getInstance().getUserId()+"order", orderIds.toString());
		}
	}
}
