/*
 * Drives the plug-in end to end through the console server. Each test starts a fresh server, types
 * join, command, chat, click and list lines, and checks the printed text and the two YAML files.
 * Messages are printed as "[receiver] text" with colours stripped, so a test can tell who received
 * what. The config and reports files are deleted before each start, so every test begins from the
 * defaults the plug-in writes on enable. The output buffer is shared: run clears it before its
 * lines, while a test that reads the buffer directly also sees what start printed.
 */
package main.Admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test starts the plug-in from plugin.yml in the console server and types what users do. */
class JobsTest {
	/**
	 * Resolved against the working directory; the tests read and delete the plug-in's files there,
	 * so they must run from the directory the plug-in writes into.
	 */
	static final Path CONFIG = Paths.get("plugins/RalleNor-2.0.0/config.yml");
	static final Path REPORTS = Paths.get("plugins/ModReport/Reports.yml");
	/**
	 * Every permission a full moderator needs in these tests. A join line takes its permissions as
	 * the words after the name, so this string is appended to a join line.
	 */
	static final String MOD = "admin.rallenor admin.modchat admin.report admin.report.see admin.report.help admin.report.tp admin.report.remove";

	/**
	 * Collects everything the server prints. The PrintStream wrapping it autoflushes, so each
	 * printed line is here at once.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void clean() throws Exception {
		// Deleting both files before the server starts makes the plug-in write fresh defaults and
		// an empty report store, so no test sees another test's reports or edited messages.
		Files.deleteIfExists(CONFIG);
		Files.deleteIfExists(REPORTS);
		start();
	}

	void start() throws Exception {
		server = new Server(new PrintStream(out, true));
		server.start();
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) {
		// Clearing first means the returned text holds only what these lines printed, not the
		// start messages or output from earlier steps.
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	/** Clicks a slot of the player's open inventory and tells whether the click was cancelled. */
	boolean cancelled(String name, int slot, ClickType click) {
		Player player = Bukkit.getPlayer(name);
		// Fires the click straight at the plug-in and skips the console's check for an open
		// inventory. The player must be online with a menu open, or this throws a
		// NullPointerException.
		InventoryClickEvent event = new InventoryClickEvent(player, player.openInventory.items[slot], player.openInventory, click);
		server.getPluginManager().callEvent(event);
		// Reads the flag that a handler's setCancelled wrote; false means no handler cancelled the
		// click.
		return event.cancelled;
	}

	static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesTheDefaultConfigAndTheReportsFile() throws IOException {
		// No run call has cleared the buffer yet, so it still holds what onEnable printed.
		assertTrue(out.toString().contains("[console] RalleNor >> Plugin loaded."));
		assertTrue(out.toString().contains("Config saved."));
		assertTrue(read(CONFIG).contains("entering RalleNor: You entered RalleNor."));
		assertTrue(Files.exists(REPORTS));
	}

	@Test
	void anExistingConfigIsKeptWithItsMessagesAndSoundSwitches() throws Exception {
		// Edits the saved defaults in place: the entering message text, and the first "entering
		// RalleNor: true" switch, which the asserts below treat as the entering sound.
		Files.write(CONFIG, read(CONFIG).replace("You entered RalleNor.", "Welcome, moderator.")
				.replaceFirst("entering RalleNor: true", "entering RalleNor: false").getBytes(StandardCharsets.UTF_8));
		// Stopping and starting again reloads the plug-in, and the edited file must survive that
		// reload unchanged.
		server.stop();
		start();
		String entered = run("join alice " + MOD, "alice /mod");
		assertTrue(entered.contains("[alice] RalleNor >> Welcome, moderator."));
		// With the switch off, entering prints the message but no sound line.
		assertFalse(entered.contains("sound"));
		assertTrue(read(CONFIG).contains("Welcome, moderator."));
	}

