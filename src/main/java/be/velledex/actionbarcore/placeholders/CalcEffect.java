/*
 * Evaluates the enclosed text as arithmetic and yields one frame holding the result. evaluate is a
 * recursive-descent parser handling + - * / ^, unary signs, parentheses and implicit
 * multiplication; malformed input throws a RuntimeException. It is disabled by default and works
 * on the text inside its own match.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Calculate a statement
 */
public class CalcEffect extends Effect {

	public CalcEffect() {
		super("calc");
		setUsesParentText(false);
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();

		if (properties.containsKey("round")) {
			// Example: "7/2" gives "3.5", or "4" when a round property is present, since
			// Math.round rounds halves up.
			result.add(String.valueOf(Math.round(evaluate(text))));
		} else {
			result.add(String.valueOf(evaluate(text)));
		}

		return result;
	}

	/**
	 * Evaluate a math expression
	 * 
	 * @param str
	 *            Expression
	 * @return Result
	 */
	public static double evaluate(final String str) {
		class Parser {
			/**
			 * pos starts at -1 so the first nextChar loads index 0; ch becomes -1 at the end of
			 * the input.
			 */
			int pos = -1, ch;

			void nextChar() {
				ch = (++pos < str.length()) ? str.charAt(pos) : -1;
			}

			void skipWhitespace() {
				while (Character.isWhitespace(ch))
					nextChar();
			}

			double parse() {
				nextChar();
				double x = parseExpression();
				// Leftover input is an error: for "2 3" the expression ends after 2 and '3'
				// remains, so it throws "Unexpected: 3".
				if (ch != -1)
					throw new RuntimeException("Unexpected: " + (char) ch);
				return x;
			}

			// Grammar:
			// expression = term | expression `+` term | expression `-` term
			// term = factor | term `*` factor | term `/` factor | term `(` expression `)`
			// factor = `+` factor | `-` factor | `(` expression `)`
			// | number | factor `^` factor

			double parseExpression() {
				double x = parseTerm();
				for (;;) {
					skipWhitespace();
					if (ch == '+') {
						nextChar(); // addition
						x += parseTerm();
					} else if (ch == '-') {
						nextChar(); // subtraction
						x -= parseTerm();
					} else {
						return x;
					}
				}
			}

			double parseTerm() {
				double x = parseFactor();
				for (;;) {
					skipWhitespace();
					if (ch == '/') {
						nextChar(); // division
						x /= parseFactor();
					} else if (ch == '*' || ch == '(') {
						if (ch == '*')
							nextChar(); // multiplication
						x *= parseFactor();
					} else {
						return x;
					}
				}
			}

			double parseFactor() {
				boolean isNegative = false;
				skipWhitespace();
				if (ch == '+' || ch == '-') {
					isNegative = ch == '-';
					nextChar();
					skipWhitespace();
				}

				double x = 0;
				if (ch == '(') { // parentheses
					nextChar();
					x = parseExpression();
					// A missing closing parenthesis is accepted: "(1+2" gives 3.
					if (ch == ')')
						nextChar();
				} else { // numbers
					StringBuilder sb = new StringBuilder();
					// Digits and dots are collected without checking the format, so "1.2.3" makes
					// parseDouble throw NumberFormatException.
					while ((ch >= '0' && ch <= '9') || ch == '.') {
						sb.append((char) ch);
						nextChar();
					}
					if (sb.length() == 0) {
						throw new RuntimeException("Unexpected: " + (char) ch);
					}
					x = Double.parseDouble(sb.toString());
				}

				skipWhitespace();
				if (ch == '^') {
					nextChar(); // exponentiation
					// The exponent is parsed as a factor, so ^ groups to the right: 2^3^2 is 2^9 =
					// 512. The sign is applied after the power, so "-2^2" gives -4.
					x = Math.pow(x, parseFactor());
				}
				if (isNegative)
					x = -x;

				return x;
			}
		}
		return new Parser().parse();
	}

}
