// Stand-in for the Bukkit server API: a snapshot of a sign's lines, written back by update.
package org.bukkit.block;

public class Sign extends BlockState {
	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update(boolean force) {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
		return true;
	}
}
