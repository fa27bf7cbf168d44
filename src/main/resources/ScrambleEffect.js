// Used by example3.yml: one frame per settled letter, the rest random letters.
var scrambleChars = "abcdefghijklmnopqrstuvwxyz0123456789";

function scramble(text) {
	var frames = [];
	for (var i = 0; i <= text.length; i++) {
		var line = text.substring(0, i);
		for (var j = i; j < text.length; j++) {
			line += text.charAt(j) == " " ? " " : scrambleChars.charAt(Math.floor(Math.random() * scrambleChars.length));
		}
		frames.push(line);
	}
	return Java.to(frames, "java.lang.String[]");
}
