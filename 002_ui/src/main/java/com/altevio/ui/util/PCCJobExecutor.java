/*
 * Runs database tasks as Eclipse Jobs and keeps a per-database count of the tasks running,
 * reporting count changes to listeners on the workbench display thread. executeSQLJob wraps the
 * task in DatabaseCompletionDetectionWrapper. The wrapper raises the database's counter and queues
 * a delayed start notice on the shared pool. It then runs the task, cancels the pending notice,
 * wakes any waiters, and lowers the counter with an immediate notice. The counter map and listener
 * list are shared between Job threads, pool threads and the UI thread.
 */
package com.altevio.ui.util;

import com.altevio.psql.utilities.core.IDatabase;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressConstants2;

public class PCCJobExecutor {

	/**
	 * Per-job options. The shorter constructors default to no source, no completion wake-up, a
	 * non-system and non-cancelable job, the default title and unknown total work.
	 */
	public static class JobContext {
		IDatabase database;
		Object source;
		boolean notifyOnCompletion;
		boolean isSystem;
		String title;
		String desc;
		boolean cancelable;
		int totalWork;

		public JobContext(IDatabase database, String desc) {
			this(database,null,false,false,desc);
		}
		public JobContext(IDatabase database, Object source, boolean notifyOnCompletion, boolean isSystem, String desc) {
			this(database,source,notifyOnCompletion,isSystem,desc,false);
		}
		public JobContext(IDatabase database, Object source, boolean notifyOnCompletion, boolean isSystem, String desc, boolean cancelable) {
			this(database,source,notifyOnCompletion,isSystem,null,desc,cancelable,IProgressMonitor.UNKNOWN);
		}
		public JobContext(IDatabase database, Object source, boolean notifyOnCompletion, boolean isSystem, String title, String desc, boolean cancelable, int totalWork) {
			super();
			this.database = database;
			this.source = source;
			this.notifyOnCompletion = notifyOnCompletion;
			this.isSystem = isSystem;
			this.title = title;
			this.desc = desc;
			this.cancelable = cancelable;
			this.totalWork = totalWork;
		}
	}

	public static final PCCJobExecutor INSTANCE = new PCCJobExecutor();

	private ExecutorService pool;
	private List<SQLTaskCountChangedListener> listeners = new CopyOnWriteArrayList<SQLTaskCountChangedListener>();
	private Map<IDatabase, AtomicInteger> databaseInUseMap = new ConcurrentHashMap<IDatabase, AtomicInteger>();

	private PCCJobExecutor() {
		// Core size is the processor count capped at 30. Because the queue holds 50, threads
		// beyond core start only once the queue is full. For example, with 8 processors, 8 threads
		// serve until 50 tasks wait, then up to 30 run, and after that execute throws
		// RejectedExecutionException.
		pool = new ThreadPoolExecutor(Math.min(Runtime.getRuntime().availableProcessors(), 30), 30, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(50, false), new MyThreadFactory());
	}

	public void executeCommand(Runnable r) {
		pool.execute(r);
	}

	public void addSQLTaskCountChangedListener(SQLTaskCountChangedListener l) {
		// Adding a listener that is already registered leaves the list unchanged.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeSQLTaskCountChangedListener(SQLTaskCountChangedListener l) {
		listeners.remove(l);
	}

