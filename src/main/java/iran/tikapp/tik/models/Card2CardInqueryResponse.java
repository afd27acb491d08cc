/*
 * A status envelope with no payload, so only the inherited status fields carry data.
 */
package iran.tikapp.tik.models;

public final class Card2CardInqueryResponse extends BaseResponse {
}
