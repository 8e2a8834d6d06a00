/*
 * Resolves the implementations of a requested interface class as an ordered sequence that is built
 * lazily. Positions below the number of registered loaders come from those loaders, and the
 * positions after them come from the fixed defaults in newDefault, up to the bound set by
 * getCount. Each instance created is cached per class and position, loader results in primaryCache
 * and defaults in secondaryCache, so repeat lookups return the same object. InstanceIterator walks
 * positions from zero through getOrCreate, which locks on the requested Class object, checks the
 * caches and otherwise creates an instance, reporting timings to the optional listener.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object ServiceLocator {
    /**
     * Holds instances built by loaders, indexed by each loader's position in registration order; a
     * slot holds null when that loader's class failed to load.
     */
    private val primaryCache = ConcurrentHashMap<Class<*>, MutableList<*>>()
    /**
     * Holds instances built by newDefault, indexed by default id, which is the overall position
     * minus the size of primaryCache; null slots mark defaults whose class could not be loaded.
     */
    private val secondaryCache = ConcurrentHashMap<Class<*>, MutableList<*>>()
    /**
     * Keeps loaders per class in registration order; the set drops a loader whose key equals one
     * already present, because Loader compares by key.
     */
    private val loaders = ConcurrentHashMap<Class<*>, LinkedHashSet<Loader<*>>>()
    /**
     * Listener calls run inside the per-class lock, so a slow listener delays other lookups of the
     * same class.
     */
    var listener: LoadListener? = null

    /**
     * A non-null result of load is cached in primaryCache and reused, so load runs again only
     * while its slot is empty or null.
     */
    abstract class Loader<T> {
        abstract fun key(): Any

        abstract fun load(): T

        override fun equals(other: Any?): Boolean {
            // When other is not a Loader, the right side is null, which never equals the non-null
            // key.
            return key() == (other as? Loader<*>)?.key()
        }

        override fun hashCode(): Int {
            return key().hashCode()
        }
    }

    /**
     * Latencies are wall-clock milliseconds from System.currentTimeMillis; index is the overall
     * position for onLookup but the default id for onCreate.
     */
    interface LoadListener {
        fun onLookup(
            requestedClass: Class<*>,
            resolvedClass: Class<*>?,
            index: Int,
            latency: Long
        )

        fun onCreate(
            requestedClass: Class<*>,
            resolvedClass: Class<*>?,
            index: Int,
            latency: Long
        )
    }

    /**
     * Builds a new default implementation from a default id counted from zero after the loader
     * positions. An unknown class, an id outside the class's range, or an object that is not a T
     * yields null. Every call creates a new object; createInstance does the caching.
     */
    @JvmStatic
    fun <T:Any> newDefault(clazz: Class<T>, id: Int):T? {
        return when (clazz) {
            HomeActionHandler::class.java -> when(id) {
                passThrough(clazz, 0) -> PrimaryHomeActionHandler() as? T
                passThrough(clazz, 1) -> SecondaryHomeActionHandler() as? T
                else -> null
            }
            HomeActivityNameService::class.java -> when(id) {
                passThrough(clazz, 0) -> HomeActivityNameProvider() as? T
                else -> null
            }
            AppModule::class.java -> when(id) {
                passThrough(clazz, 0) -> PrimaryAppModule() as? T
                passThrough(clazz, 1) -> AccountModule() as? T
                passThrough(clazz, 2) -> SettingInitTask() as? T
                passThrough(clazz, 3) -> AppLaunchReporter() as? T
                passThrough(clazz, 4) -> AppInitModule() as? T
                passThrough(clazz, 5) -> UmengInitializer() as? T
                passThrough(clazz, 6) -> SensorsAnalyticsInitializer() as? T
                else -> null
            }
            MemoryRouter::class.java -> when(id) {
                passThrough(clazz, 0) -> PrimaryMemoryRouter() as? T
                passThrough(clazz, 1) -> SecondaryMemoryRouter() as? T
                else -> null
            }
            UserService::class.java -> when(id) {
                passThrough(clazz, 0) -> SettingNavigator() as? T
                passThrough(clazz, 1) -> SecondarySettingNavigator() as? T
                else -> null
            }
            TopicNavigator::class.java -> when(id) {
                passThrough(clazz, 0) -> TopicNavigatorImpl() as? T
                passThrough(clazz, 1) -> SecondaryTopicNavigator() as? T
                else -> null
            }
            NpcRepository3::class.java -> when(id) {
                passThrough(clazz, 0) -> NpcImpl() as? T
                passThrough(clazz, 1) -> SecondaryNpcService() as? T
                else -> null
            }
            DeepLinkHandler::class.java -> when(id) {
                passThrough(clazz, 0) -> RouterServiceImpl() as? T
                passThrough(clazz, 1) -> SecondaryRouterService() as? T
                else -> null
            }
            UgcNavigator::class.java -> when(id) {
                passThrough(clazz, 0) -> UgcNavigatorImpl() as? T
                passThrough(clazz, 1) -> UgcPromptDelegate() as? T
                else -> null
            }
            ConversationFragmentService::class.java -> when(id) {
                passThrough(clazz, 0) -> ConversationFragmentProvider() as? T
                passThrough(clazz, 1) -> BlankFragmentFactory() as? T
                else -> null
            }
            ProfileNavigator::class.java -> when(id) {
                passThrough(clazz, 0) -> UserNavigationImpl() as? T
                passThrough(clazz, 1) -> SecondaryProfileNavigator() as? T
                else -> null
            }
            PopupGuide::class.java -> when(id) {
                passThrough(clazz, 0) -> GuideDialogHelper() as? T
                passThrough(clazz, 1) -> GuideDialogProvider() as? T
                else -> null
            }
            NoticeBadgeController::class.java -> when(id) {
                passThrough(clazz, 0) -> NoticeEntryImpl() as? T
                passThrough(clazz, 1) -> NoopNoticeEntryCallback() as? T
                else -> null
            }
            ShareService::class.java -> when(id) {
                passThrough(clazz, 0) -> ShareLauncher() as? T
                passThrough(clazz, 1) -> SecondaryShareService() as? T
                else -> null
            }
            WebPageLauncher::class.java -> when(id) {
                passThrough(clazz, 0) -> PrimaryWebPageLauncher() as? T
                passThrough(clazz, 1) -> DefaultWebPageOpener() as? T
                else -> null
            }
            SplashAdLoader::class.java -> when(id) {
                passThrough(clazz, 0) -> PrimaryResultHandler() as? T
                passThrough(clazz, 1) -> NoopResultHandler() as? T
                else -> null
            }
            ActivityNameProvider::class.java -> when(id) {
                passThrough(clazz, 0) -> ActivitySplashNameProvider() as? T
                else -> null
            }
            VoiceChatService::class.java -> when(id) {
                passThrough(clazz, 0) -> VoiceChatModule() as? T
                else -> null
            }
            DependencyBinder::class.java -> when(id) {
                passThrough(clazz, 0) -> OneKeyLoginBinder() as? T
                else -> null
            }
            AccountNavigator::class.java -> when(id) {
                passThrough(clazz, 0) -> AccountNavigatorImpl() as? T
                else -> null
            }
            DiscoveryNavigator::class.java -> when(id) {
                passThrough(clazz, 0) -> DiscoveryNavigatorImpl() as? T
                else -> null
            }
            else -> null
        }
    }

    /**
     * Returns the id unchanged; every position computation in this object passes through it.
     */
    private fun <T:Any> passThrough(clazz: Class<T>, original: Int): Int {
        return original
    }

    /**
     * Gives how many defaults newDefault can build for each class and must match the branches
     * there, since createInstance stops at this bound; for example, AppModule has ids 0 to 6, so
     * 7.
     */
    @JvmStatic
    fun <T:Any> getCount(clazz: Class<T>): Int {
        return when (clazz) {
            HomeActionHandler::class.java -> 2
            HomeActivityNameService::class.java -> 1
            AppModule::class.java -> 7
            MemoryRouter::class.java -> 2
            UserService::class.java -> 2
            TopicNavigator::class.java -> 2
            NpcRepository3::class.java -> 2
            DeepLinkHandler::class.java -> 2
            UgcNavigator::class.java -> 2
            ConversationFragmentService::class.java -> 2
            ProfileNavigator::class.java -> 2
            PopupGuide::class.java -> 2
            NoticeBadgeController::class.java -> 2
            ShareService::class.java -> 2
            WebPageLauncher::class.java -> 2
            SplashAdLoader::class.java -> 2
            ActivityNameProvider::class.java -> 1
            VoiceChatService::class.java -> 1
            DependencyBinder::class.java -> 1
            AccountNavigator::class.java -> 1
            DiscoveryNavigator::class.java -> 1
            else -> 0
        }
    }
    // ==== 缓存核心 ====
    private fun <T : Any> getOrCreate(clazz: Class<T>, id: Int): T? {
        // Finds or builds the instance at an overall position. The lock on the Class object
        // serializes reads and writes of one class's inner lists, which are plain mutable lists,
        // while other classes proceed in parallel. A cached null slot counts as a miss, so
        // creation is retried. onLookup fires for hits and misses alike, and its time includes any
        // wait for the lock.
        val start = System.currentTimeMillis()
        return synchronized(clazz) {
            val real = passThrough(clazz, id)
            val instance = getCached(clazz, real)
                ?: createInstance(clazz, real)
            listener?.onLookup(clazz, instance?.javaClass, real, System.currentTimeMillis() - start)
            instance
        }
    }

    /**
     * Maps a position to a cache slot. Below primaryCache's size it reads the loader cache; below
     * the loader count it reports a miss so the loader runs; otherwise it reads secondaryCache at
     * the position minus primaryCache's size. With two loaders both cached, position 3 reads
     * default slot 1.
     */
    private fun <T : Any> getCached(clazz: Class<T>, id: Int): T? {
        val primary = primaryCache[clazz]
        if (id < (primary?.size ?: 0)) return getFromMap(clazz, id, primaryCache)

        val loaders = loaders[clazz]
        if (id < (loaders?.size ?: 0)) return null

        val idx = id - (primaryCache[clazz]?.size ?: 0)
        return getFromMap(clazz, idx, secondaryCache)
    }

    /**
     * A missing list, an index past the end, a null slot or an object not castable to T all give
     * null rather than an exception.
     */
    private fun <T : Any> getFromMap(
        clazz: Class<T>,
        index: Int,
        cache: MutableMap<Class<*>, MutableList<*>>
    ): T? {
        return cache[clazz]?.let { list ->
            list.getOrNull(index) as? T
        }
    }

    /**
     * Builds and caches the instance for a position that getCached missed. Loader positions go to
     * primaryCache at the same index. Later positions become the default id, position minus
     * primaryCache's size, and only ids below getCount are built. For example, AppModule with no
     * loaders at position 7 gives id 7, which is not below 7, so the result is null and iteration
     * ends.
     */
    private fun <T : Any> createInstance(clazz: Class<T>, id: Int): T? {
        val t = System.currentTimeMillis()
        val result = when {
            // Loader 创建
            id < (loaders[clazz]?.size ?: 0) -> {
                loadFromLoader(clazz, id)?.also { instance ->
                    val index = id
                    putAt(primaryCache, clazz, index, instance)
                }
            }

            // newDefault 创建
            id >= (loaders[clazz]?.size ?: 0) &&
                    (id - (primaryCache[clazz]?.size ?: 0) < getCount(clazz)) -> {

                newDefault(clazz, id - (primaryCache[clazz]?.size ?: 0))?.also { instance ->
                    val index = id - (primaryCache[clazz]?.size ?: 0)
                    val map = secondaryCache
                    listener?.onCreate(
                        clazz,
                        instance.javaClass,
                        index,
                        System.currentTimeMillis() - t
                    )
                    putAt(map, clazz, index, instance)
                }
            }

            else -> null
        }
        return result
    }

    /**
     * Picks the loader by registration order, since LinkedHashSet keeps insertion order; an index
     * past the end or a result not castable to T gives null.
     */
    private fun <T : Any> loadFromLoader(clazz: Class<T>, id: Int): T? {
        return loaders[clazz]?.toList()?.getOrNull(id)?.load() as? T
    }

    /**
     * Replaces any entry at the index. The index must be at most the list's size, so slots have to
     * be filled in order, which sequential visits by InstanceIterator provide.
     */
    private fun <T> putAt(
        cache: MutableMap<Class<*>, MutableList<*>>,
        clazz: Class<T>,
        index: Int,
        instance: T
    ) {
        val list = cache.getOrPut(clazz) { mutableListOf<Any?>() } as MutableList<Any?>
        if (index < list.size) list.removeAt(index)
        list.add(index, instance)
    }

    /**
     * Appends one null when the index is at or past the list end, reserving a slot so that later
     * indexes keep their positions.
     */
    private fun <T> ensureSlot(
        clazz: Class<T>,
        index: Int,
        cache: MutableMap<Class<*>, MutableList<*>>
    ) {
        val list = cache.getOrPut(clazz) { mutableListOf<Any?>() } as MutableList<Any?>
        if (index >= list.size) list.add(null)
    }

    /**
     * Each call starts a fresh walk from position zero, while the instances themselves are shared
     * through the caches.
     */
    @JvmStatic
    fun <T : Any> instancesOf(clazz: Class<T>): Iterator<T> = InstanceIterator(clazz)

    /**
     * Throws NoSuchElementException when no usable instance exists.
     */
    @JvmStatic
    fun <T : Any> getFirst(clazz: Class<T>) = instancesOf(clazz).asSequence().first()

    /** The first instance of [T]; same as getFirst(T::class.java). */
    inline fun <reified T : Any> getFirst(): T = getFirst(T::class.java)
    /**
     * Any Exception raised during lookup or creation becomes null, not only an empty sequence;
     * Errors still propagate.
     */
    @JvmStatic
    fun <T : Any> getFirstOrNull(clazz: Class<T>): T? = try {
        instancesOf(clazz).asSequence().first()
    } catch (e: Exception) {
        null
    }

    /**
     * The new loader takes the position equal to the current loader count, so registering after
     * defaults were cached shifts how positions map to cache slots.
     */
    @JvmStatic
    fun <T : Any> registerLoader(clazz: Class<T>, loader: Loader<T>) {
        synchronized(clazz) {
            loaders.getOrPut(clazz, { LinkedHashSet() }).add(loader)
        }
    }

    /**
     * hasNext moves index onto the next usable position without consuming it; next returns that
     * instance and advances.
     */
    private class InstanceIterator<T : Any>(private val clazz: Class<T>) : Iterator<T> {
        private var index = 0

        override fun hasNext(): Boolean {
            // The first null result ends iteration, so a loader or default that yields null hides
            // every position after it.
            while (true) {
                try {
                    val instance = getOrCreate(clazz, index)
                    // A skipped instance stays cached; only the position moves on.
                    if (instance is Skippable && instance.shouldSkip()) {
                        index++
                        continue
                    }
                    return instance != null
                } catch (e:NoClassDefFoundError) {
                    // The provider class is missing: keep an empty slot for it and move on
                    val id = index
                    synchronized(clazz) { when {
                        // A missing default class gets a placeholder in secondaryCache so that
                        // later default ids stay aligned with their slots.
                        id >= (loaders[clazz]?.size ?: 0) && id - (primaryCache[clazz]?.size ?: 0) < getCount(clazz) -> {
                            val idx = id - (primaryCache[clazz]?.size ?: 0)
                            val cache = secondaryCache
                            val list = cache.getOrPut(clazz) { mutableListOf<Any?>() } as MutableList<Any?>
                            // The size check keeps a retried missing class from adding a second
                            // placeholder.
                            if (idx >= list.size) list.add(null)
                        }
                        // A placeholder here keeps primaryCache's size counting this loader, which
                        // the default offsets depend on.
                        id < (loaders[clazz]?.size ?: 0) -> {
                            val cache = primaryCache
                            val list = cache.getOrPut(clazz) { mutableListOf<Any?>() } as MutableList<Any?>
                            if (id >= list.size) list.add(null)
                        }
                        else -> throw RuntimeException("This should never happen!")
                    } }
                }
                // Reached only after a caught NoClassDefFoundError, and moves past the missing
                // provider.
                index++
            }
        }

        /**
         * Relies on a preceding hasNext to have placed index on a usable instance; without it, the
         * result may be one that hasNext would skip, and a null lookup fails the non-null
         * assertion with NullPointerException.
         */
        override fun next(): T = getOrCreate(clazz, index++)!!
    }
}