	/**
	 * The count is captured at call time and delivered later on the display thread. If the display
	 * is already disposed, the notice is dropped.
	 */
	private synchronized void fireCountChanged(final IDatabase database, final int runningCount, final Object source) {
		Display display = PlatformUI.getWorkbench().getDisplay();

		if (display.isDisposed()) {
			return;
		}
		display.asyncExec(new Runnable() {
			public void run() {
				for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
					SQLTaskCountChangedListener l = (SQLTaskCountChangedListener) iterator.next();
					l.sqlTaskCountChanged(database, runningCount, source);
				}
			}
		});
	}

	public void executeSQLJob(IDatabase database, IRunnableWithProgress task, String desc) {
		executeSQLJob(task, new JobContext(database, desc));
	}

	public void executeSQLJob(IRunnableWithProgress task, final JobContext ctx) {
		final IRunnableWithProgress wrapperTask = new DatabaseCompletionDetectionWrapper(task, ctx);

		// A null title falls back to the localized default title.
		Job job = new Job(ctx.title != null ? ctx.title : Messages.PROGRESS_SQL_JOB_TITLE.get()) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// For a non-cancelable job the final status is OK even if the monitor was canceled.
				monitor.beginTask(ctx.desc, ctx.totalWork);
				try {
					wrapperTask.run(monitor);
				} catch (Exception e) {
					Plugin.getDefault().log(e);
				}
				// A cancel request yields CANCEL_STATUS only when the context marks the job
				// cancelable.
				final IStatus status = ctx.cancelable && monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
				Display display = PlatformUI.getWorkbench().getDisplay();
				if (display != null && !display.isDisposed()) {
					// With ASYNC_FINISH, the job stays running until done is called on the display
					// thread.
					display.asyncExec(new Runnable() {
						public void run() {
							setThread(Thread.currentThread());
							done(status);
						}
					});
					return Job.ASYNC_FINISH;
				} else {
					monitor.done();
					return status;
				}
			}
		};
		// Jobs are non-system by default, so the flag is set only when true.
		if (ctx.isSystem) {
			job.setSystem(ctx.isSystem);
		}
		job.setProperty(IProgressConstants2.SHOW_IN_TASKBAR_ICON_PROPERTY, true);
		job.schedule();
	}

	public boolean isSQLTaskRunningInDatabase(IDatabase d) {
		// A null database, or one that never ran a task, reports false because its counter is
		// missing.
		if (d == null) {
			return false;
		}
		AtomicInteger i = databaseInUseMap.get(d);
		if (i != null) {
			if (i.get() > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isSQLTaskRunning() {
		for (Iterator iterator = databaseInUseMap.values().iterator(); iterator.hasNext();) {
			AtomicInteger i = (AtomicInteger) iterator.next();
			if (i.get() > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isShutdown() {
		return pool.isShutdown();
	}

	public void shutdown() {
		// shutdownNow interrupts running pool threads, including sleeping start notices, and drops
		// queued ones. Job threads are not part of this pool.
		pool.shutdownNow();
	}

	public interface SQLTaskCountChangedListener {
		public void sqlTaskCountChanged(IDatabase database, int countOut, Object source);
	}

	class MyThreadFactory implements ThreadFactory {

		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}
	}

	/**
	 * Fires the start count only if the task is still running after two seconds. For a task
	 * lasting 500 ms, cancel interrupts the sleep, so listeners see only the end notice.
	 */
	class DelayedFiringCountChange implements Runnable {

		private Thread thrd;
		private boolean completed;
		private boolean canceled;
		private IDatabase database;
		private int runningCount;
		private Object source;

		DelayedFiringCountChange(IDatabase database, int out, Object source) {
			this.database = database;
			this.runningCount = out;
			this.source = source;
		}

		public void run() {
			try {
				// Pairs with the synchronized cancel. If cancel ran first, run returns at once;
				// otherwise thrd is already set, so the interrupt reaches the sleep.
				synchronized (this) {
					thrd = Thread.currentThread();
					if (canceled) {
						return;
					}
				}
				Thread.sleep(2000);
				fireCountChanged(database, runningCount, source);
				// Once completed is set, cancel no longer interrupts this thread.
				completed = true;
			} catch (InterruptedException e) {
			}
		}

		public synchronized void cancel() {
			if (!completed) {
				canceled = true;
				if (thrd != null) {
					thrd.interrupt();
				}
			}
		}
	}

	class DatabaseCompletionDetectionWrapper implements IRunnableWithProgress {

		private IRunnableWithProgress task;
		private JobContext ctx;

		DatabaseCompletionDetectionWrapper(IRunnableWithProgress t, JobContext c) {
			task = t;
			ctx = c;
		}

		public void run(IProgressMonitor monitor) {
			DelayedFiringCountChange t = null;
			if (ctx.database != null) {
				AtomicInteger i = databaseInUseMap.get(ctx.database);
				// Two jobs starting together on a new database share the counter that was put
				// first.
				if (i == null) {
					// putIfAbsent keeps the first counter stored, and the get then returns that
					// shared counter.
					databaseInUseMap.putIfAbsent(ctx.database, new AtomicInteger(0));
					i = databaseInUseMap.get(ctx.database);
				}

				// The raised count is captured now. A second concurrent task on the same database,
				// for example, reports 2.
				t = new DelayedFiringCountChange(ctx.database, i.incrementAndGet(), ctx.source);
				// The delay task takes a pool thread of its own, so each SQL job with a database
				// occupies a pool slot on top of its Job thread. With the pool full, the start
				// notice is dropped and the task still runs.
				try {
					pool.execute(t);
				} catch (RejectedExecutionException e) {
				}
			}

			try {
				task.run(monitor);
			} catch (Exception e) {
				// Exceptions get a dialog and a log entry, and other Throwables are printed. The
				// finally block runs in every case, so the counter is always lowered.
				Plugin.getDefault().showDialogAndLog(e);
			} catch (Throwable th) {
				th.printStackTrace();
			} finally {
				if (t != null) {
					t.cancel();
				}
				if (ctx.notifyOnCompletion) {
					// Wakes threads waiting on the task object; notifyAll needs the task's monitor
					// held.
					synchronized (task) {
						task.notifyAll();
					}
				}
				if (ctx.database != null) {
					AtomicInteger i = databaseInUseMap.get(ctx.database);
					// The entry exists because it was created above and is never removed. The
					// lowered count, for example 0, is fired without delay.
					fireCountChanged(ctx.database, i.decrementAndGet(), ctx.source);
				}
			}
		}

	}

}
