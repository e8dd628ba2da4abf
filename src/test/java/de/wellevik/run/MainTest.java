/*
 * Drives the jump plugin end to end through the stub server, then checks what it prints and what
 * it stores. Setup deletes the config file and loads the plugin once while output still goes to
 * the console. It then redirects standard output into a buffer and loads the plugin again on a
 * fresh server, which makes itself the one Bukkit.getServer returns. Stub players print their
 * messages as "[name] text" and their teleports as "name teleported to world x y z", so the run
 * and fire helpers return the printed text for the assertions to search. Stored state is read back
 * through Main's static config accessors.
 */
package de.wellevik.run;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainTest {
	private static final PrintStream STDOUT = System.out;
	/**
	 * Gets all stub output once start redirects System.out into it; run and fire reset it first,
	 * so each call returns only the text its own commands or events printed.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	/**
	 * admin is made op in start, and the stub's hasPermission returns the op flag, so admin passes
	 * every permission check and steve passes none.
	 */
	private Player admin, steve;

	/** Starts the server in a clean plugins folder twice, as a user's second start, with an operator and a player. */
	@BeforeEach
	void start() throws Exception {
		Files.deleteIfExists(Main.getConfigFile().toPath());
		// This throwaway first load runs before the redirect, so its start-up output never reaches
		// the buffer; only the second load's version line can satisfy the start-up test.
		new Server().loadPlugin();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server();
		server.loadPlugin();
		admin = server.getPlayer("admin");
		admin.setOp(true);
		steve = server.getPlayer("steve");
	}

	@AfterEach
	void restore() {
		System.setOut(STDOUT);
	}

	/**
	 * Commands are given without a slash; the stub dispatch splits on whitespace and picks the
	 * plugin by the first word, so "jump a b c" reaches the plugin with three arguments.
	 */
	private String run(Player player, String... commands) {
		out.reset();
		for (String command : commands) {
			player.performCommand(command);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * The plugin manager calls each registered handler whose parameter type accepts the event. A
	 * handler may change the event object itself, and noHungerInARound inspects that object
	 * afterwards.
	 */
	private String fire(Object event) throws Exception {
		out.reset();
		server.getPluginManager().callEvent(event);
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * setLocation moves admin without printing, and each command takes its place from there:
	 * Alpha's spawn becomes 10, 70, -5 with yaw 90, and the lobby becomes 100, 64, 100, which
	 * later teleport messages repeat.
	 */
	private void arenaAndLobby() {
		admin.setLocation(new Location(server.getWorld("world"), 10, 70, -5, 90, 0));
		run(admin, "jump create Alpha", "jump setspawn Alpha");
		admin.setLocation(new Location(server.getWorld("world"), 100, 64, 100, 0, 0));
		run(admin, "jump setmain");
	}

	@Test
	void startWritesDefaultsKeepsValuesAndPrintsVersion() throws Exception {
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("{JumpAndRun} by ExampleAuthor (Ver: 1.0)"));
		FileConfiguration cfg = Main.getConfigFileConfiguration();
		assertEquals("&kkjfbhzaS &r &2Congratulation you have won!!! &r &kkjfbhzaS", cfg.getString("Messages.Win"));
		cfg.set("Messages.usage", "&cmine");
		cfg.save(Main.getConfigFile());
		server = new Server();
		server.loadPlugin();
		assertTrue(run(server.getPlayer("steve"), "jump").contains("§cmine"));
		assertEquals("&2Info: &aMain-Lobby set!", Main.getConfigFileConfiguration().getString("Messages.mainset"));
	}

	@Test
	void freshInstallAnswersConfigWasntCreated() throws Exception {
		// Files.delete throws if no file exists, so this also asserts that setup's two loads left
		// one; the next load then meets a missing file, as a fresh install would.
		Files.delete(Main.getConfigFile().toPath());
		server = new Server();
		server.loadPlugin();
		assertTrue(run(server.getPlayer("admin"), "jump list").contains("Config wasnt created"));
	}

	@Test
	void usageForNoOrTooManyArguments() {
		assertTrue(run(steve, "jump").contains("Usage: /jump help"));
		assertTrue(run(steve, "jump a b c").contains("Usage: /jump help"));
	}

	@Test
	void helpForPlayerAndOperator() {
		String help = run(steve, "jump help");
		assertTrue(help.contains("Leave arena /jump leave"));
		assertFalse(help.contains("Remove arena"));
		assertTrue(run(admin, "jump help").contains("Remove arena /jump remove <arena-name>"));
	}

	@Test
	void reloadReadsTheFile() throws Exception {
		FileConfiguration cfg = Main.getConfigFileConfiguration();
		cfg.set("Messages.usage", "&cedited");
		cfg.save(Main.getConfigFile());
		assertTrue(run(steve, "jump reload").contains("Config was Reloaded!"));
		assertTrue(run(steve, "jump").contains("§cedited"));
	}

	@Test
	void createNeedsANameAndJumpAdmin() {
		assertTrue(run(admin, "jump create Alpha").contains("Alpha §r§awas created!"));
		assertTrue(run(admin, "jump create").contains("Usage: /jump create <arena-name>"));
		// A non-op gets no reply at all and Beta is not stored, while admin's create without a
		// name gets the usage line.
		assertEquals("", run(steve, "jump create Beta"));
		assertTrue(Main.getConfigFileConfiguration().contains("Arenas.Alpha"));
		assertFalse(Main.getConfigFileConfiguration().contains("Arenas.Beta"));
	}

	@Test
	void setspawnSavesThePlaceOrGivesTheUsage() {
		admin.setLocation(new Location(server.getWorld("world"), 10, 70, -5, 90, 0));
		assertTrue(run(admin, "jump setspawn Alpha").contains("Spawn for §3§oAlpha §r§awas set!"));
		assertTrue(run(steve, "jump setspawn Beta").contains("Usage: /jump help"));
		FileConfiguration cfg = Main.getConfigFileConfiguration();
		assertEquals("world", cfg.getString("Arenas.Alpha.Spawn.World"));
		assertEquals(-5, cfg.getDouble("Arenas.Alpha.Spawn.PosZ"));
		assertEquals(90, cfg.getDouble("Arenas.Alpha.Spawn.PosYaw"));
		assertFalse(cfg.contains("Arenas.Beta"));
	}

	@Test
	void setmainSavesTheLobby() {
		admin.setLocation(new Location(server.getWorld("world"), 100, 64, 100, 0, 0));
		assertTrue(run(admin, "jump setmain").contains("Main-Lobby set!"));
		assertEquals(100, Main.getConfigFileConfiguration().getDouble("main.PosX"));
	}

	@Test
	void listNamesTheArenas() {
		run(admin, "jump create Alpha", "jump create Beta");
		assertTrue(run(steve, "jump list").contains("You can play on:§6 Alpha, Beta"));
		out.reset();
		// A lambda acts as a CommandSender that is not a Player; it prints through System.out, so
		// the plugin's refusal still lands in the buffer.
		server.dispatchCommand(System.out::println, "jump list");
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Only players can use /jump!"));
	}

	@Test
	void joinTeleportsToTheSpawnOnce() {
		arenaAndLobby();
		assertTrue(run(steve, "jump join Nope").contains("Usage: /jump help"));
		// Lowered first so the join can be seen refilling it: after the join the level reads 40,
		// which the stub Player stores without a cap.
		steve.setFoodLevel(3);
		assertTrue(run(steve, "jump join Alpha").contains("Have fun on §oAlpha"));
		assertEquals(10, steve.getLocation().getX());
		assertEquals(70, steve.getLocation().getY());
		assertEquals(40, steve.getFoodLevel());
		assertTrue(run(steve, "jump join Alpha").contains("You are already in game!"));
		assertTrue(run(admin, "jump join").contains("Usage: /jump help"));
	}

	@Test
	void leaveTeleportsToTheLobby() {
		// These run before any lobby is set and their output is ignored; they only have to finish,
		// since an exception from the plugin passes through dispatchCommand into the test.
		run(admin, "jump setspawn Alpha");
		run(steve, "jump join Alpha", "jump leave");
		arenaAndLobby();
		assertTrue(run(steve, "jump join Alpha").contains("Have fun"));
		assertTrue(run(steve, "jump leave").contains("steve teleported to world 100.0 64.0 100.0"));
		assertEquals("", run(steve, "jump leave"));
	}

	@Test
	void removeDeletesAnExistingArenaForJumpAdmin() {
		arenaAndLobby();
		assertEquals("", run(steve, "jump remove Alpha"));
		assertEquals("", run(admin, "jump remove Nope"));
		assertTrue(run(admin, "jump remove Alpha").contains("The Arena §3§oAlpha §r§awas removed!"));
		assertFalse(Main.getConfigFileConfiguration().contains("Arenas.Alpha"));
	}

	@Test
	void configWritesBackMissingMessages() throws Exception {
		FileConfiguration cfg = Main.getConfigFileConfiguration();
		cfg.set("Messages.Win", null);
		cfg.save(Main.getConfigFile());
		run(admin, "jump reload");
		assertEquals("", run(steve, "jump config"));
		String said = run(admin, "jump config");
		assertTrue(said.contains("Config was Reloaded!") && said.contains("Config was created"));
		assertTrue(Main.getConfigFileConfiguration().contains("Messages.Win"));
	}

	@Test
	void diamondWinsOnceForAPlayerInARound() throws Exception {
		// The diamond sits one block below 10, 70, -5, the point where players stand and Alpha's
		// spawn, so standing there puts it under their feet.
		server.getWorld("world").getBlockAt(10, 69, -5).setType(Material.DIAMOND_BLOCK);
		admin.setLocation(new Location(server.getWorld("world"), 10, 70, -5, 0, 0));
		assertEquals("", fire(new PlayerMoveEvent(admin)));
		// admin is now in a round, but no lobby is set yet, and the move must not print a
		// teleport.
		run(admin, "jump setspawn Alpha", "jump join Alpha");
		assertFalse(fire(new PlayerMoveEvent(admin)).contains("teleported"));
		arenaAndLobby();
		run(steve, "jump join Alpha");
		String said = fire(new PlayerMoveEvent(steve));
		assertTrue(said.contains("Congratulation you have won!!!"));
		assertTrue(said.contains("steve teleported to world 100.0 64.0 100.0"));
		// Back on the diamond after winning, steve prints nothing, so the win ended his round.
		steve.setLocation(new Location(server.getWorld("world"), 10, 70, -5, 0, 0));
		assertEquals("", fire(new PlayerMoveEvent(steve)));
	}

	@Test
	void winSignIsWrittenForJumpAdminOnly() throws Exception {
		Block block = server.getWorld("world").getBlockAt(1, 64, 1);
		block.setType(Material.OAK_SIGN);
		// The stub event writes into this very array, so after fire it holds the lines the sign
		// gets.
		String[] lines = {"[JUMP]", "End", "", ""};
		fire(new SignChangeEvent(block, admin, lines));
		assertEquals("§7[§6Jump§7]§r |Click me!|§bYou have WON!|", String.join("|", lines));
		String[] written = {"[Jump]", "end", "", ""};
		fire(new SignChangeEvent(block, steve, written));
		assertEquals("[Jump]|end||", String.join("|", written));
	}

	@Test
	void winSignWinsForAPlayerInARound() throws Exception {
		Block block = server.getWorld("world").getBlockAt(1, 64, 1);
		block.setType(Material.OAK_SIGN);
		// Sign is a snapshot: setLine changes only the copy, and update writes it to the block;
		// "Click me!" on the second line matches what the plugin writes for admin.
		Sign sign = (Sign) block.getState();
		sign.setLine(1, "Click me!");
		sign.update(true);
		assertEquals("", fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block)));
		run(admin, "jump setspawn Alpha", "jump join Alpha");
		assertFalse(fire(new PlayerInteractEvent(admin, Action.RIGHT_CLICK_BLOCK, block)).contains("teleported"));
		arenaAndLobby();
		run(steve, "jump join Alpha");
		String said = fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block));
		assertTrue(said.contains("Congratulation you have won!!!"));
		assertTrue(said.contains("steve teleported to world 100.0 64.0 100.0"));
	}

	@Test
	void noHungerInARound() throws Exception {
		arenaAndLobby();
		run(steve, "jump join Alpha");
		// The stub event starts uncancelled, so a cancelled result can only come from the plugin's
		// handler.
		FoodLevelChangeEvent inRound = new FoodLevelChangeEvent(steve, 5);
		fire(inRound);
		assertTrue(inRound.isCancelled());
		FoodLevelChangeEvent outside = new FoodLevelChangeEvent(admin, 5);
		fire(outside);
		assertFalse(outside.isCancelled());
		assertEquals(5, outside.getFoodLevel());
	}
}