	@Test
	void modEntersAndLeavesRalleNor() {
		// Alice is in creative at 10.7 70 -3.2 before she enters. Carol holds admin.hide, and bob
		// holds no permissions.
		run("join alice " + MOD, "join bob", "join carol admin.hide", "alice gamemode creative", "alice tp 10.7 70 -3.2");
		String entered = run("alice /mod", "list");
		assertTrue(entered.contains("[alice] sound ENTITY_ARROW_SHOOT 1.0"));
		assertTrue(entered.contains("[alice] RalleNor >> You entered RalleNor."));
		// In RalleNor alice keeps her exact position, turns spectator and gets the [MM] list
		// prefix. Bob gets her in his hidden set; carol, with admin.hide, does not.
		assertTrue(entered.contains("alice SPECTATOR world 10.7 70.0 -3.2 [MM]alice"));
		assertTrue(entered.contains("bob SURVIVAL world 0.0 64.0 0.0 bob cannot see: [alice]"));
		assertTrue(entered.contains("carol cannot see: []"));
		String left = run("alice tp 50 90 50", "alice /mod", "list");
		// Entering plays the sound at pitch 1.0, and leaving plays it at pitch 0.0.
		assertTrue(left.contains("[alice] sound ENTITY_ARROW_SHOOT 0.0"));
		assertTrue(left.contains("[alice] RalleNor >> RalleNor deaktivated."));
		// Leaving restores the block of the saved position, not the exact point: floor(10.7)=10,
		// floor(70)=70 and floor(-3.2)=-4 give 10.0 70.0 -4.0. The tp to 50 90 50 and creative
		// mode are undone.
		assertTrue(left.contains("alice CREATIVE world 10.0 70.0 -4.0 alice cannot see: []"));
		assertTrue(left.contains("bob cannot see: []"));
	}

	@Test
	void theConsoleIsRefused() {
		assertTrue(run("/mod").contains("[console] RalleNor >> Only a Player can use this Command!"));
		assertTrue(run("/report bob spam").contains("[console] ModReport >> Only a Player can use that Command."));
	}

	@Test
	void eachPermissionIsChecked() {
		run("join bob admin.report", "join carol admin.rallenor admin.report admin.report.see", "join dave", "join alice " + MOD, "alice /report bob spam");
		// Each refusal below shows which permission guards what. Dave has none. Carol lacks
		// admin.modchat, admin.report.tp and admin.report.remove. Bob has only admin.report.
		String noperm = "You are not allowed to use this Command!";
		assertTrue(run("dave /mod").contains("[dave] " + noperm));
		assertTrue(run("carol /mod chat").contains("[carol] " + noperm));
		// The check uses equals, not contains: a refused command prints only the refusal and no
		// usage text, so the executor returned true.
		assertTrue(run("dave /report alice spam").equals("[dave] " + noperm + "\n"));
		assertTrue(run("bob /report see").equals("[bob] " + noperm + "\n"));
		run("carol /report see");
		String clicked = run("carol click 0 left", "list");
		assertTrue(clicked.contains("[carol] " + noperm));
		// A refused left-click neither teleports carol nor switches her to spectator.
		assertTrue(clicked.contains("carol SURVIVAL"));
		assertTrue(run("carol click 0 right").contains("[carol] " + noperm));
		// A refused right-click leaves the report in place, so bob is still listed in slot 0.
		assertTrue(run("carol /report see").contains("0 bob"));
	}

	@Test
	void modHideToggles() {
		run("join alice " + MOD, "join bob");
		String hidden = run("alice /mod hide", "join dave", "list");
		assertTrue(hidden.contains("[alice] RalleNor >> Now you are invisible."));
		assertTrue(hidden.contains("bob cannot see: [alice]"));
		// Dave joins after alice hid herself and still cannot see her, so hiding also reaches
		// players who join later.
		assertTrue(hidden.contains("dave cannot see: [alice]"));
		String shown = run("alice /mod hide", "list");
		assertTrue(shown.contains("[alice] RalleNor >> Now you are visible."));
		assertTrue(shown.contains("bob cannot see: []"));
	}

	@Test
	void modChatKeepsMembersChatAmongThem() {
		run("join alice " + MOD, "join carol " + MOD, "join bob");
		assertTrue(run("alice /mod chat").contains("[alice] RalleNor >> You joined the ModChat."));
		// A joining member is shown the members already in the chat, numbered from 0; here that is
		// only alice.
		assertTrue(run("carol /mod chat").contains("[carol] [0] alice"));
		String chat = run("carol say psst");
		// A member's chat reaches each member, and alice also hears a sound at pitch 1.0. The
		// plain broadcast is cancelled, so bob gets no line.
		assertTrue(chat.contains("[alice] [ModChat]carol >> psst\n[alice] sound ENTITY_EXPERIENCE_ORB_PICKUP 1.0"));
		assertTrue(chat.contains("[carol] [ModChat]carol >> psst"));
		assertFalse(chat.contains("[bob]"));
		assertTrue(run("alice /mod chat").contains("[alice] RalleNor >> You left the ModChat."));
		// After alice leaves, her chat is not cancelled, and the server broadcasts it in the plain
		// <name> form.
		assertTrue(run("alice say hi").contains("[bob] <alice> hi"));
	}

