/*
 * Looks up each registered Effect by name and checks the list of frames its apply returns for a
 * given text and attributes. fx builds a fresh Animation and AnimationPart on every call, sets the
 * viewer as the animation's "player" property, and keeps the part in origin so that tests can read
 * flags such as isFinite afterwards. The viewer stays null until the condition test joins players
 * for its permission and script cases. The translation test runs its own TranslationServer and
 * puts the service URL back afterwards.
 */
package be.velledex.actionbarcore.placeholders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.animation.Animation;
import be.velledex.actionbarcore.service.translation.TranslationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;
import stubs.services.TranslationServer;

/**
 * Built-in effects: the frames each registered effect's apply gives
 */
public class BuiltInEffectTest extends PluginTestBase {
	/**
	 * Null until a test joins a player; fx passes on whatever it holds.
	 */
	private PlainPlayer viewer;
	/**
	 * The part from the latest fx call.
	 */
	private AnimationPart origin;

	/** Apply the registered effect of that name, as the part of a line shown to the viewer */
	private List<String> fx(String name, String text, String... attributes) {
		Map<String, String> properties = new HashMap<>();
		// Attributes come as name and value pairs, so the array must have an even length.
		for (int i = 0; i < attributes.length; i += 2) {
			properties.put(attributes[i], attributes[i + 1]);
		}
		Animation animation = new Animation(new ArrayList<String>());
		animation.setProperty("player", viewer);
		origin = new AnimationPart(text, new ArrayList<>(), animation, 0, new ArrayList<>());
		Effect effect = Effect.getRegistry().stream().filter(e -> e.getName().equals(name)).findFirst().orElseThrow();
		return effect.apply(text, properties, origin);
	}

	@Test
	public void colourEffects() {
		List<String> fade = fx("fade", "Hi", "start", "#000000", "end", "#ffffff");
		// Fading black to white gives ten frames, checked at the first two and the last.
		assertEquals(10, fade.size());
		assertEquals(List.of(ChatColor.of("#000000") + "Hi", ChatColor.of("#3f3f3f") + "Hi"), fade.subList(0, 2));
		assertEquals(ChatColor.of("#ffffff") + "Hi", fade.get(9));
		// For "&aabcdef" the six letters grow from the middle two at a time, cd, bcde, abcdef,
		// with & turned into the colour sign; five letters start from the single middle one.
		assertEquals(List.of("\u00a7acd", "\u00a7abcde", "\u00a7aabcdef"), fx("fadein", "&aabcdef"));
		assertEquals(List.of("\u00a7aabcdef", "\u00a7abcde", "\u00a7acd"), fx("fadeout", "&aabcdef"));
		assertEquals(List.of("\u00a7ac", "\u00a7abcd", "\u00a7aabcde"), fx("fadein", "&aabcde"));
		assertEquals(List.of("\u00a7aabcde", "\u00a7abcd", "\u00a7ac"), fx("fadeout", "&aabcde"));
		String gradient = fx("gradient", "Hey").get(0);
		assertTrue(gradient.startsWith(ChatColor.of("#000000") + "H") && gradient.endsWith(ChatColor.of("#ffffff") + "y"));
		// An even step per character
		assertEquals(ChatColor.of("#000000") + "H" + ChatColor.of("#3f3f3f") + "e" + ChatColor.of("#7f7f7f") + "l"
				+ ChatColor.of("#bfbfbf") + "l" + ChatColor.of("#ffffff") + "o", fx("gradient", "Hello").get(0));
		assertEquals(List.of(ChatColor.of("#ff8800") + "Hi"), fx("color", "Hi", "hex", "#ff8800"));
		// Without a hex attribute the text gets a reset code.
		assertEquals(List.of(ChatColor.RESET + "Hi"), fx("color", "Hi"));
		assertEquals(List.of("\u00a7cHi"), fx("chatcolor", "Hi", "color", "c"));
		assertEquals(List.of("\u00a7cHi"), fx("chatcolor", "Hi", "color", "red"));
		// An unknown colour name leaves the text without a code.
		assertEquals(List.of("Hi"), fx("chatcolor", "Hi", "color", "nope"));
		// Only the colour and format codes of the text are kept.
		assertEquals(List.of("\u00a7a\u00a7l"), fx("colors", "\u00a7aHi \u00a7lthere"));
		List<String> rainbow = fx("rainbow", "Hi");
		assertEquals(15, rainbow.size());
		assertEquals(org.bukkit.ChatColor.DARK_RED + "Hi", rainbow.get(0));
		// Two frames: the text, then nothing.
		assertEquals(List.of("Hi", ""), fx("blink", "Hi"));
		// Wave: the text's colour again after each frame's letter
		assertEquals(List.of("\u00a7aa\u00a7abc", "\u00a7aab\u00a7ac", "\u00a7aabc\u00a7a"), fx("wave", "&aabc"));
		// Glow: length + glowsize + 3 frames, a highlight running over the normal colour
		List<String> glow = fx("glow", "Hello");
		// Nine frames for "Hello" means a glow size of 1 by default: 5 + 1 + 3.
		assertEquals(9, glow.size());
		assertEquals(List.of("&f&lHello", "&e&lH&f&lello"), glow.subList(0, 2));
		// repeatfirstframe 2 adds one frame; stop 1 cuts the list to two.
		assertEquals(10, fx("glow", "Hello", "repeatfirstframe", "2").size());
		assertEquals(2, fx("glow", "Hello", "stop", "1").size());
	}

