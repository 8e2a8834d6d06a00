/*
 * Builds a resolution context for the classes visible to one class loader. It pairs the module's
 * components with a class resolver that shares the same class finder, and its private constructor
 * leaves create as the only way in.
 */
package unnamed

class RuntimeModuleContext private constructor(
    val moduleDescriptor: ModuleComponents, val resolver: RuntimeClassResolver
) {

    val builtIns: ModuleBuiltIns
        get() = moduleDescriptor.builtIns

    companion object {

        fun create(classLoader: ClassLoader): RuntimeModuleContext {

            val classFinder = ClassLoaderClassFinder(classLoader)

            // A second finder searches through the class loader that loaded Kotlin's Unit, and the
            // module name embeds the given loader.
            val moduleContext = ResolverFactory.builder(
                classFinder,
                ClassLoaderClassFinder(Unit::class.java.classLoader),
                ClassLoaderModuleFinder(classLoader),
                "runtime module for $classLoader",
                NoErrorReporting.INSTANCE,
                SourceElementProvider.INSTANCE
            )

            return RuntimeModuleContext(moduleContext.module.components, RuntimeClassResolver(moduleContext.deserializedResolver, classFinder))
        }
    }
}
