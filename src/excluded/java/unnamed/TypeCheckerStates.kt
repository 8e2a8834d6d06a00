/*
 * Builds a TypeCheckerState in which only errorTypeEqualsToAnything must be given. The context,
 * preparator and refiner fall back to defaults, and stub types count as equal to anything unless
 * the caller says otherwise.
 */
package unnamed

/**
 * isStubTypeForBuilderInference is always set to true, and callers cannot change it.
 */
fun createTypeCheckerState(
    errorTypeEqualsToAnything: Boolean,
    stubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = DefaultDelegateImpl,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
) = TypeCheckerState(
    errorTypeEqualsToAnything = errorTypeEqualsToAnything,
    stubTypeEqualsToAnything = stubTypeEqualsToAnything,
    isStubTypeForBuilderInference = true,
    typeSystemContext = typeSystemContext,
    kotlinTypePreparator = kotlinTypePreparator,
    kotlinTypeRefiner = kotlinTypeRefiner
)
