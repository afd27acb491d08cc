/*
 * Pairs a query string with an array of BlockVm; equals compares that array by reference.
 */
package iran.tikapp.tik.models.commentsModel

import iran.tikapp.tik.models.blockModels.BlockVm

data class SearchVm(val query: String, val blocks: Array<BlockVm>)
