/*
 * A status envelope whose payload is a KhalafiStep2Model.
 */
package iran.tikapp.tik.models;

public final class KhalafiStep2Response extends BaseResultResponse<KhalafiStep2Model> {
}
