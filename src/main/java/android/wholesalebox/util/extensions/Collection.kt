/*
 * Two list helpers: getOrElse reads an index safely and returns the fallback when the index is out
 * of range. ifNotEmpty runs a task only on a non-empty list, drops the task's result and returns
 * the list for chaining.
 */
package android.wholesalebox.util.extensions

fun <T> List<T>.getOrElse(index: Int, defaultValue: T): T {

    return if (index in indices) {

        this[index]
    } else {

        defaultValue
    }
}

fun <T, R> List<T>.ifNotEmpty(someTask: (List<T>) -> R): List<T> {

    if (this.isEmpty().not()) {

        someTask(this)
    }

    return this
}
