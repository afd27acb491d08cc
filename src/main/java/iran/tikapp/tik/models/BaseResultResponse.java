/*
 * Adds a typed payload with no setter to the status envelope; each subclass fixes its type.
 */
package iran.tikapp.tik.models;

public abstract class BaseResultResponse<T> extends BaseResponse {

    private T data;

    public final T getData() {
        return data;
    }
}
