/*
 * Runs a jump-and-run minigame. Players join named arenas by command and are teleported to a
 * stored spawn. They win by standing on a diamond block or right-clicking a marked sign, after
 * which they are sent to a stored main lobby. Arena spawns, the lobby and the configurable
 * messages live in one YAML file under plugins/JumpAndRun, which is read and written through the
 * shared cfg field. The ingame list of player names is the shared state: join adds a name, leave
 * and both win paths remove it, and noFood reads it to hold hunger. The create, setspawn, remove,
 * setmain and config subcommands need the jump.admin permission.
 */
package de.wellevik.run;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * The path is relative, so it resolves against the server process's working directory;
	 * getConfigFileConfiguration parses a fresh copy from it on each call.
	 */
	public static File getConfigFile() {
		return new File("plugins/JumpAndRun", "config.yml");
	}
	
	public static FileConfiguration getConfigFileConfiguration() {
		return YamlConfiguration.loadConfiguration(getConfigFile());
	}
	
	/**
	 * Runs cfgLoad first so the file exists, then loads a separate copy, registers the listeners,
	 * and merges every message default into that copy before saving. copyDefaults only fills paths
	 * that are missing, so messages already edited in the file are kept.
	 */
	public void onEnable() {
		cfgLoad();
		// This local instance is not the cfg field, so defaults added here reach the file but not
		// the field, which was read when the plugin object was constructed.
		File file = new File("plugins/JumpAndRun/config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		registerEvents();
		System.out.println("{JumpAndRun} by ExampleAuthor (Ver: " + this.getDescription().getVersion() + ")");
		cfg.addDefault("Messages.Prefix", "&7[&6Jump&7]&r ");
		cfg.addDefault("Messages.usage", "&cUsage: /jump help");
		cfg.addDefault("Messages.list", "&7You can play on:&6 %arenas%");
		cfg.addDefault("Messages.reload", "&2Info: &aConfig was Reloaded!");
		cfg.addDefault("Messages.create", "&cUsage: /jump create <arena-name>");
		cfg.addDefault("Messages.arena", "&2Info: &3&o%map% &r&awas created!");
		cfg.addDefault("Messages.spawnset", "&2Info: &aSpawn for &3&o%map% &r&awas set!");
		cfg.addDefault("Messages.mainset", "&2Info: &aMain-Lobby set!");
		cfg.addDefault("Messages.noInGame", "&4Error: &cYou are already in game! (/jump leave)");
		cfg.addDefault("Messages.onjoin", "&aHave fun on &o%map%");
		cfg.addDefault("Messages.remove", "&2Info: &aThe Arena &3&o%map% &r&awas removed!");
		cfg.addDefault("Messages.Win", "&kkjfbhzaS &r &2Congratulation you have won!!! &r &kkjfbhzaS");
		cfg.options().copyDefaults(true);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by the command handler, the move listener and the prefix field. It is loaded once at
	 * construction and re-read only by /jump reload and /jump list, and by /jump config through
	 * the reload it triggers; the setup subcommands change it in memory and then save it.
	 */
	File file = new File("plugins/JumpAndRun/config.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	
	/**
	 * Makes sure the file holds at least a prefix: it loads the file, adds the prefix default and
	 * saves. On first start the load fails because the file is missing; the trace is printed and
	 * the still-empty configuration is saved with the prefix, which creates the file.
	 */
	public static void cfgLoad() {
		File file = new File("plugins/JumpAndRun/config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		try {
			cfg.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		cfg.addDefault("Messages.Prefix", "&7[&6Jump&7]&r ");
		cfg.options().copyDefaults(true);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Evaluated once during construction, from the cfg field declared above it; Java runs field
	 * initializers in order, so cfg must stay above this line. With no file yet the fallback
	 * string is used, and the & codes become section-sign colour codes, e.g. &7 turns into §7.
	 */
	public String prefix = ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.Prefix", "&7[&6Jump&7]&r "));
	
	/**
	 * The hunger listener gets this instance so it can read ingame.
	 */
	private void registerEvents() {
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new noFood(this), this);
		getServer().getPluginManager().registerEvents(new bounds(), this);
	}
	
	/**
	 * Names of players currently in a round. Membership is by exact name string: join adds a name,
	 * while leave, onDia and onInteract remove it.
	 */
	ArrayList<String> ingame = new ArrayList<>();

	/**
	 * Dispatches /jump subcommands on the first argument, ignoring case. No arguments or more than
	 * two only print the usage message. Every path returns true, so the server never prints the
	 * command's own usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player p;
		if (!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players can use /jump!");
			return true;
		}
		p = (Player) sender;
		if(cmd.getLabel().equalsIgnoreCase("jump")) {
			// On a fresh install cfg was loaded before any messages were written, so its prefix is
			// null until a reload.
			if(cfg.getString("Messages.Prefix") == null) {
				p.sendMessage("§cConfig wasnt created use ''/jump config'' for re-creating!");
			}
			else {
			if (args.length == 0) {
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.usage")));
			}
			else if (args.length > 2) {
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.usage")));
			}
			else if (args[0].equalsIgnoreCase("reload")) {
				try {
					cfg.load(file);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.reload")));			
			}
			else if (args[0].equalsIgnoreCase("join")) {
				// An arena can be joined only after setspawn has stored its world; a name that
				// went only through create has no Spawn.World and gets the usage text.
				if (args.length > 1 && args[1] != null && cfg.getString("Arenas." + args[1] + ".Spawn.World") != null) {
					// A player already in ingame is refused, so each name appears in the list at
					// most once.
					if (!ingame.contains(p.getName())) {
						// Get infos
						World W = Bukkit.getServer().getWorld(cfg.getString("Arenas." + args[1] + ".Spawn.World"));
						double X = cfg.getDouble("Arenas." + args[1] + ".Spawn.PosX");
						double Y = cfg.getDouble("Arenas." + args[1] + ".Spawn.PosY");
						double Z = cfg.getDouble("Arenas." + args[1] + ".Spawn.PosZ");
						double Yaw = cfg.getDouble("Arenas." + args[1] + ".Spawn.PosYaw");
						double Pitch = cfg.getDouble("Arenas." + args[1] + ".Spawn.PosPitch");
						// Set human stats
						p.setFoodLevel(40);
						p.setHealth(20);
						// Teleport player
						p.teleport(new Location(W, X, Y, Z, (float) Yaw, (float) Pitch));
						//Add player
						ingame.add(p.getName());
						// Here %map% is replaced before translation, so & codes inside an arena
						// name do turn into colours.
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.onjoin").replace("%map%", args[1])));
					}
					else {
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.noInGame")));
					}
				}
				else {
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.usage")));
				}
			}
			else if (args[0].equalsIgnoreCase("help")) {
				if(cfg.getString("Messages.Prefix") == null) {
					p.sendMessage("§cConfig wasnt created use ''/jump config'' for re-creating!");
				}
				else {
				// This branch checks operator status, not jump.admin, so a permission holder who
				// is not an operator sees only the short help.
				if (!p.isOp()) {
					p.sendMessage("              §3*----*JUMP*----*");
					p.sendMessage(" ");
					p.sendMessage(" §eList arenas /jump list");
					p.sendMessage(" ");
					p.sendMessage(" §eJoin arena /jump join <arena-name>");
					p.sendMessage(" ");
					p.sendMessage(" §eLeave arena /jump leave");
					p.sendMessage(" ");
					p.sendMessage("              §3*----*JUMP*----*");
				}
				else {
					p.sendMessage("                §3*----*JUMP*----*");
					p.sendMessage(" ");
					p.sendMessage(" §eList arenas /jump list");
					p.sendMessage(" ");
					p.sendMessage(" §eJoin arena /jump join <arena-name>");
					p.sendMessage(" ");
					p.sendMessage(" §eRemove arena /jump remove <arena-name>");
					p.sendMessage(" ");
					p.sendMessage(" §c§lIMPORTANT:");
					p.sendMessage(" §aYou have to set the main Lobby...");
					p.sendMessage(" §e/jump setmain");
					p.sendMessage(" §aThe players will be go there after a round!");
					p.sendMessage(" ");
					p.sendMessage(" §aHow to create a arena:");
					p.sendMessage("[1] §aGo to you map");
					p.sendMessage("[2] §aGo to the startpostion");
					p.sendMessage("[3] §a/jump setspawn <arena-name>");
					p.sendMessage(" ");
					p.sendMessage("                §3*----*JUMP*----*");
				}
				}
			}
			else if (args[0].equalsIgnoreCase("create")) {	
				// Without jump.admin nothing is sent. The arena is stored as an empty string,
				// which still makes it appear in /jump list; setspawn later turns that key into a
				// section that holds Spawn.
				if (p.hasPermission("jump.admin")) {
					if (args.length < 2 || args[1] == null) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + cfg.getString("Messages.create")));
					}
					else {
						cfg.set("Arenas." + args[1], "");
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Colour codes are translated before %map% is replaced, so an arena named
						// a&cb shows the literal text a&cb.
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.arena")).replace("%map%", args[1]));
					}
				}
			}
			else if (args[0].equalsIgnoreCase("setspawn")) {
				// With no arena name nothing is sent, and without the permission the usage text is
				// sent. Yaw and pitch are floats widened to double for storage and cast back to
				// float on join.
				if (args.length > 1 && args[1] != null) {
					if (p.hasPermission("jump.admin")) {
						String world = p.getWorld().getName();
						double X  = p.getLocation().getX();
						double Y  = p.getLocation().getY();
						double Z  = p.getLocation().getZ();
						double Yaw  = p.getLocation().getYaw();
						double Pitch  = p.getLocation().getPitch();
						
						//World
						cfg.set("Arenas." + args[1] + ".Spawn.World", world);
						//Coord X
						cfg.set("Arenas." + args[1] + ".Spawn.PosX", X);
						//Coord Y
						cfg.set("Arenas." + args[1] + ".Spawn.PosY", Y);
						//Coord Z
						cfg.set("Arenas." + args[1] + ".Spawn.PosZ", Z);
						//Yaw
						cfg.set("Arenas." + args[1] + ".Spawn.PosYaw", Yaw);
						//Pitch
						cfg.set("Arenas." + args[1] + ".Spawn.PosPitch", Pitch);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.spawnset")).replace("%map%", args[1]));
					}
					else {
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.usage")));
					}
				}
			}
			else if (args[0].equalsIgnoreCase("remove")) {
				if (p.hasPermission("jump.admin")) {
					if (args.length > 1 && args[1] != null) {
						String arena = args[1];
						// Only an existing key is removed, and setting it to null deletes the
						// whole arena, spawn included. An unknown name or a missing permission
						// gets no reply.
						if (cfg.contains("Arenas." + arena)) {
							cfg.set("Arenas." + arena, null);
							try {
								cfg.save(file);
							} catch (IOException e) {
								e.printStackTrace();
							}
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.remove")).replace("%map%", args[1]));
						}
					}
				}
			}
			else if (args[0].equalsIgnoreCase("list")) {
				// Re-reads the file first so arenas added by hand appear, then takes only the
				// direct keys under Arenas.
				try {
					cfg.load(file);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
				List<String> arenaNames = new ArrayList<String>();   
				ConfigurationSection arenas = cfg.getConfigurationSection("Arenas");
				if (arenas != null) {
					for (String x : arenas.getKeys(false)) {
						arenaNames.add(x);
					}
				}
				// The list's toString gives [a, b]; stripping the brackets leaves a, b, and no
				// arenas at all leaves an empty string.
				String message = arenaNames.toString();
				message = message.replace("[", "");
				message = message.replace("]", "");
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.list").replace("%arenas%", message)));
				return true;
			}
			else if (args[0].equalsIgnoreCase("setmain")) {
				// Stores the lobby that leave and both win paths teleport to; without it they only
				// take the player out of ingame.
				if (p.hasPermission("jump.admin")) {
					String world = p.getWorld().getName();
					double X  = p.getLocation().getX();
					double Y  = p.getLocation().getY();
					double Z  = p.getLocation().getZ();
					double Yaw  = p.getLocation().getYaw();
					double Pitch  = p.getLocation().getPitch();
					
					//World
					cfg.set("main.World", world);
					//Coord X
					cfg.set("main.PosX", X);
					//Coord Y
					cfg.set("main.PosY", Y);
					//Coord Z
					cfg.set("main.PosZ", Z);
					//Yaw
					cfg.set("main.PosYaw", Yaw);
					//Pitch
					cfg.set("main.PosPitch", Pitch);
					try {
						cfg.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.mainset")));
				}
			}
			else if (args[0].equalsIgnoreCase("leave")) {
				// The name is removed before the lobby check, so leaving works even with no lobby
				// set; a player who is not in a round gets no reply.
				if (ingame.contains(p.getName())) {
					ingame.remove(p.getName());
					if (cfg.getString("main.World") == null) {
						return true;
					}
					World Wm = Bukkit.getServer().getWorld(cfg.getString("main.World"));
					double Xm = cfg.getDouble("main.PosX");
					double Ym = cfg.getDouble("main.PosY");
					double Zm = cfg.getDouble("main.PosZ");
					double Yawm = cfg.getDouble("main.PosYaw");
					double Pitchm = cfg.getDouble("main.PosPitch");
					// Teleport player
					p.teleport(new Location(Wm, Xm, Ym, Zm, (float) Yawm, (float) Pitchm));
				}
			}
				else if(args[0].equalsIgnoreCase("config")) {
					// Adds the missing message defaults to the shared cfg and saves. It then runs
					// /jump reload as the player, so the field is re-read from disk and the reload
					// message is shown before the confirmation.
					if (p.hasPermission("jump.admin")) {
						cfg.addDefault("Messages.Prefix", "&7[&6Jump&7]&r ");
						cfg.addDefault("Messages.usage", "&cUsage: /jump help");
						cfg.addDefault("Messages.list", "&7You can play on:&6 %arenas%");
						cfg.addDefault("Messages.reload", "&2Info: &aConfig was Reloaded!");
						cfg.addDefault("Messages.create", "&cUsage: /jump create <arena-name>");
						cfg.addDefault("Messages.arena", "&2Info: &3&o%map% &r&awas created!");
						cfg.addDefault("Messages.spawnset", "&2Info: &aSpawn for &3&o%map% &r&awas set!");
						cfg.addDefault("Messages.mainset", "&2Info: &aMain-Lobby set!");
						cfg.addDefault("Messages.noInGame", "&4Error: &cYou are already in game! (/jump leave)");
						cfg.addDefault("Messages.onjoin", "&aHave fun on &o%map%");
						cfg.addDefault("Messages.remove", "&2Info: &aThe Arena &3&o%map% &r&awas removed!");
						cfg.addDefault("Messages.Win", "&kkjfbhzaS &r &2Congratulation you have won!!! &r &kkjfbhzaS");
						cfg.options().copyDefaults(true);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.performCommand("jump reload");	
						p.sendMessage("§4[!] §cConfig was created");
					}
				}
			
				
		}
		}
		return true;
	}
	
	/**
	 * Fires on every movement of every player, so the cheap ingame check comes first. The block
	 * below the feet is found by shifting the location one block down; a diamond block there ends
	 * the round.
	 */
	@EventHandler
	public void onDia(PlayerMoveEvent e) {
		if (ingame.contains(e.getPlayer().getName())) {
			Player p = e.getPlayer();
			// For a player standing at y 64.0, the block checked is the one at y 63.
			Block block = e.getPlayer().getLocation().add(0, -1, 0).getBlock();
			if (block.getType() == Material.DIAMOND_BLOCK) {
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.Win")));
				ingame.remove(p.getName());
				// Without a lobby the round still ends, but the player stays where they are.
				if (cfg.getString("main.World") == null) {
					return;
				}
				World Wm = Bukkit.getServer().getWorld(cfg.getString("main.World"));
	             
				double Xm = cfg.getDouble("main.PosX");
				double Ym = cfg.getDouble("main.PosY");
				double Zm = cfg.getDouble("main.PosZ");
				double Yawm = cfg.getDouble("main.PosYaw");
				double Pitchm = cfg.getDouble("main.PosPitch");
				// Teleport player
				p.teleport(new Location(Wm, Xm, Ym, Zm, (float) Yawm, (float) Pitchm));
			}
		}
	}
	
	/**
	 * Turns a sign whose first two lines are [Jump] and end into a finish sign, but only for
	 * jump.admin holders. Its second line, Click me!, is what onInteract matches. The file is read
	 * afresh here, so the prefix shown is the one on disk when the sign is placed.
	 */
	@EventHandler
    public void onSignCreate(final SignChangeEvent e) {
		File file = new File("plugins/JumpAndRun/config.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
        final Player p = e.getPlayer();
        // Both matches ignore case, so [jump] and END are also accepted.
        if(e.getLine(0).equalsIgnoreCase("[Jump]")) {
            if(e.getLine(1).equalsIgnoreCase("end")) {
            	if (p.hasPermission("jump.admin")) {
            		e.setLine(0, ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.Prefix")));
            		e.setLine(1, "Click me!");
            		e.setLine(2, "§bYou have WON!");
            		e.setLine(3, "");
            		final Sign s = (Sign) e.getBlock().getState();
            		s.update(true);
            	}
            }
        }   
    }
	
	/**
	 * Any sign whose second line reads Click me!, ignoring case, acts as a finish sign no matter
	 * who placed it; only players in ingame win from it.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		File file = new File("plugins/JumpAndRun/config.yml");
		// Messages and the lobby come from a fresh read of the file on each interaction, unlike
		// onDia, which uses the shared field.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		 // getClickedBlock is non-null for RIGHT_CLICK_BLOCK, and the && order keeps getState from
		 // running for other actions.
		 if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof org.bukkit.block.Sign) {
	    	            org.bukkit.block.Sign s = (org.bukkit.block.Sign) e.getClickedBlock().getState();
	    	            if(s.getLine(1).equalsIgnoreCase("Click me!")) {
	    	            	if (ingame.contains(p.getName())) {
	    	                	p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&',  cfg.getString("Messages.Win")));
	    	    				ingame.remove(p.getName());
	    	    				if (cfg.getString("main.World") == null) {
	    	    					return;
	    	    				}
	    	    				World Wm = Bukkit.getServer().getWorld(cfg.getString("main.World"));
	    	    	             
	    	    				double Xm = cfg.getDouble("main.PosX");
	    	    				double Ym = cfg.getDouble("main.PosY");
	    	    				double Zm = cfg.getDouble("main.PosZ");
	    	    				double Yawm = cfg.getDouble("main.PosYaw");
	    	    				double Pitchm = cfg.getDouble("main.PosPitch");
	    	    				// Teleport player
	    	    				p.teleport(new Location(Wm, Xm, Ym, Zm, (float) Yawm, (float) Pitchm));
	    	                }
	    	            }
	    	        }
	}
	
}
