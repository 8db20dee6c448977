package com.veldania.souyue.league.modle;

/**
 * One of the user's teams, as parsed from JSON.
 */
public class MyTeamItem {

	public String id;
	public String name;
	public int unreadNum;
}
