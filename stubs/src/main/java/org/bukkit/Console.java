// Stand-in for the Bukkit server API: the console, which starts the server, loads the plugin and reads player actions from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.loadPlugin();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				run(server, line.trim());
			} catch (Exception e) {
				System.out.println("Error in '" + line + "': " + (e.getCause() == null ? e : e.getCause()));
			}
		}
	}

	static void run(Server server, String line) throws ReflectiveOperationException {
		String[] words = line.split("\\s+");
		if (line.isEmpty()) {
			return;
		}
		if (words[0].equals("op")) {
			server.getPlayer(words[1]).setOp(true);
			return;
		}
		if (words[0].equals("block")) {
			blockAt(server.createWorld(words[1]), words, 2).setType(Material.valueOf(words[5]));
			return;
		}
		Player player = server.getPlayer(words[0]);
		if (words[1].startsWith("/")) {
			player.performCommand(line.substring(line.indexOf('/') + 1));
		}
		else if (words[1].equals("move")) {
			player.setLocation(new Location(server.createWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0));
			server.getPluginManager().callEvent(new PlayerMoveEvent(player));
		}
		else if (words[1].equals("sign")) {
			Block block = blockAt(player.getWorld(), words, 2);
			block.setType(Material.OAK_SIGN);
			String[] lines = Arrays.copyOf(line.split("\\s+", 6)[5].split("\\|", -1), 4);
			Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
			// Bukkit's callEvent returns nothing, but the code here relies on this stub's
			// callEvent returning the event it was given, so the lines the handlers left can be
			// read back.
			SignChangeEvent event = server.getPluginManager().callEvent(new SignChangeEvent(block, player, lines));
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			sign.update(true);
			System.out.println("sign: " + String.join("|", lines));
		}
		else if (words[1].equals("click")) {
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(player.getWorld(), words, 2)));
		}
		else if (words[1].equals("food")) {
			FoodLevelChangeEvent event = server.getPluginManager().callEvent(new FoodLevelChangeEvent(player, Integer.parseInt(words[2])));
			if (!event.isCancelled()) {
				player.setFoodLevel(event.getFoodLevel());
			}
			System.out.println(player.getName() + " food level " + player.getFoodLevel());
		}
		else {
			System.out.println("Unknown action: " + line);
		}
	}

	private static Block blockAt(World world, String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}
}
