/*
 * A status envelope whose payload is a KhalafiStep1Model.
 */
package iran.tikapp.tik.models;

public final class KhalafiStep1Response extends BaseResultResponse<KhalafiStep1Model> {
}
