/*
 * Holds one leaderboard entry, keeping rank and score as display strings, not numbers.
 */
package com.lannolor.checkers2;

public class LeaderboardRow {
	String rank;
	String score;
	String nickname;	
	
	public LeaderboardRow(String rank, String score, String nickname) {
		this.rank = rank;
		this.score = score;
		this.nickname = nickname;
	}
}
