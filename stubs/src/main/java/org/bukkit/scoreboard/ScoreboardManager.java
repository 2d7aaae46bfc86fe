package org.bukkit.scoreboard;

import lombok.Getter;

/**
 * Stand-in for Bukkit's scoreboard manager: the server's main scoreboard.
 */
@Getter
public class ScoreboardManager {

    private final Scoreboard mainScoreboard = new Scoreboard();
}