	@Test
	void modInfoAndHelpPrintTheirPanels() {
		run("join alice " + MOD);
		assertTrue(run("alice /mod info").contains("[alice] McVersion: 1.12.2 [Spigot]"));
		assertTrue(run("alice /mod help").contains("[alice] /mod chat - activate/deactivate ModChat"));
	}

	@Test
	void handledCommandsGetNoUsageText() {
		run("join alice " + MOD, "join bob");
		String handled = run("alice /mod", "alice /mod info", "alice /mod hide", "alice /mod chat", "alice /mod help", "alice /mod",
				"alice /report bob spam", "alice /report help", "alice /report see");
		// Usage lines come from plugin.yml and start with the command and a bracket. Their absence
		// shows that each of these calls returned true.
		assertFalse(handled.contains("[alice] /mod ["));
		assertFalse(handled.contains("[alice] /report ["));
	}

	@Test
	void aGameModeChangeEndsRalleNor() {
		run("join alice " + MOD, "join bob", "alice /mod", "alice tp 50 90 50");
		String changed = run("alice gamemode survival", "list");
		assertTrue(changed.contains("[alice] RalleNor >> You are not able to change your Gamemode, while you are using the RalleNor!"));
		// The change to survival still goes through, and alice leaves RalleNor. She goes back to
		// where she entered (0 64 0, her join spot) with her plain list name, and bob can see her
		// again.
		assertTrue(changed.contains("alice SURVIVAL world 0.0 64.0 0.0 alice"));
		assertTrue(changed.contains("bob cannot see: []"));
	}

	@Test
	void quittingEndsRalleNor() {
		run("join alice " + MOD, "join bob", "alice /mod");
		// The quit event fires while alice is still in the online map, so she still receives the
		// leave message.
		assertTrue(run("quit alice").contains("[alice] RalleNor >> RalleNor deaktivated."));
		assertTrue(run("list").contains("bob cannot see: []"));
	}

	@Test
	void aJoiningPlayerCannotSeeRalleNorPlayers() {
		run("join alice " + MOD, "alice /mod");
		assertTrue(run("join dave", "list").contains("dave SURVIVAL world 0.0 64.0 0.0 dave cannot see: [alice]"));
	}

	@Test
	void disableThrowsPlayersOutOfRalleNor() {
		run("join alice " + MOD, "join bob", "alice /mod");
		out.reset();
		server.stop();
		// Disabling takes each player out of RalleNor with these two messages in this order. Bob
		// was never in RalleNor and gets none.
		assertTrue(out.toString().contains("[alice] RalleNor >> RalleNor deaktivated.\n[alice] RalleNor >> You were thrown from the RalleNor"));
		assertFalse(out.toString().contains("[bob]"));
	}

	@Test
	void reportIsStoredAndAdminsAreTold() throws IOException {
		run("join alice admin.report", "join bob", "join carol", "join mia admin.report.see");
		String reported = run("alice /report bob spam");
		assertTrue(reported.contains("[alice] sound ENTITY_BLAZE_HURT 1.0"));
		assertTrue(reported.contains("[alice] ModReport >> You reported the Player bob for spam"));
		// Holders of admin.report.see get the running count: Reports[1] after this report and
		// Reports[2] after the next.
		assertTrue(reported.contains("[mia] ModReport >> The player alice reported bob. Reports[1]"));
		// The report is stored under a 36-character UUID key. Its date is two digits, two digits
		// and four digits, followed by an eight-character time. It starts with the status "in
		// progress".
		assertTrue(read(REPORTS).matches("(?s)Reports:\n  [-0-9a-f]{36}:\n    name: bob\n    reason: spam\n    date: \\d\\d-\\d\\d-\\d{4} [0-9:]{8}\n    by: alice\n    status: in progress\n"));
		assertTrue(run("alice /report carol cheating").contains("[mia] ModReport >> The player alice reported carol. Reports[2]"));
	}

