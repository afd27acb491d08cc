/*
 * Holds the status envelope that every response model here extends: a status code, a message,
 * error text and an optional item count. A status of 0 counts as success.
 */
package iran.tikapp.tik.models;

public class BaseResponse {

    /**
     * With these defaults a new instance reports success, with an empty message and empty error,
     * until a setter overwrites them. totalItems alone starts as null.
     */
    private Integer status = 0;
    private String statusMessage = "";
    private String error = "";

    private Integer totalItems;

    public final String getError() {
        return error;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final Integer getTotalItems() {
        return totalItems;
    }

    /**
     * A null status counts as failure, and so does any non-zero code such as 1.
     */
    public final boolean isSuccess() {
        return status != null && status == 0;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public final void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

    @Override
    public String toString() {
        return "status: " + status + ", statusMessage: " + statusMessage + ", error: " + error;
    }
}
