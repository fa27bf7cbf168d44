/*
 * Splits the raw command words into plain arguments and flags, and keeps the raw array for
 * joinFrom. A word starting with a dash is a flag, and it takes the next word as its value unless
 * that word also starts with a dash. CommandNode.dispatch removes entries from the plain list as
 * it walks into sub commands.
 */
package be.velledex.actionbarcore.command;

import java.util.ArrayList;
import java.util.List;

public class Arguments {
	private List<Argument> plainArgs = new ArrayList<Argument>();
	private List<Argument> flagArgs = new ArrayList<Argument>();
	private String[] rawArgs = null;
	

	public Arguments(String[] args) {
		this.rawArgs = args;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.startsWith("-")) {
				// Options
				Argument key = new Argument(arg, true);
				// For "-t 5 x" the flag -t gets the value 5, i skips past 5, and only x becomes
				// plain.
				if ((i + 1) < args.length) {
					String value = args[i + 1];
					if (!value.startsWith("-")) {
						// Add it as a value
						key = new Argument(arg, value);
						i += 1;
					}
				}
				this.flagArgs.add(key);
			} else {
				this.plainArgs.add(new Argument(arg, false));
			}
		}

	}

	public Argument getPlainArg(int index) {
		if (index >= 0 && index < this.plainArgs.size()) {
			return plainArgs.get(index);
		}
		return null;
	}

	public boolean hasFlag(String name) {
		for (Argument key : this.flagArgs) {
			if (key.toString().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public String getString(int index) {
		Argument arg = this.getPlainArg(index);
		if (arg != null) {
			return arg.getString();
		}
		return "";
	}

	public Argument getFlag(String name) {
		for (Argument key : this.flagArgs) {
			if (key.toString().equalsIgnoreCase(name)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Joins the raw words from index on with single spaces, flags included; for ["a","-b","c"] and
	 * index 1 this gives "-b c".
	 */
	public String joinFrom(int index) {
		String result = this.rawArgs[index];

		for (int i = (index + 1); i < this.rawArgs.length; i++) {
			String part = this.rawArgs[i];
			result += " " + part;
		}
		return result;
	}

	public List<Argument> getPlainArgs() {
		return this.plainArgs;
	}

	public int getPlainCount() {
		return this.plainArgs.size();
	}
}
