/*
 * Carries the search text as its one field, named Query.
 */
package iran.tikapp.tik.models.commentsModel

data class SearchRequest(val Query:String)
