/*
 * Holds five process-wide executors, built once on first access to the object, that callers choose
 * between by workload through read-only getters. Four are PriorityThreadPoolExecutor pools whose
 * threads are named by NamedThreadFactory, and they differ in queue and rejection policy. The
 * fifth is a scheduled pool with one core thread.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * 系统线程池管理类
 */
object AppExecutors {

    private const val BACKGROUND_THREADS = 2
    private const val BACKGROUND_KEEP_ALIVE_SECONDS = 60

    private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
    /**
     * The second term always wins because 2n+1 is at least 3; with 4 CPUs this gives max(3, 9) =
     * 9.
     */
    private val CPU_BOUND_MAX_POOL_SIZE: Int = max(min(CPU_COUNT, 3), CPU_COUNT * 2 + 1)
    /**
     * This is always 64, since min(CPU_COUNT, 3) never exceeds 3.
     */
    private val IO_BOUND_MAX_POOL_SIZE: Int = max(min(CPU_COUNT, 3), 64)

    /**
     * There are no core threads and a SynchronousQueue, so each task is handed to an idle thread
     * or to a new one, and idle threads end at once.
     */
    private val IMMEDIATE_EXECUTOR: ExecutorService = PriorityThreadPoolExecutor(
        0,
        Int.MAX_VALUE,
        0L,
        TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        NamedThreadFactory("Glow-IMMEDIATE_EXECUTOR", Priority.HIGH),
        ThreadPoolExecutor.DiscardOldestPolicy()
    )

    /**
     * A SynchronousQueue holds no tasks, so once all 64 threads are busy, DiscardPolicy silently
     * drops new tasks.
     */
    private val IO_BOUND_EXECUTOR: ExecutorService = PriorityThreadPoolExecutor(
        min(CPU_COUNT, 3),
        IO_BOUND_MAX_POOL_SIZE,
        30L,
        TimeUnit.SECONDS,
        SynchronousQueue<Runnable>(),
        NamedThreadFactory("Glow-IO_BOUND_EXECUTOR"),
        ThreadPoolExecutor.DiscardPolicy()
    )

    /**
     * Extra threads start only after the 64-slot queue fills, and beyond the max pool size the
     * oldest queued task is dropped.
     */
    private val CPU_BOUND_EXECUTOR: ExecutorService = PriorityThreadPoolExecutor(
        min(CPU_COUNT, 3),
        CPU_BOUND_MAX_POOL_SIZE,
        60,
        TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(64),
        NamedThreadFactory("Glow-CPU_BOUND_EXECUTOR"),
        ThreadPoolExecutor.DiscardOldestPolicy()
    )

    /**
     * With an unbounded queue, tasks wait for the one core thread, so the second thread is not
     * started.
     */
    private val BACKGROUND_EXECUTOR: PriorityThreadPoolExecutor = PriorityThreadPoolExecutor(
        1,
        BACKGROUND_THREADS,
        15L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(),
        NamedThreadFactory("Glow-BACKGROUND_EXECUTOR", Priority.LOW),
        ThreadPoolExecutor.AbortPolicy()
    )

    private val SCHEDULED_EXECUTOR: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /**
     * @description 实时响应执行线程池
     */
    val immediateExecutor: ExecutorService
        get() = IMMEDIATE_EXECUTOR

    /**
     * @description io 绑定线程池，最多 64 个线程
     */
    val ioBoundExecutor: ExecutorService
        get() = IO_BOUND_EXECUTOR

    /**
     * @description cpu 密集性 线程池
     */
    val cpuBoundExecutor: ExecutorService
        get() = CPU_BOUND_EXECUTOR

    /**
     * @description 后台执行线程池
     */
    val backgroundExecutor: PriorityThreadPoolExecutor
        get() = BACKGROUND_EXECUTOR

    /**
     * 用于处理定时轮循任务
     */
    val scheduledExecutor: ScheduledExecutorService
        get() = SCHEDULED_EXECUTOR

}
