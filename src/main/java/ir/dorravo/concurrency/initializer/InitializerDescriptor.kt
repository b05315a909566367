package ir.dorravo.concurrency.initializer

/**
 * @param name The name of this initializer that other initializers can specify as their dependency
 * in the dependencies list
 * @param initializerClass The class that initializes objects in the current component
 * @param dependencies Initializers whose components need to be initialized before the current initializer
 */
internal class InitializerDescriptor(
    val name: String,
    val initializerClass: String,
    val dependencies: List<String>,
)
