/*
 * Exercises the login plugin end to end through the stub Server. Each test feeds lines such as
 * "join A" or "A /register pw" to a new server, then searches the captured standard output for the
 * plugin's replies and for the "cancelled: <event>" lines the server prints. play first removes
 * plugins/xLogin/users.yml so that no registration from an earlier test carries over. It also
 * captures System.out before constructing the Server, because the constructor already runs
 * onEnable, whose startup line the start test checks.
 */
package de.LanroTor.Login;

import static org.junit.Assert.*;

import java.io.*;

import org.bukkit.Server;
import org.junit.Test;

public class LoginTest {
	// Plays the lines on a new server with no users; returns its output.
	private String play(String... lines) throws Exception {
		new File("plugins/xLogin/users.yml").delete();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Server server = new Server();
		for (String line : lines)
			server.console(line);
		System.setOut(out);
		return printed.toString("UTF-8");
	}

	@Test
	public void start() throws Exception {
		String s = play("join A", "A /login", "A /register", "A /register pw", "A /changepassword", "stop");
		assertTrue(s.startsWith("[Register] plugin version: 1.0 ") && s.endsWith("disabled!\n"));
		assertTrue(s.contains("§c/login <") && s.contains("§c/register <") && s.contains("§c/changepassword <"));
	}

	@Test
	public void register() throws Exception {
		String s = play("join A", "A /register pw", "A /register pw");
		assertTrue(s.contains("Erfolgreich registriert!") && s.contains("bereits auf"));
		assertTrue(new File("plugins/xLogin/users.yml").exists());
	}

	@Test
	public void login() throws Exception {
		String s = play("join A", "A /login pw", "A /register pw", "A quit", "join A", "A /login x", "A /login pw", "A /login pw");
		assertTrue(s.contains("§cRegistriere") && s.contains("falsch!") && s.contains("Erfolgreich eingeloggt!") && s.contains("bereits eingeloggt!"));
	}

	@Test
	public void changePassword() throws Exception {
		String s = play("join A xLogin.changepassword.self", "join B xLogin.changepassword.others", "A /register a", "B /register b",
				"A /changepassword n", "B /changepassword A m", "A /changepassword B o", "B /changepassword Z q");
		assertTrue(s.contains("auf §en") && s.contains("§aDu hast") && s.contains("Dein Passwort wurde auf §em"));
		assertTrue(s.contains("Keine Permissions!") && s.contains("noch nie"));
	}

	@Test
	public void console() throws Exception {
		assertTrue(play("/login x").contains("Du musst ein Spieler sein!"));
	}

	@Test
	public void join() throws Exception {
		String s = play("join A", "A /register pw", "A quit", "join A");
		assertTrue(s.contains("§6Bitte registriere") && s.contains("§6Bitte logge"));
	}

	@Test
	public void lock() throws Exception {
		// Splitting on the registration reply separates what happened before it from what happened
		// after it. Before it, the chat, the /x and /list commands, the block break and the move
		// are all expected to be cancelled.
		String[] s = play("join A", "A hi", "A /x", "A /list", "A break", "A move 5 0 0", "A /register pw", "A hi", "A /x", "A break", "A move 0 0 0").split("registriert!");
		// Five "cancelled" occurrences split the first part into 6 pieces. One piece for the
		// second part means nothing after registration was cancelled and the chat line reached A.
		assertTrue(s[0].split("cancelled").length == 6 && s[1].split("cancelled").length == 1 && s[1].contains("[A] <A> hi"));
	}

	@Test
	public void kick() throws Exception {
		// After a kick and a new join, A's chat must be cancelled again, so the cancellation is
		// the last line printed.
		assertTrue(play("join A", "A /register pw", "A kick", "join A", "A hi").endsWith("cancelled: AsyncPlayerChatEvent\n"));
	}
}
