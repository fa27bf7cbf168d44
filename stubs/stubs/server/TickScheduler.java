// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A scheduler driven by the server's ticks. Asynchronous tasks run on the ticking thread like the
 * others, so a run is repeatable.
 */
public class TickScheduler implements BukkitScheduler {
	private final PlainServer server;
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick = 0;
	private int nextId = 1;

	TickScheduler(PlainServer server) {
		this.server = server;
	}

	private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(0L, delay), period);
		tasks.add(task);
		return task;
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1L);
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0L, -1L);
	}

	@Override
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1L);
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1L, period));
	}

	@Override
	public synchronized void cancelTasks(Plugin plugin) {
		for (Task task : tasks) {
			if (task.plugin == plugin) {
				task.cancel();
			}
		}
	}

	synchronized void cancelAll() {
		for (Task task : tasks) {
			task.cancel();
		}
	}

	/**
	 * One tick: run the tasks that are due, the earliest first. Tasks scheduled meanwhile wait for
	 * the next tick.
	 */
	void tick() {
		// Time here moves only when PlainServer.tick(int) calls this method, and each call is one
		// tick; on a running Bukkit server ticks pass by themselves, about 20 a second, so a delay
		// counts calls here rather than elapsed time.
		List<Task> due = new ArrayList<Task>();
		long now;
		synchronized (this) {
			now = ++currentTick;
			for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
				Task task = it.next();
				if (task.cancelled) {
					it.remove();
				} else if (task.nextRun <= now) {
					due.add(task);
				}
			}
		}
		Collections.sort(due, new Comparator<Task>() {
			@Override
			public int compare(Task a, Task b) {
				return a.nextRun != b.nextRun ? Long.compare(a.nextRun, b.nextRun) : Integer.compare(a.id, b.id);
			}
		});
		for (Task task : due) {
			if (task.cancelled) {
				continue;
			}
			try {
				task.runnable.run();
			} catch (Throwable ex) {
				server.log("Task #" + task.id + " for " + task.plugin.getName() + " generated an exception: " + ex);
				ex.printStackTrace(System.out);
			}
			synchronized (this) {
				if (task.period > 0) {
					task.nextRun = now + task.period;
				} else {
					task.cancel();
				}
			}
		}
	}

	/**
	 * A scheduled task
	 */
	private static class Task implements BukkitTask {
		private final int id;
		private final Plugin plugin;
		private final Runnable runnable;
		private final long period;
		private long nextRun;
		private volatile boolean cancelled = false;

		Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}
}