	@Test
	public void movingAndRepeatingEffects() {
		List<String> scroll = fx("scroll", "Hello", "width", "5", "space", "3");
		// Eight frames are the five letters plus three spaces of gap; frame 6 shows the start of
		// the text coming back in.
		assertEquals(8, scroll.size());
		assertEquals("Hello", ChatColor.stripColor(scroll.get(0)));
		assertEquals("  Hel", ChatColor.stripColor(scroll.get(6)));
		// An offset of 2 starts the cycle at what is otherwise frame 2.
		assertEquals(scroll.get(2), fx("scroll", "Hello", "width", "5", "space", "3", "offset", "2").get(0));
		// Cursor: blinking lead-in, typing, holding, then deleting in step with the blink
		assertEquals(List.of(" ", " ", " ", "_", "_", "a ", "ab ", "ab ", "a_", "_"),
				fx("cmd", "ab", "repeatstart", "1", "repeatmiddle", "2"));
		// Without deleting, the run loses two frames.
		assertEquals(8, fx("cmd", "ab", "repeatstart", "1", "repeatmiddle", "2", "backwards", "false").size());
		assertEquals(List.of("x", "x", "x"), fx("repeat", "x", "times", "3"));
		assertEquals(List.of("x", "x"), fx("delay", "x", "times", "2"));
		assertEquals(List.of("x", "x"), fx("singledelay", "x", "times", "2"));
		// The delay effects mark the part they are applied to as finite.
		assertTrue(origin.isFinite());
		assertEquals(List.of("x"), fx("single", "x"));
		assertTrue(origin.isFinite());
		// The counter starts at 0 unless add shifts it, as the $k case shows; add 1 gives n1 to
		// n3.
		assertEquals(List.of("n1", "n2", "n3"), fx("for", "n$i", "times", "3", "add", "1"));
		assertEquals(List.of("0", "1"), fx("for", "$k", "times", "2", "variable", "k"));
		List<String> pick = fx("random", "a|b|c");
		// One piece is picked, split on "|" by default or on the given separator.
		assertTrue(pick.size() == 1 && List.of("a", "b", "c").contains(pick.get(0)));
		pick = fx("random", "x;y", "separator", ";");
		assertTrue(pick.size() == 1 && List.of("x", "y").contains(pick.get(0)));
		// A countdown to a time already past shows defaultmessage; the quoted 'left' is printed as
		// literal text.
		assertEquals(List.of("over"), fx("countdown", "ss", "from-nanoseconds", "0", "defaultmessage", "over"));
		long future = System.currentTimeMillis() + 600000;
		assertEquals(List.of("left"), fx("countdown", "'left'", "from-milliseconds", String.valueOf(future)));
		// The time left is the same in any zone: 90 minutes ahead is 1 hour and 29 minutes
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
			long seconds = System.currentTimeMillis() / 1000 + 5400;
			// Some milliseconds pass before the effect runs, so just under 90 minutes remain and
			// the display shows 01:29; the three units give the same time.
			assertEquals(List.of("01:29"), fx("countdown", "HH:mm", "from-seconds", String.valueOf(seconds)));
			assertEquals(List.of("01:29"), fx("countdown", "HH:mm", "from-nanoseconds", seconds + "000000000"));
			assertEquals(List.of("01:29"), fx("countdown", "HH:mm", "from-milliseconds", seconds + "000"));
		} finally {
			TimeZone.setDefault(zone);
		}
		// 34,560,000 seconds are 400 days after the epoch, which falls in 1971 in each unit.
		assertEquals(List.of("1971"), fx("epochconvert", "yyyy", "from-milliseconds", "34560000000"));
		assertEquals(List.of("1971"), fx("epochconvert", "yyyy", "from-seconds", "34560000"));
		assertEquals(List.of("1971"), fx("epochconvert", "yyyy", "from-nanoseconds", "34560000000000000"));
	}

	@Test
	public void textAndNumberEffects() {
		assertEquals(List.of("AB"), fx("uppercase", "Ab"));
		assertEquals(List.of("ab"), fx("lowercase", "Ab"));
		assertEquals(List.of("a"), fx("trim", " a "));
		assertEquals(List.of("5"), fx("length", "Hello"));
		assertEquals(List.of("cba"), fx("reverse", "abc"));
		// begin is inclusive and end exclusive, giving "el"; without begin the text starts at 0.
		assertEquals(List.of("el"), fx("substring", "Hello", "begin", "1", "end", "3"));
		assertEquals(List.of("He"), fx("substring", "Hello", "end", "2"));
		// lpad adds the fill after the text, and rpad adds it before.
		assertEquals(List.of("ab..."), fx("lpad", "ab", "width", "5", "character", "."));
		assertEquals(List.of("...ab"), fx("rpad", "ab", "width", "5", "character", "."));
		// Width 6 leaves four spaces, two on each side; text longer than the width comes back
		// unchanged.
		assertEquals(List.of("  ab  "), fx("center", "ab", "width", "6"));
		assertEquals(List.of("toolong"), fx("center", "toolong", "width", "3"));
		assertEquals(List.of("ababab"), fx("multiply", "ab", "times", "3"));
		assertEquals(List.of("3.14"), fx("round", "3.14159", "decimals", "2"));
		// With no decimals given, 2.6 becomes 3.
		assertEquals(List.of("3"), fx("round", "2.6"));
		assertEquals(List.of("1,234.5"), fx("numberformat", "1234.5"));
		assertEquals(List.of("25%"), fx("numberformat", "0.25", "type", "percent"));
		// The sum comes out as a decimal unless round is true, as 25 shows.
		assertEquals(List.of("7.0"), fx("calc", "1 + 2 * 3"));
		assertEquals(List.of("25"), fx("calc", "(2+3)^2", "round", "true"));
		// 2 of 4 fills half the bar: two marks in the filled colour, two in the empty one.
		assertEquals(List.of("\u00a7a||\u00a78||"), fx("progressbar", "2", "max", "4"));
		assertEquals(List.of("12"), fx("regexmatch", "ab12x", "pattern", "(\\d+)x", "group", "1"));
		// No match gives no frame at all, not an empty one.
		assertEquals(List.of(), fx("regexmatch", "abx", "pattern", "(\\d+)x"));
	}

	@Test
	public void conditionAndPlayerEffects() {
		// value replaces the text only when the text is empty.
		assertEquals(List.of("x"), fx("whenempty", "", "value", "x"));
		assertEquals(List.of("t"), fx("whenempty", "t", "value", ""));
		assertEquals(List.of("t"), fx("whenempty", "t", "value", "x"));
		assertEquals(List.of("t"), fx("whenequal", "t", "test1", "a", "test2", "a"));
		// A failed condition gives one empty frame.
		assertEquals(List.of(""), fx("whenequal", "t", "test1", "a", "test2", "b"));
		assertEquals(List.of("t"), fx("whennotequal", "t", "test1", "a", "test2", "b"));
		assertEquals(List.of("t"), fx("whenrange", "t", "begin", "1", "end", "5", "value", "3"));
		assertEquals(List.of(""), fx("whenrange", "t", "begin", "1", "end", "5", "value", "6"));
		// With no viewer joined yet, the text comes through unchanged.
		assertEquals(List.of("t"), fx("haspermission", "t", "permission", "p.x"));
		// Without a player attribute the frame is an error text.
		assertEquals(List.of("&cERR: No player arg"), fx("otherplayer", "t"));
		assertEquals(List.of("2"), fx("script", "1 + 1"));
		// A Java array result gives one frame per element.
		assertEquals(List.of("a", "b"), fx("script", "Java.to(['a', 'b'], 'java.lang.String[]')"));
		assertEquals(List.of("hi"), fx("script", "var x = 'hi'", "returnvar", "x"));
		// A script that does not parse gives back its source.
		assertEquals(List.of("((("), fx("script", "((("));
		viewer = join("Alice", "p.x");
		assertEquals(List.of("t"), fx("haspermission", "t", "permission", "p.x"));
		assertEquals(List.of("Alice"), fx("script", "player.getName()"));
		viewer = join("Bob");
		assertEquals(List.of("no"), fx("haspermission", "t", "permission", "p.x", "negative", "no"));
		// Without the permission and with no negative value, the frame is empty.
		assertEquals(List.of(""), fx("haspermission", "t", "permission", "p.x"));
	}

	@Test
	public void translateAndUrlAgainstTheStandIn() throws Exception {
		String serviceUrl = TranslationService.serviceUrl;
		TranslationServer service = new TranslationServer();
		service.start(0);
		try {
			// The effect reads this static address on each request, so it must point at the local
			// server before the first call.
			TranslationService.serviceUrl = service.getAddress() + "/translate";
			String url = service.getAddress() + "/translate?tl=x&q=y";
			// The target language's attribute name is hidden ("")
			assertEquals(List.of("[fr] Hello"), fx("translate", "Hello", "", "fr"));
			assertEquals(List.of("Hello"), fx("translate", "Hello", "from", "fr", "", "fr"));
			assertEquals(List.of("{\"translation\":\"[x] y\"}"), fx("url", url));
			service.stop();
			// Cached answers stay; a failed request gives the text and pauses translating
			assertEquals(List.of("[fr] Hello"), fx("translate", "Hello", "", "fr"));
			assertEquals(List.of("{\"translation\":\"[x] y\"}"), fx("url", url));
			assertEquals(List.of("Bye"), fx("translate", "Bye", "", "fr"));
			service.start(0);
			TranslationService.serviceUrl = service.getAddress() + "/translate";
			// The pause outlasts the failure: with the server answering again, Bye is still
			// untranslated.
			assertEquals(List.of("Bye"), fx("translate", "Bye", "", "fr"));
		} finally {
			service.stop();
			// The static address is put back so other tests see the usual service.
			TranslationService.serviceUrl = serviceUrl;
		}
	}
}
