/*
 * Typed response whose result payload is a ReadCommentVm, through BaseResultResponse.
 */
package iran.tikapp.tik.models.commentsModel;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ReadCommentResponse extends BaseResultResponse<ReadCommentVm> {

}
