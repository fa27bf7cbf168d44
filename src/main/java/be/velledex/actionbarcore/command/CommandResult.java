package be.velledex.actionbarcore.command;

public enum CommandResult {
	/**
	 * Returned when the sender doesn't have permission
	 */
	ERROR_PERMISSION, /**
						 * Returned when the sender entered invalid arguments
						 */
	ERROR_ARGUMENTS,
	/**
	 * Not returned by dispatch; onCommand returns false on cooldown instead.
	 */
	ERROR_COOLDOWN, /**
					 * Returned when the sender has invalid sender type
					 */
	ERROR_CONSOLE,
	ERROR_COMPATIBILITY,

	/**
	 * Sender executed the command with arguments
	 */
	ARGUMENTS, /**
				 * Sender executed a subcommand
				 */
	SUBCOMMAND, /**
				 * Sender executed the command without arguments
				 */
	NOARGUMENTS,

	SUCCESS;

	private CommandResult() {
	}

	/**
	 * values() already returns a new array on each call, so callers may modify the result.
	 */
	public static CommandResult[] copyValues() {
		return values().clone();
	}
}
