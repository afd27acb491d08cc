/*
 * A status envelope whose payload is a BlockVm.
 */
package iran.tikapp.tik.models.blockModels;

import iran.tikapp.tik.models.BaseResultResponse;

public final class BlockResponse extends BaseResultResponse<BlockVm> {
}
