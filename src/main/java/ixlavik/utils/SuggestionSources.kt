/*
 * Helpers that combine and wrap suggestion sources, the suspending functions from a typed query to
 * a list of suggestions that the auto-suggest fields ask.
 */
package ixlavik.utils

/**
 * A source that gives the results of this source followed by those of [other].
 */
operator fun <T> (suspend (String) -> List<T>).plus(other: suspend (String) -> List<T>): suspend (String) -> List<T> {
    val first = this
    return { query -> first(query) + other(query) }
}

/**
 * A source that gives only the results of this source that pass [predicate].
 */
fun <T> (suspend (String) -> List<T>).filterResults(predicate: (T) -> Boolean): suspend (String) -> List<T> {
    val source = this
    return { query -> source(query).filter(predicate) }
}

/**
 * A source that gives the result of [emptyQueryResult] for a blank query, and asks this source
 * otherwise.
 */
fun <T> (suspend (String) -> List<T>).onEmptyQueryReturn(emptyQueryResult: () -> List<T>): suspend (String) -> List<T> {
    val source = this
    return { query -> if (query.isBlank()) emptyQueryResult() else source(query) }
}
