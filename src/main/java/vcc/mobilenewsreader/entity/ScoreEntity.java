/*
 * One match score; only ID is numeric, while dates, times and scores stay strings as sent.
 */
package vcc.mobilenewsreader.entity;

public class ScoreEntity extends BaseEntity{

	public int ID;
	public String league;
	public String date;
	public String matchTime;
	public String homeTeam;
	public String awayTeam;
	public String awayTeamScore;
	public String homeTeamScore;
}