	@Test
	void reportRefusals() throws IOException {
		run("join alice " + MOD, "join bob admin.report.no");
		assertTrue(run("alice /report alice spam").contains("[alice] ModReport >> You can not report yourself."));
		// Bob holds admin.report.no, which shields him from being reported.
		assertTrue(run("alice /report bob spam").contains("[alice] ModReport >> You can not report this person."));
		assertTrue(run("alice /report zed spam").contains("[alice] ModReport >> The Player zed is offline."));
		assertTrue(run("alice /report").contains("[alice] ModReport >> /report [player] [reason]"));
		// A two-word reason makes three arguments. The executor returns false, so the server sends
		// the bare plugin.yml usage, unlike the prefixed hint given for no arguments above.
		assertTrue(run("alice /report bob very rude").contains("[alice] /report [player] [reason]"));
		// None of the refused reports reached the file.
		assertFalse(read(REPORTS).contains("name"));
	}

	@Test
	void reportHelpPrintsItsPanel() {
		run("join alice " + MOD);
		assertTrue(run("alice /report help").contains("[alice] left-click   | teleport to the report"));
	}

	@Test
	void reportSeeListsOnlineReportedPlayers() {
		run("join alice " + MOD, "join bob", "join carol", "alice /report bob spam", "alice /report carol spam", "quit carol");
		String menu = run("alice /report see");
		// Only bob is listed. Carol was reported too but quit, so the menu holds one item, in slot
		// 0. Its lore carries the reason, date, reporter, report UUID and status.
		assertTrue(menu.matches("(?s)\\[alice] opens Reports\n\\[alice] 0 bob \\[reason: spam, date: [-0-9 :]+, by: alice, [-0-9a-f]{36}, status: in progress]\n"));
		// A click type the menu does not act on is still cancelled.
		assertTrue(cancelled("alice", 0, ClickType.SHIFT_LEFT));
	}

	@Test
	void leftClickTeleportsToTheReportedPlayer() throws IOException {
		run("join alice " + MOD, "join bob " + MOD, "bob tp 20 64 20", "alice /report bob spam", "alice /report see");
		String clicked = run("alice click 0 left", "list");
		// Alice is put into RalleNor first, then moved to bob, then hears the teleport sound, in
		// that order.
		assertTrue(clicked.contains("[alice] RalleNor >> You entered RalleNor.\n[alice] ModReport >> You were teleported to bob.\n[alice] sound ENTITY_ENDERMEN_TELEPORT 1.0"));
		assertTrue(clicked.contains("alice SPECTATOR world 20.0 64.0 20.0 [MM]alice"));
		// The click also marks the report as processed in the file.
		assertTrue(read(REPORTS).contains("status: processed"));
		// A second click on the same slot prints nothing at all.
		assertTrue(run("alice click 0 left").isEmpty());
		run("bob /report see");
		// Bob opens the menu listing the report on himself. Teleporting to the reported player is
		// refused when that player is the clicker.
		assertTrue(run("bob click 0 left").contains("[bob] ModReport >> You can not teleport yourself to yourself."));
		run("join carol", "alice /report carol spam", "alice /report see", "quit carol");
		// Carol quit after the menu was built, so clicking her item in slot 1 is cancelled.
		assertTrue(cancelled("alice", 1, ClickType.LEFT));
	}

	@Test
	void rightClickDeletesTheReport() throws IOException {
		run("join alice " + MOD, "join bob", "alice /report bob spam", "alice /report see");
		String clicked = run("alice click 0 right");
		assertTrue(clicked.contains("[alice] sound BLOCK_ANVIL_FALL 1.0\n[alice] ModReport >> You have deleted the report."));
		assertFalse(read(REPORTS).contains("bob"));
		// With its only report deleted, the menu opens empty.
		assertTrue(run("alice /report see").endsWith("opens Reports\n"));
		run("join carol", "alice /report carol spam", "alice /report see", "quit carol");
		// A report is still deleted when its player has gone offline since the menu opened.
		assertTrue(run("alice click 0 right").contains("[alice] ModReport >> You have deleted the report."));
		assertFalse(read(REPORTS).contains("carol"));
	}
}
