/*
 * Every field is a var defaulting to null, so an empty instance can be built and filled in later.
 */
package iran.tikapp.tik.models

data class OrderInqueryRequest(
    var token:String?=null,
    var payInfo:String?=null,
    var payData:String?=null,
)
