// Stand-in for the Bukkit server API (see README): only what RalleNor calls.
package org.bukkit;

public enum Sound {
	ENTITY_ARROW_SHOOT, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_BLAZE_HURT, BLOCK_ANVIL_FALL, ENTITY_ENDERMEN_TELEPORT
}
