/*
 * Holds one token string, set once by the constructor and only read after that.
 */
package iran.tikapp.tik.models;

public final class Card2CardInqueryRequest {

    private final String token;

    public Card2CardInqueryRequest(String token) {
        this.token = token;
    }

    public final String getToken() {
        return token;
    }
}
