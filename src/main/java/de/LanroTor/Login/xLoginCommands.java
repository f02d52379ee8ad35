/*
 * Runs the register, login and changepassword commands for players. Each password is kept in
 * users.yml in the plugin data folder under the key "<name>.password". Every method reloads that
 * file, so edits are seen at once. Successful login or register adds the name to plugin.loggedIn,
 * which Listeners checks. Listeners also calls isRegistered.
 */
package de.LanroTor.Login;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class xLoginCommands implements CommandExecutor{
	private Main plugin;
	public xLoginCommands(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Dispatch uses the typed label, not cmd.getName(), so a label matching none of the three
	 * names sends nothing. Every path returns true, so Bukkit never prints the plugin.yml usage
	 * text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			if (label.equalsIgnoreCase("register") &&  args.length==1) {
				register(p, args[0]);
				return true;
			}
			// A wrong argument count for register or login sends the usage line, then falls
			// through to the final return true.
			if (label.equalsIgnoreCase("register"))
				p.sendMessage(plugin.prefix + "§c/register <Passwort>");
			
			if(label.equalsIgnoreCase("login") &&  args.length==1) {
				login(p, args[0]);
				return true;
			}
			if (label.equalsIgnoreCase("login"))
				p.sendMessage(plugin.prefix + "§c/login <Passwort>");
			
			if (label.equalsIgnoreCase("changepassword")) {
				// Two arguments mean target and then password, and need the others permission; one
				// argument changes the sender's own password and needs the self permission.
				if(args.length==2) {
					if(p.hasPermission("xLogin.changepassword.others")) {
						changePassword(p, args[0], args[1]);
						return true;
					}else {
						p.sendMessage(plugin.prefix + "§cKeine Permissions!");
					}
				}else if(args.length==1) {
					if(p.hasPermission("xLogin.changepassword.self")) {
						changePassword(p, p.getName(), args[0]);
						return true;
					}else {
						p.sendMessage(plugin.prefix + "§cKeine Permissions!");
					}
				}else {
					p.sendMessage(plugin.prefix + "§c/changepassword <Passwort> §ooder §r§c/changepassword <Spieler> <Passwort>");
				}
			}
			
			return true;
		}else {
			sender.sendMessage(plugin.prefix + "§cDu musst ein Spieler sein!");
			return true;
		}
	}
	
	
	/**
	 * The already-logged-in check comes first, so a second login never rereads the stored
	 * password. The comparison is exact and case-sensitive through String.equals.
	 */
	public void login(Player p, String password) {
		File file = new File(plugin.getDataFolder().getPath(), "users.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(plugin.loggedIn.contains(p.getName())) {
			p.sendMessage(plugin.prefix + "§cDu bist bereits eingeloggt!");
			return;
		}
		// Keys are built from the exact player name, so a different capitalisation of the name
		// counts as a different user.
		if(cfg.contains(p.getName()+".password")) {
			String pw = cfg.getString(p.getName()+".password");
			if(pw.equals(password)) {
				p.sendMessage(plugin.prefix + "§aErfolgreich eingeloggt!");
				plugin.loggedIn.add(p.getName());
			}else {
				p.sendMessage(plugin.prefix + "§cDas eingegebene Passwort ist falsch!");
			}
		}else {
			p.sendMessage(plugin.prefix + "§cRegistriere dich mit §l/register <Passwort>");
		}
	}
	
	public boolean isRegistered(Player p) {
		File file = new File(plugin.getDataFolder().getPath(), "users.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(cfg.contains(p.getName()+".password")) {
			return true;
		}else {
			return false;
		}
	}
	
	
	/**
	 * An existing key blocks a second registration. A new one is written, saved, and the player is
	 * logged in straight away by adding the name to loggedIn.
	 */
	public void register(Player p, String password) {
		File file = new File(plugin.getDataFolder().getPath(), "users.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(!cfg.contains(p.getName()+".password")) {
			cfg.set(p.getName()+".password", password);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			p.sendMessage(plugin.prefix + "§aErfolgreich registriert!");
			plugin.loggedIn.add(p.getName());
		}else {
			p.sendMessage(plugin.prefix + "§cDu bist bereits auf diesem Server registriert!");
		}
	}
	
	
	/**
	 * Only names that already have a stored key can be changed; the target is used as typed.
	 * Changing a password leaves loggedIn untouched, so a logged-in target stays logged in.
	 */
	public void changePassword(Player p, String target, String password) {
		File file = new File(plugin.getDataFolder().getPath(), "users.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		if(cfg.contains(target+".password")) {
			cfg.set(target+".password", password);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Player t = Bukkit.getPlayer(target);
			// This compares references. With one argument the target is the sender's own name, so
			// t is p and only one message is sent.
			if(p == t) {
				p.sendMessage(plugin.prefix + "§aDein Passwort wurde auf §e"+password+" §ageändert!");
			}else {
				p.sendMessage(plugin.prefix + "§aDu hast das Passwort von §c"+target+" §aauf §e"+password+" §ageändert!");
				if(t != null)
					t.sendMessage(plugin.prefix + "§aDein Passwort wurde auf §e"+password+" §ageändert!");
			}
		}else {
			p.sendMessage(plugin.prefix + "§cDieser Spieler war noch nie auf diesem Server!");
		}
	}
}
